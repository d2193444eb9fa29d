/*
 * Shows a full-screen list of airports copied from an AirportListBean and reports the chosen
 * airport through the abstract onAirportSelected, which subclasses must supply. The constructor
 * fills items before onCreate binds them to a SimpleAdapter, so list rows and items share indexes.
 * Tapping a row reports that row and closes the dialog. Pressing back also reports an airport, a
 * fallback one, unless setBackSelects(true) was called.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportListBean;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class AirportListDialog extends Dialog {

	private Context context;
	private ListView airportListView;
	private ImageView backButton;
	private SimpleAdapter adapter;
	/**
	 * One map per airport with string values under the keys id, code, name, cityName, type and
	 * countryName; row position in the list is the index here.
	 */
	private ArrayList<HashMap<String, String>> items;
	/**
	 * False by default, which makes back press report a fallback airport; when true, back just
	 * closes without calling onAirportSelected.
	 */
	private boolean backSelects;
	
	public AirportListDialog(Context context, AirportListBean airportListBean) {
		super(context, R.style.MyDialog);
		this.context = context;

		items = new ArrayList<HashMap<String, String>>();
		loadAirports(airportListBean);
	}
	
	public void setBackSelects(boolean backSelects) {
		this.backSelects = backSelects;
	}

	/**
	 * Appends to items rather than replacing them, so a second call adds every airport again; the
	 * numeric id and type become strings by concatenation with "".
	 */
	public void loadAirports(AirportListBean airportListBean){
		for (int i = 0; i < airportListBean.getList().size(); i++) {
        	HashMap<String, String> map = new HashMap<String, String>();
        	map.put("id", airportListBean.getList().get(i).getId()+"");//机场ID
        	map.put("code", airportListBean.getList().get(i).getCode());//三字码
        	map.put("name", airportListBean.getList().get(i).getName());//名字
        	map.put("cityName", airportListBean.getList().get(i).getCityName());//城市名字
        	map.put("type", airportListBean.getList().get(i).getType()+"");//是否是国际机场
        	map.put("countryName", airportListBean.getList().get(i).getCountryName());//国家名
        	items.add(map);
        }
	}
	
	private void onBackClick(View v) {
		onBackPressed();
	}
	
	/**
	 * position indexes items directly because the adapter was built over the same list; the
	 * callback runs before the dialog is dismissed.
	 */
	private void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		
		onAirportSelected(items.get(position).get("id"), items.get(position).get("code"), items.get(position).get("name"));
		dismiss();
	}

	public abstract void onAirportSelected(String airportId, String airportCode, String airportName);
	
	@Override
	public void onBackPressed() {
		// The fallback scans all items for id "151", and the last match wins; with none, the first
		// item is used; with an empty list the callback gets three empty strings. Example: ids
		// [12, 151, 40] report 151, ids [12, 40] report 12.
		if(!backSelects) {
			String airportId="";
			String airportCode="";
			String airportName="";
			for (int i = 0; i < items.size(); i++) {
				if(items.get(i).get("id").equals("151")) {
					airportId = items.get(i).get("id");
					airportCode = items.get(i).get("code");
					airportName = items.get(i).get("name");
				}
			}
			if(TextUtils.isEmpty(airportId) && items.size()>0) {
				airportId = items.get(0).get("id");
				airportCode = items.get(0).get("code");
				airportName = items.get(0).get("name");
			}
			onAirportSelected(airportId, airportCode, airportName);
		}
		// Runs in both branches, so back always closes the dialog after any callback.
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_park_airport_new);

		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		backButton = (ImageView) findViewById(R.id.btn_back);
		backButton.setOnClickListener(v -> onBackClick(v));

		airportListView = (ListView) findViewById(R.id.lv_airport);
		// Only the "name" key is shown, in tv_name; the other keys are kept for the callback.
		adapter = new SimpleAdapter(context, items, R.layout.item_vipcar_airportlist, new String[] { "name" }, new int[] { R.id.tv_name });
		airportListView.setAdapter(adapter);
		airportListView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
	}
}
