package com.lantavo.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lantavo.activity.url.Params;

import app.database.DatabaseManager;

public class DBUtil {
	private static DBUtil dbtuil=null;
	private SQLiteDatabase database;
	private Context context;
	public DBUtil(Context context){
		this.context=context;
	}
	public SQLiteDatabase getRDatabase(){
		// The current version keeps the same lantavo.db at a later schema (14), a superset of this one
		database=DatabaseManager.getInstance(context).getDatabase();
		return database;
	}
	/**
	 * 关闭数据库
	 */
	public void closeDatabase(){
		if (database != null && database.isOpen()) {  
			Log.d("debug", "database.isOpen()");
			database.close();
			if(!database.isOpen()){
			    Log.d("debug", "openhelper.close()");
			}
		}
	}
	
	
	public static DBUtil getInstance(Context context) {  
	        if (dbtuil== null) {  
	        	dbtuil= new DBUtil(context);  
	        }  
	        return dbtuil;  
	    }

	class OpenHelper extends SQLiteOpenHelper {
		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
				int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			String airport = "CREATE TABLE airport (isread TEXT, updatetime TEXT, lang text, airporttype text, airportid text,code text, cityname text, airportname text, announcement text, picture_map text, longitude text, latitude text,firstname Text,countryname TEXT,iatacode TEXT)";
			db.execSQL(airport);
			String user = "CREATE TABLE user (alldata TEXT, islogin TEXT)";
			db.execSQL(user);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (oldVersion < 4 || newVersion == 4) {
				db.execSQL("ALTER TABLE airport add firstname Text");
				db.execSQL("DELETE from airport");
				db.execSQL("DELETE from airportinfo");
			}
			if (oldVersion < 6 || newVersion == 6) {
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
		}
	}
}
