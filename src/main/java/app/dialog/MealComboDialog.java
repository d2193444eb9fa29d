/*
 * Shows one meal combo full screen: its name, its image and a list of groups, each a grey label
 * row followed by its item names. onCreate inflates the layout, renderCombo builds the group rows
 * as views added to layout_combo, and then the close icon and image are wired. Tapping the image
 * opens a BigImageDialog with the same image URL. Tapping the combo list, the close icon or the
 * area outside dismisses.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CombosetBean;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.util.ArrayList;
import java.util.List;

import app.image.ImageLoader2;
import app.helper.DensityUtils;

/**
 * 套餐弹窗
 */

public class MealComboDialog extends Dialog {

    private Context context;
    private CombosetBean combo;

    public MealComboDialog(Context context, CombosetBean combo) {
        super(context, R.style.MyDialog);
        this.context = context;
        this.combo = combo;
        this.setCanceledOnTouchOutside(true);
    }


    /**
     * Builds the rows in code rather than through an adapter. Each detail adds one horizontal row
     * and then one text view per value directly into layout_combo, so the vertical order is a
     * label, its values, then the next label.
     */
    private void renderCombo(CombosetBean combo) {
        try {
            // One dp in pixels, used as the spacing unit. At density 2 it is 2 px, which makes
            // each label row's top margin 50 px and each value's top padding 20 px.
            int spaceHeight = DensityUtils.dp2px(context, 1);

            TextView comboName = (TextView) findViewById(R.id.tv_combo_name);
            comboName.setText(combo.getName());

            List<CombosetBean.ComboDetailBean> comboDetails = new ArrayList<>();
            // A missing detail list stays empty, so only the combo name is shown.
            if (combo.getComboDetail() != null)
                comboDetails = combo.getComboDetail();

            LinearLayout layout_combo = (LinearLayout) findViewById(R.id.layout_combo);
            layout_combo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            for (int i = 0; i < comboDetails.size(); i++) {
                CombosetBean.ComboDetailBean cd = comboDetails.get(i);

                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The 25 dp above each label row separates one group from the last value of the
                // previous group.
                llParams.setMargins(0, spaceHeight * 25, 0, 0);
                ll.setLayoutParams(llParams);

                MyTextView tv_label = new MyTextView(context);
                tv_label.setTypeface(MyTypeFace.MEDIUM);
                tv_label.setText(cd.getLabel());
                tv_label.setTextColor(Color.parseColor("#9b9b9b"));
                tv_label.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                MyTextView tv_available = new MyTextView(context);
                tv_available.setTypeface(MyTypeFace.MEDIUM);
                // Availability appears in brackets after the label only when non-empty: "2"
                // becomes " (2)", while null or "" gives no text.
                tv_available.setText(TextUtils.isEmpty(cd.getAvailable()) ? "" : " (" + cd.getAvailable() + ")");
                tv_available.setTextColor(Color.parseColor("#9b9b9b"));
                tv_available.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tv_available.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);

                ll.addView(tv_label);
                ll.addView(tv_available);

                layout_combo.addView(ll);

                List<CombosetBean.ComboDetailBean.ValueBean> valueBeans = new ArrayList<>();
                // Null values count as none, so the label row then stands alone.
                if (cd.getValue() != null)
                    valueBeans = cd.getValue();
                for (int j = 0; j < valueBeans.size(); j++) {
                    CombosetBean.ComboDetailBean.ValueBean vb = valueBeans.get(j);

                    MyTextView tv_combo_name = new MyTextView(context);
                    tv_combo_name.setTypeface(MyTypeFace.MEDIUM);
                    tv_combo_name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                    tv_combo_name.setText(vb.getName());
                    tv_combo_name.setTextColor(Color.parseColor("#0A2333"));
                    tv_combo_name.setPadding(0, spaceHeight * 10, 0, 0);
                    layout_combo.addView(tv_combo_name);

                }
            }

        } catch (Exception e) {
            // A failure part way through leaves the rows added so far in place. Because it is
            // caught here, onCreate still wires the close icon and image.
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_meal_combo);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // combo must be non-null. renderCombo catches its own failures, but the image load below
        // reads combo directly.
        renderCombo(combo);

        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        ImageView iv_image = (ImageView) findViewById(R.id.iv_image);
        ImageLoader2.load(iv_image, combo.getImgUrl()).prepare().start();
        iv_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BigImageDialog bid = new BigImageDialog(contextOf(MealComboDialog.this), comboOf(MealComboDialog.this).getImgUrl(), true);
                bid.show();
            }
        });

    }

    /**
     * Return the given dialog's context and combo; the image click listener reads both through
     * these static accessors.
     */
    static Context contextOf(MealComboDialog d) {
        return d.context;
    }

    static CombosetBean comboOf(MealComboDialog d) {
        return d.combo;
    }
}
