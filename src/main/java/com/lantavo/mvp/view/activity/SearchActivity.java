/*
 * Search screen for one airport code: a query can come from the keyboard's search action, a hot
 * tag or a history tag. Each of these sets the search box and calls presenter.loadSearch with the
 * trimmed text. Results return through showSearchBeans into SearchAdapter. initAdapter builds that
 * adapter from presenter.getItems(), so the presenter must already exist when initView runs. While
 * the box is blank, the initial layout with hot and history tags is visible. It is hidden as soon
 * as non-blank text is typed. deleteMode decides whether tapping a history tag searches for it or
 * removes it.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.SearchView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.mvp.model.result.SearchResult;
import com.lantavo.mvp.presenter.SearchPresenter;
import com.lantavo.mvp.view.adapter.SearchAdapter;
import com.lantavo.widget.empty.EmptyViewSearch;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.dialog.ConfirmDialog;
import app.util.KeyboardUtils;

/**
 * description: 搜索页
 */
public class SearchActivity extends BaseActivity<SearchPresenter> implements SearchView {


    SmartRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    SearchAdapter adapter;
    String airportCode;

    EditText searchEdit;
    /**
     * Each tag layout gets a new TagAdapter every time its show method runs; historyTags holds
     * past queries and hotTags the suggested ones.
     */
    TagFlowLayout historyTags, hotTags;
    TagAdapter historyAdapter,hotAdapter;
    LinearLayout initLayout, historyLayout;
    ImageView clearButton;

    /** 删除模式：0 搜索 1删除*/
    int deleteMode = 0;

    private void initAdapter(){
        // Reads presenter.getItems(), so this must run after the presenter is created.
        adapter = new SearchAdapter(this, presenter.getItems());
        adapter.setHeaderAndEmpty(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void initRefresh() {
        // Refresh and load-more are both disabled, so the empty refresh listener is never needed.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Empties the results and hides the empty placeholder; INVISIBLE keeps its layout space,
     * unlike GONE.
     */
    private void clearEmptyView(){
        adapter.setNewData(new ArrayList<>());
        if( adapter.getEmptyView() != null) {
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
        }
    }

    private void showClearDialog(){
        // Confirming clears the history through the presenter and then dismisses the dialog.
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.getTitleView().setText("确认清除全部搜索历史？");
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clearHistory();
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_search;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setTitle("");
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        historyLayout = findViewById(R.id.layout_history);
        clearButton = findViewAndBindClick(R.id.iv_delete, true);
        searchEdit = findViewById(R.id.et_search);
        historyTags = findViewById(R.id.tagLayout_history);
        hotTags = findViewById(R.id.tagLayout_hot);
        initLayout = findViewById(R.id.layout_init);
        initRefresh();
        initAdapter();

        Bundle bundle = getIntent().getExtras();
        if( bundle != null){
            airportCode = bundle.getString("airportCode");
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length is checked after trim, so a box with only spaces counts as empty: the
                // initial layout returns and the results are cleared.
                if( searchEdit.getText().toString().trim().length() == 0){
                    initLayout.setVisibility(View.VISIBLE);
                    clearEmptyView();
                }else{
                    initLayout.setVisibility(View.GONE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event is consumed only for the search action with non-blank text; every
                // other case returns false so the default editor handling runs.
                if( actionId == EditorInfo.IME_ACTION_SEARCH){
                    String content = searchEdit.getText().toString().trim();
                    if( content.length() > 0){
                        presenter.loadSearch(airportCode, content);
                        // Hides the keyboard after a search has started, so the result list is not
                        // covered.
                        KeyboardUtils.hideKeyboard(context);
                        return true;
                    }
                }
                return false;
            }
        });
        presenter.loadHotTags(airportCode);
        // History is requested only for logged-in users; otherwise the history layout keeps the
        // visibility set in the layout.
        if( isLoggedIn() ) {
            presenter.loadHistoryTags(airportCode);
        }
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    /**
     * Forwards a position to the presenter, which decides which items to show for it.
     */
    public void loadSearchPage(int position){
        presenter.showItems(position);
    }


    @Override
    public void showSearchBeans(List<SearchBean> itemList) {
        adapter.setNewData(itemList);
        // On an empty result, the empty view is created on first use and made visible. A non-empty
        // result leaves its visibility as it was, and clearEmptyView hides it when the box is
        // cleared.
        if( itemList.size() == 0){
            if( adapter.getEmptyView() == null) {
                adapter.setEmptyView(new EmptyViewSearch(this));
            }
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProductList(List<SearchResult.ProductsListBean> list) {
    }

    @Override
    public void showNoResult() {
        // Passing an empty list rebuilds the history tags with nothing in them, and that hides
        // historyLayout.
        showHistoryTags(new ArrayList<>());
    }

    @Override
    public void showHotTags(List<String> tags) {
        // Hot tags never show the delete icon. Tapping a name fills the box, which triggers
        // afterTextChanged and hides the initial layout. It then moves the cursor to the end and
        // searches.
        hotAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, final String s) {
                final RelativeLayout tag = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_search_tag, hotTags, false);
                TextView name = (TextView) tag.findViewById(R.id.tv_name);
                name.setText(s);
                ImageView delete = (ImageView) tag.findViewById(R.id.iv_delete);
                delete.setVisibility(View.GONE);
                name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        searchEdit.setText(s);
                        searchEdit.setSelection(searchEdit.getText().toString().length());
                        presenter.loadSearch(airportCode, searchEdit.getText().toString().trim());
                    }
                });
                return tag;
            }
        };
        hotTags.setAdapter(hotAdapter);
    }

    @Override
    public void showHistoryTags(final List<String> tags) {

        // The delete icon's visibility is read from deleteMode only when a tag view is built, so a
        // change of mode shows up only after notifyDataChanged or a new adapter.
        historyAdapter = new TagAdapter<String>(tags) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                final RelativeLayout tag = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.item_search_tag, historyTags, false);
                TextView name = (TextView) tag.findViewById(R.id.tv_name);
                name.setText(s);
                ImageView delete = (ImageView) tag.findViewById(R.id.iv_delete);
                if( deleteMode == 0) {
                    delete.setVisibility(View.GONE);
                }else{
                    delete.setVisibility(View.VISIBLE);
                }
                return tag;
            }
        };
        historyTags.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // In mode 0 the tapped tag is searched. Otherwise it is removed from the list
                // passed in, which must therefore be mutable, and the tag views are redrawn. No
                // presenter call is made for the removal.
                if( deleteMode == 0) {
                    searchEdit.setText(tags.get(position));
                    searchEdit.setSelection(searchEdit.getText().toString().length());
                    presenter.loadSearch(airportCode, searchEdit.getText().toString().trim());
                }else{
                    tags.remove(position);
                    historyAdapter.notifyDataChanged();
                }
                return false;
            }
        });
        historyTags.setAdapter(historyAdapter);

        // The history section is shown only when at least one tag is present.
        if( tags != null && tags.size() > 0){
            historyLayout.setVisibility(View.VISIBLE);
        }else{
            historyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.iv_delete:
                // The toolbar delete icon opens the confirmation for clearing all history,
                // whatever deleteMode is.
                showClearDialog();
                break;
        }
    }

}
