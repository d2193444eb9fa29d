/*
 * Keeps the logged-in user in the user table, which is treated as a single row: alldata holds the
 * user as JSON text (built by createUserJSONObject), and islogin holds the login flag. insert
 * writes alldata, adding the row on first use and overwriting it afterwards. updateIsLogin and
 * queryLoginState write and read the flag.
 */
package com.lantavo.activity.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantavo.activity.entity.GuestInfo;

import org.json.JSONObject;

public class UserDataBaseHelper {
	private final static String TABLE_NAME = "user";

	public static Cursor query(SQLiteDatabase db) {
		Cursor cur = db.query(TABLE_NAME, null, null, null, null, null, null);
		return cur;
	}

	/**
	 * If a put throws, filling stops there and the partial object is returned; islogin inside the
	 * JSON is always "1".
	 */
	public static JSONObject createUserJSONObject(GuestInfo guestinfo) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("chinaesename", guestinfo.getChineseName());
			obj.put("dragoncode", guestinfo.getDragoncode());
			obj.put("password", guestinfo.getPassword());
			obj.put("id", guestinfo.getUserId());
			obj.put("sessionid", guestinfo.getSessionId());
			obj.put("mobilephone", guestinfo.getMobilePhone());
			obj.put("email", guestinfo.getEmail());
			obj.put("idtype", guestinfo.getIdtype());
			obj.put("idnumber", guestinfo.getIdnumber());
			obj.put("birthdate", guestinfo.getBirthdate());
			obj.put("otherphone", guestinfo.getOtherphone());
			obj.put("sex", guestinfo.getSex());
			obj.put("address", guestinfo.getAddress());
			obj.put("username", guestinfo.getUsername());
			obj.put("islogin", "1");
			obj.put("head", guestinfo.getHead());
			obj.put("consumerecord", guestinfo.getConsumerecord());
			obj.put("customershare", guestinfo.getCustomershare());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * 新建并更新
	 */
	public static long insert(SQLiteDatabase db, String guestinfoObj) {
		ContentValues cv = new ContentValues();
		// The result is the new row id after an insert, the number of rows changed after an
		// update, or -1 if an exception occurred.
		long cur = -1;
		try {
			cv.put("alldata", guestinfoObj);
			Cursor query = query(db);
			if (query.getCount() == 0) {
				cv.put("islogin", "1");
				cur = db.insert(TABLE_NAME, null, cv);
			} else {
				// The update has no where clause and leaves islogin untouched, so a user marked
				// logged out stays "0" while their data is refreshed.
				cur = db.update(TABLE_NAME, cv, null, null);
			}
			query.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cur;
	}

	/**
	 * 更新是否登录
	 */
	public static void updateIsLogin(SQLiteDatabase db, String islogin) {
		ContentValues dataValues = new ContentValues();
		dataValues.put("islogin", islogin);
		// The flag is set on every row of the table.
		db.update(TABLE_NAME, dataValues, null, null);
	}

	/**
	 * 获取是否登录
	 */
	public static boolean queryLoginState(SQLiteDatabase db) {
		// An empty table yields false; otherwise the first row decides, and any value other than
		// "0" counts as logged in, e.g. "1" gives true and "0" gives false.
		boolean success = false;
		Cursor cursor = db.query(TABLE_NAME, new String[] { "islogin" },
				null, null, null, null, null);
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToNext();
			String message = cursor.getString(cursor.getColumnIndex("islogin"));
			cursor.close();
			success = !"0".equals(message);
		}else{
			cursor.close();
		}
		return success;
	}
}
