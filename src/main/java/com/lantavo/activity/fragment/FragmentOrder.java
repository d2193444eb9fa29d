/*
 * Shows a paged, pull-to-refresh list of orders for one type, which newInstance passes in through
 * the fragment arguments. The type is sent to the server and picks the empty-state text. getOrder
 * posts the page and type, and analyzeOrder turns each order into a string map, appends it to
 * list_order, stores totalPage, redraws the list and ends the refresh. A scroll to the bottom
 * raises page before it loads, while a refresh resets page, totalPage, noMore and the list first.
 * Tapping a row opens OrderDetailActivity through the host activity.
 */
package com.lantavo.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lantavo.activity.OrderDetailActivity;
import com.lantavo.activity.R;
import com.lantavo.activity.adapter.OrderListAdapter;
import com.lantavo.activity.ui.PullRefreshView;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.activity.utils.NoContentView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentOrder extends BaseFragment {

	private View root;
	private ListView lv_order;
	private PullRefreshView pv;

	/**
	 * Page to request; the scroll listener raises it before it calls getOrder.
	 */
	private int page = 1;
	/**
	 * Read by the scroll listener; analyzeOrder and the failure callback clear it.
	 */
	private boolean isbusy;
	private boolean noMore;
	/**
	 * Taken from each reply's "totalPage"; getOrder skips any page past it.
	 */
	private int totalPage = 1;

	private OrderListAdapter adapter_order;
	/**
	 * One map per order, in server order; every value is stored as a string.
	 */
	private ArrayList<HashMap<String, String>> list_order;

	/**
	 * Request code for the host activity's startActivityForResult, so the result goes to the
	 * activity.
	 */
	private final int REQUEST_PAY = 1;

	/**
	 * Order filter: 0, 1 or 2 choose the empty-state panel, and the value is sent as the "type"
	 * parameter. It stays 0 when there are no arguments.
	 */
	private int type = 0;
	/**
	 * 无列表提示
	 */
	private LinearLayout layout_no_content;

	/**
	 * Keeping type in the arguments lets it survive when Android recreates the fragment.
	 */
	public static FragmentOrder newInstance(int type) {
		FragmentOrder f = new FragmentOrder();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			type = bundle.getInt("type");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_order_list, null);
		lv_order = (ListView) findViewById(R.id.lv_order);
		pv = (PullRefreshView) findViewById(R.id.refreshable_view);

		list_order = new ArrayList<HashMap<String, String>>();
		adapter_order = new OrderListAdapter(getActivity(), list_order, type);
		lv_order.setAdapter(adapter_order);

		pv.setOnRefreshListener(new PullRefreshView.PullToRefreshListener() {

			@Override
			public void onRefresh() {
				// 刷新事件
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						page = 1;
						totalPage = 1;
						noMore = false;
						// The list is emptied at once, so it stays blank until the reload answers.
						list_order.clear();
						adapter_order.notifyDataSetChanged();
						getOrder(false);
					}
				});
			}
		}, 0);

		lv_order.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Fires when the list is idle and its last row is visible, for example
					// position 9 of 10 rows.
					if (view.getLastVisiblePosition() == view.getCount() - 1
							&& !isbusy && !noMore) {
						// If page now exceeds totalPage, getOrder does nothing; with totalPage 3,
						// page 4 is never requested.
						page++;
						getOrder(false);
					}
					break;
				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {

			}
		});
		lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// analyzeOrder stores "orderType" only after getInt has read it as a number, so
				// this parse gets a value that is present.
				int orderType = Integer.valueOf(list_order.get(position).get(
						"orderType"));
				Intent it = new Intent(getActivity(), OrderDetailActivity.class);
				it.putExtra("orderType", orderType);
				it.putExtra("orderNo",
						list_order.get(position).get("orderNo"));
				getActivity().startActivityForResult(it, REQUEST_PAY);
			}
		});

		// Each type picks its own drawable and strings for the empty panel.
		if (type == 0) {
			layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
			NoContentView.initNoContentView(null, layout_no_content,
					R.drawable.icon_none_order, R.string.allorder_title, 1, 1,
					1, 1, null);
		} else if (type == 1) {
			layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
			NoContentView.initNoContentView(null, layout_no_content,
					R.drawable.icon_none_wallet, R.string.nowallet_title, 0,
					R.string.nowallet_content, 1, 1, null);
		} else if (type == 2) {
			layout_no_content = (LinearLayout) findViewById(R.id.layout_no_content);
			NoContentView.initNoContentView(null, layout_no_content,
					R.drawable.icon_none_baggage, R.string.nobag_title, 0,
					R.string.nobag_content, 1, 1, null);
		}
		getOrder(false);
		return root;
	}

	/**
	 * 获取订单列表
	 */
	private void getOrder(boolean showdialog) {
		if (page <= totalPage) {
			String url = "https://m.shop.example/VirtualCard-v5/order/list";
			RequestParams params = new RequestParams();
			params.addBodyParameter("page", page + "");
			params.addBodyParameter("type", type + "");
			MyHttpClient.post(url, true, params, new HttpCallBack(showdialog) {

				@Override
				public void onSuccess(JSONObject jsonObject) {
					// A parse error is printed; orders appended before the error stay in the list.
					try {
						analyzeOrder(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// The empty panel is shown when nothing has loaded for this type.
					if (list_order.size() <= 0)
						layout_no_content.setVisibility(View.VISIBLE);
					else
						layout_no_content.setVisibility(View.GONE);
				}

				@Override
				public void onFailure(HttpException error, String msg) {
					super.onFailure(error, msg);
					isbusy = false;
					pv.finishRefreshing();
				}
			});
		}
	}

	/**
	 * 对订单列表进行json解析
	 */
	private void analyzeOrder(JSONObject jsonObject) throws JSONException {
		// A missing "list" or "totalPage" throws before any order is added.
		JSONArray array = jsonObject.getJSONArray("list");
		totalPage = jsonObject.getInt("totalPage");
		if (array.length() == 0) {
			noMore = true;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.getJSONObject(i);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Decides which extra keys are added below. A missing or non-numeric orderType throws
			// and stops the orders that follow.
			int orderType = object.getInt("orderType");

			// Common keys default to "" when absent; a JSON null is kept, since has() is true for
			// it.
			hashMap.put("orderType", object.has("orderType") ? object
					.getString("orderType") : "");// 订单类型
			hashMap.put("orderNo",
					object.has("orderNo") ? object.getString("orderNo") : "");// 订单号
			hashMap.put("amount",
					object.has("amount") ? object.getString("amount") : "");// 订单价格
			hashMap.put("amountText",
					object.has("amountText") ? object.getString("amountText")
							: "");// 订单价格文本
			hashMap.put("payFlag", object.has("payFlag") ? object
					.getString("payFlag") : "");// 支付标识
			hashMap.put("cancel",
					object.has("cancel") ? object.getString("cancel") : "");// 取消标识
			hashMap.put("statusText", object.has("statusText") ? object
					.getString("statusText") : "");// 状态文本
			hashMap.put("title",
					object.has("title") ? object.getString("title") : "");

			// Keys that depend on the type. The same server field can go under different keys:
			// "name" becomes donateName for 6 and membershipName for 1.
			switch (orderType) {
			case 8:// 机场贵宾厅
				hashMap.put("loungeName",
						object.has("loungeName") ? object
								.getString("loungeName") : "");
				break;
			case 7:
				hashMap.put("airportName",
						object.has("airportName") ? object
								.getString("airportName") : "");
				break;
			case 6:// 捐赠积分
				hashMap.put("donateName",
						object.has("name") ? object.getString("name") : "");
				hashMap.put("donatePhone",
						object.has("phone") ? object.getString("phone") : "");
				hashMap.put("donatePoint",
						object.has("point") ? object.getString("point") : "");
				break;
			case 5:// 现金充值
				// Type 5 stores amountText a second time, under cashRecharge.
				hashMap.put("cashRecharge",
						object.has("amountText") ? object
								.getString("amountText") : "");
				break;
			case 4:
				hashMap.put("airportName",
						object.has("airportName") ? object
								.getString("airportName") : "");
				hashMap.put("serviceDate",
						object.has("serviceDate") ? object
								.getString("serviceDate") : "");
				break;
			case 3:// 机场接送
				hashMap.put("upAddress",
						object.has("upAddress") ? object
								.getString("upAddress") : "");
				hashMap.put("downAddress",
						object.has("downAddress") ? object
								.getString("downAddress") : "");
				hashMap.put("serviceDate",
						object.has("serviceDate") ? object
								.getString("serviceDate") : "");
				break;
			case 2:// 积分充值
				hashMap.put(
						"rechargeDragoncode",
						object.has("draongcode") ? object
								.getString("draongcode") : "");
				hashMap.put("rechargePoint",
						object.has("point") ? object.getString("point") : "");
				break;
			case 1:// 办卡
				hashMap.put("membershipName",
						object.has("name") ? object.getString("name") : "");
				hashMap.put("memberPhone",
						object.has("phone") ? object.getString("phone") : "");
				hashMap.put("memberNo",
						object.has("draongcode") ? object
								.getString("draongcode") : "");
				break;

			// Any other orderType gets only the common keys.
			default:
				break;
			}
			list_order.add(hashMap);
		}
		// The list is redrawn once, after all orders are appended.
		adapter_order.notifyDataSetChanged();
		pv.finishRefreshing();
		isbusy = false;
	}

	@Override
	public View getRootView() {
		return root;
	}

}
