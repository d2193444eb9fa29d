/*
 * Binds search results into a RecyclerView list. Each SearchBean's title, location, score, image
 * and tags are written into item_product_search, and tapping the row passes the bean's action to
 * WebNativeRouter. Both registered view types use the same layout and the same binding path, so
 * the type only decides which switch case runs.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.SearchBean;
import com.lantavo.webnative.WebNativeRouter;
import com.lantavo.widget.LabelViews;
import com.lantavo.ui.StarsView;
import image.ImageLoader;

import java.util.List;

public class ProductSearchAdapter extends BaseMultiItemQuickAdapter<SearchBean, BaseViewHolder> {

    /**
     * Runs for each row being bound and delegates to bindSearchItem, which is protected, so a
     * subclass can replace the binding.
     */
    @Override
    protected void convert(BaseViewHolder helper, SearchBean item) {
        bindSearchItem(helper, item);
    }

    public ProductSearchAdapter(List<SearchBean> data) {
        super(data);
        // Types 1 and 2 map to the same layout; the type of each row comes from the bean's item
        // type, as BaseMultiItemQuickAdapter requires.
        addItemType(1, R.layout.item_product_search);
        addItemType(2, R.layout.item_product_search);
    }

    /**
     * 绑定列表内容
     */
    protected void bindSearchItem(BaseViewHolder helper, final SearchBean item) {
        switch (helper.getItemViewType()) {
            case 1:
                bindItemContent(helper, item);
                break;
            case 2:
                bindItemContent(helper, item);
                break;
            // Any other type value leaves a recycled row showing its previous contents.
            default:
                break;
        }
    }

    private void bindItemContent(BaseViewHolder helper, final SearchBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_location, item.getLocation());
        StarsView starsView = helper.getView(R.id.starsView);
        starsView.setScore(item.getScore(), 1);
        ImageView imgAd = helper.getView(R.id.iv_img);
        ImageLoader.load(imgAd, item.getImgUrl()).withDefaults().show();
        LabelViews labelViews = helper.getView(R.id.labelViews);
        labelViews.setDate(item.getTags());
        // A new listener is set on every bind and replaces the one from the row's previous item,
        // so a tap always uses the item bound last.
        helper.getView(R.id.layout_lounge).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    /**
     * 打开链接
     *
     * @param action 跳转数据
     */
    private void openAction(Object action) {
        // A null action makes the tap do nothing.
        if (action != null) {
            WebNativeRouter.open(mContext, action, null);
        }
    }
}
