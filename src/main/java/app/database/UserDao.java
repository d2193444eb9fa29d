/*
 * Keeps one text value in the alldata column of the user table. Every method reaches the table
 * through queryUser, which refills the shared database field when it is unset or closed.
 */
package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import core.AppContext;

public class UserDao {
	private static SQLiteDatabase database;
	private static  Cursor queryUser(){
        if(null==database||!database.isOpen()){
            database = DatabaseManager.getInstance(AppContext.getInstance().getContext()).getDatabase();
        }
        return database.query("user",null,null ,null,null,null,null);
	}

	public static String getUserData() {
        Cursor cursor = queryUser();
		String result = null;
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			result=  cursor.getString(cursor.getColumnIndex("alldata"));
		}
		cursor.close();
		return result;
	}

	/**
	 * Signs out: the user row goes, so the older screens' guest reads find no user instead of an empty one.
	 */
	public static void clearUserData() {
		// The query runs only so that the database field is set and open before the delete.
		queryUser().close();
		database.delete("user", null, null);
	}

	public static long saveUserData(String data) {
		ContentValues values = new ContentValues();
        long result = -1;
		try {
            values.put("alldata", data);
            Cursor cursor = queryUser();
            // Inserts when the table is empty and otherwise updates every row, returning the new
            // row id or the updated row count; the result stays -1 if anything throws.
            result = cursor.getCount() == 0 ? database.insert("user", null, values) : database.update("user", values, null, null);
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

}
