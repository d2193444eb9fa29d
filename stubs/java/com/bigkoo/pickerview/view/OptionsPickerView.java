/* Stand-in for Android-PickerView (not served by Maven Central): only the members this app calls. */
package com.bigkoo.pickerview.view;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

import picker.PickerViewData;

/**
 * One or two linked wheel columns. The first column lists the first-level items; the second lists
 * the items that belong to the first column's current item, and is refilled whenever the first
 * column moves (keeping its index where the new list allows). Items that implement PickerViewData
 * show getPickerViewText(), others their toString().
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private List<T> options1Items;
    private List<List<T>> options2Items;

    public OptionsPickerView(PickerOptions pickerOptions) {
        super(pickerOptions);
        wheel1 = createWheel();
        wheel2 = createWheel();
        wheel2.setVisibility(View.GONE);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillSecondColumn(newVal, wheel2.getValue());
            }
        });

        if (!TextUtils.isEmpty(pickerOptions.textContentBottomTip)) {
            TextView tip = new TextView(context);
            tip.setGravity(Gravity.CENTER);
            tip.setText(pickerOptions.textContentBottomTip);
            tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, pickerOptions.textSizeSubmitCancel - 3);
            tip.setPadding(dp(16), 0, dp(16), dp(12));
            contentContainer.addView(tip, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    public void setPicker(List<T> optionsItems) {
        setPicker(optionsItems, null);
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        setWheelValues(wheel1, texts(options1Items), mPickerOptions.option1, mPickerOptions.cyclic1);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecondColumn(wheel1.getValue(), mPickerOptions.option2);
    }

    private void fillSecondColumn(int option1, int selected) {
        if (options2Items == null) {
            return;
        }
        List<T> items = option1 < options2Items.size() ? options2Items.get(option1) : null;
        setWheelValues(wheel2, texts(items), selected, mPickerOptions.cyclic2);
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] texts = new String[items.size()];
        for (int i = 0; i < texts.length; i++) {
            Object item = items.get(i);
            String text;
            if (item instanceof PickerViewData) {
                text = ((PickerViewData) item).getPickerViewText();
            } else {
                text = item == null ? null : item.toString();
            }
            texts[i] = text == null ? "" : text;
        }
        return texts;
    }

    @Override
    protected void returnData(View clickView) {
        if (mPickerOptions.optionsSelectListener == null || options1Items == null || options1Items.isEmpty()) {
            return;
        }
        int option2 = options2Items == null ? 0 : wheel2.getValue();
        mPickerOptions.optionsSelectListener.onOptionsSelect(wheel1.getValue(), option2, 0, clickView);
    }
}
