/*
 * Full-screen picker that downloads the list of countries with their dialing codes, shows it in a
 * RecyclerView and lets the user narrow it with a search box. loadCountries fills allCountries
 * once the reply arrives, and typing in the search field rebuilds filteredCountries from it and
 * swaps the adapter's data. Clearing the field restores the full list. Tapping a row hands that
 * country's telAbbr to the listener and closes the dialog. Views and the request are set up in
 * onBindView, so the list stays empty until the server answers.
 */
package app.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.arms.http.cache.model.CacheMode;
import com.lantavo.arms.http.exception.ApiException;
import com.lantavo.mvp.model.bean.CountryCode;
import com.lantavo.mvp.model.result.CountryCodeResult;
import com.lantavo.mvp.view.adapter.CountryCodeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseScreenDialog;
import app.network2.ApiClient;
import app.http.observer.ProgressSubscriber;
import api.ApiRequest;
import app.util.StringUtils;

public class CountryCodeDialog extends BaseScreenDialog implements View.OnClickListener {

    private RecyclerView listView;
    private EditText searchInput;
    private CountryCodeAdapter adapter;
    /**
     * May be null; a selection then only closes the dialog.
     */
    private OnCountrySelectListener listener;
    private List<CountryCode> allCountries = new ArrayList<>();
    /**
     * Matches of the current search; empty both when no search is active and when the last search
     * matched nothing.
     */
    private List<CountryCode> filteredCountries = new ArrayList<>();
    private Context context;

    public interface OnCountrySelectListener {
        void onCountrySelected(String countryCode);
    }

    public CountryCodeDialog(Context mContext, OnCountrySelectListener listener) {
        super(mContext);
        this.context = mContext;
        this.listener = listener;
    }

    // Keeps the first letter only on the first entry of each group
    private List<CountryCode> extractCountries(CountryCodeResult result) {
        // Assumes the list arrives ordered by first word: for first words A, A, B the second entry
        // is blanked, giving A, "", B. Entries are changed in place and the same list is returned.
        // An exception is only printed, and result.getList() is still returned.
        String lastWord = "";
        try {
            List<CountryCode> list = result.getList();
            for (int i = 0; i < list.size(); i++) {
                CountryCode countryCode = list.get(i);
                if (!lastWord.equals(countryCode.getFirstWord())) {
                    lastWord = countryCode.getFirstWord();
                } else {
                    countryCode.setFirstWord("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.getList();
    }

    /**
     * Walks the chain of ContextWrapper base contexts until it finds an Activity; returns null
     * when the chain ends without one.
     */
    public static Activity unwrapActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    private void loadCountries() {
        ApiRequest request = ApiClient.newRequest("/VirtualCard-v6/area/list")
                .cacheKey("countryCode").cacheMode(CacheMode.CACHEANDREMOTEDISTINCT);
        // The subscriber shows a loading dialog on the hosting Activity, found by unwrapping the
        // context.
        request.execute(CountryCodeResult.class)
                .subscribe(new ProgressSubscriber<CountryCodeResult>(unwrapActivity(context), new LoadingDialogController(unwrapActivity(context))) {
                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                    }

                    @Override
                    public void onNext(CountryCodeResult object) {
                        super.onNext(object);
                        if (object != null) {
                            // Replaces the full list and shows it, so any search results on screen
                            // are discarded.
                            allCountries = extractCountries(object);
                            adapter.setNewData(allCountries);
                        }
                    }
                });
    }

    private void filterCountries() {
        String filter = searchInput.getText().toString();
        // Empty text is handled by the watcher in onBindView, which restores the full list.
        if (StringUtils.isEmpty(filter)) {
            return;
        }
        int count = allCountries.size();
        filteredCountries.clear();
        for (int i = 0; i < count; i++) {
            CountryCode country = allCountries.get(i);
            // Plain case-sensitive substring match on either the name or telAbbr; for example,
            // filter 12 keeps every entry whose name or telAbbr contains those two digits.
            if (country.getName().contains(filter) || country.getTelAbbr().contains(filter)) {
                filteredCountries.add(country);
            }
        }
        // With no match the adapter data is not replaced; the adapter is only told to refresh.
        if (filteredCountries.size() > 0) {
            adapter.setNewData(filteredCountries);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        listView = (RecyclerView) findViewById(R.id.recyclerView);
        listView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CountryCodeAdapter();
        listView.setAdapter(adapter);

        searchInput = (EditText) findViewById(R.id.et_search);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.countrycode);
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(R.drawable.ico_close);
        findViewById(R.id.toolbar_back).setOnClickListener(this);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the search shows the whole list again and resets filteredCountries,
                // which onBackPressed checks.
                if (s.length() <= 0) {
                    filteredCountries.clear();
                    adapter.setNewData(allCountries);
                    return;
                }
                filterCountries();
            }
        });

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listener != null) {
                    // Reads from the adapter's current data, so the position refers to the
                    // filtered list when a search is showing.
                    CountryCode countryCode = (CountryCode) adapter.getData().get(position);
                    listener.onCountrySelected(countryCode.getTelAbbr());
                }
                CountryCodeDialog.this.dismiss();
            }
        });

        // Started only after the adapter exists, because onNext writes into it.
        loadCountries();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_select_country_code;
    }

    @Override
    public void onBackPressed() {
        // While search results are shown, back first clears the field, which through the watcher
        // brings back the full list; a second back closes the dialog. After a search with no
        // matches filteredCountries is empty, so back closes at once.
        if (filteredCountries.size() > 0) {
            searchInput.setText("");
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                dismiss();
                break;
        }
    }

}
