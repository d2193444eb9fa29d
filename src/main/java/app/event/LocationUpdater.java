/*
 * Reacts to map location fixes by asking the server for the nearby traffic site and caching the
 * answer. Fixes that are null or at (0,0) are dropped. A request goes out only after ten minutes
 * or when the city code changes. On success the site fields, city code, coordinates and time go
 * into the "location" preferences, the coordinates also go to LocationStore, and an RxBus event is
 * posted.
 */
package app.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.blankj.rxbus.RxBus;
import com.lantavo.arms.http.exception.ApiException;

import app.util.StringUtils;
import app.util.LocationStore;

import org.json.JSONException;
import org.json.JSONObject;

import api.ApiRequest;
import app.network2.ApiClient;
import app.http.observer.ApiObserver;
import core.AppContext;

public class LocationUpdater implements AMapLocationListener {

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location == null) {
			return;
		}
		if (StringUtils.isEmpty("" + location.getLongitude())) {
			return;
		}
		Log.w("location", "" + location.toStr());
		final double longitude = location.getLongitude();
		final double latitude = location.getLatitude();
		// A fix at exactly (0,0) is treated as no real position.
		if (longitude == 0 && latitude == 0) {
			return;
		}
		final String cityCode = location.getCityCode();
		final SharedPreferences prefs = AppContext.getInstance().getContext().getSharedPreferences("location", Context.MODE_PRIVATE);

		// Query the nearby site only after ten minutes or when the city has changed
		long lastTime = prefs.getLong("lastTime", 0);
		// Example: a fix five minutes after the last save with the same city returns here, while
		// one eleven minutes later or with a new city sends the request. A null city code counts
		// as unchanged, and a missing lastTime of 0 always lets the request through.
		if (System.currentTimeMillis() - lastTime <= 10 * 60 * 1000 && (cityCode == null || cityCode.equals(prefs.getString("cityCode", "")))) {
			return;
		}
		ApiRequest request = (ApiRequest) ApiClient.request("/VirtualCard-v6/trafficsite/nearby")
				.param("longitude", "" + longitude).param("latitude", "" + latitude);
		request.execute(Object.class).subscribe(new ApiObserver<Object>() {
			@Override
			public void onApiError(ApiException e) {
			}

			@Override
			public void onNext(Object o) {
				super.onNext(o);
				try {
					// The response is parsed from its string form as a JSON object, and any
					// missing key is stored as an empty string.
					JSONObject object = new JSONObject(o.toString());
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("cityCode", cityCode);
					editor.putString("airportId", object.has("id") ? object.getString("id") : "");
					editor.putString("airportName", object.has("name") ? object.getString("name") : "");
					editor.putString("shortName", object.has("shortName") ? object.getString("shortName") : "");
					editor.putString("airportCode", object.has("code") ? object.getString("code") : "");
					editor.putString("cityName", object.has("cityName") ? object.getString("cityName") : "");
					editor.putString("cityId", object.has("cityId") ? object.getString("cityId") : "");
					editor.putString("iataCode", object.has("iataCode") ? object.getString("iataCode") : "");
					// The throttle time and city code are written only here, so the ten-minute
					// window starts from a successful response.
					editor.putLong("lastTime", System.currentTimeMillis());
					editor.putString("longitude", "" + longitude);
					editor.putString("latitude", "" + latitude);
					// commit() writes synchronously, so subscribers that read the preferences
					// after the event see the new values.
					editor.commit();
					LocationStore.saveLocation("" + longitude, "" + latitude);
					RxBus.getDefault().post("", "com.lantavo.location");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
