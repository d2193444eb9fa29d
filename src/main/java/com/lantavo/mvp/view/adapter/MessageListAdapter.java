/*
 * Binds message-summary rows: an icon, a title, content rendered from HTML and an unread badge,
 * plus a delete button that reports its row position to the listener set through
 * setDeleteListener. The delete click listener is attached only once per view. The position tag is
 * refreshed on every bind, so a reused view reports the row it currently shows.
 */
package com.lantavo.mvp.view.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.LatestMsgsResult;

import java.util.List;

import app.image.ImageLoader2;

public class MessageListAdapter extends BaseQuickAdapter<LatestMsgsResult.ListBean, BaseViewHolder> {
    private OnDeleteClickListener deleteListener;
    public MessageListAdapter(List<LatestMsgsResult.ListBean> data) {
        super(R.layout.item_message_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LatestMsgsResult.ListBean item) {
        View view = helper.getView(R.id.ll_delete);
        // The tag is rewritten on each bind, so a view reused for a new row reports the new
        // position rather than the one it had when the listener was attached.
        view.setTag(helper.getLayoutPosition());
        if(!view.hasOnClickListeners()){
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored until setDeleteListener has been called.
                    if (null != deleteListener) {
                        deleteListener.onDelete(v, (Integer) v.getTag());
                    }
                }
            });
        }
        ImageView iv_image = (ImageView) helper.getView(R.id.iv_image);
        ImageLoader2.load(iv_image, item.getIconUrl()).build().show();
        helper.setText(R.id.tv_title, item.getTitle()).setText(R.id.tv_content, Html.fromHtml(item.getContent()));
        TextView tv_message_num = (TextView) helper.getView(R.id.tv_message_num);
        // The badge is hidden for null, "" or "0". Any other string, such as "12", is shown
        // exactly as given and is not parsed.
        if (item.getUnReadNum()==null || item.getUnReadNum().equals("") || item.getUnReadNum().equals("0")) {
            tv_message_num.setVisibility(View.GONE);
        }else {
            tv_message_num.setText(item.getUnReadNum());
            tv_message_num.setVisibility(View.VISIBLE);
        }

    }

    public void setDeleteListener(OnDeleteClickListener listener) {
        this.deleteListener = listener;
    }

    public interface OnDeleteClickListener {
        void onDelete(View v, int position);
    }
}
