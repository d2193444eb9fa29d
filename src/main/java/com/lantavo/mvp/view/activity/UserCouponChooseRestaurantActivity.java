/*
 * Shows a searchable list of restaurants for one airport and coupon, and hands the picked
 * restaurant's code back to the calling screen with the coupon code. initData reads airportId and
 * couponCode from the intent extras, hides the main layout, wires the list and the search box,
 * then asks the presenter to load. The presenter answers through showResListByAirport, which fills
 * both lists and reveals the layout. Each edit of the search box rebuilds filteredRestaurants from
 * allRestaurants. The adapter and the click handler both index into filteredRestaurants, so a
 * tapped position always maps to the row on screen.
 */
package com.lantavo.mvp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.contract.ResListView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.ResListByAirportResult;
import com.lantavo.mvp.presenter.UserCouponChooseRestaurantPresenter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择使用的餐厅页面
 */
public class UserCouponChooseRestaurantActivity extends BaseActivity<UserCouponChooseRestaurantPresenter> implements ResListView {

    private EditText searchEdit;
    private ListView restaurantList;
    /**
     * Every restaurant received from the presenter; each row map holds the keys "id", "code" and
     * "name".
     */
    private ArrayList<HashMap<String, String>> allRestaurants;
    /**
     * Rows currently displayed; the adapter's count and the click handler's position both refer to
     * this list.
     */
    private ArrayList<HashMap<String, String>> filteredRestaurants;
    private RestaurantAdapter adapter;

    private String airportId;
    private String couponCode;
    private String keyword;

    @Override
    public UserCouponChooseRestaurantPresenter createPresenter() {
        return new UserCouponChooseRestaurantPresenter(this);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_user_coupon_restaurant;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.select_shop_title);
        // The starting intent must carry extras with airportId and couponCode; both are only
        // passed on to the presenter and to the result.
        Bundle bundle = getIntent().getExtras();
        airportId = bundle.getString("airportId");
        couponCode = bundle.getString("couponCode");
        searchEdit = (EditText) findViewById(R.id.ed_search);
        // Kept hidden until showResListByAirport has data to show.
        findViewById(R.id.layout_main).setVisibility(View.GONE);
        restaurantList = (ListView) findViewById(R.id.lv_restaurant);
        adapter = new RestaurantAdapter();
        restaurantList.setAdapter(adapter);
        // The chosen restaurant goes back to the airport screen, which opens the coupon for it.
        restaurantList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("resCode", filteredRestaurants.get(position).get("code"));
                data.putExtra("couponCode", couponCode);
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Both lists exist before loadRestaurantList is called, so the callback and the text
        // watcher can add to them.
        allRestaurants = new ArrayList<>();
        filteredRestaurants = new ArrayList<>();
        searchEdit.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the trimmed text, e.g. typing "
                // Cafe" gives "cafe", which matches a row named "Airport CAFE".
                keyword = searchEdit.getText().toString().trim().toLowerCase();
                if (filteredRestaurants == null) {
                    filteredRestaurants = new ArrayList<>();
                } else {
                    filteredRestaurants.clear();
                }
                for (int i = 0; i < allRestaurants.size(); i++) {
                    // An empty keyword keeps every row, so clearing the box restores the full
                    // list.
                    if (allRestaurants.get(i).get("name").toLowerCase().contains(keyword)
                            || TextUtils.isEmpty(keyword)) {
                        filteredRestaurants.add(allRestaurants.get(i));
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        // The rows arrive later through showResListByAirport.
        presenter.loadRestaurantList(airportId, couponCode);
    }

    @Override
    public void showResListByAirport(ResListByAirportResult list) {
        // Rows are appended, not replaced, so each call adds to what earlier calls added.
        for (int i = 0; i < list.getList().size(); i++) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("id", list.getList().get(i).getId());
            hashMap.put("code", list.getList().get(i).getCode());
            hashMap.put("name", list.getList().get(i).getName());
            allRestaurants.add(hashMap);
            // The filtered list starts as the full list, whatever is already typed in the search
            // box.
            filteredRestaurants.add(hashMap);
        }
        // A fresh adapter is attached so the list redraws with the new rows.
        adapter = new RestaurantAdapter();
        restaurantList.setAdapter(adapter);
        findViewById(R.id.layout_main).setVisibility(View.VISIBLE);
    }

    /**
     * Reads filteredRestaurants directly; the count is 0 while that list is null.
     */
    class RestaurantAdapter extends BaseAdapter {

        public int getCount() {
            return filteredRestaurants != null ? filteredRestaurants.size() : 0;
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a row only when no recycled view is offered; otherwise it reuses the ViewHolder
         * stored in the view's tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(UserCouponChooseRestaurantActivity.this, R.layout.item_coupon_choose_restaurant, null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            }
            holder.nameView.setText(filteredRestaurants.get(position).get("name"));
            return convertView;
        }

    }

    class ViewHolder {
        TextView nameView;
    }

}
