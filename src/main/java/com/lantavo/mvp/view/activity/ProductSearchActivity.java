/*
 * Searches lounge products for the airport code and type taken from the extras. A search starts
 * only when the keyboard's search action fires with non-blank text. The presenter then calls
 * showLounges with the results. Clearing the field empties the list and hides the "no result"
 * view. Pull-to-refresh and load-more are both turned off, so typing is the only way to fetch
 * data.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.LoungeView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.LoungeBean;
import com.lantavo.mvp.presenter.ProductSearchPresenter;
import com.lantavo.mvp.view.adapter.LoungeListAdapter;
import com.lantavo.widget.empty.EmptyViewSearch;

import java.util.ArrayList;
import java.util.List;

import app.util.KeyboardUtils;

public class ProductSearchActivity extends BaseActivity<ProductSearchPresenter> implements LoungeView {

    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    EditText searchEdit;
    String airportCode;
    String searchType;
    LoungeListAdapter adapter;

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_product_search;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        searchEdit = findViewById(R.id.et_search);

        // Both setups run before the extras are read because neither of them uses those values.
        setupRefresh();
        setupAdapter();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            airportCode = bundle.getString("airportCode");
            searchType = bundle.getString("type");
        }


        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed, so a field holding only spaces counts as empty.
                String text = searchEdit.getText().toString().trim();
                if (text.length() == 0) {
                    // Empties the list and hides the "no result" view so that it does not linger
                    // before the next search.
                    resetSearchResults();
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions, or for blank text, leaves the key to the
                // editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = searchEdit.getText().toString().trim();
                    if (text.length() > 0) {
                        mPresenter.searchProducts(airportCode, text, searchType);
                        // The keyboard is hidden only when a search is actually sent.
                        KeyboardUtils.hideKeyboard(mContext);
                        return true;
                    }
                }
                return false;
            }
        });

        //显示键盘
        KeyboardUtils.showKeyboard(this, searchEdit);
    }

    private void setupAdapter() {
        adapter = new LoungeListAdapter(true);
        // Lets BaseQuickAdapter show a header and the empty view at the same time.
        adapter.setHeaderAndEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void setupRefresh() {
        // Both gestures are turned off, and the refresh listener does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
            }
        });
    }

    private void resetSearchResults() {
        adapter.setNewData(new ArrayList<LoungeBean>());
        // The empty view is null until the first empty result creates it. INVISIBLE hides it but
        // keeps its space.
        if (adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showLounges(List<LoungeBean> list) {
        adapter.setNewData(list);
        // On zero results the empty view is created once and made visible again; non-empty results
        // leave its visibility as it was.
        if (list.size() == 0) {
            if (adapter.getEmptyView() == null) {
                adapter.setEmptyView(new EmptyViewSearch(this));
            }
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ProductSearchPresenter createPresenter() {
        return new ProductSearchPresenter(this);
    }
}
