/*
 * Builds each row of the user's comments from two parts. The first is a comment line that, when
 * the comment answers another user, starts with a reply string and that user's name in a colored
 * span. The second is a quoted line with the shared post's author in grey before the post text.
 */
package com.lantavo.mvp.view.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CommentResult;

import java.util.List;

import app.image.ImageLoader2;

public class MyCommentAdapter extends BaseQuickAdapter<CommentResult.ListBean, BaseViewHolder>{

    public MyCommentAdapter(int layoutResId, List<CommentResult.ListBean> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(BaseViewHolder helper, CommentResult.ListBean item) {
        SpannableStringBuilder sp_commnet = new SpannableStringBuilder();
        // A null or empty reply target falls back to the bare content with no coloring.
        if(item.getToUsername()!=null &&! item.getToUsername().equals("")){
            sp_commnet.append(mContext.getResources().getString(R.string.share_reply_submit)+" ");
            sp_commnet.append(item.getToUsername()+":");
            sp_commnet.append(item.getContent());
            // The span indices are fixed: the span runs from offset 3 to 4 plus the target name's
            // length. A 5-character name colors offsets 3 to 9, whatever the length of the
            // resource string.
            sp_commnet.setSpan(new ForegroundColorSpan(Color.parseColor("#3F79C8")), 3,( 4+ item.getToUsername().length()), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else {
            sp_commnet.append(item.getContent());
        }
        SpannableStringBuilder sp_share_content = new SpannableStringBuilder();
        sp_share_content.append(item.getShareUsername()+":" +item.getShareContent());
        // The grey span covers the share author's name and the colon after it. The name must be
        // non-null, because its length is read here.
        sp_share_content.setSpan(new ForegroundColorSpan(Color.parseColor("#9B9B9B")), 0, item.getShareUsername().length()+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        helper.setText(R.id.tv_name, item.getUsername()).setText(R.id.tv_time, item.getTime()).setText(R.id.tv_content,sp_commnet).setText(R.id.tv_share_content,sp_share_content);
        ImageView iv_image = (ImageView) helper.getView(R.id.iv_head);
        ImageLoader2.load(iv_image, item.getHead()).build().show();
    }
}
