/*
 * Computes per-item offsets so RecyclerView items sit a fixed spacing apart, choosing a linear,
 * grid or staggered rule by layoutType. For the two grid types getItemOffsets first reads the span
 * count from the layout manager into a field, then applyGridOffsets splits each column gap between
 * neighbouring items so that all gaps come out equal. The first headerCount positions are skipped.
 */
package com.lantavo.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * RecyclerView 间距装饰：layoutType 为 0 时按线性列表，1 为 GridLayoutManager，2 为 StaggeredGridLayoutManager。
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    /**
     * Refreshed from the layout manager on every getItemOffsets call, before applyGridOffsets
     * divides by it.
     */
    private int spanCount;
    private int spacing;
    private int headerCount;
    private boolean includeEdge;
    private int layoutType;

    /**
     * 设置间距，判断除以列数
     *
     * @param spacing     间距
     * @param includeEdge 是否包含边缘
     */
    public GridSpacingDecoration(int spacing, boolean includeEdge, int layoutType) {
        this(spacing, 0, includeEdge, layoutType);
    }

    /**
     * 设置间距，判断除以列数
     *
     * @param spacing     间距
     * @param headerCount 头部数量
     * @param includeEdge 是否包含边缘
     */
    public GridSpacingDecoration(int spacing, int headerCount, boolean includeEdge, int layoutType) {
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
        this.layoutType = layoutType;
    }

    /**
     * Every item gets side and bottom spacing and only position 0 also gets top spacing, so
     * consecutive items are one spacing apart rather than two.
     */
    private void applyLinearOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = spacing;
        if (parent.getChildLayoutPosition(view) == 0) {//第一个
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
    }

    private void applyGridOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // The first headerCount positions are headers; shifting makes the first real item index 0,
        // and header positions get no offsets.
        int adapterPosition = parent.getChildAdapterPosition(view);
        if (headerCount != 0) {
            adapterPosition -= headerCount;
            if (adapterPosition < 0)
                return;
        }
        // Staggered grids take the column from the span the item was placed in.
        int column = adapterPosition % spanCount;
        // Column is position modulo span count, so position 7 with 3 spans is column 1 unless
        // layoutType is 2.
        if (layoutType == 2) {
            column = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
        }

        // Spacing 30 over 3 columns gives left/right of 30/10, 20/20 and 10/30, so inner gaps are
        // 10+20 = 30 and both outer edges are 30.
        if (includeEdge) {
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            // Only the first row, judged by position, gets top spacing; every row gets bottom
            // spacing.
            if (adapterPosition < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;

        } else {
            // Without edges the outer sides get 0: spacing 30 over 3 columns gives 0/20, 10/10 and
            // 20/0, still 30 between columns; rows after the first get top spacing and no row gets
            // bottom spacing.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (adapterPosition >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Any layoutType other than 0, 1 or 2 leaves outRect unchanged.
        switch (layoutType) {
            case 0://线性1列
                applyLinearOffsets(outRect, view, parent, state);
                break;
            case 1:
                // This cast needs a GridLayoutManager for layoutType 1, as the one below needs a
                // StaggeredGridLayoutManager for 2.
                spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, view, parent, state);
                break;
            case 2:
                spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
                applyGridOffsets(outRect, view, parent, state);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(canvas, parent, state);
    }
}
