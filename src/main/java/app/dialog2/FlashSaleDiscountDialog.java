/*
 * Shows a list of discount options, keeps one of them marked selected, and reports the chosen item
 * to a listener when the confirm label is tapped. onBindView inflates one row per list entry, tags
 * each row with its index and preselects index 0. selectDiscount then walks the rows by that same
 * index, so the child order in the container must match the list order. With a null or empty list
 * no rows are built, nothing is selected, and confirm delivers null.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.FavorListBean;

import java.util.List;

import app.base.BaseDialog;

public class FlashSaleDiscountDialog extends BaseDialog {
    Context context;
    FavorListBean selectedBean;
    List<FavorListBean> discounts;
    LinearLayout layoutDiscounts;
    OnDiscountSelectedListener listener;

    public FlashSaleDiscountDialog(@NonNull Context context, List<FavorListBean> discounts) {
        super(context);
        this.context = context;
        this.discounts = discounts;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_flashdiscount;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        layoutDiscounts = findViewById(R.id.layout_discounts);
        // Clearing first stops a rebind from duplicating rows, because row indexes double as child
        // positions in this container.
        layoutDiscounts.removeAllViews();
        if (discounts != null && discounts.size() > 0) {
            for (int i = 0; i < discounts.size(); i++) {
                FavorListBean discount = discounts.get(i);
                View discountView = View.inflate(context, R.layout.item_flashsale_discount, null);
                TextView tvDes = discountView.findViewById(R.id.tv_des);
                tvDes.setText(discount.getLabel());
                // The tag stores the position so the shared click logic can recover which entry
                // was tapped.
                discountView.setTag(i);
                layoutDiscounts.addView(discountView);
                discountView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectDiscount((Integer) v.getTag());
                    }
                });
            }
            // Preselecting the first entry means confirming without any tap still returns a bean.
            selectDiscount(0);
        }

        findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; the dialog dismisses either way.
                if (listener != null) {
                    listener.onDiscountSelected(selectedBean);
                }
                dismiss();
            }
        });
    }

    /**
     * Marks the row at index as selected, records its bean and clears the selected state on every
     * other row. For example, with three entries and index 2, rows 0 and 1 are deselected and
     * selectedBean becomes discounts.get(2).
     */
    private void selectDiscount(int index) {
        for (int i = 0; i < discounts.size(); i++) {
            View itemView = layoutDiscounts.getChildAt(i);
            if (index == i) {
                itemView.setSelected(true);
                selectedBean = discounts.get(i);
            } else
                itemView.setSelected(false);
        }
    }

    public void setOnDiscountSelectedListener(OnDiscountSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnDiscountSelectedListener {
        void onDiscountSelected(FavorListBean bean);
    }
}
