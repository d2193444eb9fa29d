/*
 * Shows an empty-state panel inflated from layout_nodata, with an icon, a title, body text and a
 * button, configured from styled layout attributes and through setters. The constructor inflates
 * first so the attribute loop can write straight into the child views. Visibility of title,
 * content and button comes from three boolean attributes that default to hidden. Button clicks go
 * to whichever NoDataClickListener is registered when the click happens, and each text setter also
 * makes its view visible.
 */
package com.lantavo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.util.DensityUtil;

public class NoDataView extends FrameLayout {
    /**
     * Filled from the attributes; each flag stays false, and its view stays hidden, unless its
     * attribute is set to true.
     */
    private boolean titleVisible;
    private boolean contentVisible;
    private boolean buttonVisible;
    private TextView title;
    private ImageView icon;
    private TextView content;
    private Button button;
    private NoDataClickListener clickListener;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

        if (null != attrs) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NodataView);
            int count = a.getIndexCount();
            for (int i = 0; i < count; i++) {
                int type = a.getIndex(i);
                // getIndexCount covers only the attributes the layout actually sets, so the
                // defaults passed to the getters apply only when a present value cannot be
                // resolved.
                switch (type) {
                    case 2:
                        icon.setImageResource(a.getResourceId(type, R.drawable.icon_none_discount));
                        break;
                    case 4:
                        title.setText(a.getString(type));
                        break;
                    case 8:
                        title.setTextColor(a.getColor(type, getResources().getColor(com.lantavo.activity.R.color.black)));
                        break;

                    case 9:
                        // getDimension has already converted the unit, so the size is applied in
                        // raw pixels; the fallback of 8 is also in pixels.
                        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(type, 8));
                        break;
                    case 1:
                        button.setTextColor(a.getColor(type, getResources().getColor(com.lantavo.activity.R.color.black)));
                        break;
                    case 0:
                        button.setText(a.getString(type));
                        break;
                    case 3:
                        content.setText(a.getString(type));
                        break;
                    case 5:
                        buttonVisible = a.getBoolean(type, false);
                        break;
                    case 7:
                        titleVisible = a.getBoolean(type, false);
                        break;
                    case 6:
                        contentVisible = a.getBoolean(type, false);
                        break;
                    default:
                        break;
                }
            }

            // Visibility is applied after the loop so the result does not depend on the order in
            // which the attributes were read.
            if (titleVisible) {
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }

            if (buttonVisible) {
                button.setVisibility(View.VISIBLE);
            } else {
                button.setVisibility(View.GONE);
            }

            if (contentVisible) {
                content.setVisibility(View.VISIBLE);
            } else {
                content.setVisibility(View.GONE);
            }

            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so setNoDataClick can be called any time
                    // after construction.
                    if (clickListener != null) {
                        clickListener.onNoDataClick();
                    }
                }
            });

            // Returns the TypedArray to its pool; it must not be read after this line.
            a.recycle();


        }

    }

    private void initView(Context context) {
        // Inflating with this as the parent attaches the layout's children directly to the panel,
        // so the lookups below search this panel's subtree.
        View view = View.inflate(context, R.layout.layout_nodata, this);
        icon = (ImageView) view.findViewById(R.id.nodata_image);
        title = (TextView) view.findViewById(R.id.nodata_title);
        button = (Button) view.findViewById(R.id.nodata_button);
        content = (TextView) view.findViewById(R.id.nodata_content);

        // 修改默认设置的一些属性
        setPadding(0, DensityUtil.dp2px(context, 80), 0, 0);
        setBackgroundColor(Color.parseColor("#f4f5f6"));
        // Every instance gets this same id, so a lookup by R.id.noDataView in a parent finds the
        // panel.
        setId(R.id.noDataView);
    }

    public TextView getContent() {
        return content;
    }

    public TextView getLookView() {
        // Looked up on every call rather than cached at inflation.
        return findViewById(R.id.tv_look);
    }

    public TextView getTitle() {
        return title;
    }

    public void setButtonText(String buttonText) {
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(buttonText);
        }

    }

    /**
     * Expects a View visibility constant such as View.GONE.
     */
    public void setButtonVisiable(int visibility) {
        button.setVisibility(visibility);
    }

    public void setContent(String str) {
        if (content != null) {
            content.setVisibility(View.VISIBLE);
            content.setText(str);
        }

    }

    public void setIcon(int imResId) {
        icon.setImageResource(imResId);
    }

    public void setNoDataClick(NoDataClickListener noDataClickListener) {
        this.clickListener = noDataClickListener;
    }

    /**
     * Replaces all four paddings, so side and bottom padding become 0; the value is in pixels,
     * unlike the 80dp default set in initView.
     */
    public void setPaddingTop(int pageNumParms) {
        setPadding(0, pageNumParms, 0, 0);
    }

    public void setTitle(String titleStr) {
        if (title != null) {
            title.setVisibility(View.VISIBLE);
            title.setText(titleStr);
        }

    }

    public interface NoDataClickListener {
        void onNoDataClick();
    }
}
