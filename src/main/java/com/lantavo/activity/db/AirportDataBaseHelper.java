/*
 * Stores airports and railway stations in the airport table, with each row tagged by a lang
 * column. The bulk update(JSONArray) path replaces every row of one language inside a single
 * transaction: it deletes them first, then parses and inserts each JSON element. Row kinds are
 * coded in airporttype: 3 for rail entries (read by getRailway), and 1 or 2 for the other entries.
 * Each query returns an open Cursor filtered by lang, optionally narrowed by a substring match and
 * sorted by cityname; the caller must close it. Rows also carry an isread flag, which queryIsRead
 * and updateIsread use.
 */
package com.lantavo.activity.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lantavo.activity.url.Url;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AirportDataBaseHelper {
	private final static String TABLE_AIRPORT = "airport";

	public static void insert(SQLiteDatabase db, ContentValues cv) {
		db.insert(TABLE_AIRPORT, null, cv);
	}

	/**
	 * cv must already hold airporttype and airportid; those values, together with nation as lang,
	 * pick the rows to overwrite.
	 */
	public static void update(SQLiteDatabase db, ContentValues cv, String nation) {
		db.update(
				TABLE_AIRPORT,
				cv,
				"airporttype = ? and airportid=? and lang=?",
				new String[] { cv.get("airporttype").toString(),
						cv.get("airportid").toString(), nation });
	}

	public static void update(SQLiteDatabase db, JSONArray jsonArray,
			String nation) {
		// If any element lacks a required key, getString throws, setTransactionSuccessful is
		// skipped, and endTransaction rolls back the earlier delete as well, so the old rows for
		// this language survive.
		db.beginTransaction();
		try {
			// 第一步删除表数据
			AirportDataBaseHelper.delete(db, nation);
			// 第二步 从json 解析数据
			ContentValues cv = new ContentValues();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// One ContentValues is reused for every element, so it is emptied before each row
				// is built.
				cv.clear();
				cv.put("lang", nation);
				// cityName, countryName, iataCode and code are optional and default to an empty
				// string, while name, id, type and initial must be present.
				cv.put("cityname",
						jsonObject.has("cityName") ? jsonObject
								.getString("cityName") : "");
				cv.put("airportname", jsonObject.getString("name"));
				cv.put("airportid", jsonObject.getString("id"));
				cv.put("countryname",
						jsonObject.has("countryName") ? jsonObject
								.getString("countryName") : "");
				cv.put("iatacode",
						jsonObject.has("iataCode") ? jsonObject
								.getString("iataCode") : "");
				cv.put("code",
						jsonObject.has("code") ? jsonObject
								.getString("code") : "");
				// Example: type "2" gives airporttype "3" without reading abroad; type "1" with
				// abroad "1" gives "1"; type "1" with abroad "0" gives "2".
				if (jsonObject.getString("type").equals("2")) {
					cv.put("airporttype", "3");
				} else if (jsonObject.getString("abroad").equals("1")) {
					cv.put("airporttype", "1");
				} else {
					cv.put("airporttype", "2");
				}
				cv.put("firstname", jsonObject.getString("initial"));
				// Bulk-loaded rows start as read, so queryIsRead, which looks for "0", never
				// returns them until updateIsread changes the flag.
				cv.put("isread", "1");
				// 第三步插入数据
				AirportDataBaseHelper.insert(db, cv);
			}
			db.setTransactionSuccessful();
		} catch (JSONException e1) {
			e1.printStackTrace();
		} catch (Exception e2) {
			e2.printStackTrace();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * The argument is matched against lang, not airporttype, so this removes every row of one
	 * language.
	 */
	public static void delete(SQLiteDatabase db, String type) {
		db.delete(TABLE_AIRPORT, "lang = ?", new String[] { type });
	}

	/**
	 * Counts rows for the app-wide Url.LANG rather than a caller-supplied language.
	 */
	public static int queryCount(SQLiteDatabase db) {
		Cursor cur = db.query(TABLE_AIRPORT, null, " lang =?",
				new String[] { Url.LANG }, null, null, null);
		return cur.getCount();
	}

	// 通过城市名称与机场类型获取游标,然后封装成对像返回
	public static Cursor getCursorByCityname(SQLiteDatabase db, String lang,
			String airportype, String cityname) {
		Cursor cur = db.query(TABLE_AIRPORT, null,
				"lang=? and airporttype=?  and cityname = ?  ", new String[] {
						lang, airportype, cityname }, null, null, null);
		return cur;
	}

	// 通过城市名称
	public static Cursor getCursorByCityname(SQLiteDatabase db, String lang,
			String cityname) {
		Cursor cur = db.query(TABLE_AIRPORT, null,
				"lang=?  and cityname = ?  ", new String[] { lang, cityname },
				null, null, null);
		return cur;
	}

	// 通过城市名称获取机场ID
	public static Cursor getCursorByCityname(SQLiteDatabase db, String cityname) {
		// Language is fixed to "CN" here, and only the airportid column is returned.
		Cursor cur = db.query(TABLE_AIRPORT, new String[] { "airportid" },
				" lang = ?  and cityname=?", new String[] { "CN", cityname }, null,
				null, null);
		return cur;
	}

	public static Cursor getCursorByAirportid(SQLiteDatabase db, String lang,
			String airportid) {
		Cursor cur = db.query(TABLE_AIRPORT, null,
				"lang=?  and airportid=?", new String[] { lang,
						airportid }, null, null,
				null);
		return cur;
	}

	public static Cursor queryIsRead(SQLiteDatabase db) {
		// Matches unread rows of every language and type; only the isread column is fetched, which
		// is enough for getCount.
		Cursor cur = db.query(TABLE_AIRPORT, new String[] { "isread" },
				"isread=?", new String[] { "0" }, null, null, null);
		return cur;
	}

	public static Cursor queryIsRead(SQLiteDatabase db, String type) {
		Cursor cur = db.query(TABLE_AIRPORT, new String[] { "isread" },
				"isread = ? and airporttype =? and lang = ?", new String[] {
						"0", type, Url.LANG }, null, null, null);
		return cur;
	}

	public static void updateIsread(SQLiteDatabase db, String isread,
			String airportid) {
		ContentValues cv = new ContentValues();
		cv.put("isread", isread);
		// Every row with this airportid in Url.LANG gets the new flag.
		db.update(TABLE_AIRPORT, cv, "airportid=? and lang = ?", new String[] {
				airportid, Url.LANG });
	}

	// 获取火车数据
	public static Cursor getRailway(SQLiteDatabase db, String lang,
			String keywords) {
		Cursor cur;
		// With null or empty keywords this returns all rail rows of the language; otherwise "bei"
		// becomes "%bei%" and is matched against cityname or airportname.
		if (keywords == null || keywords.length() == 0) {
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=? and lang=?  ",
					new String[] { "3", lang }, null, null, "cityname asc");
		} else {
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=? and lang=? and (cityname like ?  or airportname like ?)",
					new String[] { "3", lang, "%" + keywords + "%",
							"%" + keywords + "%" },
					null, null, "cityname asc");
		}
		return cur;
	}

	// 获取机场数据
	public static Cursor getAirport(SQLiteDatabase db, String lang,
			String type, String keywords) {
		Cursor cur;
		// Works like getRailway, except the airporttype comes from the caller.
		if (keywords == null || keywords.length() == 0) {
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=?  and lang=?  ",
					new String[] { type, lang }, null, null, "cityname asc");
		} else {
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=? and lang=? and (cityname like ?  or airportname like ?)",
					new String[] { type, lang, "%" + keywords + "%",
							"%" + keywords + "%" }, null, null, "cityname asc");
		}
		return cur;
	}

	public static Cursor getCursor(SQLiteDatabase db, String lang,
			String airportype, String s) {
		// 处理游标
		Cursor cur;
		// 当输入的值为空时,获取所有的值
		if (s == null || s.length() == 0) {
			// 设置数据查找的SQL
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=? and lang=?  ",
					new String[] { airportype, lang }, null, null, "cityname asc");
		} else {
			// 设置数据SQl
			cur = db.query(TABLE_AIRPORT, null,
					" airporttype=? and lang=? and (cityname like ?  or airportname like ?)",
					new String[] { airportype, lang, "%" + s + "%",
							"%" + s + "%" }, null, null, "cityname asc");
		}
		return cur;
	}
	
	public static Cursor getCursor(SQLiteDatabase db, String lang, String s) {
		// 处理游标
		Cursor cur;
		// 当输入的值为空时,获取所有的值
		if (s == null || s.length() == 0) {
			// 设置数据查找的SQL
			cur = db.query(TABLE_AIRPORT, null,
					"lang=?  ",
					new String[] { lang }, null, null, "cityname asc");
		} else {
			// 设置数据SQl
			cur = db.query(TABLE_AIRPORT, null,
					"lang=? and (cityname like ?  or airportname like ? or countryname like ?)",
					new String[] { lang, "%" + s + "%", "%" + s + "%",
							"%" + s + "%" }, null, null, "cityname asc");
		}
		return cur;
	}


}
