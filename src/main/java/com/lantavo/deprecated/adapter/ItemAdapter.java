/*
 * BaseAdapter over AirportDetails groups that builds each group's view only once and caches it in
 * an identity map keyed by the group object. getView returns the cached view when there is one.
 * Otherwise it inflates the group layout, picks a titled or headerless form by item type, adds one
 * clickable text view per entry, and stores the result. Folding is left to the subclass:
 * onGroupToggle receives the group view, whose R.id.common_object tag leads to the entries'
 * container.
 */
package com.lantavo.deprecated.adapter;

import android.content.Context;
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
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The airport information list: a titled group (item type "0") folds its entries open and shut on
 * a tap of its title; the common entries (item type "1") show without a title. Each entry's view
 * carries its AirportDetailsItem as tag; the group's view carries its entries' container under
 * R.id.common_object. A group keeps its view, so a refresh does not fold it again.
 */
public abstract class ItemAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<AirportDetails> details;
    /**
     * Identity keys mean two groups with equal contents still get separate views, and a replaced
     * group object gets a freshly built view. Entries are only ever added to this map, never
     * removed.
     */
    private final Map<AirportDetails, View> views = new IdentityHashMap<AirportDetails, View>();

    public ItemAdapter(Context context, ArrayList<AirportDetails> details) {
        this.context = context;
        this.details = details;
    }

    /** An entry was tapped; its view's tag is the AirportDetailsItem. */
    public abstract void onItemClick(View view);

    /** A group's title was tapped; the view is the group's, holding R.id.iv_select. */
    public abstract void onGroupToggle(View view);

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
        AirportDetails group = details.get(position);
        // convertView is ignored, so a cached view keeps whatever fold state and arrow the
        // subclass last gave it.
        View view = views.get(group);
        if (view != null) {
            return view;
        }
        final View groupView = View.inflate(context, R.layout.item_airport_group, null);
        View header = groupView.findViewById(R.id.layout_group);
        LinearLayout items = (LinearLayout) groupView.findViewById(R.id.layout_group_items);
        // The container is stored as a tag so onGroupToggle can reach it from the group view
        // without another lookup.
        groupView.setTag(R.id.common_object, items);
        // Any item type other than "1", null included, takes the titled branch.
        if ("1".equals(group.getItemType())) {
            header.setVisibility(View.GONE);
            items.setVisibility(View.VISIBLE);
        } else {
            ((TextView) groupView.findViewById(R.id.tv_group_title)).setText(group.getTitle());
            ((ImageView) groupView.findViewById(R.id.iv_select)).setImageResource(R.mipmap.icon_page_next);
            header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole group view rather than the header, so the subclass can
                    // reach both the icon and the tagged container.
                    onGroupToggle(groupView);
                }
            });
        }
        for (AirportDetailsItem item : group.getList()) {
            View itemView = View.inflate(context, R.layout.item_airport_text, null);
            ((TextView) itemView.findViewById(R.id.tv_item_text)).setText(item.getName());
            itemView.setTag(item);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClick(v);
                }
            });
            items.addView(itemView);
        }
        // Stored only after every entry has been added, so a later call returns the complete view
        // without rebuilding it.
        views.put(group, groupView);
        return groupView;
    }
}
