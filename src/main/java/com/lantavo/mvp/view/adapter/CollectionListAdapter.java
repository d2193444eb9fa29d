/*
 * Binds collected-item rows with a thumbnail, name, location and star score. Taps on the delete
 * area are reported through the OnDeleteListener given to setDeleteListener. Each click reads the
 * field at that moment, so the listener can be set or replaced at any time.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CollectListResult;
import com.lantavo.widget.ProductStarsView;

import java.util.List;

import app.image.ImageLoader2;

public class CollectionListAdapter extends BaseQuickAdapter<CollectListResult.ListBean, BaseViewHolder> {
    private OnDeleteListener deleteListener;

    public CollectionListAdapter(int layoutResId, List<CollectListResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, CollectListResult.ListBean item) {
        View view = holder.getView(R.id.ll_delete);
        // The click listener is attached once per view holder; a recycled row already has one, so
        // adding it again is skipped.
        if (!view.hasOnClickListeners()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // The position is read at click time, so it stays correct after inserts or
                        // removals. With no listener set, the tap does nothing.
                        deleteListener.onDeleteClick(v, holder.getLayoutPosition());
                    }
                }
            });
        }

        ImageView ivHead = holder.getView(R.id.iv_head);
        TextView tvTitle = holder.getView(R.id.tv_title);
        TextView tvContent = holder.getView(R.id.tv_content);
        ProductStarsView starsView = holder.getView(R.id.starsView);

        ImageLoader2.load(ivHead, item.getThumUrl()).withDefaults().show();
        tvTitle.setText(item.getName());
        tvContent.setText(item.getLocation());
        // Only the score is passed; the other arguments are null or 0.
        starsView.bindData(item.getScore(), null, null, 0);
    }

    public void setDeleteListener(OnDeleteListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteListener {
        void onDeleteClick(View v, int position);
    }
}
