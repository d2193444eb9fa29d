/*
 * Shows orders in three tabs (all, unpaid, not used) as FragmentOrder pages in a ViewPager linked
 * to LineTab, opening on the tab index given by the intent's "type". Without a login it starts the
 * login flow and closes. A successful payment result restarts this screen on the same tab, which
 * rebuilds the pages. The invoice button fetches invoice data and opens InvoiceActivity with it.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.Button;

import com.lantavo.activity.adapter.MyFragmentPagerAdapter;
import com.lantavo.activity.fragment.FragmentOrder;
import com.lantavo.activity.ui.LineTab;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.LoginFailed;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description: 订单列表
 */
public class OrderListActivity extends BaseActivity {

	private ViewPager viewPager;
	private LineTab tab;
	private Button mBtn_invoice;
	/**
	 * Tab index 0 to 2, matching the newInstance arguments; it is also passed on when the screen
	 * reopens itself.
	 */
	private int type;

	private final int REQUEST_PAY = 1;// 支付页

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_list);
		type = getIntent().getExtras().getInt("type");
		// type is read before the login check, so the "type" extra must be present either way.
		if (!MyApplication.isLogin()) {
			LoginFailed.login();
			finish();
		} else {
			tab = (LineTab) findViewById(R.id.tab_order);
			viewPager = (ViewPager) findViewById(R.id.viewpager_order);
			Fragment[] fragments = { FragmentOrder.newInstance(0), FragmentOrder.newInstance(1),
					FragmentOrder.newInstance(2) };
			viewPager.setAdapter(new MyFragmentPagerAdapter(this, fragments, new String[] {
					getString(R.string.order_tab_all), getString(R.string.order_tab_unpaid),
					getString(R.string.order_tab_notused) }));// 此处可设置pager适配器
			// With exactly three pages, a limit of 3 keeps every page alive while swiping.
			viewPager.setOffscreenPageLimit(3);// 设置pager缓存数
			tab.setViewPager(viewPager);// 设置tabhost监听pager的滑动
			viewPager.setCurrentItem(type);
			mBtn_invoice = (Button)findViewById(R.id.btn_invoice);
			mBtn_invoice.setOnClickListener(onclick);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Starting a new instance and finishing this one rebuilds all three list pages from
		// scratch, on the same tab.
		if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
			// 支付成功后重新打开列表
			Intent intent = new Intent(OrderListActivity.this, OrderListActivity.class);
			intent.putExtra("type", type);
			startActivity(intent);
			finish();
		}
	}
	View.OnClickListener onclick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_invoice:
				openInvoice();
				break;
			}
		}
	};
	public void openInvoice() {
		String url = "http://m.service.example/VirtualCard-v5/invoice/index";
		RequestParams params = new RequestParams();
		MyHttpClient.post(url, true, params,new HttpCallBack() {
			
			@Override
			public void onSuccess(JSONObject json) {
				// value stays null if "value" is missing, and then no screen opens. If a later key
				// fails, amount and currencyCode keep their empty defaults, e.g. a missing
				// "usableAmount" still opens InvoiceActivity with amount "".
				Object value=null;
				Object amount="";
				String currencyCode ="";
				try {
					value = json.get("value");
					amount = json.get("usableAmount");
					currencyCode = (String) json.get("currencyCode");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (value == null) {
					return;
				}
				Intent intent = new Intent(OrderListActivity.this, InvoiceActivity.class);
				intent.putExtra("value", value.toString());
				intent.putExtra("amount", amount.toString());
				intent.putExtra("currencyCode", currencyCode);
				startActivity(intent);
			}	
		});
	}
}
