/*
 * RecyclerView adapter that binds each Feedback.ListBean of the given list to a row of four text
 * views. onCreateViewHolder inflates the row and ViewHolder looks its views up once;
 * onBindViewHolder then fills them by position. The constructor keeps the caller's list reference,
 * so after changing that list the caller must notify the adapter.
 */
package com.lantavo.deprecated.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.entity.Feedback;

import java.util.List;

/**
 * Rows of the feedback list (UserFeedbackListActivity): the subject, the time, the text and the
 * service's reply; the reply line is hidden while there is none.
 */
public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.ViewHolder> {

    private final Context context;
    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder both read it
     * directly.
     */
    private final List<Feedback.ListBean> items;

    public FeedbackAdapter(Context context, List<Feedback.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row takes the RecyclerView's layout
        // params; the RecyclerView attaches it itself later.
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Feedback.ListBean item = items.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getCreateTime());
        holder.content.setText(item.getContent());
        // A null reply and an empty one both hide the line. Visibility is set in both branches
        // because a recycled holder may still carry the previous row's setting.
        if (TextUtils.isEmpty(item.getReply())) {
            holder.reply.setVisibility(View.GONE);
        } else {
            holder.reply.setVisibility(View.VISIBLE);
            // The reply is inserted into a string resource with a format argument rather than
            // shown on its own.
            holder.reply.setText(context.getString(R.string.older_user_feedback_reply, item.getReply()));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the four looked-up views so binding a row does no findViewById calls.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView time;
        final TextView content;
        final TextView reply;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_feedback_title);
            time = view.findViewById(R.id.tv_feedback_time);
            content = view.findViewById(R.id.tv_feedback_content);
            reply = view.findViewById(R.id.tv_feedback_reply);
        }
    }
}
