/*
 * Reads a row of TextViews, each carrying a ShareLabel tag under R.id.common_object, and reports
 * on those labels in a horizontal layout. getList collects the labels marked selected, and
 * setSelect compares the tags with a given list, index by index.
 */
package com.lantavo.ui;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.entity.ShareLabel;

import java.util.ArrayList;

public class LabelSelectView extends LinearLayout {
    private ArrayList<TextView> labelViews;
    private Context context;
    private int selectedIndex = 0;
    private final int defaultIndex = 0;
    /**
     * Marker strings compared with ShareLabel.getIsSelect: "1" means chosen and "0" means not
     * chosen.
     */
    private final String selectedValue = "1";
    private final String unselectedValue = "0";
    private boolean selected = false;

    public LabelSelectView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    public LabelSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    public LabelSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        this.context = context;
    }

    /**
     * With no label views the flag is reset to false. Otherwise arrayList must hold at least as
     * many items as labelViews or get(i) throws, and each pass overwrites selected, so it ends
     * holding the result for the last index.
     */
    public void setSelect(ArrayList<ShareLabel> arrayList) {
        if (labelViews == null) {
            selected = false;
            return;
        }
        for (int i = 0; i < labelViews.size(); i++) {
            TextView textView = labelViews.get(i);
            selected = arrayList.get(i).getId().equals(((ShareLabel) textView.getTag(R.id.common_object)).getId());
        }
    }

    /**
     * Returns a fresh list, empty when there are no label views. Its order follows the views, and
     * only tags whose isSelect equals "1" are added.
     */
    public ArrayList<ShareLabel> getList() {
        ArrayList<ShareLabel> labels = new ArrayList<ShareLabel>();
        if (labelViews == null || labelViews.size() <= 0) {
            return labels;
        }
        for (int i = 0; i < labelViews.size(); i++) {
            if (((ShareLabel) labelViews.get(i).getTag(R.id.common_object)).getIsSelect().equals(selectedValue)) {
                labels.add((ShareLabel) labelViews.get(i).getTag(R.id.common_object));
            }
        }
        return labels;
    }

}
