/*
 * Backs a ListView of airports grouped by initial, where each row shows the airport name, a count
 * with a unit suffix, and an initial header. getView does not use the SectionIndexer methods. It
 * decides headers by comparing each row's initial with the previous row's, so the list must
 * already be grouped by initial for each letter to get a single header. The SectionIndexer methods
 * treat the character code of an initial's first letter as the section number.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.AirportListBean;

import java.util.List;

public class CouponAirportAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    List<AirportListBean.ListBean> beans ;

    public CouponAirportAdapter(List<AirportListBean.ListBean> beans , Context context){
        this.beans = beans;
        this.context = context;
    }
    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports the same id, 0.
        return 0;
    }

    static final class CouponViewHolder {
        TextView initialView;
        TextView countView;
        TextView nameView;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Returns the first index whose upper-cased initial begins with the character coded by
        // sectionIndex, for example 66 for "B", or -1 when no row matches.
        for (int i=0; i<getCount();i++){
            String initial = beans .get(i).getInitial() ;
            if (!"".equals(initial) && initial != null && initial.toUpperCase().charAt(0) == sectionIndex){
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String initial = beans.get(position).getInitial() ;
        if (!"".equals(initial) && initial!=null){
            return initial.charAt(0);
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CouponViewHolder holder ;
        AirportListBean.ListBean bean = beans.get(position);
        if (null == convertView){
            holder = new CouponViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_coupon_choose_airport,null);
            holder.initialView = (TextView) convertView.findViewById(R.id.tv_initial);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_airport_name);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_number);
            convertView.setTag(holder);
        }else{
            holder = (CouponViewHolder) convertView.getTag();
        }
        // Row 0 always opens a group. Later rows show the header only when their initial differs
        // from the row above, so initials A, A, B show headers on rows 0 and 2. Both visibilities
        // are set because converted views keep their old state.
        if (position == 0){
            holder.initialView.setVisibility(View.VISIBLE);
        }else{
            if (beans.get(position-1).getInitial().equals(beans.get(position).getInitial())){
                holder.initialView.setVisibility(View.GONE);
            }else{
                holder.initialView.setVisibility(View.VISIBLE);
            }
        }
        holder.initialView.setText(bean.getInitial());
        holder.nameView.setText(bean.getName());
        holder.countView.setText(bean.getRscount()+"家");
        return convertView;
    }
}
