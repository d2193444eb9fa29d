/*
 * Shows user activity messages in a RecyclerView, one row per map, reading "title", "content",
 * "createTime" and "iconUrl". onCreateViewHolder inflates the row and caches its views in
 * UserMessageViewHolder. onBindViewHolder fills those views and attaches a row click handler when
 * a listener has been set through setListener. The listener is checked during binding, so it must
 * be registered before the rows are bound for it to affect them.
 */
package app.adapter;

import android.content.Context;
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

public class UserMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<HashMap<String, String>> items;
    private Context context;

    public UserMessageAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;

        view = LayoutInflater.from(context).inflate(R.layout.item_user_message_activity, parent, false);
        UserMessageAdapter.UserMessageViewHolder holder = new UserMessageAdapter.UserMessageViewHolder(view);

        return holder;
    }

    public class UserMessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView contentView;
        private final TextView dateView;
        private final TextView titleView;
        private final ImageView typeIcon;

        public UserMessageViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_user_activity_content);
            dateView = (TextView) view.findViewById(R.id.tv_user_message_date);
            titleView = (TextView) view.findViewById(R.id.tv_user_activity_title);
            typeIcon = (ImageView) view.findViewById(R.id.iv_messagedetail_type);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        UserMessageAdapter.UserMessageViewHolder userMessageViewHolder = (UserMessageAdapter.UserMessageViewHolder) holder;


        userMessageViewHolder.titleView.setText(items.get(position).get("title"));

        userMessageViewHolder.contentView.setText(items.get(position).get("content"));
        // The date view is shown with the creation time only when StringUtil.isEmpty reports a
        // value, and is hidden otherwise. Both branches are needed because recycled rows keep
        // their previous visibility.
        if (!StringUtil.isEmpty(items.get(position).get("createTime"))  ) {
            userMessageViewHolder.dateView.setVisibility(View.VISIBLE);
            userMessageViewHolder.dateView.setText(items.get(position).get("createTime"));
        }else{
            userMessageViewHolder.dateView.setVisibility(View.GONE);
        }
        ImageLoader2.load(userMessageViewHolder.typeIcon, items.get(position).get("iconUrl")).prepare().show();


        //        相当于listView 的itemOnclick事件
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calling getLayoutPosition at click time gives the row's current position
                    // rather than the one it was bound at. The two can differ after insertions or
                    // removals.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, but onCreateViewHolder does not read it
        // and always inflates the same layout.
        return position;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Receives taps on a whole row, with the row's item view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private UserMessageAdapter.OnItemClickListener listener;

    public void setListener(UserMessageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
