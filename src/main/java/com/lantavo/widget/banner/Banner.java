/*
 * Fills a ViewPager with one prebuilt view per image. For more than one image it adds a copy of
 * the last item before the first and a copy of the first after the last, so turning and swiping
 * can run on without an end. start() builds the pages and the indicator, then posts turnTask on
 * the main-thread handler; the task moves one page on and reposts itself while playing.
 * Page-change events are turned into image indexes by toRealPosition before they reach the
 * indicator and the caller's listener. Touches, detaching and another start() stop the task, while
 * lifting the finger or reattaching posts it again.
 */
package com.lantavo.widget.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lantavo.widget.banner.listener.OnBannerClickListener;
import com.lantavo.widget.banner.listener.OnBannerListener;
import com.lantavo.widget.banner.loader.ImageLoaderInterface;
import com.lantavo.widget.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

import app.helper.DensityUtils;

/**
 * Image carousel: one page per item of setImages, drawn by the image loader, turning by itself
 * every delay and endlessly (the last page is followed by the first). Touching it pauses the
 * turning. Configure with the chained setters, then call start().
 */
public class Banner extends FrameLayout {

    /** Indicator gravities, as setIndicatorGravity takes them. */
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_RIGHT = 7;

    private final BannerViewPager viewPager;
    private final LinearLayout dotLayout;
    private final TextView numberView;
    /**
     * A main-thread handler, so the turning task may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Milliseconds between turns. At 0 or less there is no automatic turning, because startPlay
     * then posts nothing.
     */
    private int delayTime = 2000;
    private int indicatorMode = BannerIndicatorMode.DEFAULT;
    private int indicatorGravity = Gravity.CENTER_HORIZONTAL;
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * The number of images, not of pages; the pager holds count + 2 pages when count is above 1.
     */
    private int count;
    /**
     * Set while turnTask should keep running; once it is false the task stops reposting itself.
     */
    private boolean playing;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // An animated step to the next page. From the last real page it lands on the copy of
            // the first, and the idle handler then jumps to page 1.
            if (count > 1 && playing) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new BannerViewPager(context, null);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int margin = DensityUtils.dp2px(context, 8);
        dotLayout = new LinearLayout(context);
        dotLayout.setOrientation(LinearLayout.HORIZONTAL);
        // This gravity is only a starting value; buildIndicator sets its horizontal part from
        // setIndicatorGravity.
        LayoutParams dotParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotParams.setMargins(margin, margin, margin, margin);
        addView(dotLayout, dotParams);

        numberView = new TextView(context);
        numberView.setTextColor(Color.WHITE);
        numberView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The page number stays at the bottom right whatever the indicator gravity.
        LayoutParams numberParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT);
        numberParams.setMargins(margin, margin, margin, margin);
        addView(numberView, numberParams);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The indicator and the caller both get the image index, not the pager index.
                updateIndicator(toRealPosition(position));
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(toRealPosition(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // The two extra pages at the ends copy the last and the first item; once a
                // swipe settles on one, jump without animation to the real page it copies.
                if (count > 1 && state == ViewPager.SCROLL_STATE_IDLE) {
                    int current = viewPager.getCurrentItem();
                    if (current == 0) {
                        // Example with 3 images (pages 0 to 4): page 0 copies image 2, so it jumps
                        // to page 3; page 4 copies image 0, so it jumps to page 1.
                        viewPager.setCurrentItem(count, false);
                    } else if (current == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Read each time a turn is posted, so a change takes effect from the next turn or the next
     * start().
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /**
     * One of BannerIndicatorMode's values; the styles 3 to 5 (title variants) show the dots.
     */
    public Banner setBannerStyle(int style) {
        this.indicatorMode = style >= 3 ? BannerIndicatorMode.DEFAULT : style;
        return this;
    }

    /**
     * This and setIndicatorMode only forward to setBannerStyle, so they share its mapping of 3 and
     * above to dots.
     */
    public Banner setStyle(int style) {
        return setBannerStyle(style);
    }

    public Banner setIndicatorMode(int mode) {
        return setBannerStyle(mode);
    }

    /**
     * 5 puts the indicator at the left, 7 at the right, anything else in the middle.
     */
    public Banner setIndicatorGravity(int gravity) {
        if (gravity == GRAVITY_LEFT) {
            indicatorGravity = Gravity.LEFT;
        } else if (gravity == GRAVITY_RIGHT) {
            indicatorGravity = Gravity.RIGHT;
        } else {
            indicatorGravity = Gravity.CENTER_HORIZONTAL;
        }
        return this;
    }

    public Banner setImages(List<?> images) {
        // Null is stored as an empty list, so start() then builds no pages and no indicator.
        this.images = images != null ? images : new ArrayList<>();
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.bannerListener = listener;
        return this;
    }

    public Banner setOnBannerClickListener(OnBannerClickListener listener) {
        return setOnBannerListener(listener);
    }

    /**
     * Told of page changes with the item's index in the image list.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Builds the pages and the indicator from the current settings and starts turning; calling it
     * again after new images rebuilds everything.
     */
    public Banner start() {
        // Stopping first removes a turn posted by an earlier start, so a rebuild never runs two
        // turning chains.
        stopPlay();
        count = images.size();
        List<View> pages = new ArrayList<>();
        // Example with 3 images: 5 pages, showing images 2, 0, 1, 2, 0. With 1 image there is a
        // single page, and with none there are no pages.
        for (int i = 0; i < (count > 1 ? count + 2 : count); i++) {
            // real is captured for the click, so a tap on a copy page reports the item it copies.
            final int real = count > 1 ? toRealPosition(i) : i;
            // Pages come only from the image loader; without a loader no page is made.
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (page == null) {
                continue;
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), images.get(real), page);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.onBannerClick(real);
                    }
                }
            });
            pages.add(page);
        }
        viewPager.setAdapter(new PagesAdapter(pages));
        viewPager.setScrollable(count > 1);
        // Page 1 is the first real item when the copies exist.
        viewPager.setCurrentItem(count > 1 ? 1 : 0, false);
        // The indicator is built after the adapter is set, so the explicit updateIndicator(0)
        // marks the first item on the fresh dots.
        buildIndicator();
        updateIndicator(0);
        startPlay();
        return this;
    }

    private int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        // Shifts by one for the leading copy. With count 3, page 0 gives -1 % 3 = -1, corrected to
        // 2, and page 4 gives 3 % 3 = 0.
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    private void buildIndicator() {
        dotLayout.removeAllViews();
        ((LayoutParams) dotLayout.getLayoutParams()).gravity = Gravity.BOTTOM | indicatorGravity;
        // Dots show only in the dot mode and the number only in NUMBER mode, and neither shows for
        // a single image. NONE hides both.
        boolean dots = indicatorMode == BannerIndicatorMode.DEFAULT && count > 1;
        dotLayout.setVisibility(dots ? VISIBLE : GONE);
        numberView.setVisibility(indicatorMode == BannerIndicatorMode.NUMBER && count > 1 ? VISIBLE : GONE);
        if (!dots) {
            return;
        }
        // The dots are 6 dp circles with 3 dp on each side.
        int size = DensityUtils.dp2px(getContext(), 6);
        int gap = DensityUtils.dp2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.setMargins(gap, 0, gap, 0);
            dotLayout.addView(dot, lp);
        }
    }

    private void updateIndicator(int real) {
        for (int i = 0; i < dotLayout.getChildCount(); i++) {
            // Every dot gets a fresh oval: white for the current item and half-transparent white
            // for the rest.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == real ? Color.WHITE : 0x80FFFFFF);
            dotLayout.getChildAt(i).setBackground(dot);
        }
        // Shown one-based, so index 1 of 5 images reads 2/5.
        numberView.setText((real + 1) + "/" + count);
    }

    private void startPlay() {
        // Needs at least two images and a positive delay; otherwise playing stays false.
        if (count > 1 && delayTime > 0) {
            playing = true;
            handler.postDelayed(turnTask, delayTime);
        }
    }

    private void stopPlay() {
        playing = false;
        handler.removeCallbacks(turnTask);
    }

    /**
     * Watching at dispatch sees every touch before the pager or a page can consume it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            stopPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            // Stopping before starting drops any pending turn, so the next turn comes a full delay
            // after the finger is lifted.
            stopPlay();
            startPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending turn so the handler does not keep turning pages while the view is
        // detached.
        stopPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the turning that a detach stopped.
        if (!playing && count > 1) {
            startPlay();
        }
    }

    /**
     * An adapter over the prebuilt pages, where each view itself serves as its page key.
     */
    private static class PagesAdapter extends PagerAdapter {
        private final List<View> pages;

        PagesAdapter(List<View> pages) {
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            // A view can have only one parent, so it is taken from any old parent before being
            // added.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
