/*
 * Each search is queued on one shared background thread and picks a query by scope. It reads the
 * rows through LoadAirportsTask.readAirports, so results are sorted by initial, and it always
 * sends one message, with an empty list when anything fails.
 */
package task;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.lantavo.mvp.model.bean.Airport;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.database.AirportDao;
import app.database.DatabaseManager;
import app.util.AirportStore;

/**
 * Searches the local airport table in the background and hands the matches to the handler as
 * message 0 (obj is an ArrayList of Airport). Searches run one after another on a single thread,
 * so the result of the latest text always arrives last.
 */
public class AirportSearchTask {

    /** Scope that searches airports of every type. */
    private static final String SCOPE_ALL = "index";

    /**
     * One thread for the whole process, never shut down; queued searches run in submission order.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * @param keyword a part of the city, airport or country name
     * @param scope   "index" for airports of every type, otherwise the airport type ("1", "2" or
     *                "3") to search in, matched by city or airport name
     */
    public static void search(final Handler handler, final String keyword, final String scope) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Starts empty so a failed query still sends an empty list instead of nothing.
                ArrayList<Airport> airports = new ArrayList<Airport>();
                Cursor cursor = null;
                try {
                    SQLiteDatabase database = DatabaseManager.getInstance().getDatabase();
                    // The language argument comes from AirportStore.getCityCode, read again for
                    // each search.
                    String lang = AirportStore.getCityCode();
                    if (SCOPE_ALL.equals(scope)) {
                        cursor = AirportDao.searchAirports(database, lang, keyword);
                    } else {
                        cursor = AirportDao.queryAirportsByType(database, lang, scope, keyword);
                    }
                    airports = LoadAirportsTask.readAirports(cursor);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closed in finally so the cursor is released even when reading throws.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Sent from the worker thread and delivered on the handler's own thread; a null
                // handler would throw here.
                handler.obtainMessage(0, airports).sendToTarget();
            }
        });
    }
}
