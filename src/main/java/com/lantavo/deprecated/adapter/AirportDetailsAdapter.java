/*
 * Builds each list row from one AirportDetails group: a title bar with an arrow icon and, beneath
 * it, one text view per AirportDetailsItem. Whether a group is open lives in the group's own
 * isSelect field. The title's click handler flips that field and calls notifyDataSetChanged, so
 * every row is redrawn from the data. The marked entry is held in the selectedItem field and
 * replaced through setSelectedItem, which redraws as well. Taps on entries go to the subclass's
 * onItemClick.
 */
package com.lantavo.deprecated.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.entity.AirportDetails;
import com.lantavo.entity.AirportDetailsItem;

import java.util.ArrayList;

/**
 * The side menu of an airport information page: each group with its title; the open group
 * (isSelect "1") lists its entries, the one shown marked in red. A tap on a title opens or shuts
 * that group; a tap on an entry goes to onItemClick with the AirportDetailsItem as the view's tag.
 */
public abstract class AirportDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AirportDetails> details;
    /**
     * Matched by code and parent type rather than by identity, so an equal copy from another
     * source still marks its entry; null marks none.
     */
    private AirportDetailsItem selectedItem;

    public AirportDetailsAdapter(Context context, ArrayList<AirportDetails> details, AirportDetailsItem selectedItem) {
        this.context = context;
        this.details = details;
        this.selectedItem = selectedItem;
    }

    /** An entry was tapped; its view's tag is the AirportDetailsItem. */
    public abstract void onItemClick(View view);

    /**
     * A full redraw is needed so the previous entry loses its red and the new one gains it in the
     * same pass.
     */
    public void setSelectedItem(AirportDetailsItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AirportDetails group = details.get(position);
        // A new view is inflated on every call and convertView goes unused, so nothing from an
        // earlier row carries over; the open state comes only from the group.
        View view = View.inflate(context, R.layout.item_airport_group, null);
        boolean open = "1".equals(group.getIsSelect());
        ((TextView) view.findViewById(R.id.tv_group_title)).setText(group.getTitle());
        ((ImageView) view.findViewById(R.id.iv_select))
                .setImageResource(open ? R.mipmap.icon_page_past_red : R.mipmap.icon_page_next);
        view.findViewById(R.id.layout_group).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads isSelect at click time instead of the captured open flag, since the group
                // may have changed after this row was drawn; "0" becomes "1", and the redraw then
                // shows the entries.
                group.setIsSelect("1".equals(group.getIsSelect()) ? "0" : "1");
                notifyDataSetChanged();
            }
        });
        LinearLayout items = (LinearLayout) view.findViewById(R.id.layout_group_items);
        // A shut group still gets its entries inflated in the loop below; GONE only hides the
        // container.
        items.setVisibility(open ? View.VISIBLE : View.GONE);
        for (AirportDetailsItem item : group.getList()) {
            View itemView = View.inflate(context, R.layout.item_airport_text, null);
            TextView name = (TextView) itemView.findViewById(R.id.tv_item_text);
            name.setText(item.getName());
            // Both fields must match: if code "A" appears under two parent types, only the entry
            // whose parentType equals the selected item's turns red.
            boolean shown = selectedItem != null && item.getCode().equals(selectedItem.getCode())
                    && item.getParentType().equals(selectedItem.getParentType());
            name.setTextColor(shown ? Color.RED : Color.DKGRAY);
            itemView.setTag(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            items.addView(itemView);
        }
        return view;
    }
}
