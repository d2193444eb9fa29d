/*
 * Binds ShoppingBean items into a list with two layouts: type 1 items show a section title, and
 * type 0 (or any other type) show a restaurant card with name, location, rating, image and labels.
 * Tapping any row passes that bean's action to ActionRouter. When a holder is attached under a
 * StaggeredGridLayoutManager, type 0 cards take a single column and every other type spans the
 * full width.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ShoppingBean;
import com.lantavo.widget.LabelScrollViews;
import com.lantavo.widget.ProductStarsView;

import java.util.List;

import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class ShoppingListAdapter extends BaseMultiItemQuickAdapter<ShoppingBean, BaseViewHolder> {
    public ShoppingListAdapter(List<ShoppingBean> data) {
        super(data);
        // These type codes must match the ones convert and onViewAttachedToWindow switch on: 1 is
        // the title layout and 0 the restaurant row.
        addItemType(1, R.layout.item_shopping_title);
        addItemType(0, R.layout.item_shopping_row);

        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter data directly, and the listener is not filtered
                // by type, so a title bean's action is routed too.
                ShoppingBean data = getData().get(position);
                ActionRouter.route(mContext, data.getAction(), null);
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingBean data) {
        int itemType = helper.getItemViewType();
        switch (itemType) {
            case 0:
                bindRestaurant(helper, data);
                break;
            case 1:
                bindTitle(helper, data);
                break;
            // Any type other than 1 is bound as a restaurant row.
            default:
                bindRestaurant(helper, data);
                break;
        }
    }

    /**
     * 绑定标题数据
     */
    private void bindTitle(BaseViewHolder helper, ShoppingBean data) {
        helper.setText(R.id.tv_title, data.getTitle());
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Despite the name, this holds the item's view type, not its position.
        int position = holder.getItemViewType();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Under any other layout manager the params are left unchanged.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // With two columns, for example, two type 0 cards sit side by side beneath a title
            // that spans both columns.
            if (position == 0) {
                p.setFullSpan(false);
            } else {
                p.setFullSpan(true);
            }
        }
    }

    private void bindRestaurant(BaseViewHolder helper, ShoppingBean data) {
        helper.setText(R.id.tv_title, data.getName())
                .setText(R.id.tv_location, data.getLocation());

        ProductStarsView productStarsView = helper.getView(R.id.starsView);
        productStarsView.bindData(data.getScore(), data.getScoreDesc(), data.getCommentCountDesc(), 0);

        ImageView imageView = helper.getView(R.id.iv_img);
        // The placeholder drawable shows until the bean's image URL has loaded.
        ImageLoader2.load(imageView, data.getImgUrl())
                .placeholder(R.drawable.product_holder_middle)
                .applyDefaults()
                .show();

        LabelScrollViews labels = helper.getView(R.id.labelViews);
        labels.setDate(data.getBusinessList());
    }

}
