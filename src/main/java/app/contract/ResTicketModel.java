/*
 * Data-model contract that queries by airport code and type, and calls useResTicket by id. Both
 * emit Objects.
 */
package app.contract;

import com.lantavo.arms.mvp.DataModel;

import io.reactivex.Observable;

public interface ResTicketModel extends DataModel {

    Observable<Object> getResticket(String airportCode, String type);

    Observable<Object> useResTicket(String id);
}
