/*
 * Binds a RecyclerView of message comments, each given as a string map read by keys such as
 * "head", "username", "content" and "toUsername". onBindViewHolder sets the avatar, name and date,
 * builds the comment text with a coloured reply target, shows an optional shared-content line with
 * a grey prefix, and toggles an unread marker from "readFlag". A listener registered through
 * setListener receives the tapped item view and its current layout position.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import java.util.HashMap;
import java.util.List;

import app.image.ImageLoader2;
import app.util.StringUtil;

public class MessageDetailShareAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    private List<HashMap<String, String>> items;
    private OnItemClickListener listener;

    private final String replyCommentText;
    private final String receiveCommentText;

    public MessageDetailShareAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;

        replyCommentText = context.getString(R.string.user_message_reply_comment);
        receiveCommentText = context.getString(R.string.user_message_receive_comment);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes each row its own view type, so RecyclerView never reuses
        // one position's holder for another. onCreateViewHolder ignores the type and always
        // inflates the same layout.
        return position;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> map = items.get(position);
        // The unread marker shows only when readFlag is present, non-empty and exactly "0"; any
        // other value hides it.
        if (!StringUtil.isEmpty(map.get("readFlag")) && map.get("readFlag").equals("0")) {
            ((ShareViewHolder) holder).readFlagView.setVisibility(View.VISIBLE);
        } else {
            ((ShareViewHolder) holder).readFlagView.setVisibility(View.GONE);
        }

        //用户头像
        ImageLoader2.load(((ShareViewHolder) holder).avatarView, map.get("head")).placeholder(R.drawable.bg_default_shoplist).circleCrop().into();

        //用户名字
        ((ShareViewHolder) holder).nameView.setText(map.get("username"));

        //评论时间
        ((ShareViewHolder) holder).dateView.setText(map.get("createTime"));

        //评论内容
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // An empty toUsername means a plain comment. Otherwise the text becomes the reply string,
        // a space, the target name, a full-width colon and the content.
        if(map.get("toUsername").equals("")){
            builder.append(map.get("content"));
        } else {
            builder.append(context.getResources().getString(R.string.share_reply_submit) + " " + map.get("toUsername")+"："+ map.get("content"));
            ForegroundColorSpan highlightSpan = new ForegroundColorSpan(0xFFFA4A3D);
            // The highlight runs from fixed offset 3 to 4 plus the name's length, whatever the
            // reply string's length. For a three-letter name it colours characters 3 to 6.
            builder.setSpan(highlightSpan, 3, 4 + map.get("toUsername").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        ((ShareViewHolder) holder).contentView.setText(builder);

        //分享者
        if(map.get("shareUsername").equals("") || map.get("shareContent").equals("")){
            ((ShareViewHolder) holder).shareContentView.setVisibility(View.GONE);
        } else {
            ((ShareViewHolder) holder).shareContentView.setVisibility(View.VISIBLE);
            // Reached only when both shareUsername and shareContent are non-empty. The grey span
            // covers the name and the ASCII colon after it, so "Bob:hi" colours indices 0 to 3.
            SpannableStringBuilder builder3 = new SpannableStringBuilder();
            builder3.append(map.get("shareUsername")+":"+ map.get("shareContent"));
            ForegroundColorSpan graySpan = new ForegroundColorSpan(Color.parseColor("#9B9B9B"));
            builder3.setSpan(graySpan, 0, 1 + map.get("shareUsername").length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            ((ShareViewHolder) holder).shareContentView.setText(builder3);
        }

        // The click handler is attached at bind time, so a listener set after rows are bound
        // reaches them only once they are rebound. The position is read when the click happens, so
        // it follows moves made after binding.
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout params while leaving
        // RecyclerView to attach it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_share, parent, false);
        return new MessageDetailShareAdapter.ShareViewHolder(view);

    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * Looks up the row's widgets once, when the holder is created, so binds only set data.
     */
    public class ShareViewHolder extends RecyclerView.ViewHolder {

        // 用户头像
        private final ImageView avatarView;
        // 用户名字
        private final TextView nameView;
        // 评论时间
        private final TextView dateView;
        // 评论内容
        private final TextView contentView;
        // 分享者
        private final TextView shareContentView;
        // 未读标识
        private final ImageView readFlagView;

        public ShareViewHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.iv_messagedetail_useriv);
            nameView = itemView.findViewById(R.id.tv_messagedetail_share_name);
            dateView = itemView.findViewById(R.id.tv_messagedetail_share_date);
            contentView = itemView.findViewById(R.id.tv_messagedetail_share_text);
            shareContentView = itemView.findViewById(R.id.tv_messagedetail_share_text3);
            readFlagView = itemView.findViewById(R.id.iv_messagedetail_readflag);

        }
    }
}
