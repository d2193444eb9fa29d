/*
 * Shows the user's invoice records as a paged list. Page 1 is requested on create. Each time
 * scrolling stops with the last row visible, the next page is requested. Each response is parsed
 * into temp_data and appended to list_data, the list the adapter holds. The isQuery flag allows
 * only one request at a time. A failed request moves page back by one, so the same page is asked
 * for again.
 */
package com.lantavo.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import com.lantavo.activity.adapter.InvoiceListAdapter;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceListActivity extends BaseActivity {
	private ListView lv_invoice;
    /**
     * The adapter's backing list. It only grows by addAll and is never cleared, so pages build up
     * in order.
     */
    private ArrayList<HashMap<String, String>> list_data ;
    private InvoiceListAdapter adapter_invoice;
    /**
     * Page number of the most recent request. It is raised before each scroll-triggered request
     * and lowered on failure.
     */
    private int page=1;
    /**
     * True while a list request is in progress. It blocks both the scroll trigger and getDate
     * itself.
     */
    private boolean isQuery=false;
	private Context mContext;
	/**
	 * Holds the rows of one response only. It is cleared at the start of each success callback, so
	 * nothing carries over between pages.
	 */
	ArrayList<HashMap<String, String>> temp_data=new ArrayList<HashMap<String, String>>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_older_invoice_record);
        
        lv_invoice = (ListView) findViewById(R.id.invoice_list);
        
        list_data = new ArrayList<>();
        
        mContext=this;   
        
        lv_invoice.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {  
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE://静止  
					//最后一个item是否可见  
					if (view.getLastVisiblePosition() == view.getCount() - 1  && !isQuery) {
						// page is raised before the request so the call asks for the next page;
						// the isQuery test just above stops a second raise while a request is
						// pending.
						page++;
						getDate();
					}break;  
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL://滑动中  
					break;
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING://快速滑动  
					break;
				}  
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

        });
        
        getDate();
        
    }
    
    private void getDate(){
    	if(isQuery){
			return ;
		}
    	isQuery=true;
    	String url="http://m.travel-service.example/VirtualCard-v5/invoice/list";
		RequestParams params = new RequestParams();
		params.addBodyParameter("page", page+"");
		MyHttpClient.post(url,true,params, new HttpCallBack() {
			@Override
			public void onSuccess(JSONObject jsonObject) {
				temp_data.clear();
				try {
					String state = (String) jsonObject.get("state");
					// Only state "11" is read as data. For any other state temp_data stays empty,
					// yet the adapter is still set up or refreshed and isQuery is reset.
					if ("11".equals(state)) {
						temp_data.clear();
						JSONArray array = (JSONArray) jsonObject.get("list");
						// An empty list shows a "no more data" toast but leaves page where it is.
						if(array.length()>0){//如果有数据
							for (int i = 0; i < array.length(); i++) {
								JSONObject obj = array.getJSONObject(i);
								HashMap<String, String> map=new HashMap<>();
								map.put("status", obj.getString("status"));
								map.put("invoiceHead", obj.getString("invoiceHead"));
								map.put("amount", obj.getString("amount"));
								map.put("invoiceContent", obj.getString("invoiceContent"));
								map.put("name", obj.getString("name"));
								map.put("phone", obj.getString("phone"));
								map.put("address", obj.getString("address"));
								map.put("createDate", obj.getString("createDate"));
								temp_data.add(map);
							}							
						}else{
							Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A parse error drops any rows already read from this response, so a page is
					// added whole or not at all.
					temp_data.clear();
				}  
				list_data.addAll(temp_data);
				// The adapter is created on the first response. After that, notifying it is enough
				// because it holds list_data itself.
				if (adapter_invoice == null) {  
					adapter_invoice = new InvoiceListAdapter(InvoiceListActivity.this,list_data);
					lv_invoice.setAdapter(adapter_invoice);  
				} else {  
					adapter_invoice.notifyDataSetChanged();  
				}
				isQuery=false;
			}
			@Override
			public void onFailure(HttpException error, String msg) {
				super.onFailure(error, msg);
				page--;
				isQuery=false;
			}
		});
    }
    /**
     * Target of a view click in the layout; it closes the list.
     */
    public void back(View v){
    	finish();
	}
}
