/*
 * Shows the products for one flight at one airport in a two-column grid. newInstance stores the
 * FlightBean and the airport code as arguments, and initData reads them back, builds the grid and
 * asks the presenter to load. The presenter's result replaces the adapter's contents through
 * showFlightProducts, and hideLoading goes through ViewDelegate.
 */
package com.lantavo.mvp.view.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lantavo.activity.R;
import com.lantavo.mvp.contract.FlightProductContract;
import com.lantavo.mvp.model.bean.FlightBean;
import com.lantavo.mvp.model.bean.FlightProductBean;
import com.lantavo.mvp.presenter.FlightProductPresenter;
import com.lantavo.mvp.view.adapter.FlightProductAdapter;
import com.fei.arms.mvp.ViewDelegate;

import java.util.List;

public class FragmenFlightProduct extends BaseFragment<FlightProductPresenter> implements FlightProductContract.View2 {

    RecyclerView recyclerView;
    FlightProductAdapter adapter;
    String airportCode;
    FlightBean flight;

    public static FragmenFlightProduct newInstance(FlightBean flight, String airportCode) {
        FragmenFlightProduct fragment = new FragmenFlightProduct();
        Bundle args = new Bundle();
        // Arguments are kept by the framework when it recreates the fragment. FlightBean is stored
        // as Serializable, so initData casts it back.
        args.putSerializable("flight", flight);
        args.putString("airportCode", airportCode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public FlightProductPresenter createPresenter() {
        return newPresenter();
    }

    public FlightProductPresenter newPresenter() {
        return new FlightProductPresenter(this);
    }


    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout attributes from XML are not resolved
        // against the container.
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_flight_product, null);
        return view;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView)rootView.findViewById(R.id.recyclerView);
        Bundle bundle = getArguments();
        // Without arguments, flight and airportCode stay null and are passed to loadProducts as
        // null.
        if (bundle!=null) {
            flight = (FlightBean)bundle.getSerializable("flight");
            airportCode = bundle.getString("airportCode");
        }
        setupGrid();

        presenter.loadProducts(flight, airportCode);
    }

    private void setupGrid() {
        GridLayoutManager grid = new GridLayoutManager(getActivity(), 2);
        // The adapter starts with no data and is filled when showFlightProducts arrives.
        adapter = new FlightProductAdapter(null);
        recyclerView.setLayoutManager(grid);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void showFlightProducts(List<FlightProductBean> data) {
        // setNewData replaces the whole list, so each load result overwrites the previous one.
        adapter.setNewData(data);
    }

    @Override
    public void hideLoading() {
        ViewDelegate.hideLoading(this);
    }
}
