/*
 * Lists the user's cash coupons for an order and returns the chosen one to the caller. The caller
 * passes orderNo and amount in the intent. init builds the list and its handlers, and onResume
 * reloads coupons from the server each time the screen comes back. A usable coupon is returned as
 * RESULT_OK with its id and face value, while the no-coupon button returns RESULT_OK with both
 * extras empty.
 */
package com.lantavo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lantavo.activity.adapter.CashCouponAdapter;
import com.lantavo.activity.entity.CashCouponBean;
import com.lantavo.widget.MyButton;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lantavo.util.ToastUtil;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择使用现金券
 *
 */
public class CashCouponActivity extends BaseActivity{

	private String orderNo;	//用来查询用户可以使用的现金券功能使用
	private ListView mListView;
	private CashCouponAdapter mAdapter;
	private CashCouponBean ccBean;
	private List<CashCouponBean> mList;
	private MyButton btn_no_use_coupon;
	/**
	 * Order amount string from the intent; it is parsed as an integer when a coupon row is tapped.
	 */
	private String total;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_coupon);
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		// Reloading here refreshes the list every time the screen becomes visible, not only on
		// first launch.
		getListDate();
	}
	private void init(){
		orderNo=getIntent().getStringExtra("orderNo");
		total=getIntent().getStringExtra("amount");
		mList=new ArrayList<CashCouponBean>();
		System.out.println("create list size---------->"+mList.size());
		btn_no_use_coupon=(MyButton)findViewById(R.id.btn_no_use_coupon);
		mListView=(ListView)findViewById(R.id.lv_cash_coupon);
		mAdapter=new CashCouponAdapter(this,mList);
		View v = LayoutInflater.from(this).inflate(R.layout.coupon_list_foot, null);
		// The footer adds an extra row after the coupons, which is why item clicks check the
		// position against the list size.
		mListView.addFooterView(v);
		mListView.setAdapter(mAdapter);
		btn_no_use_coupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				// An empty id and face value tell the caller that no coupon was chosen.
				intent.putExtra("id", "");
				intent.putExtra("faceValue", "");
				setResult(RESULT_OK,intent);
				finish();
			}
		});
		//item选择，判断，不能使用，就Toast，能使用，就将id返回，
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the footer row arrive at position mList.size() and are ignored.
				if(position>=mList.size()){
					return;
				}
				// A coupon is usable only when its status is "0" and the order total is at least
				// the coupon's minimum amount. For example, total "100" with orderAmount "150"
				// fails and falls through to the messages below. Both values must parse as
				// integers.
				if(Integer.parseInt(total)>=Integer.parseInt(mList.get(position).getOrderAmount())&&mList.get(position).getStatus().equals("0")){
					Intent intent=new Intent();
					intent.putExtra("id", mList.get(position).getId());
					intent.putExtra("faceValue", mList.get(position).getFaceValue());
					setResult(RESULT_OK,intent);
					finish();
				}else{
					// Statuses "1" and "2" get fixed messages; any other unusable case shows the
					// coupon's own condition text.
					if(mList.get(position).getStatus().equals("1")){
						ToastUtil.show(CashCouponActivity.this, getString(R.string.has_been_use));
					}else if(mList.get(position).getStatus().equals("2")){
						ToastUtil.show(CashCouponActivity.this, getString(R.string.expired));
					}else{
						ToastUtil.show(CashCouponActivity.this, mList.get(position).getCondition());
					}
				}
				
				
			}
		});
		
	}
	/**
	 * Posts orderNo, rebuilds mList from the "list" array and refreshes the adapter. The list and
	 * the no-coupon button are hidden when no coupons come back. A JSONException is printed and
	 * leaves the list as far as it had been filled, without refreshing the adapter.
	 */
	private void getListDate(){
		String url="https://m.app.example/VirtualCard-v5/pay/getUserCouponList";
		RequestParams params=new RequestParams();
		params.addBodyParameter("orderNo", orderNo);
		MyHttpClient.post(url, true, params, new HttpCallBack(){
			@Override
			public void onSuccess(JSONObject jsonObject) {
				try {
					System.out.println("json返回的现金券数据------->"+jsonObject.toString());
					JSONObject j=new JSONObject(jsonObject.toString());
					JSONArray array=j.getJSONArray("list");
					// The list is cleared when a response arrives so that repeated loads from onResume
					// never add duplicate entries.
					mList.clear();
					for(int i=0;i<array.length();i++){
						ccBean=new CashCouponBean();
						ccBean.setCondition(array.getJSONObject(i).getString("condition"));
						ccBean.setEndDate(array.getJSONObject(i).getString("endDate"));
						ccBean.setFaceValue(array.getJSONObject(i).getString("faceValue"));
						ccBean.setId(array.getJSONObject(i).getString("id"));
						ccBean.setOrderAmount(array.getJSONObject(i).getString("orderAmount"));
						ccBean.setStatus(array.getJSONObject(i).getString("status"));
						ccBean.setStatusDesc(array.getJSONObject(i).getString("statusDesc"));
						mList.add(ccBean);
					}
					if(mList.size()==0){
						mListView.setVisibility(View.GONE);
						btn_no_use_coupon.setVisibility(View.GONE);
					}else{
						mListView.setVisibility(View.VISIBLE);
						btn_no_use_coupon.setVisibility(View.VISIBLE);
					}
					System.out.println("list size----------->"+mList.size());
					mAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
