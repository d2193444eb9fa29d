/*
 * Saves the current user's card list to a JSON file named for the user and the city, and reads it
 * back. saveCards serializes the list with GsonUtil and wraps it as an object under the key list.
 * loadCards rebuilds the same file name, reads that array and hands it to parseCards, which turns
 * each element into a DragonCardBean. Both methods must build the identical path, or saved cards
 * are never found again.
 */
package app.util;

import com.lantavo.mvp.model.bean.DragonCardBean;
import com.lantavo.mvp.model.bean.UserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.data.AlbumStorage;
import app.helper.FileUtils;
import app.data.AnalyticsTracker;

public class CardCache {

    public static ArrayList<DragonCardBean> loadCards() {
        UserInfo userInfo = ActivityUtils.getUserInfo();
        String userId = userInfo.getUserId();
        // Example: user id 42 and city code 010 give card_42010.tmp in AlbumStorage.cacheDir.
        // Switching user or city therefore reads a different file.
        String cacheFilePath = AlbumStorage.getFilePath(AlbumStorage.cacheDir, "card_" + userId + AirportStore.getCityCode() + ".tmp");
        // 查看有无缓存文件
        File cacheFile = new File(cacheFilePath);
        JSONArray cardJSONArray = null;
        boolean exist = cacheFile.exists();
        if (exist) {
            try {
                String json = FileUtils.readText(cacheFilePath);
                JSONObject jo = new JSONObject(json);
                cardJSONArray = jo.getJSONArray("list");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // With no cache file the method calls AnalyticsTracker.refresh(null) and still returns
            // an empty list.
            AnalyticsTracker.refresh(null);

        }
        return parseCards(cardJSONArray);

    }

    public static ArrayList<DragonCardBean> parseCards(JSONArray cardJSONArray) {
        ArrayList<DragonCardBean> cards = new ArrayList<DragonCardBean>();
        if (cardJSONArray != null) {
            for (int i = 0; i < cardJSONArray.length(); i++) {
                try {
                    // For an object element, getString yields its JSON text, which GsonUtil
                    // parses. An element that fails with JSONException is skipped, not the whole
                    // list.
                    cards.add(GsonUtil.fromJson(cardJSONArray.getString(i), DragonCardBean.class));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return cards;
    }


    public static void saveCards(List<DragonCardBean> cards) {

        String jsonStr = GsonUtil.toJson(cards);
        JSONObject json = new JSONObject();
        try {
            json.put("list", new JSONArray(jsonStr));

            UserInfo userInfo = ActivityUtils.getUserInfo();
            // With no user info nothing is written, and any earlier file stays as it was.
            if (userInfo != null) {
                String userId = userInfo.getUserId();

                String cacheFilePath = AlbumStorage.getFilePath(AlbumStorage.cacheDir, "card_" + userId + AirportStore.getCityCode() + ".tmp");

                FileUtils.writeText(cacheFilePath, json.toString());
            }

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }
}
