/*
 * Builds a mixed discovery feed in which each bean's item type picks a layout and a binder: 0
 * title, 1 activity banner, 2 see-all link, 3 popular sections, 4 month stars and 5 share block.
 * Types 1, 3, 4 and 5 cast the bean's object to a different result class, so the type and the
 * object must match or the cast fails. Popular and star rows inflate child views into a container
 * on each bind and clear it first. Clicks log an analytics event and then go either to
 * ActionRouter with the item's action or to a list activity.
 */
package com.lantavo.mvp.view.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.DiscoveryBean;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.result.DiscoveryListResult;
import com.lantavo.mvp.model.result.ShareMonthStarResult;
import com.lantavo.mvp.model.result.SharePopularListResult;
import com.lantavo.mvp.view.activity.DiscoveryListActivity;
import com.lantavo.mvp.view.activity.DiscoveryPopularListActivity;
import com.lantavo.widget.MyShareLayout;

import java.util.List;

import app.helper.DensityUtils;
import app.util.Analytics;

import app.image.ImageLoader2;

import app.jsbridge.ActionRouter;

public class DiscoveryAdapter extends BaseMultiItemQuickAdapter<DiscoveryBean, BaseViewHolder> {
    public DiscoveryAdapter(List<DiscoveryBean> data) {
        super(data);
        // A bean whose type is not registered here has no layout to inflate.
        addItemType(1, R.layout.item_discovery_activity);
        addItemType(0, R.layout.item_discovery_title);
        addItemType(2, R.layout.item_discovery_check_all);
        addItemType(3, R.layout.item_discovery_lounge);
        addItemType(4, R.layout.item_discovery_star);
        addItemType(5, R.layout.item_discovery_share);
    }

    /**
     * The click handler is set on every bind and replaces the one from the row's earlier item. A
     * tap therefore logs the current bean's main title and routes its action.
     */
    private void bindActivityItem(BaseViewHolder helper, DiscoveryBean res) {
        //活动item
        DiscoveryListResult.ListBean listBean = (DiscoveryListResult.ListBean) res.getObject();
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.onEventWithLabel(mContext, "8.0FindBanner", listBean.getMainTitle());
                ActionRouter.handleAction(mContext, listBean.getAction(), null);

            }
        });
        helper.setText(R.id.tv_activity_name, listBean.getMainTitle())
                .setText(R.id.tv_activityt_content, listBean.getSubTitle());
        ImageLoader2.load(helper.getView(R.id.iv_activity_pic), listBean.getImageUrl()).withDefaults().show();
        // The tip image loads only when prop is set. An empty prop hides the image, so a
        // recycled row does not show an earlier tip.
        if (listBean.getProp() != null && !listBean.getProp().equals("")) {
            helper.setVisible(R.id.iv_tips, true);
            ImageLoader2.load(helper.getView(R.id.iv_tips), listBean.getProp()).withDefaults().show();
        } else {
            helper.setVisible(R.id.iv_tips, false);
        }
    }

    /**
     * Logs the see-all event and opens DiscoveryListActivity; the bean's content is not used.
     */
    private void bindBannerClick(BaseViewHolder helper, DiscoveryBean res) {
        //Discovery_all_activity
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = "8.0FindBannerAll";
                Analytics.onEvent(mContext, eventId);
                Intent intent = new Intent(mContext, DiscoveryListActivity.class);
                mContext.startActivity(intent);
            }
        });

    }

    /**
     * Clears the container first, because rebinding a recycled row would otherwise stack new
     * sections on top of the old ones.
     */
    private void bindPopularSection(BaseViewHolder helper, DiscoveryBean bean) {
        //主页列表显示
        LinearLayout ll_container = helper.getView(R.id.layout_container);
        ll_container.removeAllViews();
        SharePopularListResult itemData = (SharePopularListResult) bean.getObject();
        // The first section gets a 14 dp left margin. When the home list is non-empty, the
        // domestic section comes first and the abroad section follows at 0 dp; otherwise only the
        // abroad section is added, at 14 dp. getHomeList must not return null here.
        if (itemData.getHomeList().size() > 0) {
            addPopularSection(ll_container, itemData.getHomeList(), mContext.getResources().getString(R.string.territory_list), 14);
            addPopularSection(ll_container, itemData.getAbroadList(), mContext.getResources().getString(R.string.abroad_list), 0);
        } else {
            addPopularSection(ll_container, itemData.getAbroadList(), mContext.getResources().getString(R.string.abroad_list), 14);
        }
    }

    private void bindShareItem(BaseViewHolder helper, DiscoveryBean bean) {
        ShareBean itemData = (ShareBean) bean.getObject();
        MyShareLayout myShareLayout = helper.getView(R.id.share);
        myShareLayout.bindShare(itemData);
    }

    /**
     * Clears the star row and then adds one view per entry in list order; an empty list leaves the
     * row blank.
     */
    private void bindMonthStars(BaseViewHolder helper, DiscoveryBean bean) {
        LinearLayout ll_star = helper.getView(R.id.ll_star);
        ll_star.removeAllViews();
        ShareMonthStarResult itemData = (ShareMonthStarResult) bean.getObject();
        for (int i = 0; i < itemData.getList().size(); i++) {
            addMonthStarView(ll_star, itemData.getList().get(i));
        }
    }

    /**
     * Adds nothing for an empty list. spase is the left margin in dp and is converted to pixels
     * below.
     */
    private void addPopularSection(LinearLayout layout, List<SharePopularListResult.ListBean> list, String title, int spase) {
        //主页列表显示
        if (list.size() > 0) {
            int paddLeft = spase;

            // Each call inflates a fresh section holding a title, a nested vertical list and a
            // see-all area.
            View view = View.inflate(mContext, R.layout.item_discovery_list, null);
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            RecyclerView rvList = (RecyclerView) view.findViewById(R.id.rl_list);
            LinearLayout llitem = (LinearLayout) view.findViewById(R.id.ll_list_check);

            // Each section gets its own nested adapter over the list it was given, so click
            // positions index that same list.
            PopularListAdapter popularListAdapter = new PopularListAdapter(R.layout.item_discovery_list_list, list);
            popularListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // 8.0FindDomesticlist国内热门列表  8.0FindOcerseaslist国外热门列表
                    if (title.equals(mContext.getResources().getString(R.string.territory_list))) {
                        Analytics.onEvent(mContext, "8.0FindDomesticlist");
                    } else {
                        Analytics.onEvent(mContext, "8.0FindOcerseaslist");
                    }
                    ActionRouter.handleAction(mContext, list.get(position).getAction(), null);
                }
            });

            rvList.setLayoutManager(new LinearLayoutManager(mContext));
            rvList.setAdapter(popularListAdapter);
            tvTitle.setText(title);
            llitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (title.equals(mContext.getResources().getString(R.string.territory_list))) {
                        Analytics.onEvent(mContext, "8.0FindDomesticlist");
                    } else {
                        Analytics.onEvent(mContext, "8.0FindOcerseaslist");
                    }
                    Intent intent = new Intent(mContext, DiscoveryPopularListActivity.class);
                    // The same title test puts 1 in the "around" extra for the domestic list and 2
                    // for any other list.
                    intent.putExtra("around", title.equals(mContext.getResources().getString(R.string.territory_list)) ? 1 : 2);
                    mContext.startActivity(intent);
                }
            });

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);//宽高均为wrap_content
            // Only the left margin is set; the view is wrap_content in both directions.
            lp.setMargins(DensityUtils.dp2px(mContext, paddLeft), 0, 0, 0);
            view.setLayoutParams(lp);
            layout.addView(view);
        }
    }

    private void addMonthStarView(LinearLayout layout, ShareMonthStarResult.ListBean bean) {
        // The view is inflated with no parent, so its layout params are set by hand before it is
        // added.
        View view = View.inflate(mContext, R.layout.item_discovery_month_star, null);
        ImageLoader2.load(view.findViewById(R.id.iv_image), bean.getImgUrl()).withDefaults().show();
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvContent = view.findViewById(R.id.tv_content);

        tvTitle.setText(bean.getTitle());
        tvName.setText(bean.getUserName());
        tvContent.setText(bean.getDesc());

        // Each star view gets weight 1, so all of them share the container's extra space equally.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        layout.addView(view);
    }

    private void bindTitle(BaseViewHolder helper, DiscoveryBean res) {
        //Discovery_title
        TextView titlestr = helper.getView(R.id.tv_title);
        titlestr.setText(res.getTitle());
    }

    @Override
    protected void convert(BaseViewHolder helper, DiscoveryBean res) {
        // Dispatches on the holder's view type; a type not listed here binds nothing.
        switch (helper.getItemViewType()) {
            case 1:
                bindActivityItem(helper, res);
                break;
            case 0:
                bindTitle(helper, res);

                break;
            case 2:
                bindBannerClick(helper, res);
                break;
            case 3:
                bindPopularSection(helper, res);
                break;
            case 4:
                bindMonthStars(helper, res);
                break;
            case 5:
                bindShareItem(helper, res);
                break;
        }
    }

    /**
     * Binds each popular entry's crown image, picture, name and city; clicks are handled by the
     * listener set in addPopularSection.
     */
    private class PopularListAdapter extends BaseQuickAdapter<SharePopularListResult.ListBean, BaseViewHolder> {
        public PopularListAdapter(int layoutResId, List<SharePopularListResult.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SharePopularListResult.ListBean item) {
            ImageLoader2.load(helper.getView(R.id.iv_crown), item.getSortImgUrl()).withDefaults().show();
            ImageLoader2.load(helper.getView(R.id.iv_pic), item.getImgUrl()).withDefaults().show();
            helper.setText(R.id.tv_lounge_name, item.getName())
                    .setText(R.id.tv_lounge_address, item.getCityName());
        }
    }
}
