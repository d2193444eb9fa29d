/*
 * Searches traffic sites on the server by keyword and passes the results to a Handler as a Message
 * with what 0 and a list of string maps as obj, keyed like the maps built from the database. A
 * static field remembers the latest keywords so that replies to earlier searches are dropped.
 */
package com.lantavo.activity.asynctask;

import android.os.Handler;
import android.os.Message;

import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// 机场数据网络获取
public class AsyncAirportNet {

	private static String key;

	public static void getAirport(final Handler handler,final String keywords) {
		// Overwritten on every call; the reply handler compares by reference, so only the response
		// to the call that passed this exact String object is handled, even when an earlier call
		// used equal text.
		key=keywords;
		String url = "https://m.travelhub.example/VirtualCard-v5/trafficsite/search";
		RequestParams params = new RequestParams();
		params.addBodyParameter("content", keywords);
		MyHttpClient.post(url, params,new HttpCallBack(false) {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				// 只处理最近一次请求的结果
				if (key == keywords) {
					ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
					// Each entry must carry all seven fields; one missing field raises a
					// JSONException, and no message is sent for that reply.
					try {
						JSONArray array = jsonObject.getJSONArray("list");
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject2 = array.getJSONObject(i);
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("cityname",
									jsonObject2.getString("cityName"));
							hashMap.put("airportname",
									jsonObject2.getString("name"));
							hashMap.put("airportid",
									jsonObject2.getString("id"));
							hashMap.put("airportCode",
									jsonObject2.getString("code"));
							hashMap.put("firstname",
									jsonObject2.getString("initial"));
							hashMap.put("countryname",jsonObject2.getString("countryName"));
							hashMap.put("iatacode",jsonObject2.getString("iataCode"));
							arrayList.add(hashMap);
						}
						Message msg = new Message();
						msg.what = 0;
						msg.obj = arrayList;
						handler.sendMessage(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
}
