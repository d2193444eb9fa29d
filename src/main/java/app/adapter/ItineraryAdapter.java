/*
 * Feeds an ExpandableListView with a user's itinerary. Each group is a list entry whose key is
 * shown as a date header and whose value list holds the bookings under that date. Bookings are
 * sorted into six row layouts by their order-type string, and getChildType and getChildTypeCount
 * tell the list which rows may share a recycled view. A new child row is inflated for its type,
 * its widgets are cached in a ChildViewHolder stored as the view's tag, and fillChildView then
 * writes a different set of booking fields for each order type. The adapter holds the caller's
 * list by reference.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.ScheduleMyListResult;

import java.util.List;

import app.image.ImageLoader2;
import app.util.StringUtil;

/**
 * 我的行程adapter
 */
public class ItineraryAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ScheduleMyListResult.ListBean> items;
    /**
     * Must equal the number of distinct values getChildType can return (0 to 5), because the list
     * sizes its per-type recycle pools from it.
     */
    private final int childTypeCount = 6;
    /**
     * The row-layout type ids below are used as indexes 0 to 5 and as case labels in getChildView,
     * so each must stay below childTypeCount.
     */
    private final int typeVvip = 0;           //贵宾
    private final int typeLounge = 1;         //候机厅
    private final int typeCip = 2;            //安检通道
    private final int typeParking = 3;        //代客泊车
    private final int typeVipCar = 4;         //VIP接送机
    private final int typeUnknown = 5;        //未知类型


    /**
     * The list is kept by reference, so callers that change it must notify the adapter before the
     * list next draws.
     */
    public ItineraryAdapter(Context context, List<ScheduleMyListResult.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A group's children are its value list, so a group with an empty value list shows only
        // its date header.
        return items.get(groupPosition).getValue().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, not tied to a booking, which matches hasStableIds reporting
        // false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        // Maps the booking's order-type string to a layout type. For example "22" gives typeVvip
        // (0), and any string not listed, such as "9", gives typeUnknown (5). Two codes share the
        // VVIP layout, and a null orderType makes the string switch throw NullPointerException.
        switch (items.get(groupPosition).getValue().get(childPosition).getOrderType()) {
            case "4":                                               //vvip 1
            case "22":                                              //vvip 2
                return typeVvip;
            case "8":                                               //候机厅
                return typeLounge;
            case "7":                                               //安检通道
                return typeCip;
            case "11":                                              //代客泊车
                return typeParking;
            case "3":                                               //vip接送机
                return typeVipCar;
            default:
                return typeUnknown;
        }
    }

    @Override
    public int getChildTypeCount() {
        return childTypeCount;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses the holder cached on a recycled header and inflates the header layout only when
        // no view is passed in.
        GroupViewHolder vh = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_group_itinerary, null);
            vh = new GroupViewHolder();
            vh.dateView = convertView.findViewById(R.id.tv_date);
            convertView.setTag(vh);

        } else {
            vh = (GroupViewHolder) convertView.getTag();
        }

        // The group's key string is the whole header text.
        vh.dateView.setText(items.get(groupPosition).getKey());

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // The type is computed before the reuse check because it decides which layout is inflated
        // for a fresh row.
        int type = getChildType(groupPosition, childPosition);
        // The list recycles child views per type, so a passed-in view already has this type's
        // layout and holder, and only its data needs rewriting.
        if (convertView != null) {
            fillChildView((ChildViewHolder) convertView.getTag(), items.get(groupPosition).getValue().get(childPosition));
            return convertView;
        }
        // Each layout must contain the ids bindChildView looks up; findViewById returns null for
        // an absent id, and fillChildView would then fail on that field.
        switch (type) {
            case typeVvip:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_vvip, null);
                break;
            case typeLounge:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_lounge, null);
                break;
            case typeCip:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_cip, null);
                break;
            case typeParking:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_parking, null);
                break;
            case typeVipCar:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_vipcar, null);
                break;
            default:
                convertView = View.inflate(context, R.layout.item_user_myitinerary_unknown, null);
                break;
        }
        // bindChildView builds the holder, stores it as the tag for later reuse, and fills it for
        // this booking.
        bindChildView(convertView, groupPosition, childPosition);
        return convertView;
    }

    /**
     * Looks up every child widget once per inflated row and keeps them in a ChildViewHolder, so
     * later binds of the recycled row skip findViewById. It must run before the view is returned,
     * because getChildView casts the tag to ChildViewHolder when the view comes back.
     */
    private void bindChildView(View view,int groupPosition, int childPosition) {
        ChildViewHolder vh = new ChildViewHolder();
        //城市
        vh.cityView = view.findViewById(R.id.tv_ct);
        //时间
        vh.timeView = view.findViewById(R.id.tv_user_myitinerary_time);
        //子状态
        vh.serviceStatusLayout = view.findViewById(R.id.layout_myitinerary_service_status);
        vh.serviceStatusView = view.findViewById(R.id.tv_user_myitinerary_service_status);
        vh.imageView = view.findViewById(R.id.iv_myitinerary_item);
        //标题
        vh.titleView = view.findViewById(R.id.tv_myitinerary_title);
        //文字1
        vh.text1View = view.findViewById(R.id.tv_myitinerary_text1);
        //文字2
        vh.text2View = view.findViewById(R.id.tv_myitinerary_text2);
        //失效时间
        vh.effectiveDateView = view.findViewById(R.id.tv_myitinerary_effective_date);

        // The row's self indicator; fillChildView hides it when the booking's self flag is "1" and
        // shows it for any other value.
        vh.selfLayout = view.findViewById(R.id.layout_self);

        view.setTag(vh);
        fillChildView(vh, items.get(groupPosition).getValue().get(childPosition));
    }

    @SuppressLint("SetTextI18n")
    private void fillChildView(ChildViewHolder vh, ScheduleMyListResult.ListBean.ValueBean entry) {
        vh.titleView.setText(entry.getTitle());
        vh.cityView.setText(entry.getCityName());
        //是否为当前用户
        if(entry.getSelf().equals("1")){
            vh.selfLayout.setVisibility(View.GONE);
        }else {
            vh.selfLayout.setVisibility(View.VISIBLE);
        }
        switch (entry.getOrderType()) {
            case "7":                                           //安检通道
                // Security-lane rows always make the image visible, passing an empty string to the
                // loader when there is no URL and using the security-check icon as placeholder.
                vh.effectiveDateView.setText(!StringUtil.isEmpty(entry.getExpiryDateDesc()) ? entry.getExpiryDateDesc() : "");
                vh.imageView.setVisibility(View.VISIBLE);
                ImageLoader2.load(vh.imageView, !StringUtil.isEmpty(entry.getImgUrl()) ? entry.getImgUrl() : "").placeholder(R.drawable.ico_order_safetycheck).circleCrop().into();
                vh.text1View.setText(!StringUtil.isEmpty(entry.getLocation()) ? entry.getLocation() : "");
                break;
            case "8":                                           //候机厅
                vh.effectiveDateView.setText(!StringUtil.isEmpty(entry.getExpiryDateDesc()) ? entry.getExpiryDateDesc() : "");
                // Lounge rows hide the image entirely when there is no URL instead of loading it
                // with a placeholder.
                if(!StringUtil.isEmpty(entry.getImgUrl())){
                    vh.imageView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(vh.imageView, !StringUtil.isEmpty(entry.getImgUrl()) ? entry.getImgUrl() : "").circleCrop().into();
                }else {
                    vh.imageView.setVisibility(View.GONE);
                }
                vh.text1View.setText(!StringUtil.isEmpty(entry.getLocation()) ? entry.getLocation() : "");
                break;
            case "4":                                           //vvip1
                // For the first VVIP code, text1 shows add-on services and the status block shows
                // the sub-status, each hidden when its text is empty; text2 holds the airport
                // name.
                vh.timeView.setText(!StringUtil.isEmpty(entry.getServiceTime()) ? entry.getServiceTime() : "");
                //增值服务
                if (!StringUtil.isEmpty(entry.getAdditionService())) {
                    vh.text1View.setVisibility(View.VISIBLE);
                    vh.text1View.setText(entry.getAdditionService());
                } else {
                    vh.text1View.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(entry.getSubStatusDesc())) {
                    vh.serviceStatusLayout.setVisibility(View.VISIBLE);
                    vh.serviceStatusView.setText(entry.getSubStatusDesc());
                } else {
                    vh.serviceStatusLayout.setVisibility(View.GONE);
                }
                //机场
                vh.text2View.setText(!StringUtil.isEmpty(entry.getAirportName()) ? entry.getAirportName() : "");
                break;
            case "22":                                          //vvip2
                // The second VVIP code shares its layout with "4" but also forces the time view
                // visible before setting it.
                vh.timeView.setVisibility(View.VISIBLE);
                vh.timeView.setText(!StringUtil.isEmpty(entry.getServiceTime()) ? entry.getServiceTime() : "");
                //增值服务
                if (!StringUtil.isEmpty(entry.getAdditionService())) {
                    vh.text1View.setVisibility(View.VISIBLE);
                    vh.text1View.setText(entry.getAdditionService());
                } else {
                    vh.text1View.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(entry.getSubStatusDesc())) {
                    vh.serviceStatusLayout.setVisibility(View.VISIBLE);
                    vh.serviceStatusView.setText(entry.getSubStatusDesc());
                } else {
                    vh.serviceStatusLayout.setVisibility(View.GONE);
                }
                //机场
                vh.text2View.setText(!StringUtil.isEmpty(entry.getAirportName()) ? entry.getAirportName() : "");
                break;
            case "3":                                           //vip接送
                // Pick-up address goes in text1 and drop-off address in text2; the image and
                // status widgets are not touched here.
                vh.timeView.setText(!StringUtil.isEmpty(entry.getServiceTime()) ? entry.getServiceTime() : "");
                //上车地点
                vh.text1View.setText(!StringUtil.isEmpty(entry.getUpAddress()) ? entry.getUpAddress() : "");
                //下车地点
                vh.text2View.setText(!StringUtil.isEmpty(entry.getDownAddress()) ? entry.getDownAddress() : "");
                break;
            case "11":                                          //代客泊车
                // Valet rows show the sub-status block only when a description exists, then fill
                // location, service time and the image.
                if (!StringUtil.isEmpty(entry.getSubStatusDesc())) {
                    vh.serviceStatusLayout.setVisibility(View.VISIBLE);
                    vh.serviceStatusView.setText(entry.getSubStatusDesc());
                } else {
                    vh.serviceStatusLayout.setVisibility(View.GONE);
                }
                vh.text1View.setText(!StringUtil.isEmpty(entry.getLocation()) ? entry.getLocation() : "");
                vh.timeView.setText(!StringUtil.isEmpty(entry.getServiceTime()) ? entry.getServiceTime() : "");
                // Unlike the other image loads, the raw imgUrl is passed through without the
                // empty-string fallback, with the valet-parking icon as placeholder.
                ImageLoader2.load(vh.imageView, entry.getImgUrl()).placeholder(R.drawable.ico_order_daikeboche).circleCrop().into();
                break;
            default:                                            //未知
                // Unknown types show the image only when a URL exists, then fill sub-status,
                // service time and location.
                if(!StringUtil.isEmpty(entry.getImgUrl())){
                    vh.imageView.setVisibility(View.VISIBLE);
                    ImageLoader2.load(vh.imageView, !StringUtil.isEmpty(entry.getImgUrl()) ? entry.getImgUrl() : "").circleCrop().into();
                }else {
                    vh.imageView.setVisibility(View.GONE);
                }
                if (!StringUtil.isEmpty(entry.getSubStatusDesc())) {
                    vh.serviceStatusLayout.setVisibility(View.VISIBLE);
                    vh.serviceStatusView.setText(entry.getSubStatusDesc());
                } else {
                    vh.serviceStatusLayout.setVisibility(View.GONE);
                }
                vh.timeView.setText(!StringUtil.isEmpty(entry.getServiceTime()) ? entry.getServiceTime() : "");
                vh.text1View.setText(!StringUtil.isEmpty(entry.getLocation()) ? entry.getLocation() : "");
                break;
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every booking row is selectable, so the list's child-click callbacks can fire for all of
        // them.
        return true;
    }

    /**
     * Caches a group header's date TextView between recycles.
     */
    static class GroupViewHolder {
        TextView dateView;
    }

    /**
     * One holder class serves all six child layouts; bindChildView fills every field from the same
     * ids whichever layout was inflated.
     */
    static class ChildViewHolder {
        TextView cityView;
        TextView timeView;
        TextView effectiveDateView;
        RelativeLayout serviceStatusLayout;
        TextView serviceStatusView;
        ImageView imageView;
        TextView titleView;
        TextView text1View;
        TextView text2View;
        RelativeLayout selfLayout;
    }


}
