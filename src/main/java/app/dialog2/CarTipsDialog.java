/*
 * Fills a ListView from a JSON tips payload in one of two shapes, chosen by tipType. 0 shows a
 * titled list of car types, each with an icon and a multi-line description. 1 shows plain label
 * and description rows, and any other value leaves the list empty. The constructor stores the data
 * and calls show() itself, ignoring any exception, so callers only need to construct it. A
 * JSONException while filling is printed, and the adapter is then never set.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lantavo.activity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.base.BaseDialog;
import app.image.ImageLoader2;

public class CarTipsDialog extends BaseDialog {
    
    private ListView   listView;
    private JSONObject json;
    private TextView   titleView;
    private int        tipType;
    private Context    context;
    
    public CarTipsDialog(Context context, JSONObject json, int tipType) {
        super(context);
        this.context = context;
        this.json = json;
        this.tipType = tipType;
        // show() runs only after json and tipType are stored, because onBindView reads both; any
        // exception from showing is swallowed.
        try {
            show();
        } catch (Exception e) {
        
        }
    }
    
    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_vvip_cartips;
    }
    
    @Override
    public void onBindView(Bundle savedInstanceState) {
        titleView = findViewById(R.id.tv_title);
        listView = findViewById(R.id.lv_tips);
        
        if (tipType == 0) {
            fillCarTips();
        } else if (tipType == 1) {
            fillServiceTips();
        }
    }
    
    private void fillCarTips() {
        try {
            // Expects title and descList. Each descList entry needs carType, iconUrl and
            // descDetailList, and any missing key throws JSONException, which abandons the whole
            // list.
            titleView.setText(json.getString("title"));
            
            JSONArray jArr = json.getJSONArray("descList");
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObject = jArr.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("carType", jsonObject.getString("carType"));
                map.put("iconUrl", jsonObject.getString("iconUrl"));
                
                JSONArray arr = jsonObject.getJSONArray("descDetailList");
                // Builds the content as label：desc lines joined by \r\n, with no break after the
                // last; e.g. details A/x and B/y give "A：x\r\nB：y". An empty descDetailList gives
                // an empty string.
                String str = "";
                for (int j = 0; j < arr.length(); j++) {
                    // This local json shadows the field only inside the inner loop.
                    JSONObject json = arr.getJSONObject(j);
                    str = str + json.getString("label") + "：" + json.getString("desc") + (j == arr
                            .length() - 1 ? "" : "\r\n");
                }
                map.put("content", str);
                list.add(map);
            }
            
            SimpleAdapter mAdapter = new SimpleAdapter(context, list, R.layout.item_vvip_cartips,
                    new String[]{"carType", "iconUrl", "content"
                    }, new int[]{R.id.tv_carType, R.id.iv_car, R.id.tv_content});
            // The binder handles only ImageViews, here the iv_car slot fed by iconUrl, loading
            // that URL through ImageLoader2. Returning false for the text views lets SimpleAdapter
            // set their text itself.
            mAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
                @Override
                public boolean setViewValue(View view, Object data, String textRepresentation) {
                    if (view instanceof ImageView) {
                        view.setVisibility(View.VISIBLE);
                        // 设置图片
                        ImageLoader2.load(view, data.toString()).applyDefaults().display();
                        return true;
                    }
                    return false;
                }
            });
            listView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads only descList, with label and desc in each entry; the title view keeps whatever the
     * layout gives it.
     */
    private void fillServiceTips() {
        try {
            JSONArray jArr = json.getJSONArray("descList");
            List<Map<String, String>> list = new ArrayList<>();
            for (int i = 0; i < jArr.length(); i++) {
                JSONObject jsonObject = jArr.getJSONObject(i);
                Map<String, String> map = new HashMap<>();
                map.put("label", jsonObject.getString("label"));
                map.put("desc", jsonObject.getString("desc"));
                list.add(map);
            }
            // label goes to the row's tv_title and desc to its tv_content.
            SimpleAdapter mAdapter = new SimpleAdapter(context, list, R.layout
                    .item_vvip_servicetips, new String[]{"label", "desc"}, new int[]{R.id
                    .tv_title, R.id.tv_content});
            listView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
}
