/*
 * Lets the user pick an airport for a coupon from a searchable list that has an alphabet index bar
 * beside it. init wires the list, the search box and the scroll listener, then asks the presenter
 * for the airports that match the coupon code. allAirports holds the loaded list, while airports
 * is the filtered list the adapter shows. Every filter change rebuilds the index bar from
 * airports. Tapping an airport opens the restaurant chooser for a result, and a successful result
 * is sent on to the restaurant detail screen and returned to the caller.
 */
package com.lantavo.mvp.view.activity;

import app.adapter.CouponAirportAdapter;
import app.contract.AirportListView;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportListBean;
import com.lantavo.mvp.presenter.UserCouponChooseAirportPresenter;
import com.lantavo.widget.MyTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择机场
 */

public class UserCouponChooseAirportActivity extends BaseActivity<UserCouponChooseAirportPresenter>
        implements AirportListView {

    private ListView airportListView;
    private ImageView closeButton;
    private EditText searchEdit;
    private LinearLayout indexLayout;

    /**
     * Request code for the restaurant chooser; onActivityResult only acts on results that carry
     * this code.
     */
    private final int requestCode = 1;
    /**
     * airports is the list held by the adapter. It is only cleared and refilled, never replaced,
     * so notifyDataSetChanged shows the changes.
     */
    private List<AirportListBean.ListBean> airports, allAirports;
    /**
     * Distinct initials of the shown list, in order. It is null when the shown list is empty.
     */
    private ArrayList<String> indexLetters;
    private CouponAirportAdapter adapter;
    private String couponCode;
    @Override
    public int getLayoutId(Bundle bundle) {
        return R.layout.activity_user_coupon_airport;
    }
    @Override
    public void init(Bundle savedInstanceState) {
        setTitle(R.string.choose_airport);
        // Requires an extras bundle with couponCode. The code is passed to the presenter and on to
        // the restaurant chooser.
        couponCode = getIntent().getExtras().getString("couponCode");
        closeButton = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_airport_search);
        indexLayout = (LinearLayout) findViewById(R.id.layout_index);
        airportListView = (ListView) findViewById(R.id.lv_airport);
        closeButton.setImageResource(R.drawable.ico_close);
        allAirports = new ArrayList<>();
        airports = new ArrayList<>();
        adapter = new CouponAirportAdapter(airports, context);
        airportListView.setAdapter(adapter);
        airportListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                try {
                    // Highlights the index letter of the top visible airport. The catch absorbs
                    // lookups with no matching item, for example firstVisibleItem 0 on an empty
                    // list.
                    String initial = airports.get(firstVisibleItem).getInitial();
                    highlightLetter(initial);
                } catch (Exception e) {
                }
            }
        });

        airportListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(UserCouponChooseAirportActivity.this, UserCouponChooseRestaurantActivity.class);
                // The airport id is passed to the chooser as a String extra, together with the
                // coupon code.
                mIntent.putExtra("airportId", airports.get(position).getId() + "");
                mIntent.putExtra("couponCode", couponCode);
                startActivityForResult(mIntent, requestCode);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keeps the airports whose name contains the trimmed text, matching case as typed.
                // Empty text restores the full list. Text of only spaces has a length above zero
                // but trims to empty, which every name contains, so all airports stay.
                airports.clear();
                if (s.length() > 0) {
                    for (int i = 0; i < allAirports.size(); i++) {
                        if (allAirports.get(i).getName().contains(s.toString().trim())) {
                            airports.add(allAirports.get(i));
                        }
                    }
                } else {
                    airports.addAll(allAirports);
                }
                adapter.notifyDataSetChanged();
                // The index bar is rebuilt from the filtered list so its letters match the
                // airports shown.
                renderIndex(indexLayout, airports);
            }
        });
        presenter.loadAirportList(couponCode);
    }
    /**
     * Compares each initial only with the last letter added, so it removes adjacent repeats and
     * needs a list grouped by initial. For initials A, A, B, A it returns A, B, A.
     */
    private ArrayList<String> buildIndexLetters(List<AirportListBean.ListBean> airportList) {
        if (airportList == null || airportList.size() == 0) {
            return null;
        }
        ArrayList<String> letters = new ArrayList<>();
        letters.add(airportList.get(0).getInitial());
        for (int i = 0; i < airportList.size(); i++) {
            String initial = airportList.get(i).getInitial();
            if (!letters.get(letters.size() - 1).equals(initial)) {
                letters.add(initial);
            }
        }
        return letters;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void renderIndex(final LinearLayout indexLayout, List<AirportListBean.ListBean> airportList) {
        // Old letters are cleared first, so a list too small for an index leaves the bar empty.
        indexLayout.removeAllViews();
        indexLetters = buildIndexLetters(airportList);
        // The bar appears only for at least 10 airports spread over at least 5 distinct initials.
        // For example, 12 airports under 4 initials show no bar.
        if (indexLetters == null || airportList.size() < 10 || indexLetters.size() < 5) {
            return;
        }
        // 默认高亮第一个 通过滑动等重新设置
        String indexString = indexLetters.get(0);

        // Zero height with weight 1 gives every letter row an equal share of the bar. onIndexTouch
        // depends on this when it maps a touch to a row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        for (int i = 0; i < indexLetters.size(); i++) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            MyTextView textView = new MyTextView(this);
            RelativeLayout relativeLayout = new RelativeLayout(this);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            textView.setText(indexLetters.get(i));
            textView.setIncludeFontPadding(false);
            textView.setPadding(2, 0, 2, 0);
            textView.setTextColor(Color.rgb(153, 153, 153));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            relativeLayout.setLayoutParams(params);
            relativeLayout.addView(textView, 0);
            indexLayout.addView(relativeLayout);
            // Highlights the first letter among the rows added so far. Setting the touch listener
            // on each pass leaves one listener on the bar.
            highlightLetter(indexString);
            indexLayout.setOnTouchListener((view, event) -> onIndexTouch(indexLayout, view, event));
        }
    }

    /**
     * Maps the touch's y to a row by dividing by the first row's measured height, since all rows
     * are equal. With 40 px rows, a touch at y = 130 gives row 3. Only move and up events scroll
     * the list, and returning true keeps the gesture on the bar.
     */
    private boolean onIndexTouch(final LinearLayout indexLayout, View view, MotionEvent event) {
        View child = indexLayout.getChildAt(0);
        if (child == null) {
            return false;
        }
        int eachHeight = child.getMeasuredHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                int indexPosition = (int) (event.getY() / eachHeight);
                // Row numbers outside 0 to size - 1, from touches beyond the bar's ends, are
                // ignored.
                if (indexPosition > -1 && indexPosition < indexLetters.size()) {
                    // 列表跳转到该字母的第一项
                    String indexLetter = indexLetters.get(indexPosition);
                    int letterPosition = findPositionByInitial(indexLetter);
                    if (letterPosition > -1) {
                        airportListView.setSelectionFromTop(letterPosition, 0);
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Compares each row's text with the letter: the match gets the highlight color, and every
     * other row gets the same gray that renderIndex sets.
     */
    private void highlightLetter(String indexLetter) {
        for (int i = 0; i < indexLayout.getChildCount(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) indexLayout.getChildAt(i);
            TextView textView = (TextView) relativeLayout.getChildAt(0);
            if (textView.getText().toString().equals(indexLetter)) {
                textView.setTextColor(Color.parseColor("#910000"));
                textView.setBackgroundColor(Color.TRANSPARENT);
            } else {
                textView.setTextColor(Color.parseColor("#999999"));
                textView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }
    /**
     * Linear search for the first shown airport with that initial; returns -1 when no airport has
     * it.
     */
    public int findPositionByInitial(String initial) {
        for (int i = 0; i < airports.size(); i++) {
            if (airports.get(i).getInitial().equals(initial)) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public UserCouponChooseAirportPresenter createPresenter() {
        return new UserCouponChooseAirportPresenter(this);
    }

    @Override
    public void showAirportDetail(AirportListBean detail) {
        // The presenter's list becomes the full list and is copied into the shown list. Later
        // searches filter from allAirports.
        allAirports = detail.getList();
        airports.addAll(allAirports);
        adapter.notifyDataSetChanged();
        renderIndex(indexLayout, airports);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result with data from the restaurant chooser. The same intent
        // is sent to the restaurant detail screen and returned as this screen's result, and then
        // this screen closes.
        if (requestCode == this.requestCode && resultCode == RESULT_OK) {
            if (data != null) {
                data.setClass(this, CouponRestaurantDetailActivity.class);
                startActivity(data);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
