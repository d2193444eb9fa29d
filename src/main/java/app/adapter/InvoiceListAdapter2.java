/*
 * Renders a list of invoice orders as selectable RecyclerView rows, choosing one of seven holder
 * classes and layouts from each bean's order-type string. getItemViewType maps the order type to
 * an internal view-type code, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder re-derives the same code to fill the row, tint it and wire its select icon. The
 * beans in the shared list carry the selection as a "0"/other string flag, which the select icon
 * toggles in place before calling the abstract onItemSelected hook. The public companyType field
 * decides, per row and at bind time, whether the row is drawn in normal colors with a visible
 * select icon or greyed out with the icon hidden.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.InvoiceResult;

import java.util.List;

import app.compat.ColorCompat;
import app.util.StringUtils;

public abstract class InvoiceListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Backing list, held by reference rather than copied, so the select flags the click listeners
     * write through setSelect land on the caller's own bean objects; it must not be null because
     * getItemCount reads its size directly.
     */
    private List<InvoiceResult.ListBean> items;
    /**
     * Company filter read on every bind: "2" enables every row, any other value enables only rows
     * whose getIsGZCompany() equals it. Changing it does not redraw rows already on screen; they
     * keep their old look until they are bound again.
     */
    public String companyType = "2";

    /**
     * These ints are internal RecyclerView view-type codes, not the server's order-type strings;
     * getItemViewType translates between them, for example order type "3" becomes 0 and "22"
     * becomes 5.
     */
    private final int TYPE_VIP_CAR = 0;//专车
    private final int TYPE_VVIP = 1;//贵宾厅
    private final int TYPE_UNIVERSALITY = 2;//通用产品（标题/机场/数量）
    private final int TYPE_LOUNGE = 3;//休息区
    private final int TYPE_PARKING = 4;//车位
    private final int TYPE_VVIP_SECOND = 5;//贵宾厅（第二种类型）
    private final int TYPE_GENERAL_START = 6;//文本类型（标题/店铺名/数量）
    private final int TYPE_GENERAL_TWO = 7;//文本类型（标题/账号/积分）
    private final int TYPE_GENERAL_THREE = 8;//文本类型（标题/姓名电话/积分）
    private final int TYPE_GENERAL_FOUR = 9;//文本类型（标题/产品名称/机场）
    private final int TYPE_GENERAL_FIVE = 10;//文本类型（标题/卡名称）
    private final int TYPE_NAME_ONLY = 11;//文本类型（标题/名称）
    private final int TYPE_GENERAL_SIX = 12;//文本类型（标题/内容）
    /**
     * Rows whose order type matches no case get this code; onBindViewHolder has no branch for it,
     * so such rows are inflated but receive no data.
     */
    private final int TYPE_DEFAULT = 13;//其他类型（不绑定数据）

    /**
     * The four colors are resolved once from the context here so that each bind only assigns ints
     * instead of looking up resources per row.
     */
    private final int colorRed;
    private final int colorText;
    private final int colorInfo;
    private final int colorDisabled;

    /**
     * The context is used only to resolve colors and is not stored; layouts are later inflated
     * from the parent's context instead.
     */
    public InvoiceListAdapter2(List<InvoiceResult.ListBean> items, Context context) {
        this.items = items;
        this.colorRed = ColorCompat.getColor(context, R.color.dragon_red);
        this.colorText = ColorCompat.getColor(context, R.color.text_color);
        this.colorInfo = ColorCompat.getColor(context, R.color.color_info_text);
        this.colorDisabled = ColorCompat.getColor(context, R.color.color_d1d1d1);
    }

    @Override
    public int getItemCount() {
        // An empty list yields zero rows, so none of the bind logic runs.
        return items.size();
    }

    /**
     * Returns one of the internal codes 0 to 13 for the bean at this position; onBindViewHolder
     * calls it again so the cast it makes always matches the holder class onCreateViewHolder
     * built, as long as the bean's order type does not change between creation and binding.
     */
    @Override
    public int getItemViewType(int position) {
        // The order type must be non-null, because a switch on a null String throws
        // NullPointerException.
        String type = items.get(position).getOrderType();
        // Several order types collapse onto one layout family: "13", "2", "6", "9", "1", "10" and
        // "30" all become General codes 6 to 12 and share GeneralViewHolder, while "7" alone
        // becomes TYPE_UNIVERSALITY (2) with its own holder.
        switch (type) {
            case "3":
                return TYPE_VIP_CAR;
            case "4":
                return TYPE_VVIP;
            case "22":
                return TYPE_VVIP_SECOND;
            case "8":
                return TYPE_LOUNGE;
            case "11":
                return TYPE_PARKING;
            case "13":
                return TYPE_GENERAL_START;
            case "2":
                return TYPE_GENERAL_TWO;
            case "6":
                return TYPE_GENERAL_THREE;
            case "9":
                return TYPE_GENERAL_FOUR;
            case "1":
                return TYPE_GENERAL_FIVE;
            case "10":
                return TYPE_NAME_ONLY;
            case "30":
                return TYPE_GENERAL_SIX;
            case "7":
                return TYPE_UNIVERSALITY;

            default:
                // Unrecognised strings, including the empty string, fall through to TYPE_DEFAULT
                // (13).
                return TYPE_DEFAULT;
        }
    }

    /**
     * Each branch casts the holder, fills its text fields from the bean, sets the select icon from
     * the bean's flag, installs a fresh click listener and then applies the enabled or disabled
     * color scheme. Because holders are recycled, every branch must set each color and visibility
     * it ever changes in both outcomes, or a row would inherit the look of whatever it displayed
     * before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final InvoiceResult.ListBean bean = items.get(position);
        // Recomputing the type rather than inspecting the holder keeps the switch in step with
        // getItemViewType's mapping.
        int type = getItemViewType(position);
        switch (type) {
            // VIP car rows show the pickup address in item1 and the drop-off address in item2,
            // with the amount taken from getAmount rather than the getAmountDesc used by every
            // other branch.
            case TYPE_VIP_CAR: {
                VipCarViewHolder h = (VipCarViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmount());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getUpAddress());
                h.item2Text.setText(bean.getDownAddress());
                // The select flag must be non-null; "0" shows the unselected icon and any other
                // value, not only "1", shows the selected one.
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                // A new listener replaces the previous one on every bind, so a recycled icon never
                // keeps a listener pointing at its old row.
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is read from the list at click time rather than from the bound
                        // bean, then flipped: "0" becomes "1", and anything else becomes "0". The
                        // icon is updated directly on the clicked view so no rebind is needed.
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        // The callback runs after the flag has changed, so the subclass sees the
                        // new selection state when it reads the list.
                        onItemSelected(v,position);
                    }
                });

                // Example: with companyType "2" every row takes this branch; with companyType "1",
                // a bean whose isGZCompany is "1" is enabled while one with "0" is greyed and
                // loses its select icon.
                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorText);
                    h.amountLabelText.setTextColor(colorText);

                    // Enabled pickup and drop-off markers get distinct colored dot backgrounds;
                    // the disabled branch gives both the same grey dot.
                    h.upAddressIcon.setBackgroundResource(R.drawable.point_3ac481_r3);
                    h.downAddressIcon.setBackgroundResource(R.drawable.point_ff3030_r3);

                    // Visibility is set in both branches because a recycled holder may arrive with
                    // the icon GONE from a disabled row.
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);

                    h.upAddressIcon.setBackgroundResource(R.drawable.point_a9acb8_r3);
                    h.downAddressIcon.setBackgroundResource(R.drawable.point_a9acb8_r3);

                    // Hiding the icon also removes the only path to onItemSelected for this row,
                    // so disabled rows cannot change their select flag from the UI.
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Hall rows show type name, airport and person count; an add-on product line appears
            // only when getAddProduct is non-empty.
            case TYPE_VVIP: {
                VvipViewHolder h = (VvipViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getTypeName());
                h.item2Text.setText(bean.getAirportName());
                h.item3Text.setText(bean.getPersonNum());
                // The extra layout is shown or hidden on every bind so a recycled row cannot keep
                // a previous row's add-on line.
                if(!StringUtils.isEmpty(bean.getAddProduct())){
                    h.appendLayout.setVisibility(View.VISIBLE);
                    h.item4Text.setText(bean.getAddProduct());
                }else{
                    h.appendLayout.setVisibility(View.GONE);
                }
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);
                    }
                });

                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorInfo);
                    h.amountLabelText.setTextColor(colorText);
                    h.item4Text.setTextColor(colorText);
                    // tv1Text is tinted together with the amount, red when enabled and grey when
                    // disabled.
                    h.tv1Text.setTextColor(colorRed);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.item4Text.setTextColor(colorDisabled);
                    h.tv1Text.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Lounge rows show lounge name, airport and a count; unlike the hall branch, the count
            // text here is also tinted.
            case TYPE_LOUNGE: {
                LoungeViewHolder h = (LoungeViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getLoungeName());
                h.item2Text.setText(bean.getAirportName());
                // The count is concatenated with a unit suffix, so getNum's value is turned into
                // text through string concatenation.
                h.item3Text.setText(bean.getNum() + "人次");
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);
                    }
                });

                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorInfo);
                    h.item3Text.setTextColor(colorInfo);
                    h.amountLabelText.setTextColor(colorText);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.item3Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Parking rows carry only the airport name besides title, amount and date.
            case TYPE_PARKING: {
                ParkingViewHolder h = (ParkingViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getAirportName());
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);
                    }
                });

                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.amountLabelText.setTextColor(colorText);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Binds exactly like the TYPE_VVIP branch; it has its own code and holder, though both
            // inflate the same hall layout.
            case TYPE_VVIP_SECOND: {
                VvipSecondViewHolder h = (VvipSecondViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getTypeName());
                h.item2Text.setText(bean.getAirportName());
                h.item3Text.setText(bean.getPersonNum());
                if(!StringUtils.isEmpty(bean.getAddProduct())){
                    h.appendLayout.setVisibility(View.VISIBLE);
                    h.item4Text.setText(bean.getAddProduct());
                }else{
                    h.appendLayout.setVisibility(View.GONE);
                }
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);
                    }
                });

                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorInfo);
                    h.amountLabelText.setTextColor(colorText);
                    h.item4Text.setTextColor(colorText);
                    h.tv1Text.setTextColor(colorRed);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.item4Text.setTextColor(colorDisabled);
                    h.tv1Text.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Seven order types share one holder; the common fields and select wiring are done
            // first, and the inner switch then decides what item1 and item2 show.
            case TYPE_GENERAL_START:
            case TYPE_GENERAL_TWO:
            case TYPE_GENERAL_THREE:
            case TYPE_GENERAL_FOUR:
            case TYPE_GENERAL_FIVE:
            case TYPE_NAME_ONLY:
            case TYPE_GENERAL_SIX: {
                GeneralViewHolder h = (GeneralViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());

                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);

                    }
                });

                // Every case sets item2's visibility explicitly, since the same GeneralViewHolder
                // can be recycled between a two-line and a one-line subtype.
                switch (type) {
                    // Example: order type "9" maps to code 9, which lands here with the product
                    // name in item1 and the airport name in item2.
                    case TYPE_GENERAL_FOUR: {
                        h.item2Text.setVisibility(View.VISIBLE);
                        h.item1Text.setText(bean.getProductName());
                        h.item2Text.setText(bean.getAirportName());
                    }
                    break;
                    // One-line subtypes hide item2 instead of clearing its text, so the stale text
                    // is still present but not displayed.
                    case TYPE_GENERAL_FIVE: {
                        h.item1Text.setText(bean.getCardTitle());
                        h.item2Text.setVisibility(View.GONE);
                    }
                    break;
                    case TYPE_NAME_ONLY: {
                        h.item1Text.setText(bean.getName());
                        h.item2Text.setVisibility(View.GONE);
                    }
                    break;
                    case TYPE_GENERAL_THREE: {
                        h.item2Text.setVisibility(View.VISIBLE);
                        // Name and phone are joined with a single space into item1, and the points
                        // value fills item2.
                        h.item1Text.setText(bean.getName() + " " + bean.getPhone());
                        h.item2Text.setText(bean.getPoint());
                    }
                    break;
                    case TYPE_GENERAL_START: {
                        h.item2Text.setVisibility(View.VISIBLE);
                        h.item1Text.setText(bean.getShopName());
                        h.item2Text.setText(bean.getNum());
                    }
                    break;
                    case TYPE_GENERAL_TWO: {
                        h.item2Text.setVisibility(View.VISIBLE);
                        h.item1Text.setText(bean.getDraongcode());
                        h.item2Text.setText(bean.getPoint());
                    }
                    break;
                    case TYPE_GENERAL_SIX: {
                        h.item1Text.setText(bean.getContent());
                        h.item2Text.setVisibility(View.GONE);
                    }
                    break;
                }

                // item2 is tinted even when hidden, which keeps the colors correct if the holder
                // is later reused for a two-line subtype.
                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorInfo);
                    h.amountLabelText.setTextColor(colorText);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
            // Order type "7" rows show airport and a count, using getCount rather than the getNum
            // used by lounge and shop rows.
            case TYPE_UNIVERSALITY: {
                UniversalityViewHolder h = (UniversalityViewHolder) holder;
                h.titleText.setText(bean.getTitle());
                h.amountText.setText(bean.getAmountDesc());
                h.dateText.setText(bean.getOrderDate());
                h.item1Text.setText(bean.getAirportName());
                h.item2Text.setText(bean.getCount());
                if (bean.getSelect().equals("0")) {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_unselect);
                } else {
                    h.selectImage.setImageResource(R.drawable.ico_invoice_select);
                }
                h.selectImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (items.get(position).getSelect().equals("0")) {
                            items.get(position).setSelect("1");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_select);
                        } else {
                            items.get(position).setSelect("0");
                            ((ImageView) v).setImageResource(R.drawable.ico_invoice_unselect);
                        }
                        onItemSelected(v,position);
                    }
                });

                if(companyType.equals("2") || companyType.equals(bean.getIsGZCompany())){
                    h.amountText.setTextColor(colorRed);
                    h.dateText.setTextColor(colorInfo);
                    h.item1Text.setTextColor(colorText);
                    h.item2Text.setTextColor(colorInfo);
                    h.amountLabelText.setTextColor(colorText);
                    h.selectImage.setVisibility(View.VISIBLE);
                }else{
                    h.amountText.setTextColor(colorDisabled);
                    h.dateText.setTextColor(colorDisabled);
                    h.item1Text.setTextColor(colorDisabled);
                    h.item2Text.setTextColor(colorDisabled);
                    h.amountLabelText.setTextColor(colorDisabled);
                    h.selectImage.setVisibility(View.GONE);
                }
            }
            break;
        }
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the parent is
     * still passed so the root's layout parameters are applied.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_VIP_CAR:
            // Sharing a label with TYPE_VIP_CAR means TYPE_DEFAULT and any other unknown code get
            // a VIP car holder, which the bind step then leaves empty.
            default:
                return new VipCarViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_vipcar, parent, false));
            case TYPE_VVIP:
                return new VvipViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_vvip, parent, false));
            // Both hall codes inflate the same layout; having separate codes keeps their holders
            // in separate recycling pools.
            case TYPE_VVIP_SECOND:
                return new VvipSecondViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_vvip, parent, false));
            case TYPE_LOUNGE:
                return new LoungeViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_lounge, parent, false));
            case TYPE_PARKING:
                return new ParkingViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_parking, parent, false));
            case TYPE_GENERAL_START:
            case TYPE_GENERAL_TWO:
            case TYPE_GENERAL_THREE:
            case TYPE_GENERAL_FOUR:
            case TYPE_GENERAL_FIVE:
            case TYPE_NAME_ONLY:
            case TYPE_GENERAL_SIX:
                // The General family and TYPE_UNIVERSALITY inflate the same layout but keep
                // distinct holder classes, so the bind casts stay matched to their view-type
                // codes.
                return new GeneralViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_universality, parent, false));
            case TYPE_UNIVERSALITY:
                return new UniversalityViewHolder(LayoutInflater
                        .from(parent.getContext())
                        .inflate(R.layout.item_invoicelist_universality, parent, false));

        }
    }

    public interface ItemListener {
    }

    /**
     * Holds the views of a VIP car row, looked up once per inflated view so binds only assign
     * values.
     */
    class VipCarViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text;
        ImageView selectImage;
        ImageView upAddressIcon,downAddressIcon;

        public VipCarViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            // The same ImageView, found under a single id, shows both the selected and unselected
            // drawables.
            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);

            // The two address marker views receive background drawables, not image sources, in
            // onBindViewHolder.
            upAddressIcon = (ImageView) itemView.findViewById(R.id.iv_vipcar_upAddress);
            downAddressIcon = (ImageView) itemView.findViewById(R.id.iv_vipcar_downAddress);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holds the views of a hall row, including the add-on container and tv1Text that the bind
     * branches toggle and tint.
     */
    class VvipViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text, item3Text, item4Text;
        TextView tv1Text;


        RelativeLayout appendLayout;
        ImageView selectImage;

        public VvipViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);
            item3Text = (TextView) itemView.findViewById(R.id.tv_item3);
            item4Text = (TextView) itemView.findViewById(R.id.tv_item4);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);

            // Cast to RelativeLayout, so the layout's container under this id must be a
            // RelativeLayout or construction fails with ClassCastException.
            appendLayout = (RelativeLayout) itemView.findViewById(R.id.layout_invoice_append_service);

            tv1Text = (TextView) itemView.findViewById(R.id.tv_1);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Field for field the same as VvipViewHolder, since both are built from the same hall layout.
     */
    class VvipSecondViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text, item3Text, item4Text;
        TextView tv1Text;


        RelativeLayout appendLayout;
        ImageView selectImage;

        public VvipSecondViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);
            item3Text = (TextView) itemView.findViewById(R.id.tv_item3);
            item4Text = (TextView) itemView.findViewById(R.id.tv_item4);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);

            appendLayout = (RelativeLayout) itemView.findViewById(R.id.layout_invoice_append_service);

            tv1Text = (TextView) itemView.findViewById(R.id.tv_1);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holds the views of an order type "7" row, built from the shared universality layout.
     */
    class UniversalityViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text;

        ImageView selectImage;

        public UniversalityViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holds the views of a lounge row, which adds a third text line for the count.
     */
    class LoungeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text, item3Text;

        ImageView selectImage;

        public LoungeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);
            item3Text = (TextView) itemView.findViewById(R.id.tv_item3);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Holds the views of a parking row, which has a single detail line.
     */
    class ParkingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text;

        ImageView selectImage;

        public ParkingViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Shared by all seven General codes; item2Text is the field the bind step shows or hides per
     * subtype.
     */
    class GeneralViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView titleText;
        TextView dateText;
        TextView amountText;
        TextView amountLabelText;
        TextView item1Text, item2Text;

        ImageView selectImage;

        public GeneralViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_typename);
            item1Text = (TextView) itemView.findViewById(R.id.tv_item1);
            item2Text = (TextView) itemView.findViewById(R.id.tv_item2);

            dateText = (TextView) itemView.findViewById(R.id.tv_invoice_date);
            amountText = (TextView) itemView.findViewById(R.id.tv_invoice_money);
            amountLabelText = (TextView) itemView.findViewById(R.id.tv_invoice_money_text);

            selectImage = (ImageView) itemView.findViewById(R.id.iv_invoice_unselect);
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Implemented by the owner of the adapter; receives the clicked select icon and the position
     * captured when the row was bound, after the bean's flag at that position has been flipped.
     */
    public abstract void onItemSelected(View view,int position);
}
