/*
 * Backs a sectioned airport ListView. Each row shows the airport name, an optional label and an
 * optional icon, and the first row of each initial group also shows a header. A section is the
 * character code of the first letter of an initial, and getView compares getPositionForSection
 * with the row's own position to find where a group starts. Rows are recycled through the holder
 * stored in the view tag, so every visibility is set explicitly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.Airport;

import java.util.List;

import app.image.ImageLoader2;

public class AirportAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    private List<Airport> airports;
    private boolean showHotHeader;

    public AirportAdapter(Context context, List<Airport> airports, boolean showHotHeader) {
        this.context = context;
        this.airports = airports;
        this.showHotHeader = showHotHeader;
    }

    static final class AirportViewHolder {
        TextView initialText;
        TextView cityText;
        TextView airportText;
        LinearLayout itemLayout;
        ImageView rightIcon;
    }

    @Override
    public int getCount() {
        return airports.size();
    }

    @Override
    public Object getItem(int position) {
        return airports.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Returns the index of the first airport whose upper-cased initial starts with the character
     * whose code equals sectionIndex, or -1 if there is none. For example, 65 matches the first
     * initial beginning with "A". It scans the list linearly on every call.
     */
    @Override
    public int getPositionForSection(int sectionIndex) {
        for (int i = 0; i < getCount(); i++) {
            String initial = airports.get(i).getInitial() ;
            if (!"".equals(initial) && initial != null && initial.toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String initial = airports.get(position).getInitial() ;
        if (!"".equals(initial) && initial != null) {
            return initial.charAt(0);
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        AirportViewHolder holder;
        Airport airport = airports.get(position);

        if (view == null) {

            holder = new AirportViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_network_airport, null);
            holder.initialText = (TextView) view.findViewById(R.id.tv_initial);
            holder.cityText = (TextView) view.findViewById(R.id.tv_cityname);
            holder.airportText = (TextView) view.findViewById(R.id.tv_airportname);
            holder.itemLayout = (LinearLayout) view.findViewById(R.id.network_item_all_layout);
            holder.rightIcon = (ImageView) view.findViewById(R.id.iv_rightIcon);
            view.setTag(holder);
        } else {
            holder = (AirportViewHolder) view.getTag();
        }
        //取数据
        String initial = airport.getInitial() ;
        // The section is the first character code of the initial, for example 65 for "A", and a
        // null or empty initial gives 0. getPositionForSection skips null and empty initials, so
        // such a row never matches the returned position and gets no header.
        int section = getSectionForPosition(position);
        //当前位置等于该分组首次出现的位置
        if (position == getPositionForSection(section)) {
            holder.initialText.setVisibility(View.VISIBLE);
            // An initial of "0" is shown as the hot-airport string resource rather than as the
            // digit itself.
            if (initial.equals("0")) {
                holder.initialText.setText(R.string.network_hotairport);
            } else {
                holder.initialText.setText(initial);
            }
        } else {
            holder.initialText.setVisibility(View.GONE);
        }

        View line = view.findViewById(R.id.line);
        // With showHotHeader, row 0 always shows the hot-airport header and the divider,
        // overriding the text set above, and all other rows hide the divider. Without it, the
        // divider's visibility is left as it was.
        if (showHotHeader) {
            if (position == 0) {
                holder.initialText.setText(R.string.network_hotairport);
                holder.initialText.setVisibility(View.VISIBLE);
                line.setVisibility(View.VISIBLE);
            } else {
                line.setVisibility(View.GONE);
            }
        }

        // The IATA code is appended in parentheses only when it is non-empty. For example, name
        // "Central" with code "ABC" becomes "Central (ABC)".
        String airName = TextUtils.isEmpty(airport.getIatacode()) ? airport.getAirportName() : airport.getAirportName() + " (" + airport.getIatacode() + ")" ;
        holder.airportText.setText(airName);

        //拼label
        if (TextUtils.isEmpty(airport.getShowLabel())) {
            holder.cityText.setVisibility(View.GONE);
        } else {
            holder.cityText.setText(airport.getShowLabel());
            holder.cityText.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(airport.getHighRailIcon())) {
            holder.rightIcon.setVisibility(View.GONE);
        } else {
            ImageLoader2.load(holder.rightIcon, airport.getHighRailIcon()).prepare().show();
            holder.rightIcon.setVisibility(View.VISIBLE);
        }

        return view;
    }

}
