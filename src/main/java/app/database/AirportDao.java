/*
 * Stores and reads rows of the SQLite "airport" table, each tagged with a language code.
 * importAirports clears a language through deleteByLang, then inserts one row per JSON object
 * through insertAirport inside a transaction. The search methods return open Cursors sorted by
 * cityname ascending, and the caller must close them. The lookups by code read only the first
 * matching row.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

import app.util.AirportStore;
import app.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportDao {

    public static void deleteByLang(SQLiteDatabase database,String lang) {
        database.delete("airport", "lang = ?", new String[]{lang});
    }

    /**
     * With a null or empty cityname this returns every row of the given airporttype and lang.
     * Otherwise the text is wrapped as %text% and matched with LIKE against cityname or
     * airportname, so "bei" matches any name containing "bei".
     */
    public static Cursor queryAirportsByType(SQLiteDatabase database, String lang, String type, String cityname) {

        if (cityname == null || cityname.length() == 0) {
            return database.query("airport", null, " airporttype=?  and lang=?  ", new String[]{type,lang}, null, null, "cityname asc");
        } else {
            return database.query("airport", null, " airporttype=? and lang=? and (cityname like ?  or airportname like ?)", new String[]{type,lang,"%" + cityname + "%","%" + cityname + "%"}, null, null, "cityname asc");
        }

    }
    public static void insertAirport(SQLiteDatabase database, ContentValues values) {
        database.insert("airport", null, values);
    }

    /**
     * Returns a map with keys airporttype, cityname and type, where type holds the same
     * airporttype column value again. Returns null when no row matches.
     */
    public static Map<String, String> findAirportInfo(SQLiteDatabase database, String code) {
        Cursor cursor= database.query("airport", null, " code =?", new String[]{code}, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            Map<String, String> result = new HashMap<>();
            String airporttype = cursor.getString(cursor.getColumnIndex("airporttype"));
            String cityname = cursor.getString(cursor.getColumnIndex("cityname"));
            String type = cursor.getString(cursor.getColumnIndex("airporttype"));
            result.put("airporttype", airporttype);
            result.put("cityname", cityname);
            result.put("type", type);
            cursor.close();
            return result;
        }
        return null;
    }
    /**
     * Counts the rows whose lang equals AirportStore.getCityCode() by taking the row count of a
     * cursor over them.
     */
    public static int countAirports(SQLiteDatabase database) {
        return database.query("airport", null, " lang =?", new String[]{AirportStore.getCityCode()}, null, null, null).getCount();
    }

    /**
     * 通过code找Iatacode
     * @param code
     * @return
     */
    public static String findIataCode(SQLiteDatabase database,String code) {
        // An empty code, a missing row and any thrown exception all end at the empty-string return
        // below.
        try {
            if(!StringUtils.isEmpty(code)) {
                Cursor cursor= database.query("airport", null, " code =?", new String[]{code}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String iatacode = cursor.getString(cursor.getColumnIndex("iatacode"));
                    cursor.close();
                    return iatacode;
                }
            }
        }catch (Exception e){
        }
        return "";
    }
    public static void importAirports(SQLiteDatabase database, JSONArray JSONArray, String lang) {
        try {
            // Removes this language's existing rows first, outside the transaction that follows,
            // so re-importing a language replaces its rows instead of adding to them.
            deleteByLang(database,lang);
            database.beginTransaction();
            try {
            ContentValues values = new ContentValues();
            for (int i = 0; i < JSONArray.length(); i++) {
                JSONObject ob = JSONArray.getJSONObject(i);
                values.clear();
                values.put("lang", lang);
                values.put("cityname", ob.has("cityName") ? ob.getString("cityName") : "");
                // name, type and initial, plus abroad when type is not "2", are read without a
                // has() check. An object missing any of them throws JSONException, which skips
                // setTransactionSuccessful, so this import's inserts are rolled back.
                values.put("airportname", ob.getString("name"));
                // shortName falls back to name when absent; the other optional keys fall back to
                // the empty string.
                values.put("shortName", ob.has("shortName") ? ob.getString("shortName") : ob.getString("name"));
                values.put("airportid", ob.has("id") ? ob.getString("id") : "");
                values.put("countryname", ob.has("countryName") ? ob.getString("countryName") : "");
                values.put("iatacode", ob.has("iataCode") ? ob.getString("iataCode") : "");
                values.put("code", ob.has("code") ? ob.getString("code") : "");
                if(ob.getString("type").equals("2")){//type为2时，airporttype为3
                    values.put("airporttype", "3");
                } else {
                    // Otherwise abroad "1" maps to airporttype "1" and any other value maps to
                    // "2"; for example, type "1" with abroad "0" stores "2".
                    values.put("airporttype", ob.getString("abroad").equals("1") ? "1" : "2");
                }
                values.put("firstname", ob.getString("initial"));
                values.put("showLabel", ob.has("showLabel") ? ob.getString("showLabel") : "");
                values.put("hkmctw", ob.has("hkmctw") ? ob.getString("hkmctw") : "");
                values.put("highRailIcon", ob.has("highRailIcon") ? ob.getString("highRailIcon") : "");
                values.put("isread", "1");
                insertAirport(database, values);
            }
            // Reached only after every object is inserted; without this call endTransaction rolls
            // back.
            database.setTransactionSuccessful();
            } finally {
                // endTransaction always runs, so the transaction is never left open.
                database.endTransaction();
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * 按城市名、机场名或国家名模糊查询指定语言的机场
     * @param cityname
     */
    public static Cursor searchAirports(SQLiteDatabase database,String lang,String cityname) {
        // Matches like queryAirportsByType but with no airporttype filter and with countryname as
        // a third LIKE target.
        if( cityname==null || cityname.length()==0){
            return database.query("airport",null, "lang=?  " ,new String[]{lang}, null,null, "cityname asc");
        }else{
            return database.query("airport",null,"lang=? and (cityname like ?  or airportname like ? or countryname like ?)"
                    ,new String[]{lang,"%"+cityname+"%","%"+cityname+"%","%"+cityname+"%"}, null, null,"cityname asc");
        }
    }
    /**
     * 查询airporttype=3的机场，可按城市名或机场名模糊查询
     * @param cityname
     */
    public static Cursor searchAirportsOfType3(SQLiteDatabase database,String lang,String cityname) {
        // Equivalent to queryAirportsByType with type fixed to "3", which is the value
        // importAirports stores for objects whose type is "2".
        if( cityname==null || cityname.length()==0){
            return database.query("airport",null, " airporttype=? and lang=?  " ,new String[]{"3",lang}, null,null, "cityname asc");
        }else{
            return database.query("airport",null, " airporttype=? and lang=? and (cityname like ?  or airportname like ?)" ,new String[]{"3",lang,"%"+cityname+"%","%"+cityname+"%"}, null, null,"cityname asc");
        }
    }

}
