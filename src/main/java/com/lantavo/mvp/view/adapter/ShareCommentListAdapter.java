/*
 * Lists the comments on a shared post, each with its author, an official marker, the time, an
 * avatar, and a more-button reported through the item-child click callback. A comment with replies
 * gets a nested ReplyAdapter that shows at most three rows. When the total exceeds three, the
 * third row is swapped for a see-all line. Tapping any nested row reports the outer comment's
 * position to the IndexCallback set through setListener.
 */
package com.lantavo.mvp.view.adapter;

import app.event.IndexCallback;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.ShareReplyResult;

import java.util.List;

import app.image.ImageLoader2;

public class ShareCommentListAdapter extends BaseQuickAdapter<ShareReplyResult.ListBeanX, BaseViewHolder> {
    private IndexCallback listener;

    public ShareCommentListAdapter(int layoutResId, List<ShareReplyResult.ListBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder holder, ShareReplyResult.ListBeanX item) {
        // Official comments (flag 1) get their own name color and show the official tag; any other
        // flag hides the tag.
        holder.setText(R.id.tv_name, item.getUsername()).setText(R.id.tv_content, item.getContent()).setText(R.id.tv_time, item.getTime())
                .setTextColor(R.id.tv_name, item.getOfficialFlag() == 1 ? 0xFFF33B3B : 0xFF0A2333)
                .setGone(R.id.tv_replay_official_tag, item.getOfficialFlag() == 1)
                .addOnClickListener(R.id.iv_reply_more);
        //第一次评论回复，的列表
        if (item.getReply() != null){
            // A new nested adapter is built on each bind. It carries the server's total separately
            // from the list of replies actually received.
            ReplyAdapter adapter = new ReplyAdapter(R.layout.item_reply_detail, item.getReply().getList(), item.getReply().getTotal());
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.tl_comment_detail);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                    // Reports the outer comment's position, not the tapped reply's. setListener
                    // must be called before any tap, because listener is read without a null
                    // check.
                    listener.onSelect(holder.getLayoutPosition());
                }
            });
        }else {
            //不显示评论回复
            holder.getView(R.id.tl_comment_detail).setVisibility(View.GONE);
        }
        ImageView iv_image = (ImageView) holder.getView(R.id.iv_head);
        ImageLoader2.load(iv_image, item.getHead()).placeholder(R.drawable.user_head_default).build().show();
    }


    public void setListener(IndexCallback listener) {
        this.listener = listener;
    }
    /**
     * Shows up to three replies. replyCount is the total reported by the server, which can be
     * larger than the list it holds.
     */
    private class ReplyAdapter extends BaseQuickAdapter<ShareReplyResult.ListBeanX.ReplyBean.ListBean, BaseViewHolder> {
        private int replyCount;
        public ReplyAdapter(int layoutResId, List<ShareReplyResult.ListBeanX.ReplyBean.ListBean> data, int replyCount) {
            super(layoutResId, data);
            this.replyCount = replyCount;
        }

        @Override
        protected void convert(BaseViewHolder holder, ShareReplyResult.ListBeanX.ReplyBean.ListBean item) {
            TextView tv_comment = (TextView) holder.getView(R.id.tv_comment);
            // When the total is above three, row 2 shows a see-all line with the total instead of
            // a reply. For example, with 5 replies received and a total of 8, rows 0 and 1 show
            // replies and row 2 shows the line with 8. With a total of 5 but only 2 received,
            // there are 2 reply rows and no line.
            if(replyCount>3 && holder.getAdapterPosition()==2 ){
                tv_comment.setText(String.format(mContext.getString(R.string.shareadd_check), replyCount+""));
                tv_comment.setTextColor(Color.parseColor("#3F79C8"));
            }else {
                SpannableStringBuilder sp_commnet = new SpannableStringBuilder();
                //回复的是评论
                if(item.getToUsername()!=null){
                    // The reply text is the username, a space, the reply string, a space, the
                    // target name, a full-width colon, then the content.
                    sp_commnet.append(item.getUsername()+" "+mContext.getResources().getString(R.string.share_reply_submit)+" ");
                    sp_commnet.append(item.getToUsername()+"："+item.getContent());
                    // The first span colors the replying user's name. The second starts at 4 plus
                    // that name's length and spans the target name's length plus one, so "Ann"
                    // replying to "Bo" colors offsets 7 to 10.
                    sp_commnet.setSpan(new ForegroundColorSpan(Color.parseColor("#3F79C8")), 0,item.getUsername().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    sp_commnet.setSpan(new ForegroundColorSpan(Color.parseColor("#3F79C8")), 4+item.getUsername().length(),(4+ item.getUsername().length()+item.getToUsername().length()+1), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }else {
                    //直接评论
                    sp_commnet.append(item.getUsername()+"："+item.getContent());
                    // Colors the username and the colon after it; for "Ann" this covers offsets 0
                    // to 4.
                    sp_commnet.setSpan(new ForegroundColorSpan(Color.parseColor("#3F79C8")), 0,item.getUsername().length()+1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                tv_comment.setText(sp_commnet);
            }
        }

        @Override
        public int getItemCount() {
            // Caps the row count at three, however many replies the list holds.
            if(getData().size()<=3){
                return super.getItemCount();
            }else {
                return 3;
            }
        }

    }
}
