/*
 * Shows account messages in a RecyclerView, one row per map, with each row rendering the map's
 * "content" value as HTML. onCreateViewHolder inflates the row layout and caches its text view in
 * AccountViewHolder, and onBindViewHolder fills that view from the list entry at the same
 * position. The list is kept by reference, so after changing it the caller has to notify the
 * adapter.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;

import java.util.HashMap;
import java.util.List;

public class AccountMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    private List<HashMap<String, String>> items;
    private Context context;

    public AccountMessageAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        view = LayoutInflater.from(context).inflate(R.layout.item_message_detail_account, parent, false);
        AccountMessageAdapter.AccountViewHolder holder = new AccountMessageAdapter.AccountViewHolder(view);
        return holder;
    }

    public class AccountViewHolder extends RecyclerView.ViewHolder {
        private final TextView contentView;

        public AccountViewHolder(View view) {
            super(view);
            contentView = (TextView) view.findViewById(R.id.tv_messagedetail_account_text);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountMessageAdapter.AccountViewHolder accountViewHolder = (AccountMessageAdapter.AccountViewHolder) holder;

        HashMap<String, String> hashMap = items.get(position);


        // Html.fromHtml turns markup in the value into styled text, so tags in the message are
        // rendered rather than shown as literal text.
        accountViewHolder.contentView.setText(Html.fromHtml(hashMap.get("content")));


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is reported as its own view type, but onCreateViewHolder does not read
        // viewType and always inflates the same layout.
        return position;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
