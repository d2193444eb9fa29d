/*
 * Drives the mixed search-results list, registering a layout for each item type and dispatching
 * each bind on the view type. On airport rows the user picks an airport by tapping either the row
 * or a service tag that has no action of its own. Picking stores the airport in AirportStore and
 * finishes SearchActivity with RESULT_OK. Product rows open their action through ActionRouter, and
 * the tab row asks the activity to reload the search for the tapped tab index. ServiceTagAdapter
 * and ServiceClickListener reach back into this adapter through the static handleAction and
 * handleSelect bridges.
 */
package com.lantavo.mvp.view.adapter;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.Airport;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.mvp.model.bean.SearchServiceBean;
import com.lantavo.mvp.view.activity.SearchActivity;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;
import com.lantavo.widget.ProductStarsView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

import app.image.ImageLoader2;

import app.util.AirportStore;

import app.helper.DensityUtils;

import app.util.StringUtils;

import app.jsbridge.ActionRouter;

public class SearchAdapter extends BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder> {
    /**
     * The hosting activity is kept so the adapter can reload search pages and return a picked
     * airport.
     */
    SearchActivity activity;

    public SearchAdapter(SearchActivity activity, List<SearchBean> data) {
        super(data);
        this.activity = activity;
        // Types 1 and 2 share the product layout and binding. Types 4 and 5 have layouts but no
        // binding.
        addItemType(1, R.layout.item_search_product);
        addItemType(2, R.layout.item_search_product);
        addItemType(0, R.layout.item_search_airport);
        addItemType(3, R.layout.item_search_tab);
        addItemType(4, R.layout.item_search_empty);
        addItemType(5, R.layout.item_search_divider);
    }

    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        // Types 4 and 5 get no data binding; type 5 has no case here and simply passes through the
        // switch.
        switch (helper.getItemViewType()) {
            case 1:
                convertProduct(helper, item);
                break;

            case 2:
                convertProduct(helper, item);
                break;

            case 0:
                convertAirport(helper, item);
                break;

            case 3:
                convertTabs(helper, item);
                break;

            case 4:
                break;
        }
    }

    /**
     * Binds an airport row; both the row and each service tag lead to selectAirport or to the
     * tag's own action.
     */
    private void convertAirport(BaseViewHolder helper, final SearchBean item) {
        TextView tv_title = helper.getView(R.id.tv_title);
        if (StringUtils.isNullOrEmpty(item.getTitle())) {
            // INVISIBLE keeps the title's space in the layout, whereas GONE would remove it.
            tv_title.setVisibility(View.INVISIBLE);
        } else {
            tv_title.setText(item.getTitle());
            tv_title.setVisibility(View.VISIBLE);
        }

        LinearLayout layout_airport = helper.getView(R.id.layout_airport);
        helper.setText(R.id.tv_airport, item.getAirportName());
        helper.setText(R.id.tv_city, item.getCityName());

        final TagFlowLayout tagLayout = helper.getView(R.id.tagLayout);
        layout_airport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSelect(SearchAdapter.this, item);
            }
        });
        // A new tag adapter is built on every bind, so the tags and their click targets match the
        // airport now shown.
        tagLayout.setAdapter(new ServiceTagAdapter(this, item.getService(), tagLayout, item));
    }

    /**
     * Binds a product row. The star view receives only the score, with no description or comment
     * count.
     */
    private void convertProduct(BaseViewHolder helper, final SearchBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_location, item.getLocation());
        ProductStarsView bottomView = helper.getView(R.id.starsView);
        bottomView.bindData(item.getScore(), null, null, 0);

        ImageView iv_img = helper.getView(R.id.iv_img);
        ImageLoader2.load(iv_img, item.getImgUrl()).placeholder(R.drawable.product_holder_middle).build().show();

        LabelScrollViews labelViews = helper.getView(R.id.labelViews);
        labelViews.setDate(item.getTags());

        // Tapping opens the item's action; a null action does nothing, as openAction checks for
        // it.
        helper.getView(R.id.layout_lounge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleAction(SearchAdapter.this, item.getAction());
            }
        });

        ImageView iv_map = helper.getView(R.id.iv_map);
        if (item.getProductLocation() != null && "1".equals(item.getProductLocation().getState())) {
            iv_map.setVisibility(View.VISIBLE);
        } else {
            iv_map.setVisibility(View.GONE);
        }
    }

    /**
     * Restyles the tab views already present in the layout. The one at index defaultType is
     * selected at 15 dip with MyTypeFace.MEDIUM, and the others are unselected at 13 dip. For
     * example, with tabs {"A","B"}, three child views and defaultType 1, children 0 and 1 get the
     * labels, child 2 keeps its previous text, and child 1 is highlighted.
     */
    private void convertTabs(BaseViewHolder helper, SearchBean item) {
        // One dp in pixels, used to give the tabs a 15 dp bottom padding.
        int px = DensityUtils.dp2px(mContext, 1.0F);
        int defaultType = item.getDefaultType();
        LinearLayout layout_tabs = helper.getView(R.id.layout_tabs);
        layout_tabs.setPadding(0, 0, 0, px * 15);
        for (int i = 0; i < layout_tabs.getChildCount(); i++) {
            final MyTextView tab = (MyTextView) layout_tabs.getChildAt(i);
            if (i < item.getTabs().length) {
                tab.setText(item.getTabs()[i]);
            }

            if (i == defaultType) {
                tab.setSelected(true);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                tab.setTypeface(MyTypeFace.MEDIUM);
                tab.setTextColor(-16112845);
            } else {
                tab.setSelected(false);
                tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
                tab.setTypeface(MyTypeFace.NORMAL);
                tab.setTextColor(-6579301);
            }

            // The index stored in the tag is what the click passes to loadSearchPage.
            tab.setTag(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer defaultType = (Integer) tab.getTag();
                    //更改类型
                    activity.loadSearchPage(defaultType);
                }
            });


        }
    }

    /**
     * Inflates one tag view per service of an airport row. It keeps the outer adapter and the
     * airport bean so that tag clicks can act on them.
     */
    static class ServiceTagAdapter extends TagAdapter<SearchServiceBean> {
        final SearchAdapter searchAdapter;
        final TagFlowLayout tagLayout;
        final SearchBean searchBean;

        ServiceTagAdapter(SearchAdapter searchAdapter, List<SearchServiceBean> mDatas, TagFlowLayout tagLayout, SearchBean searchBean) {
            super(mDatas);
            this.searchAdapter = searchAdapter;
            this.tagLayout = tagLayout;
            this.searchBean = searchBean;
        }

        @Override
        public View getView(FlowLayout parent, int position, final SearchServiceBean bean) {
            // Inflated against tagLayout without attaching, so the layout params come from the
            // flow layout, which adds the view itself.
            RelativeLayout view = (RelativeLayout) LayoutInflater.from(searchAdapter.mContext).inflate(R.layout.item_search_product_tag, tagLayout, false);
            TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_name.setText(bean.getName());
            tv_name.setOnClickListener(new ServiceClickListener(this, bean));
            return view;
        }
    }

    /**
     * Static bridges that let ServiceClickListener, a separate class, reach the private openAction
     * and selectAirport.
     */
    static void handleAction(SearchAdapter adapter, Object action) {
        adapter.openAction(action);
    }

    static void handleSelect(SearchAdapter adapter, SearchBean item) {
        adapter.selectAirport(item);
    }

    private void openAction(Object action) {
        if (action != null) {
            ActionRouter.open(mContext, action, null);
        }
    }

    /**
     * Copies the name, code and short name into a new Airport and saves it. It then returns
     * RESULT_OK and closes the activity.
     */
    private void selectAirport(final SearchBean item) {
        Airport airport = new Airport();
        airport.setAirportName(item.getAirportName());
        airport.setAirportCode(item.getAirportCode());
        airport.setAirportShortName(item.getAirportShortName());
        AirportStore.saveAirport(airport);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
