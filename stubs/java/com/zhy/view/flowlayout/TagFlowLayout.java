/* Stand-in for FlowLayout by hongyang (not served by Maven Central): only the members this app calls. */
package com.zhy.view.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * FlowLayout filled from a TagAdapter. Each tag view is wrapped in a checkable TagView; a tap
 * toggles its selection (at most maxSelectCount selected, -1 = no limit, 0 = no selection; with a
 * limit of 1 a tap moves the selection) and then calls the OnTagClickListener. Rebuilding after
 * notifyDataChanged() clears the selection.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private int selectedMax = -1;
    /**
     * The selection is kept only in this set and is not saved with the view's instance state,
     * unlike the library's TagFlowLayout, which puts the chosen positions into its saved state and
     * restores them after the view is recreated.
     */
    private final Set<Integer> selectedViews = new LinkedHashSet<>();
    private OnTagClickListener onTagClickListener;

    public interface OnTagClickListener {
        boolean onTagClick(View view, int position, FlowLayout parent);
    }

    public TagFlowLayout(Context context) {
        super(context);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        // A max_select value set in XML has no effect here: the limit stays -1 until
        // setMaxSelectCount is called, whereas the library's TagFlowLayout reads max_select in its
        // constructor.
        super(context, attrs);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
        this.onTagClickListener = listener;
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        selectedViews.clear();
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    /** Most tags selected at once; -1 means no limit and 0 turns selection off. */
    public void setMaxSelectCount(int count) {
        if (selectedViews.size() > count && count >= 0) {
            selectedViews.clear();
            for (int i = 0; i < getChildCount(); i++) {
                ((TagView) getChildAt(i)).setChecked(false);
            }
        }
        selectedMax = count;
    }

    @Override
    public void onChanged() {
        selectedViews.clear();
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        removeAllViews();
        TagAdapter adapter = tagAdapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            View tagView = adapter.getView(this, i, adapter.getItem(i));
            final TagView container = new TagView(getContext());
            tagView.setDuplicateParentStateEnabled(true);
            if (tagView.getLayoutParams() != null) {
                container.setLayoutParams(tagView.getLayoutParams());
            } else {
                MarginLayoutParams lp = new MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                int margin = dip2px(5);
                lp.setMargins(margin, margin, margin, margin);
                container.setLayoutParams(lp);
            }
            tagView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            container.addView(tagView);
            addView(container);

            final int position = i;
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSelect(container, position);
                    if (onTagClickListener != null) {
                        onTagClickListener.onTagClick(container, position, TagFlowLayout.this);
                    }
                }
            });
        }
    }

    private void doSelect(TagView child, int position) {
        if (!child.isChecked()) {
            if (selectedMax == 1 && selectedViews.size() == 1) {
                // single choice: the tap moves the selection
                Integer previous = selectedViews.iterator().next();
                ((TagView) getChildAt(previous)).setChecked(false);
                selectedViews.remove(previous);
                child.setChecked(true);
                selectedViews.add(position);
            } else if (selectedMax < 0 || selectedViews.size() < selectedMax) {
                child.setChecked(true);
                selectedViews.add(position);
            }
        } else {
            child.setChecked(false);
            selectedViews.remove(position);
        }
    }

    private int dip2px(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                getResources().getDisplayMetrics());
    }
}
