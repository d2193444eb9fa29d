/*
 * Keeps one process-wide DatabaseManager that opens the "lantavo.db" SQLite file at schema version
 * 14 and caches the handle. getInstance creates the manager on its first call. getDatabase reopens
 * the handle whenever it is missing or closed, so after close() the next request opens it again.
 * The inner helper creates the airport, user and iBeacon tables on first creation and applies
 * cumulative schema steps on upgrade.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.util.TempFileCleaner;

import core.AppContext;

public class DatabaseManager {
    private Context context;
    private SQLiteDatabase database;
    private static DatabaseManager instance;
    public DatabaseManager(Context context){
        this.context = context;
    }

    /**
     * The context from the first call to either getInstance is kept; later calls return that same
     * instance and ignore their argument.
     */
    public static DatabaseManager getInstance(){
        if(null == instance){
            instance = new DatabaseManager(AppContext.getInstance().getContext());
        }
        return instance;
    }
    public static DatabaseManager getInstance(Context context){
        if(null == instance){
            instance = new DatabaseManager(context);
        }
        return instance;
    }
    public void close(){
        if(database != null && database.isOpen()){
            Log.d("debug", "database.isOpen()");
            database.close();
            if(!database.isOpen()){
                Log.d("debug", "openhelper.close()");
            }
        }

    }
    public SQLiteDatabase getDatabase() {
        // A new helper is built each time the handle has to be reopened; getReadableDatabase opens
        // the file and runs onCreate or onUpgrade as needed.
        if(null == database || !database.isOpen()){
            DatabaseHelper openhelper = new DatabaseHelper(context, "lantavo.db", null, 14);
            database = openhelper.getReadableDatabase();
        }
        return database;
    }


    class DatabaseHelper extends SQLiteOpenHelper{

        public DatabaseHelper(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int version2) {
            super(context, dbName, factory, version2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Creates the full current schema directly, so a fresh install at version 14 never
            // passes through onUpgrade.
            db.execSQL("CREATE TABLE airport (isread TEXT, updatetime TEXT, lang text, airporttype text, airportid text,code text, cityname text, airportname text, announcement text, picture_map text, longitude text, latitude text,firstname Text,countryname TEXT,iatacode TEXT,showLabel TEXT,hkmctw TEXT,shortName TEXT,highRailIcon TEXT)");
            db.execSQL("CREATE TABLE user (alldata TEXT, islogin TEXT)");
            db.execSQL("CREATE TABLE iBeacon (blueteethid text, lougeCode text, major text, minor text, type text,uuid text)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Each block below runs when the stored version is at or below its step, so older
            // installs run several blocks in order. For example, oldVersion 10 runs the 11, 12 and
            // 13 blocks, which add showLabel, hkmctw, shortName and highRailIcon.
            if(oldVersion<4||newVersion ==4){
                db.execSQL("ALTER TABLE airport add firstname Text");
                db.execSQL("DELETE from airport");
                db.execSQL("DELETE from airportinfo");
            }
            if(oldVersion<6||newVersion ==6){
                db.execSQL("drop table if exists user");
                db.execSQL("CREATE TABLE user (alldata TEXT, islogin TEXT)");
            }
            if(oldVersion<=7){
                db.execSQL("ALTER TABLE airport add countryname Text");
            }
            if(oldVersion<=8){
                db.execSQL("DELETE from airport");
                db.execSQL("ALTER TABLE airport add code Text");
                db.execSQL("ALTER TABLE airport add iatacode Text");
            }
            if(oldVersion<=9){
                db.execSQL("CREATE TABLE iBeacon (blueteethid text, lougeCode text, major text, minor text, type text,uuid text)");
            }
            if(oldVersion<=11){
                db.execSQL("ALTER TABLE airport add showLabel Text");
                db.execSQL("ALTER TABLE airport add hkmctw Text");
            }
            if(oldVersion<=12){
                db.execSQL("ALTER TABLE airport add shortName Text");
            }
            if(oldVersion<=13){
                db.execSQL("ALTER TABLE airport add highRailIcon Text");
            }
            //更新时删除临时文件
            TempFileCleaner.deleteTempFile();

        }


    }
}
