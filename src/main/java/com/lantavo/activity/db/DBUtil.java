/*
 * Hands out the database shared through DatabaseManager and can close it. getRDatabase remembers
 * the handle it returns so that closeDatabase has something to close.
 */
package com.lantavo.activity.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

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
		// If getRDatabase was never called, or the handle is already closed, nothing happens.
		if (database != null && database.isOpen()) {  
			Log.d("debug", "database.isOpen()");
			database.close();
			if(!database.isOpen()){
			    Log.d("debug", "openhelper.close()");
			}
		}
	}
	
	
	/**
	 * Only the first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static DBUtil getInstance(Context context) {  
	        if (dbtuil== null) {  
	        	dbtuil= new DBUtil(context);  
	        }  
	        return dbtuil;  
	    }
}
