/*
 * Binds a mixed home feed to a RecyclerView: convert dispatches each HomeBean by its view type to
 * a bind method that fills that row's views, and every tap ends in openAction, which hands the
 * bean's action object to WebNativeRouter. Banner, product-grid and travel rows cast
 * item.getOtherItem() to their own result type, so a bean's payload must match its view type or
 * the cast throws. The product grid uses the inner ProductAdapter, which calls back into the outer
 * adapter to route taps or flash a no-service message in the label kept from the last bound
 * product row. onViewAttachedToWindow lets only type 4 rows share a staggered-grid row.
 */
package com.lantavo.mvp.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.model.result.HomeBannerResult;
import com.lantavo.mvp.model.result.HomeProductResult;
import com.lantavo.mvp.model.result.HomeTravelResult;
import com.lantavo.widget.LabelViews;
import com.lantavo.widget.banner.Banner;
import com.lantavo.widget.banner.BannerIndicatorMode;
import com.lantavo.widget.banner.listener.OnBannerClickListener;
import com.lantavo.widget.banner.loader.ImageLoader;
import com.lantavo.webnative.WebNativeRouter;
import com.fei.arms.image.ImageLoaderUtils;
import app.util.StringUtils;
import com.lantavo.arms.imageloader.baselibrary.ImageLoaderOptions;

import common.app.util.EventTracker;

import java.util.List;

@Deprecated
public class HomeAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {
    /**
     * Set on every bindProductGrid call and read by showNoServiceMessage; it stays null until a
     * product row has been bound, and with several product rows the last one bound wins.
     */
    private TextView noServiceView;

    /**
     * No initial list is handed to the base adapter.
     */
    protected HomeAdapter() {
        super(null);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {

        // The view type, not the position, picks the binder; types with no case (5, 7, 8, 10 to
        // 20, anything above 22) are left as their layout inflated them.
        int viewType = helper.getItemViewType();
        switch (viewType) {
            case 0:
                bindBanner(helper, item);
                break;

            case 1:
                bindProductGrid(helper, item);
                break;

            case 2:
                bindTravelItems(helper, item);
                break;
            case 3:
                bindLoungeItem(helper, item);
                break;
            case 4:
                bindRestaurantItem(helper, item);
                break;
            case 6:
                bindImageItem(helper, item);
                break;
            case 9:
                bindMoreLayout(helper, item);
                break;
            case 21:
                bindTitleItem(helper, item);
                break;
            case 22:
                bindLoungeTabs(helper, item);
                break;
        }
    }

    /**
     * Only the tap is wired here; the row's content comes from its layout.
     */
    private void bindMoreLayout(BaseViewHolder helper, final HomeBean item) {

        helper.getView(R.id.layout_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    private void bindProductGrid(BaseViewHolder helper, HomeBean item) {
        GridView gridView = helper.getView(R.id.gv_product);
        // Throws ClassCastException if the payload is not a HomeProductResult; a new
        // ProductAdapter is built on every bind, so the grid always shows the current bean's list.
        HomeProductResult result = (HomeProductResult) item.getOtherItem();
        List<HomeProductResult.ListBean> products = result.getList();
        BaseAdapter adapter = new ProductAdapter(products);
        gridView.setAdapter(adapter);

        // Stored in the shared field so that taps inside ProductAdapter can show their message on
        // this row's label.
        noServiceView = helper.getView(R.id.tv_noService);


    }


    /**
     * Shares the title, location, score, image and tag binding with lounge rows and differs only
     * in placeholder and which container takes the tap.
     */
    private void bindRestaurantItem(BaseViewHolder helper, final HomeBean item) {
        updateCommonItem(helper, item, R.drawable.product_holder_middle);
        View layout = helper.getView(R.id.layout_restaurant);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    /**
     * Only the title text, not the whole row, opens the action.
     */
    private void bindTitleItem(BaseViewHolder helper, final HomeBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    Handler handler;

    /**
     * With exactly two tabs both are shown and enabled, and getLoungeType() 0 selects tab1, any
     * other value tab2; the selected tab gets 17dp dark text, the other 14dp grey. Example: size
     * 2, type 1 gives tab2 selected at 17dp 0xff202020 and tab1 at 14dp 0xff9b9b9b. Any other size
     * hides the unused tab and shows only the current type's tab in the selected style.
     */
    private void bindLoungeTabs(BaseViewHolder helper, final HomeBean item) {
        TextView tab1 = helper.getView(R.id.tv_tab1);
        TextView tab2 = helper.getView(R.id.tv_tab2);

        int size = item.getLoungeTabSize();
        if (size == 2) {
            tab1.setVisibility(View.VISIBLE);
            tab2.setVisibility(View.VISIBLE);


            tab1.setEnabled(true);
            tab2.setEnabled(true);

            if (item.getLoungeType() == 0) {
                tab1.setSelected(true);
                tab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tab1.setTextColor(0xff202020);
                tab2.setSelected(false);
                tab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tab2.setTextColor(0xff9b9b9b);
            } else {
                tab2.setSelected(true);
                tab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
                tab2.setTextColor(0xff202020);
                tab1.setSelected(false);
                tab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                tab1.setTextColor(0xff9b9b9b);
            }

        } else {
            // Selection and enabled state are cleared explicitly because a recycled holder may
            // still carry them from an earlier two-tab bind.
            tab1.setSelected(false);
            tab2.setSelected(false);
            tab1.setEnabled(false);
            tab2.setEnabled(false);

            if (item.getLoungeType() == 0) {
                tab2.setVisibility(View.GONE);
                tab1.setVisibility(View.VISIBLE);
                tab1.setTextColor(0xff202020);
                tab1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            } else {
                tab1.setVisibility(View.GONE);
                tab2.setVisibility(View.VISIBLE);
                tab2.setTextColor(0xff202020);
                tab2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
            }
        }

        // The more icon opens the bean's own action, the same for either tab.
        helper.getView(R.id.iv_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    private void bindTravelItems(BaseViewHolder helper, HomeBean item) {

        final LinearLayout layout = helper.getView(R.id.layout_container);
        // Clears old cards first; a reused holder would otherwise keep the previous row's cards
        // and append the new ones after them.
        layout.removeAllViews();

        HomeTravelResult result = (HomeTravelResult) item.getOtherItem();
        final List<HomeTravelResult.ListBean> beans = result.getList();

        for (int i = 0; i < beans.size(); i++) {
            // Captured per iteration so each card's click opens its own bean's action.
            final HomeTravelResult.ListBean bean = beans.get(i);
            // Inflated with a null parent, so the XML root's layout params are dropped and the
            // card gets LinearLayout's defaults from addView.
            View view = View.inflate(mContext, R.layout.item_home_travel_item, null);

            ImageView imageView = view.findViewById(R.id.iv_travel);
            TextView tvTitle = view.findViewById(R.id.tv_title);
            tvTitle.setText(bean.getTitle());

            ImageLoaderUtils.load(imageView, bean.getImgUrl()).build().display();

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAction(bean.getAction());
                }
            });
            layout.addView(view);

        }
    }

    /**
     * Reconfigures the banner on every bind: 4000 ms between slides, default indicator at gravity
     * 6, and the ListBean objects themselves passed as the images.
     */
    private void bindBanner(final BaseViewHolder helper, HomeBean item) {
        Banner banner = helper.getView(R.id.banner);
        HomeBannerResult result = (HomeBannerResult) item.getOtherItem();

        final List<HomeBannerResult.ListBean> banners = result.getList();
        //设置图片加载器
        banner.setDelayTime(4000)
                .setIndicatorMode(BannerIndicatorMode.DEFAULT)
                .setIndicatorGravity(6)
                .setImages(banners)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object path, ImageView imageView) {
                        // The cast relies on setImages having been given ListBean objects rather
                        // than URL strings.
                        HomeBannerResult.ListBean bean = (HomeBannerResult.ListBean) path;
                        ImageLoaderUtils.load(imageView, bean.getImgUrl()).build().display();
                    }
                })
                .setOnBannerClickListener(new OnBannerClickListener() {
                    @Override
                    public void onBannerClick(int position) {

                        // Position indexes the same banners list given to setImages, so a tap
                        // opens that slide's action and then logs a tracking event keyed by the
                        // slide's id.
                        openAction(banners.get(position).getAction());

                        EventTracker.onEvent(mContext, "8.0HomeBanner", banners.get(position).getId());
                    }
                })
                .start();

    }

    /**
     * Fills the fields that lounge and restaurant rows share; the caller supplies the image
     * placeholder.
     */
    private void updateCommonItem(BaseViewHolder helper, HomeBean item, int placeholderRes) {

        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_location, item.getLocation());

        TextView score = helper.getView(R.id.tv_score);
        // An empty score uses INVISIBLE, so the view still reserves its space; the else branch
        // must set VISIBLE again because a recycled holder may have been hidden.
        if (StringUtils.isEmpty(item.getScore())) {
            score.setVisibility(View.INVISIBLE);
        } else {
            score.setVisibility(View.VISIBLE);
            score.setText(item.getScore());
        }

        ImageView imageView = helper.getView(R.id.iv_img);
        ImageLoaderOptions.Builder builder = ImageLoaderUtils.load(imageView, item.getImgUrl());
        // product_holder_big for lounge rows, product_holder_middle for restaurant rows.
        builder.setPlaceholder(placeholderRes);
        ImageLoaderOptions options = builder.build();
        options.display();

        LabelViews tags = helper.getView(R.id.labelViews);
        tags.setDate(item.getTags());
    }


    /**
     * The whole item view, not a child container, takes the tap here.
     */
    private void bindImageItem(BaseViewHolder helper, final HomeBean item) {


        TextView tvTitle = helper.getView(R.id.tv_title);
        ImageView imageView = helper.getView(R.id.iv_img);

        tvTitle.setText(item.getTitle());
        ImageLoaderUtils.load(imageView, item.getImgUrl()).build().display();

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAction(item.getAction());
            }
        });


    }

    private void bindLoungeItem(BaseViewHolder helper, final HomeBean item) {
        updateCommonItem(helper, item, R.drawable.product_holder_big);
        View layout = helper.getView(R.id.layout_lounge);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAction(item.getAction());
            }
        });
    }

    /**
     * Single exit for every tap in this adapter: the action object is passed through unchanged,
     * with the adapter's context and null as the third argument.
     */
    private void openAction(Object action) {
        WebNativeRouter.open(mContext, action, null);
    }

    /**
     * Grid adapter over one product row's list; it holds the list reference it was given and
     * inflates a fresh cell on every getView call, ignoring the recycled view.
     */
    class ProductAdapter extends BaseAdapter {
        List<HomeProductResult.ListBean> products;

        public ProductAdapter(List<HomeProductResult.ListBean> products) {
            this.products = products;
        }

        @Override
        public int getCount() {
            return products.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            View inflate = View.inflate(mContext, R.layout.item_home_product_items, null);
            TextView tvName = inflate.findViewById(R.id.tv_name);
            ImageView imageStatus = inflate.findViewById(R.id.iv_status);
            ImageView imageView = inflate.findViewById(R.id.iv_product);

            tvName.setText(products.get(position).getName());
            // Existence 1 marks an available product: the status badge is hidden and a tap opens
            // its action; any other value shows the badge, and a tap shows the product's toast
            // text instead.
            if (products.get(position).getExistence() == 1) {
                imageStatus.setVisibility(View.GONE);
            } else {
                imageStatus.setVisibility(View.VISIBLE);
            }

            ImageLoaderUtils.load(imageView, products.get(position).getImageUrl()).build().display();
            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (products.get(position).getExistence() == 1) {
                        outerAdapter().openAction(products.get(position).getAction());
                    } else {
                        outerAdapter().showNoServiceMessage(products.get(position).getToast());
                    }

                    // Logged in both branches, keyed by the product name.
                    EventTracker.onEvent(mContext, "8.0HomeNavigation", products.get(position).getName());
                }
            });
            return inflate;
        }

        /**
         * Gives the click listener an explicit handle to the enclosing adapter's private methods.
         */
        final HomeAdapter outerAdapter() {
            return HomeAdapter.this;
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Holds the view type, not the adapter position.
        int position = holder.getItemViewType();
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // Changes nothing unless the list uses a StaggeredGridLayoutManager; then type 4 rows take
        // one span so they sit side by side, and every other type stretches across all spans.
        if (lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            if (position == 4) {
                p.setFullSpan(false);
            } else {
                p.setFullSpan(true);
            }
        }
    }

    /**
     * Shows the message for 2000 ms, then hides it; a null label or null message does nothing.
     * Each call posts its own hide, so after two taps one second apart the first timer hides the
     * label one second after the second message appears.
     */
    private void showNoServiceMessage(String message) {


        if (noServiceView == null || message == null) {
            return;
        }
        noServiceView.setVisibility(View.VISIBLE);
        noServiceView.setText(message);
        noServiceView.postDelayed(new Runnable() {
            @Override
            public void run() {
                noServiceView.setVisibility(View.GONE);
            }
        }, 2000);


    }


}
