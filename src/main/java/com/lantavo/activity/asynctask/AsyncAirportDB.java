/*
 * Loads airport or railway entries from the local SQLite database on a background thread and turns
 * each row into a string map; for type 1 it also appends entries from a cached JSON file. The list
 * is sorted by its "firstname" field and delivered on the main thread to the supplied Handler as a
 * Message whose what is the type and whose obj is the list. A failure during the query only prints
 * its stack trace, so the handler still receives whatever was collected, possibly an empty list.
 */
package com.lantavo.activity.asynctask;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.lantavo.activity.db.AirportDataBaseHelper;
import com.lantavo.activity.db.DBUtil;
import com.lantavo.activity.url.Params;
import com.lantavo.activity.url.Url;
import com.lantavo.activity.utils.FileController;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 机场数据库的异步加载
public class AsyncAirportDB extends
		AsyncTask<URL, Integer, Boolean> {

	/**
	 * Created anew in each doInBackground run and handed to the handler as the message object.
	 */
	private ArrayList<HashMap<String, String>> arrayList;
	public Context context;
	private Handler hanlder;
	/**
	 * Chooses the query: 1 and 2 go to getAirport with the type passed as a string, 3 goes to
	 * getRailway and any other value to getCursor; it also becomes the message's what.
	 */
	public int type;
	private String keywords;
	/**
	 * Counts the rows copied from the cursor in the latest run.
	 */
	int num = 0;
	private String lang;
	
	public AsyncAirportDB(Context context, Handler hanlder, String keywords, int type) {
		this.context = context;
		this.type=type;
		this.keywords=keywords;
		this.hanlder=hanlder;
	}

	@Override
	protected Boolean doInBackground(URL... params) {
		
		arrayList = new ArrayList<HashMap<String, String>>();
		// Entries are read in whatever language Url.LANG holds when the task runs.
		lang=Url.LANG;
		Cursor cursor = null;
		try {
			SQLiteDatabase db = DBUtil.getInstance(context).getRDatabase();
			if (type == 1) {
				cursor = AirportDataBaseHelper.getAirport(db, lang,
						""+ type,keywords);
			} else if (type == 2) {
				cursor = AirportDataBaseHelper.getAirport(db, lang,
						""+ type,keywords);
			} else if (type == 3) {
				cursor = AirportDataBaseHelper.getRailway(db, lang,keywords);
			} else {
				cursor = AirportDataBaseHelper.getCursor(db, lang, keywords);
			}
			if (cursor.getCount() > 0) {
				num = 0;
				// Rows are copied while holding the database object's monitor, so other code that
				// synchronizes on the same object waits until the whole cursor has been read.
				synchronized (db) {
					while (cursor.moveToNext()) {
						num++;
						HashMap<String, String> hashMap = new HashMap<String, String>();
						PutCurTohashMap(cursor, hashMap);
						// 插入到数组中
						arrayList.add(hashMap);
					}
				}
			}
			// Only type 1 merges the cached-file entries, appended after the database rows and
			// before sorting, so both end up in one order.
			if (type == 1) {
				getGAT(arrayList);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Sorts by the first-letter field; a map missing it sorts before maps that have it instead
		// of failing the sort.
		Collections.sort(arrayList, new Comparator<HashMap<String, String>>() {
			@Override
			public int compare(HashMap<String, String> map1,HashMap<String, String> map2) {
				String name1 = null;
				String name2 = null;
				try {
					name1 = map1.get("firstname");
					name2 = map2.get("firstname");
					if (name1 == null || name2 == null) {
						return name1 == name2 ? 0 : (name1 == null ? -1 : 1);
					}
					return  name1.compareTo(name2);
				} catch (NullPointerException e) {
					Log.d("debug", map1.toString());
					return 0;
				}
			}
		});
		return true;
	}

	/**
	 * Copies one cursor row into the map under fixed keys, storing the "code" column as
	 * "airportCode". The cursor must expose all nine columns, since getColumnIndex returns -1 for
	 * a missing one.
	 */
	public void PutCurTohashMap(Cursor cur,
			HashMap<String, String> hashMap) {
		hashMap.put("cityname",cur.getString(cur.getColumnIndex("cityname")));
		hashMap.put("airportname",cur.getString(cur.getColumnIndex("airportname")));
		hashMap.put("airportid", cur.getString(cur.getColumnIndex("airportid")));
		hashMap.put("airportCode", cur.getString(cur.getColumnIndex("code")));
		hashMap.put("iatacode", cur.getString(cur.getColumnIndex("iatacode")));
		hashMap.put("isread", cur.getString(cur.getColumnIndex("isread")));
		hashMap.put("firstname",cur.getString(cur.getColumnIndex("firstname")));
		hashMap.put("airporttype",cur.getString(cur.getColumnIndex("airporttype")));
		hashMap.put("countryname", cur.getString(cur.getColumnIndex("countryname")));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// result is forced to true, so the list is sent on every completion whatever
		// doInBackground returned.
		result=true;
		if (result) {
			Message msg = new Message();
			msg.what = type;
			msg.obj = arrayList;
			hanlder.sendMessage(msg);
		}
		super.onPostExecute(result);
	}
	/**
	 * The cached file name depends on the language, and an empty file adds nothing. Each JSON
	 * entry must have "name", "id" and "initial"; a missing one raises a JSONException that ends
	 * the loop, keeping the entries already added. These maps have no airportCode, iatacode,
	 * isread or airporttype.
	 */
	private void getGAT(ArrayList<HashMap<String, String>> arrayList) {
		String airport_Filename = Params.sd_path_tmp + "/aiport_GAT_"
				+ Url.LANG + ".tmp";
		String fileStr = FileController.readFromFile(airport_Filename);
		int length = fileStr.length();
		try {
			if (length > 0) {
				JSONArray jsonArray = new JSONObject(fileStr)
						.getJSONArray("list");
				for (int i = 0; i < jsonArray.length(); i++) {
					HashMap<String,String> hashMap = new HashMap<String, String>();
					hashMap.put("airportname", jsonArray
							.getJSONObject(i).getString("name"));
					hashMap.put("airportid", jsonArray.getJSONObject(i)
							.getString("id"));
					// The country name is left blank when "countryName" is absent.
					hashMap.put("countryname", jsonArray.getJSONObject(i).has("countryName")?jsonArray.getJSONObject(i).getString("countryName"):"");
					hashMap.put("firstname", jsonArray.getJSONObject(i).getString("initial"));
					hashMap.put("cityname", jsonArray.getJSONObject(i).has("cityname")?jsonArray.getJSONObject(i).getString("cityname"):"");
					arrayList.add(hashMap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
