/*
 * doInBackground runs the query for the given type and keyword on AsyncTask's worker thread and
 * turns the rows into airports. onPostExecute then sends them from the main thread. Failures are
 * printed and produce an empty list, so the handler always gets a message. readAirports is shared
 * with AirportSearchTask.
 */
package task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Handler;

import com.lantavo.mvp.model.bean.Airport;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import app.database.AirportDao;
import app.database.DatabaseManager;
import app.util.AirportStore;

/**
 * Reads the airports of one type (1 domestic, 2 abroad, 3 railway station) from the local airport
 * table in the background and hands the list to the handler as a message whose what is that type.
 * The list is ordered by initial, as the index bar and the section headers expect.
 */
public class LoadAirportsTask extends AsyncTask<URL, Void, ArrayList<Airport>> {

    private final Context context;
    private final Handler handler;
    private final String keyword;
    private final int type;

    /**
     * @param keyword a part of the city or airport name to filter by; empty for all airports
     * @param type    the airport type, also the what of the result message
     */
    public LoadAirportsTask(Context context, Handler handler, String keyword, int type) {
        // Keeping only the application context means the task does not hold on to the activity
        // that started it.
        this.context = context.getApplicationContext();
        this.handler = handler;
        this.keyword = keyword;
        this.type = type;
    }

    @Override
    protected ArrayList<Airport> doInBackground(URL... params) {
        Cursor cursor = null;
        try {
            // The type goes to the query as its decimal string, e.g. 2 becomes "2".
            cursor = AirportDao.queryAirportsByType(DatabaseManager.getInstance(context).getDatabase(),
                    AirportStore.getCityCode(), String.valueOf(type), keyword);
            return readAirports(cursor);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including one while opening the database, yields an empty list rather
            // than null.
            return new ArrayList<Airport>();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Airport> airports) {
        // Runs on the main thread; the message's what is the type and its obj is the list.
        handler.obtainMessage(type, airports).sendToTarget();
    }

    /**
     * Turns rows of the airport table into airports, sorted by initial. The sort is stable, so
     * rows with the same initial keep the order of the query.
     */
    static ArrayList<Airport> readAirports(Cursor cursor) {
        ArrayList<Airport> airports = new ArrayList<Airport>();
        // A null cursor gives an empty list.
        if (cursor == null) {
            return airports;
        }
        // A fresh cursor sits before the first row, so moveToNext visits every row once.
        while (cursor.moveToNext()) {
            Airport airport = new Airport();
            airport.setAirportId(text(cursor, "airportid"));
            airport.setAirportCode(text(cursor, "code"));
            airport.setAirportName(text(cursor, "airportname"));
            airport.setAirportShortName(text(cursor, "shortName"));
            airport.setAirportType(text(cursor, "airporttype"));
            airport.setIatacode(text(cursor, "iatacode"));
            airport.setCityName(text(cursor, "cityname"));
            airport.setInitial(text(cursor, "firstname"));
            airport.setShowLabel(text(cursor, "showLabel"));
            airport.setHighRailIcon(text(cursor, "highRailIcon"));
            airports.add(airport);
        }
        Collections.sort(airports, new Comparator<Airport>() {
            @Override
            public int compare(Airport a1, Airport a2) {
                // Case is ignored, so an initial "b" sorts after "A", and equal initials such as
                // "a" and "A" keep their query order.
                return a1.getInitial().compareToIgnoreCase(a2.getInitial());
            }
        });
        return airports;
    }

    /** The column's text, or "" when the column is missing or null. */
    private static String text(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the query did not select.
        int index = cursor.getColumnIndex(column);
        if (index < 0 || cursor.isNull(index)) {
            return "";
        }
        return cursor.getString(index);
    }
}
