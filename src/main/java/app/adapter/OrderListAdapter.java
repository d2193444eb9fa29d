/*
 * Renders a list of order records as rows, picking one of twelve row layouts from each order's
 * type code and filling it from that order's fields. getView asks getItemViewType for the layout,
 * then either inflates and wires a fresh row through initViewHolder or reuses a recycled row's
 * OrderViewHolder; in both paths fillViewHolder writes the text, image and action buttons. Action
 * buttons carry their action object as a view tag, which the shared tagClickListener hands to
 * ActionRouter. The cancel button instead carries the row position, which its click listener turns
 * back into an order number for the cancel confirmation, reported through cancelListener.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.OrderResult;
import com.lantavo.widget.OrderActiveItem;

import java.util.List;

import org.json.JSONArray;

import app.dialog.ConfirmDialog;
import app.event.MessageCallback;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class OrderListAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; getCount, getItem and every bind read it directly, so changes
     * show once the list view rebinds.
     */
    private List<OrderResult.PageOrderBean> orders;
    private Context context;
    /**
     * Row view-type ids. Each must stay between 0 and viewTypeCount - 1, because BaseAdapter
     * requires getItemViewType to stay below getViewTypeCount; getView maps each id to its own
     * layout.
     */
    private final int typeNormal = 0;
    private final int typeMembership = 1;
    private final int typePoint = 2;
    private final int typeVipCar = 3;
    private final int typeVvip = 4;
    private final int typeDonate = 5;
    private final int typeCip = 6;
    private final int typeLounge = 7;
    private final int typeFlashSale = 8;
    private final int typeParking = 9;
    private final int typeShopCoupon = 10;
    private final int typeActive = 11;
    /**
     * Same value as typeMembership, so type "1" orders get the membership layout.
     */
    private final int typeMembershipCard=1;
    /**
     * Covers ids 0 through 11; adding a new row type means raising this too.
     */
    private final int viewTypeCount =12;

    public OrderListAdapter(List<OrderResult.PageOrderBean> result, Context context) {
        this.orders = result;
        this.context = context;
    }

    /**
     * Runs only when getView inflates a new row: it looks up every child view once, stores the
     * holder as the row's tag for reuse, attaches the cancel listener, then binds the row. Every
     * layout must contain the cancel button and the views fillViewHolder always uses, since those
     * are dereferenced unconditionally.
     */
    private void initViewHolder(View v, final int position) {
        OrderViewHolder holder = new OrderViewHolder();
        holder.typeName = v.findViewById(R.id.tv_typename);
        holder.orderDate = v.findViewById(R.id.tv_order_date);
        holder.orderStatus = v.findViewById(R.id.tv_order_status);
        holder.symbol = v.findViewById(R.id.tv_symbol);
        holder.amount = v.findViewById(R.id.tv_order_amount);
        holder.payButton = v.findViewById(R.id.tv_gopay);
        holder.cancelButton = v.findViewById(R.id.tv_order_cancel);
        holder.getCarButton = v.findViewById(R.id.tv_getcar);
        holder.shareButton = v.findViewById(R.id.tv_addShare);
        holder.useButton = v.findViewById(R.id.tv_use);
        holder.updateButton = v.findViewById(R.id.tv_order_update);
        holder.logo = v.findViewById(R.id.iv_logo);
        holder.item1 = v.findViewById(R.id.tv_item1);
        holder.item2 = v.findViewById(R.id.tv_item2);
        holder.item3 = v.findViewById(R.id.tv_item3);
        holder.item4 = v.findViewById(R.id.tv_item4);
        holder.buttonLayout = v.findViewById(R.id.layout_button);
        holder.activeItem = v.findViewById(R.id.layout_active);
        holder.imgNumLayout = v.findViewById(R.id.ll_img_num);
        holder.imgNum = v.findViewById(R.id.tv_img_num);
        v.setTag(holder);

        // The listener is attached once per inflated row, so it reads the position from the tag at
        // click time; getView refreshes this tag on reuse, so a recycled row cancels the order it
        // currently shows.
        holder.cancelButton.setTag(position);
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag holds an Integer position; toString and valueOf turn it back into an
                // index into orders.
                showCancelDialog(orders.get(Integer.valueOf(v.getTag().toString())).getCommonInfo().getOrderNo());
            }
        });

        fillViewHolder(holder, orders.get(position));
    }

    /**
     * Shared by the use, appoint, pay, share and update buttons; each button's tag holds the
     * action object from its ButtonAction, which is forwarded with the fixed argument 1. A button
     * whose tag was cleared does nothing.
     */
    View.OnClickListener tagClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (null!=v.getTag()){
                ActionRouter.route(context,v.getTag(),1);
            }
        }
    };

    /**
     * Writes one order into a row's views for fresh and recycled rows alike, so every view that
     * can differ between orders of the same layout has to be set or reset here.
     */
    private void fillViewHolder(final OrderViewHolder holder, OrderResult.PageOrderBean bean) {
        holder.typeName.setText(bean.getTitle());
        holder.orderDate.setText(bean.getCommonInfo().getOrderDate());
        // Status text and colour are updated only when the text is present; the colour string must
        // be something Color.parseColor accepts, such as "#RRGGBB", or it throws.
        if (null != bean.getCommonInfo().getNewStatusText()) {
            holder.orderStatus.setTextColor(Color.parseColor(bean.getCommonInfo().getNewStatusTextColor()));
            holder.orderStatus.setText(bean.getCommonInfo().getNewStatusText());
        }


        String actualAmount = bean.getCommonInfo().getActualAmount();//金额
        // The amount string's first character is taken as the currency sign and the rest as the
        // number, e.g. "¥128.00" puts the label plus "¥" in symbol and "128.00" in amount; an
        // empty string would make substring throw.
        holder.symbol.setText(context.getResources().getString(R.string.user_invoice_ordermoney) + actualAmount.substring(0, 1));
        holder.amount.setText(actualAmount.substring(1));

        // Each order type fills the item fields of the layout getItemViewType chose for it; types
        // 2 and 10 share one layout, as do 4 and 22, and their cases write the same views.
        switch (bean.getCommonInfo().getOrderType()) {
            case "1":
                holder.item1.setText(bean.getCardTitle());
                holder.item2.setText(bean.getCardType());
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;
            case "2":
                holder.item1.setText(bean.getDraongcode());
                holder.item2.setText("充值点数：" + bean.getPoint() + "人次");
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;
            case "3":
                holder.item1.setText(bean.getUpAddress());
                holder.item2.setText(bean.getDownAddress());
                holder.item3.setText("服务时间：" + bean.getServiceDate());
                break;
            case "4":
                holder.item1.setText(bean.getTypeName());
                holder.item2.setText(bean.getAirportName());
                holder.item3.setText(bean.getPersonNum() + "人次");
                if (!TextUtils.isEmpty(bean.getAddProduct())) {
                    holder.item4.setText(bean.getAddProduct());
                } else {
                    holder.item4.setText("");
                }

                // The whole row holding item4 is hidden, not just cleared, when there is no add-on
                // product; both branches set visibility so a recycled row that showed one hides it
                // again.
                if (TextUtils.isEmpty(bean.getAddProduct())) {
                    ((View) holder.item4.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) holder.item4.getParent()).setVisibility(View.VISIBLE);
                }
                break;

            case "10":
                holder.item1.setText(bean.getName());
                holder.item2.setText(bean.getRemark());
                // The logo is hidden when there is no thumbnail URL and made visible otherwise,
                // since the recycled row may carry either state.
                if (TextUtils.isEmpty(bean.getThumUrl())){
                    holder.logo.setVisibility(View.GONE);
                }else {
                    ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                    holder.logo.setVisibility(View.VISIBLE);
                }
                break;

            case "6":
                holder.item1.setText(bean.getName() + " " + bean.getPhone());
                holder.item2.setText("转赠点数：" + bean.getPoint() + "人次");
                break;

            case "7":
                holder.item1.setText(bean.getAirportName());
                holder.item2.setText(bean.getCount() + "人次");
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;

            case "8":
                holder.item1.setText(bean.getLoungeName());
                holder.item2.setText(bean.getAirportName());
                holder.item3.setText(bean.getNum() + "人次");
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;

            case "9":
                holder.item1.setText(bean.getResName());
                holder.item2.setText(bean.getAirportName());
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;

            case "11":
                holder.item1.setText(bean.getTerminal());
                holder.item2.setText(bean.getAirportName());
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                // The image-count badge appears only for more than one parking image: three images
                // show "3", while zero or one image hides the badge.
                if (null != bean.getParkingCarImgList() && bean.getParkingCarImgList().size() > 1) {
                    holder.imgNum.setText(bean.getParkingCarImgList().size()+"");
                    holder.imgNumLayout.setVisibility(View.VISIBLE);
                }else {
                    holder.imgNumLayout.setVisibility(View.GONE);
                }
                break;
            case "13":
                holder.item1.setText(bean.getShopName());
                holder.item2.setText("共" + bean.getNum() + "人");
                ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                break;
            case "22":
                holder.item1.setText(bean.getTypeName());
                holder.item2.setText(bean.getAirportName());
                holder.item3.setText(bean.getPersonNum() + "人次");
                holder.item4.setText(!TextUtils.isEmpty(bean.getAddProduct())?bean.getAddProduct():"");

                if (TextUtils.isEmpty(bean.getAddProduct())) {
                    ((View) holder.item4.getParent()).setVisibility(View.GONE);
                } else {
                    ((View) holder.item4.getParent()).setVisibility(View.VISIBLE);
                }
                break;
            case "30":

                // Detail entries take priority over the product sort list; each is turned into a
                // JSONArray through its toString form, and any parse error is printed and
                // otherwise ignored.
                try {
                    if (bean.getList()!=null) {
                        holder.activeItem.setDetailData(new JSONArray(bean.getList().toString()),bean.getName());
                    }else if (null != bean.getProductSort()){
                        holder.activeItem.setData(new JSONArray(bean.getProductSort().toString()));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            // Covers every code getItemViewType sends to typeNormal, showing name, content and
            // remark with an optional logo.
            default:
                holder.item1.setText(bean.getName());
                holder.item2.setText(bean.getContent());
                holder.item3.setText(bean.getRemark());

                if (TextUtils.isEmpty(bean.getThumUrl())){
                    holder.logo.setVisibility(View.GONE);
                }else {
                    ImageLoader2.load(holder.logo, bean.getThumUrl()).build().show();
                    holder.logo.setVisibility(View.VISIBLE);
                }
                break;
        }

        // Every button is hidden and its action tag cleared before the order's actions are
        // applied, so a recycled row shows only this order's buttons. The cancel tag is left alone
        // because it holds the row position, not an action.
        holder.useButton.setTag(null);
        holder.useButton.setVisibility(View.GONE);
        holder.getCarButton.setTag(null);
        holder.getCarButton.setVisibility(View.GONE);
        holder.cancelButton.setVisibility(View.GONE);
        holder.payButton.setTag(null);
        holder.payButton.setVisibility(View.GONE);
        holder.shareButton.setTag(null);
        holder.shareButton.setVisibility(View.GONE);
        holder.updateButton.setTag(null);
        holder.updateButton.setVisibility(View.GONE);

        // Without button actions the row keeps all buttons hidden.
        if (null==bean.getButtonActions()){
            return;
        }
        // Each action is matched by key: an unknown key is ignored, and a repeated key lets the
        // later entry's label and action win.
        for (int i = 0; i < bean.getButtonActions().size(); i++) {
            OrderResult.PageOrderBean.ButtonAction buttonAction = bean.getButtonActions().get(i);

            if (buttonAction.getKey().equals("use")){
                holder.useButton.setText(buttonAction.getLabel());
                holder.useButton.setTag(buttonAction.getAction());
                holder.useButton.setOnClickListener(tagClickListener);
                holder.useButton.setVisibility(View.VISIBLE);
            }

            if (buttonAction.getKey().equals("appoint")){
                holder.getCarButton.setVisibility(View.VISIBLE);
                holder.getCarButton.setText(buttonAction.getLabel());
                holder.getCarButton.setTag(buttonAction.getAction());
                holder.getCarButton.setOnClickListener(tagClickListener);
            }

            // Cancel only gets its label here; its click goes through the listener set in
            // initViewHolder, not tagClickListener.
            if (buttonAction.getKey().equals("cancel")){
                holder.cancelButton.setText(buttonAction.getLabel());
                holder.cancelButton.setVisibility(View.VISIBLE);
            }

            if (buttonAction.getKey().equals("pay")){
                holder.payButton.setVisibility(View.VISIBLE);
                holder.payButton.setText(buttonAction.getLabel());
                holder.payButton.setTag(buttonAction.getAction());
                holder.payButton.setOnClickListener(tagClickListener);
            }

            if (buttonAction.getKey().equals("share")){
                holder.shareButton.setText(buttonAction.getLabel());
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.shareButton.setTag(buttonAction.getAction());
                holder.shareButton.setOnClickListener(tagClickListener);
            }

            if (buttonAction.getKey().equals("update")){
                holder.updateButton.setText(buttonAction.getLabel());
                holder.updateButton.setVisibility(View.VISIBLE);
                holder.updateButton.setTag(buttonAction.getAction());
                holder.updateButton.setOnClickListener(tagClickListener);
            }
        }
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever orders shift in the list.
        return position;
    }

    /**
     * Maps order-type codes to layout ids; any code not listed falls through to typeNormal, which
     * fillViewHolder handles in its default case, so this switch must agree with the one there.
     */
    @Override
    public int getItemViewType(int position) {
        switch (orders.get(position).getCommonInfo().getOrderType()) {
            case "1":
                return typeMembershipCard;
            case "10":
            case "2":
                return typePoint;
            case "3":
                return typeVipCar;
            case "4":
            case "22":
                return typeVvip;
            case "6":
                return typeDonate;
            case "7":
                return typeCip;
            case "8":
                return typeLounge;
            case "9":
                return typeFlashSale;
            case "11":
                return typeParking;
            case "13":
                return typeShopCoupon;
            case "30":
                return typeActive;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return viewTypeCount;
    }

    /**
     * Receives the order number when the confirm button of the cancel dialog is pressed; set
     * through setCancelListener before any cancel is confirmed.
     */
    private MessageCallback cancelListener;


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A convertView is only offered for rows of the same view type, so a reused view already
        // has the layout for this order.
        int type = getItemViewType(position);
        View v = convertView;
        if (v == null) {
            switch (type) {
                case typeNormal://普通(覆盖)
                    v = View.inflate(context, R.layout.item_orderlist_normal, null);
                    break;
                case typeMembership://会员
                    v = View.inflate(context, R.layout.item_orderlist_membership, null);
                    break;
                case typePoint://点数(充值点数)
                    v = View.inflate(context, R.layout.item_orderlist_point, null);
                    break;
                case typeVipCar://接送
                    v = View.inflate(context, R.layout.item_orderlist_vipcar, null);
                    break;
                case typeVvip://贵宾厅
                    v = View.inflate(context, R.layout.item_orderlist_vvip, null);
                    break;
                case typeDonate://转赠
                    v = View.inflate(context, R.layout.item_orderlist_donate, null);
                    break;
                case typeCip://cip
                    v = View.inflate(context, R.layout.item_orderlist_cip, null);
                    break;
                case typeLounge://lounge
                    v = View.inflate(context, R.layout.item_orderlist_lounge, null);
                    break;
                case typeFlashSale://抢购
                    v = View.inflate(context, R.layout.item_orderlist_flashsale, null);
                    break;
                case typeParking:
                    v = View.inflate(context, R.layout.item_orderlist_parking, null);
                    break;
                case  typeShopCoupon:
                    v = View.inflate(context, R.layout.item_orderlist_shop_coupon, null);
                    break;
                case  typeActive:
                    v = View.inflate(context, R.layout.item_orderlist_active, null);
                    break;
            }
            // A fresh row is bound inside initViewHolder, so this branch needs no separate fill
            // call.
            initViewHolder(v, position);
        } else {
            // On reuse the stored holder gets this position before binding; fillViewHolder then
            // clears or replaces the pay, appoint, share and update tags, so only the cancel tag
            // keeps the position.
            OrderViewHolder holder = (OrderViewHolder) v.getTag();
            holder.payButton.setTag(position);
            holder.cancelButton.setTag(position);
            holder.getCarButton.setTag(position);
            holder.shareButton.setTag(position);
            holder.updateButton.setTag(position);
            fillViewHolder(holder, orders.get(position));
        }

        return v;
    }

    public void setCancelListener(MessageCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    /**
     * Prepares a confirm dialog with a fixed title and no body text; its confirm button dismisses
     * the dialog and passes the order number to cancelListener.
     */
    private void showCancelDialog(final String orderId) {
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.getTitleView().setText(R.string.dialog_order_cancel);
        dialog.getContentView().setVisibility(View.GONE);
        dialog.getCancelButton().setText(R.string.dialog_cancel2);
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelListener.onMessage(orderId);
            }
        });
    }


    /**
     * Caches the child views of one row so recycled rows skip repeated findViewById lookups;
     * fields for views a layout lacks stay null.
     */
    static class OrderViewHolder {
        TextView typeName;
        TextView orderDate;
        TextView orderStatus;
        TextView symbol;
        TextView amount;
        TextView payButton;
        TextView cancelButton;
        TextView useButton;
        TextView updateButton;
        TextView getCarButton;
        TextView shareButton;
        TextView item1;
        LinearLayout imgNumLayout;
        TextView imgNum;
        TextView item2;
        TextView item3;
        TextView item4;
        ImageView logo;
        LinearLayout buttonLayout;
        OrderActiveItem activeItem;
    }
}
