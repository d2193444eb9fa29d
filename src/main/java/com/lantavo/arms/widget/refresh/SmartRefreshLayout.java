/*
 * Lays out its content child shifted by a signed pull offset, with the header stacked just above
 * it and the footer just below the layout's bottom, so setting offset and requesting layout is
 * what moves everything. A drag grows the offset, and the release chooses between refresh, load
 * more or snapping back. A three-value state keeps refresh and load more from overlapping. Each
 * refresh or load must be ended by its finish call, since every pull is refused until the state is
 * idle again.
 */
package com.lantavo.arms.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.lantavo.arms.widget.refresh.api.DefaultRefreshFooterCreator;
import com.lantavo.arms.widget.refresh.api.DefaultRefreshHeaderCreator;
import com.lantavo.arms.widget.refresh.api.RefreshFooter;
import com.lantavo.arms.widget.refresh.api.RefreshHeader;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnLoadMoreListener;
import com.lantavo.arms.widget.refresh.listener.OnRefreshListener;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;

/**
 * Hosts one content view (a list) with a header above it and a footer below it. Pulling down
 * while the content is at its top shows the header; released far enough, it refreshes (the
 * refresh listener is called) until finishRefresh. Pulling up while the content is at its end
 * does the same with the footer and the load-more listener, until finishLoadMore; after
 * finishLoadMoreWithNoMoreData it loads no more until resetNoMoreData.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    /**
     * Static, so one creator serves every layout in the process; set it before layouts are
     * inflated or measured, because ensureParts asks for a header or footer only while one is
     * missing.
     */
    private static DefaultRefreshHeaderCreator headerCreator;
    private static DefaultRefreshFooterCreator footerCreator;

    /**
     * Exactly one of these is current: pulls and autoRefresh need IDLE, and only the matching
     * finish call returns to it.
     */
    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = true;
    private boolean noMoreData;
    private int state = IDLE;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    /** Current pull: positive shows the header, negative the footer. */
    private float offset;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        headerCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        footerCreator = creator;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ensureParts();
    }

    private int[] primaryColorIds;

    /**
     * Can be called repeatedly, since each branch acts only while its part is missing. Content is
     * the first child that is not the header or footer view, so in XML the list must come first;
     * the header and footer that get made are appended after it.
     */
    private void ensureParts() {
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if ((header == null || child != header.getView()) && (footer == null || child != footer.getView())) {
                    content = child;
                    break;
                }
            }
        }
        if (header == null && headerCreator != null) {
            header = headerCreator.createRefreshHeader(getContext(), this);
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            applyPrimaryColors();
        }
        if (footer == null && footerCreator != null) {
            footer = footerCreator.createRefreshFooter(getContext(), this);
            addView(footer.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ensureParts();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            if (child == content) {
                // Content fills the layout's height exactly; it takes its own height only when the
                // parent leaves the height unspecified.
                int spec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                        ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                        : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), spec);
                contentHeight = child.getMeasuredHeight();
            } else {
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            }
        }
        // Example: an EXACTLY 1080x1920 spec gives a 1920-high layout with 1920-high content,
        // while UNSPECIFIED makes the layout as high as the measured content.
        setMeasuredDimension(width, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentHeight : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        // The offset is truncated to whole pixels. With a header height of 120 and an offset of
        // 60, the header spans -60 to 60 and the content starts at 60, so at offset 0 the header
        // sits entirely above the top.
        int pull = (int) offset;
        if (content != null) {
            content.layout(0, pull, width, pull + content.getMeasuredHeight());
        }
        if (header != null) {
            View view = header.getView();
            int h = view.getMeasuredHeight();
            view.layout(0, pull - h, width, pull);
        }
        if (footer != null) {
            View view = footer.getView();
            int h = view.getMeasuredHeight();
            // The footer is anchored to the layout's bottom, not the content's: with a height of
            // 1920 and an offset of -90 it starts at 1830, revealing 90 pixels of it.
            view.layout(0, height + pull, width, height + pull + h);
        }
    }

    private int headerHeight() {
        return header != null ? header.getView().getMeasuredHeight() : 0;
    }

    private int footerHeight() {
        return footer != null ? footer.getView().getMeasuredHeight() : 0;
    }

    /**
     * There is no animation: each change shows at the next layout pass, which also re-runs
     * onMeasure and so ensureParts.
     */
    private void setOffset(float value) {
        offset = value;
        requestLayout();
    }

    private boolean canPullDown() {
        // canScrollVertically(-1) returning false means the content is already at its top, so the
        // pull reveals the header instead of scrolling the list.
        return enableRefresh && state == IDLE && content != null && !content.canScrollVertically(-1);
    }

    private boolean canPullUp() {
        return enableLoadMore && !noMoreData && state == IDLE && content != null && !content.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                // Travel is measured from the down point, so slow drags still qualify once the
                // total passes the slop, and the direction decides which part may be pulled.
                if ((dy > touchSlop && canPullDown()) || (dy < -touchSlop && canPullUp())) {
                    dragging = true;
                    // The offset is counted from the point where the slop was passed, not from the
                    // down point, so the pull does not jump by the slop.
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Half of the finger's travel, so the pull feels damped.
                    float next = offset + (ev.getY() - lastY) / 2;
                    lastY = ev.getY();
                    if (next > 0 && header != null) {
                        // State 0 or 1 tells whether a release now would refresh: with a 120-pixel
                        // header, 240 pixels of finger travel past the slop reach offset 120 and
                        // state 1.
                        header.onStateChanged(next >= headerHeight() ? 1 : 0);
                    } else if (next < 0 && footer != null) {
                        // The offset is not clamped at zero, so one drag may cross from the header
                        // side to the footer side.
                        footer.onStateChanged(-next >= footerHeight() ? 1 : 0);
                    }
                    setOffset(next);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Only a gesture that passed the slop reaches release; UP and CANCEL are
                    // treated alike, so a cancelled pull still refreshes if it went far enough.
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        // canPullDown and canPullUp are checked again at release, so the content must still be at
        // its edge; state is still IDLE because a drag never changes it.
        if (offset > 0 && offset >= headerHeight() && canPullDown()) {
            startRefresh();
        } else if (offset < 0 && -offset >= footerHeight() && canPullUp()) {
            startLoadMore();
        } else {
            setOffset(0);
        }
    }

    private void startRefresh() {
        // State is set before the listener runs, so a nested autoRefresh or pull during onRefresh
        // is refused.
        state = REFRESHING;
        if (header != null) {
            header.onStateChanged(2);
        }
        // Keeps the header fully visible until finishRefresh; the listener is called
        // synchronously, so the work it starts must call finishRefresh later.
        setOffset(headerHeight());
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        state = LOADING;
        if (footer != null) {
            footer.onStateChanged(2);
        }
        setOffset(-footerHeight());
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        this.refreshListener = listener;
        this.loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        primaryColorIds = colorIds;
        applyPrimaryColors();
        return this;
    }

    /** The header creator sets the colours while the header is being made; they apply once it exists. */
    private void applyPrimaryColors() {
        int[] colorIds = primaryColorIds;
        // The first id colours the header's background; the second sets the text colour only when
        // the header view is a TextView, as ClassicsHeader is; further ids are ignored.
        if (header != null && colorIds != null && colorIds.length > 0) {
            header.getView().setBackgroundColor(ContextCompat.getColor(getContext(), colorIds[0]));
            if (colorIds.length > 1 && header.getView() instanceof android.widget.TextView) {
                ((android.widget.TextView) header.getView())
                        .setTextColor(ContextCompat.getColor(getContext(), colorIds[1]));
            }
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!enableRefresh || state != IDLE) {
            return false;
        }
        // Makes sure a header exists to receive state 2 even when the layout has not been inflated
        // or measured yet.
        ensureParts();
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        // Does nothing unless a refresh is running, so a stray or repeated call cannot end a load
        // more.
        if (state == REFRESHING) {
            state = IDLE;
            if (header != null) {
                header.onStateChanged(3);
            }
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == LOADING) {
            state = IDLE;
            if (footer != null) {
                footer.onStateChanged(3);
            }
            setOffset(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        // finishLoadMore gives the footer state 3, which state 4 then overwrites; noMoreData is
        // set even when nothing was loading.
        finishLoadMore();
        noMoreData = true;
        if (footer != null) {
            footer.onStateChanged(4);
        }
        return this;
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        noMoreData = false;
        if (footer != null) {
            footer.onStateChanged(0);
        }
        return this;
    }
}
