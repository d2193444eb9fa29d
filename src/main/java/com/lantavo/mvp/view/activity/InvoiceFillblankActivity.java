/*
 * Hosts two tab pages, an InvoiceFragment and a CompanyInvoiceFragment, which receive the same
 * amount and orderNo taken from the launching intent. initView reads the extras into one bundle
 * and gives that bundle to both fragments. It pairs each fragment with a tab title by list
 * position and hands both lists to TabPagerAdapter before binding MyTabLayout to the pager.
 */
package com.lantavo.mvp.view.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.ui.fragment.CompanyInvoiceFragment;
import app.ui.fragment.InvoiceFragment;

import com.lantavo.activity.R;
import com.lantavo.arms.mvp.BasePresenter2;
import com.lantavo.arms.mvp.BaseView;
import com.lantavo.widget.MyTabLayout;

import java.util.ArrayList;

public class InvoiceFillblankActivity extends BaseActivity implements BaseView {

    private ArrayList<String> titles = new ArrayList<>();
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private MyTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_invoice_fillblank;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter backs this screen, so all setup happens in initView.
        return null;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // Both fragments get this one Bundle, and an absent extra is stored as null.
        Bundle bundle = new Bundle();
        String amount = getIntent().getStringExtra("amount");
        String order_no = getIntent().getStringExtra("orderNo");
        bundle.putString("amount", amount);
        bundle.putString("orderNo", order_no);

        setTitle("");
        tabLayout = (MyTabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.view_page);

        Fragment fragment1 = new InvoiceFragment();
        Fragment fragment2 = new CompanyInvoiceFragment();
        fragment1.setArguments(bundle);
        fragment2.setArguments(bundle);
        fragments.add(fragment1);
        fragments.add(fragment2);
        // Titles are added in fragment order, because list position is what pairs a title with its
        // page.
        titles.add(getResources().getString(R.string.singer_person));
        titles.add(getResources().getString(R.string.company));

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments, titles));
        tabLayout.bindViewPager(viewPager);


    }
}
