/*
 * Shows order messages in a RecyclerView, one row per map, reading the keys "title", "createTime",
 * "content", "readFlag" and "iconUrl". onCreateViewHolder inflates the row and caches its five
 * views in OrderMessageViewHolder. onBindViewHolder fills those views and, if a listener was
 * registered through setListener, attaches a click handler that reports the row's position. The
 * listener is read at bind time, so it must be set before rows are bound for them to report
 * clicks.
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

public class OrderMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<HashMap<String, String>> items;
    private Context context;
    private String category;

    public OrderMessageAdapter(Context context, List<HashMap<String, String>> items, String category) {
        this.context = context;
        this.items = items;
        this.category = category;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_order, parent, false);
        OrderMessageAdapter.OrderMessageViewHolder holder = new OrderMessageAdapter.OrderMessageViewHolder(view);

        return holder;
    }

    public class OrderMessageViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleView;
        private final TextView dateView;
        private final TextView contentView;
        private final ImageView typeIcon;
        private final ImageView readFlagIcon;

        public OrderMessageViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_messagedetail_title);
            dateView = (TextView) view.findViewById(R.id.tv_messagedetail_date);
            contentView = (TextView) view.findViewById(R.id.tv_messagedetail_content);
            typeIcon = (ImageView) view.findViewById(R.id.iv_messagedetail_type);
            readFlagIcon = (ImageView) view.findViewById(R.id.iv_messagedetail_readflag);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        HashMap<String, String> hashMap = items.get(position);

        OrderMessageAdapter.OrderMessageViewHolder orderMessageViewHolder = (OrderMessageAdapter.OrderMessageViewHolder) holder;

        orderMessageViewHolder.titleView.setText(hashMap.get("title"));
        orderMessageViewHolder.dateView.setText(hashMap.get("createTime"));
        orderMessageViewHolder.contentView.setText(hashMap.get("content"));
        // The flag icon is shown only when readFlag is non-empty and equals "0". Any other value,
        // including a missing key, hides it, and both branches are needed because recycled rows
        // keep their previous visibility.
        if (!StringUtil.isEmpty(hashMap.get("readFlag")) &&hashMap.get("readFlag").equals("0")) {
            orderMessageViewHolder.readFlagIcon.setVisibility(View.VISIBLE);
        } else {
            orderMessageViewHolder.readFlagIcon.setVisibility(View.GONE);
        }
        ImageLoader2.load(orderMessageViewHolder.typeIcon, hashMap.get("iconUrl")).placeholder(R.drawable.bg_default_shoplist).prepare().show();


        //        相当于listView 的itemOnclick事件
        if (listener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read from the holder when the row is clicked rather than
                    // captured at bind time. It therefore reflects where the row is laid out at
                    // that moment, even if items have moved since binding.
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
        // Each position is its own view type, but onCreateViewHolder ignores viewType and always
        // inflates the same layout.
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
     * Callback for a tap on a whole row, receiving the row's item view and its layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OrderMessageAdapter.OnItemClickListener listener;

    public void setListener(OrderMessageAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

}
