/*
 * Shows a full-screen list of key and value pairs describing a lounge's location. onCreate copies
 * each LocationInfoBean, in order, into a map with the keys key and value. A SimpleAdapter then
 * binds those maps to two text views per row.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.LocationInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoungeLocationDialog extends Dialog {
    private Activity activity;
    private List<LocationInfoBean> locations;

    public LoungeLocationDialog(Activity activityContext, List<LocationInfoBean> locationInfos) {
        super(activityContext, R.style.MyDialogTrans);
        this.activity = activityContext;
        // The list is read only in onCreate. It must be non-null by then; an empty list shows no
        // rows.
        this.locations = locationInfos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lounge_location);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ListView lv_location = (ListView) findViewById(R.id.lv_location);
        ImageView iv_close = (ImageView) findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The maps are rebuilt on each onCreate, so changes made to the beans before showing are
        // picked up.
        List<Map<String, String>> list = new ArrayList<>();
        for(int i = 0; i < locations.size(); i++) {
            Map<String, String> map = new HashMap<>();
            map.put("key", locations.get(i).getKey());
            map.put("value", locations.get(i).getValue());
            list.add(map);
        }

        SimpleAdapter sa = new SimpleAdapter(activity, list, R.layout.item_lounge_location,
                new String[]{"key", "value"}, new int[]{R.id.tv_key, R.id.tv_value});
        lv_location.setAdapter(sa);
    }
}
