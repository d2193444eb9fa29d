/*
 * A FrameLayout that inflates an empty-state layout holding an icon, a title, a button and content
 * text, then sets its own top padding, background and id. Public setters fill and reveal those
 * parts. The XML constructor reads styleable attributes by raw index to set texts, colors, the
 * image and three show flags, then applies the flags as visibilities; the code-only constructor
 * hides the button and content instead. Button clicks go to one optional listener, which is read
 * at click time and can be set at any point.
 */
package com.lantavo.ui;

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

/**
 * 无数据时候展示的View
 */

public class NoDataView extends FrameLayout {

    private ImageView icon;
    private TextView title;
    private Button button;
    private TextView content;

    public interface OnNoDataClickListener {
        void onNoDataClick();
    }

    private OnNoDataClickListener noDataClickListener;

    public TextView getContent() {
        return content;
    }

    public NoDataView(Context context) {
        super(context);
        initView(context);
        // Without attributes the title keeps the layout's own visibility, while the button and
        // content start hidden.
        button.setVisibility(GONE);

        content.setVisibility(GONE);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noDataClickListener != null) {
                    noDataClickListener.onNoDataClick();
                }
            }
        });
    }

    /**
     * Searched by id on each call rather than cached in initView; findViewById returns null if no
     * descendant carries that id.
     */
    public TextView getLookView() {
        TextView look = (TextView) findViewById(R.id.tv_look);
        return look;
    }

    public TextView getTitle() {
        return title;
    }

    /**
     * Set only while reading attributes; each defaults to false, so a part whose flag is absent
     * from XML ends up GONE.
     */
    private boolean showTitle;
    private boolean showButton;
    private boolean showContent;

    public NoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        // A null attribute set returns here, before the visibility flags are applied and before
        // the click listener is attached.
        if (attrs == null) return;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NodataView);
        // Only attributes actually present in the XML are visited, so absent ones leave the
        // inflated layout's values untouched.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            switch (index) {
                case 7:
                    showTitle = a.getBoolean(index, false);
                    break;
                case 5:
                    showButton = a.getBoolean(index, false);
                    break;
                case 2:
                    int imgId = a.getResourceId(index, R.mipmap.icon_none_discount);
                    icon.setImageResource(imgId);
                    break;
                case 6:
                    showContent = a.getBoolean(index, false);
                    break;
                case 4:
                    title.setText(a.getString(index));
                    break;
                case 9:
                    // The attribute is read in pixels, so the size is applied in pixels.
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(index, 8));
                    break;
                case 8:
                    title.setTextColor(a.getColor(index, getResources().getColor(com.lantavo.activity.R.color.black)));
                    break;
                case 1:
                    button.setTextColor(a.getColor(index, getResources().getColor(com.lantavo.activity.R.color.black)));
                    break;
                case 0:
                    button.setText(a.getString(index));
                    break;
                case 3:
                    content.setText(a.getString(index));
                    break;
            }
        }
        // The flags are applied after the loop, so they take effect whatever order the attributes
        // arrive in.
        if (showTitle) {
            title.setVisibility(VISIBLE);
        } else {
            title.setVisibility(GONE);
        }
        if (showButton) {
            button.setVisibility(VISIBLE);
        } else {
            button.setVisibility(GONE);
        }
        if (showContent) {
            content.setVisibility(VISIBLE);
        } else {
            content.setVisibility(GONE);
        }
        // The listener field is read at click time, so setNoDataClick works whether it is called
        // before or after construction.
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noDataClickListener != null) {
                    noDataClickListener.onNoDataClick();
                }
            }
        });

        // Returns the TypedArray to the framework; it must not be read after this.
        a.recycle();
    }

    private void initView(Context context) {
        // Inflating with this view as root attaches the layout's content as children and returns
        // this view, so the lookups below search this view's own tree.
        View view = View.inflate(context, R.layout.layout_nodata, this);
        icon = view.findViewById(R.id.nodata_image);
        title = view.findViewById(R.id.nodata_title);
        button = view.findViewById(R.id.nodata_button);
        content = view.findViewById(R.id.nodata_content);
        // Fixed top padding of 80 dp, converted by DensityUtil; setPaddingTop replaces it and sets
        // the other sides to zero.
        setPadding(0, DensityUtil.dp2px(context, 80), 0, 0);
        setBackgroundColor(Color.parseColor("#f4f5f6"));
        // Every instance takes the same fixed id, so a parent can find this view by that id.
        setId(R.id.noDataView);
    }

    /**
     * Setting text also makes the title visible and overrides a false show flag; setButtonText and
     * setContent do the same for their parts.
     */
    public void setTitle(String title) {
        if (this.title != null) {
            this.title.setVisibility(VISIBLE);
            this.title.setText(title);
        }
    }

    public void setButtonText(String buttonTxt) {
        if (button != null) {
            button.setVisibility(VISIBLE);
            button.setText(buttonTxt);
        }
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setButtonVisiable(int visibility) {
        button.setVisibility(visibility);
    }

    public void setContent(String content) {
        if (this.content != null) {
            this.content.setVisibility(VISIBLE);
            this.content.setText(content);
        }
    }

    public void setIcon(int id) {
        icon.setImageResource(id);
    }

    public void setNoDataClick(OnNoDataClickListener listener) {
        noDataClickListener = listener;
    }

    public void setPaddingTop(int padding) {
        setPadding(0, padding, 0, 0);
    }

}
