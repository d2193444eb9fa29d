/*
 * Shows a scrolling history list: one header row followed by consume records that the presenter
 * loads page by page. The header holds the avatar, a greeting and a monthly summary of up to four
 * number and description pairs. initView starts the month-summary load and the page-1 record load,
 * and the presenter answers through showMonthStar, showConsumeRecords, showEmpty and hideLoading.
 * The shared page counter decides whether incoming records replace or extend the list, and whether
 * an empty result shows the no-data image or ends load-more. Scrolling switches the toolbar
 * between a transparent style with a white icon and an opaque style with a title once the header
 * has moved past about 15dp.
 */
package com.lantavo.mvp.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ConsumeView;

import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.UserInfo;
import com.lantavo.mvp.model.result.ConsumeRecordResult;
import com.lantavo.mvp.model.result.MonthStarByUserIdResult;
import com.lantavo.mvp.presenter.UserHistoryPresenter;
import com.lantavo.widget.MyLinearLayoutManager;
import com.lantavo.widget.MyTextView;
import com.lantavo.widget.MyTypeFace;

import java.util.ArrayList;
import java.util.List;

import app.helper.DensityUtils;
import app.helper.StatusBarUtils;
import app.util.ActivityUtils;
import app.util.DensityUtil;
import app.image.ImageLoader2;
import app.jsbridge.ActionRouter;

public class UserHistoryActivity extends BaseActivity<UserHistoryPresenter>
  implements ConsumeView {
  /**
   * Passed as the type argument to ActionRouter.open on every record-row tap and send-comment tap.
   */
  private final int defaultType = 1;
  private Toolbar toolbar;
  private ImageView backButton;
  private TextView titleView;
  private SmartRefreshLayout refreshLayout;
  private RecyclerView recyclerView;
  private ImageView noDataView;
  private String title;
  private HistoryAdapter adapter;
  /**
   * Starts as an empty result so the header can bind before the first showMonthStar call, and each
   * response replaces it whole.
   */
  private MonthStarByUserIdResult monthStar = new MonthStarByUserIdResult();
  /**
   * Backing list for adapter positions 1 to n, where adapter position p maps to records.get(p - 1)
   * because position 0 is the header.
   */
  private List<ConsumeRecordResult.ListBean> records = new ArrayList<>();
  /**
   * Page index starting at 1, which showConsumeRecords and showEmpty read to tell a fresh load
   * (page 1) from load-more (page 2 or higher).
   */
  private int page = 1;
  private boolean titleShown = false;

  @Override
  public void showConsumeRecords(List<ConsumeRecordResult.ListBean> resultList) {
    // Page 1 is the first load or a pull-to-refresh, so old rows are dropped first: after pages 1
    // to 3 are loaded, a refresh keeps only the new page-1 rows.
    if (page == 1) {
      records.clear();
      records.addAll(resultList);
    } else {
      records.addAll(resultList);
    }
    // The whole list is rebound, because a refresh can shrink it and load-more appends rows.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void initView(Bundle savedInstanceState) {
    // Returning right after finish() keeps the rest of initView from running, so no views are
    // looked up and no loads start.
    if (ActivityUtils.needLogin(this)) {
      finish();
      return;
    }
    toolbar = findViewById(R.id.toolbar);
    backButton = findViewById(R.id.iv_back);
    titleView = findViewById(R.id.toolbar_title);
    refreshLayout = findViewById(R.id.layout_refresh);
    recyclerView = findViewById(R.id.rv_user_history);
    noDataView = findViewById(R.id.iv_no_data);

    refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshlayout) {
        // The page is advanced before the request, so the result arrives while page is above 1 and
        // is appended rather than replacing the list.
        page++;
        presenter.loadConsumeRecords(page, false);
      }

      @Override
      public void onRefresh(RefreshLayout refreshlayout) {
        // Clears the no-more-data state that showEmpty sets on later pages, so load-more works
        // again after a refresh.
        refreshLayout.resetNoMoreData();
        page = 1;
        // A refresh passes false to both loads, while the first load at the end of initView passes
        // true.
        presenter.loadMonthStar(false);
        presenter.loadConsumeRecords(page, false);
      }
    });

    title = getResources().getString(R.string.my_steps);

    recyclerView.setLayoutManager(new MyLinearLayoutManager(this));
    // The adapter must exist before the loads below start, because every show callback calls one
    // of its notify methods.
    adapter = new HistoryAdapter();
    recyclerView.setAdapter(adapter);

    presenter.loadMonthStar(true);
    presenter.loadConsumeRecords(page, true);

    initScrollBehavior();
  }

  private void initScrollBehavior() {
    // 15dp in pixels, for example 45px at density 3.0; the scroll listener below captures this
    // value.
    int threshold = DensityUtils.dp2px(findViewById(R.id.toolbar).getContext(), 15);
    backButton.setBackgroundColor(0);

    // Sets the starting toolbar and status-bar look before any scroll event arrives, using the
    // same two styles as setTitleBarStyle.
    if (recyclerView.getScrollY() > threshold) {
      toolbar.setBackgroundColor(-1);
      backButton.setImageResource(R.drawable.ico_back);
      titleView.setText(title);
      StatusBarUtils.setColor(context, -1, 0);
      StatusBarUtils.setLightMode(context);
    } else {
      toolbar.setBackgroundColor(0);
      backButton.setImageResource(R.drawable.ico_back_white);
      titleView.setText("");
      StatusBarUtils.setTransparentForView(context, toolbar);
      StatusBarUtils.setDarkMode(context);
    }
    // The toolbar turns opaque once the header has scrolled past the threshold
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      // Read once when the listener is created, which works because initView sets the layout
      // manager before calling initScrollBehavior.
      LinearLayoutManager layoutManager =
        (LinearLayoutManager) recyclerView.getLayoutManager();
      int scrollY;

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int firstCompletelyVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // While the header is the first fully visible item, the negated top of its view is the
        // scroll distance; if any later item is first, the header is partly off screen and the
        // opaque style is used.
        if (firstCompletelyVisiblePosition == 0) {
          scrollY = -layoutManager.findViewByPosition(firstCompletelyVisiblePosition).getTop();
          if (scrollY > 0) {
            // Worked case with a 45px threshold: a top of -30 gives scrollY 30 and the transparent
            // style, and a top of -60 gives 60 and the opaque style.
            if (scrollY <= threshold) {
              setTitleBarStyle(false);
            } else {
              setTitleBarStyle(true);
            }
          } else {
            setTitleBarStyle(false);
          }
        } else {
          setTitleBarStyle(true);
        }
      }
    });
  }

  /**
   * Starts over from page 1 and empties the list, then notifies right away so only the header row
   * shows until the new results arrive.
   */
  private void reloadRecords() {
    page = 1;
    records.clear();
    presenter.loadConsumeRecords(page, true);
    presenter.loadMonthStar(true);
    adapter.notifyDataSetChanged();
  }

  /**
   * True gives an opaque white (-1) toolbar, dark back icon, visible title and light status-bar
   * mode; false gives a transparent (0) toolbar laid under the status bar, white icon, empty title
   * and dark mode.
   */
  private void setTitleBarStyle(boolean b) {
    if (b) {
      toolbar.setBackgroundColor(-1);
      backButton.setImageResource(R.drawable.ico_back);
      titleView.setText(title);
      StatusBarUtils.setColor(context, -1, 0);
      StatusBarUtils.setLightMode(context);
    } else {
      toolbar.setBackgroundColor(0);
      backButton.setImageResource(R.drawable.ico_back_white);
      titleView.setText("");
      StatusBarUtils.setTransparentForView(context, toolbar);
      StatusBarUtils.setDarkMode(context);
    }
  }

  @Override
  public void hideLoading() {
    // Both are finished because this callback does not say whether a refresh or a load-more
    // started the request.
    refreshLayout.finishRefresh();
    refreshLayout.finishLoadMore();
  }

  @Override
  public UserHistoryPresenter createPresenter() {
    return new UserHistoryPresenter(this);
  }

  @Override
  public void showMonthStar(MonthStarByUserIdResult data) {
    monthStar = data;
    // Only row 0 is rebound, because the month summary is shown only in the header.
    adapter.notifyItemChanged(0);
  }

  @Override
  public void showEmpty() {
    // An empty first page shows the no-data image; an empty later page marks the end of the data
    // until onRefresh resets it.
    if (page == 1) {
      noDataView.setVisibility(View.VISIBLE);
    } else {
      refreshLayout.finishLoadMoreWithNoMoreData();
    }
  }

  @Override
  public int getLayoutId(Bundle savedInstanceState) {
    return R.layout.activity_user_history;
  }

  /**
   * Views of the header row; the four number views get the bold number typeface once, when the
   * holder is created.
   */
  private class HistoryHeaderHolder extends RecyclerView.ViewHolder {
    private ImageView headImageView;
    private MyTextView nameView;
    private MyTextView combineTitleView;
    private MyTextView num1View, num2View, num3View, num4View;
    private MyTextView product1View, product2View, product3View, product4View;

    public HistoryHeaderHolder(View itemView) {
      super(itemView);
      nameView = itemView.findViewById(R.id.tv_name);
      num1View = itemView.findViewById(R.id.tv_num_1);
      num2View = itemView.findViewById(R.id.tv_num_2);
      num3View = itemView.findViewById(R.id.tv_num_3);
      num4View = itemView.findViewById(R.id.tv_num_4);
      num1View.setTypeface(MyTypeFace.NUMBER_BOLD);
      num2View.setTypeface(MyTypeFace.NUMBER_BOLD);
      num3View.setTypeface(MyTypeFace.NUMBER_BOLD);
      num4View.setTypeface(MyTypeFace.NUMBER_BOLD);
      product1View = itemView.findViewById(R.id.tv_product_1);
      product2View = itemView.findViewById(R.id.tv_product_2);
      product3View = itemView.findViewById(R.id.tv_product_3);
      product4View = itemView.findViewById(R.id.tv_product_4);

      headImageView = itemView.findViewById(R.id.iv_user_head);
      combineTitleView = itemView.findViewById(R.id.tv_combine_title);
    }
  }

  private class HistoryItemHolder extends RecyclerView.ViewHolder {
    private TextView dateView;
    private TextView contentView;
    private TextView shareDateView;
    private TextView shareContentView;
    private TextView sendCommentView;
    private ImageView imageView;
    private View lineView;
    private LinearLayout commentLayout;

    public HistoryItemHolder(View itemView) {
      super(itemView);
      dateView = itemView.findViewById(R.id.tv_date);
      contentView = itemView.findViewById(R.id.tv_content);
      shareDateView = itemView.findViewById(R.id.tv_share_date);
      shareContentView = itemView.findViewById(R.id.tv_share_content);
      sendCommentView = itemView.findViewById(R.id.tv_send_comment);
      commentLayout = itemView.findViewById(R.id.layout_comment);
      imageView = itemView.findViewById(R.id.iv_image);
      lineView = itemView.findViewById(R.id.view_line);
    }
  }

  private class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int titleViewType = 1;
    private final int recordViewType = 2;
    /**
     * Read once when the adapter is built, so the header shows the user info as it was at that
     * moment.
     */
    private UserInfo userInfo;

    private HistoryAdapter() {
      userInfo = ActivityUtils.getUserInfo();
    }

    @Override
    public int getItemCount() {
      // Always one more than the record count for the header, so an empty list still shows the
      // header.
      return records.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
      if (position == 0) {
        return titleViewType;
      } else {
        return recordViewType;
      }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder3, int position) {
      if (position == 0) {
        HistoryHeaderHolder holder = (HistoryHeaderHolder) holder3;
        ImageLoader2.load(holder.headImageView, userInfo.getHead()).withDefaults().show();

        // When the username is empty, the greeting falls back to the member string followed by the
        // user id.
        if (!TextUtils.isEmpty(userInfo.getUsername())) {
          holder.nameView.setText("Hello," + userInfo.getUsername());
        } else if (!TextUtils.isEmpty(userInfo.getUsername())) {
          holder.nameView.setText("Hello," + userInfo.getUsername());
        } else {
          holder.nameView.setText("Hello," + getString(R.string.member) + userInfo.getUserId());
        }
        // A null or empty combined title shows a single space; otherwise newlines become <br> so
        // Html.fromHtml keeps the line breaks.
        if (monthStar.getCombineTitle() == null
          || monthStar.getCombineTitle().equals("")) {
          holder.combineTitleView.setText(" ");
        } else {
          holder.combineTitleView.setText(Html.fromHtml(
            monthStar.getCombineTitle().replace("\n", "<br>")));
        }
        // With no summary entries the method returns here, so the number and product views keep
        // their current text.
        if (monthStar.getList() == null || monthStar.getList().size() <= 0) {
          return;
        }
        List<MonthStarByUserIdResult.ListBean> listBeans = monthStar.getList();
        // Only indexes 0 to 3 match a case, so a fifth or later entry is skipped and the header
        // shows at most four pairs.
        for (int i = 0; i < listBeans.size(); i++) {
          MonthStarByUserIdResult.ListBean listBean = listBeans.get(i);
          switch (i) {
            case 0:
              holder.num1View.setText(listBean.getNum());
              holder.product1View.setText(listBean.getDesc());
              break;
            case 1:
              holder.num2View.setText(listBean.getNum());
              holder.product2View.setText(listBean.getDesc());
              break;
            case 2:
              holder.num3View.setText(listBean.getNum());
              holder.product3View.setText(listBean.getDesc());
              break;
            case 3:
              holder.num4View.setText(listBean.getNum());
              holder.product4View.setText(listBean.getDesc());
              break;
          }
        }
      } else if (position > 0) {
        // Subtracting 1 skips the header, so adapter position 1 reads records.get(0).
        ConsumeRecordResult.ListBean listBean = records.get(position - 1);
        // Rows without a footprint map return before any view in the holder is set.
        if (listBean.getFootprintMap() == null) {
          return;
        }
        final HistoryItemHolder holder = (HistoryItemHolder) holder3;
        // The first record row gets a 10dp line and every later row a 35dp line.
        if (position == 1) {
          FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) holder.lineView.getLayoutParams();
          params.height = DensityUtil.dp2px(context, 10);
          holder.lineView.setLayoutParams(params);
        } else {
          FrameLayout.LayoutParams params =
            (FrameLayout.LayoutParams) holder.lineView.getLayoutParams();
          params.height = DensityUtil.dp2px(context, 35);
          holder.lineView.setLayoutParams(params);
        }
        // The tag holds the footprint action, and the click handler below passes that tag to
        // ActionRouter.open.
        if (listBean.getFootprintMap().getAction() != null) {
          holder.itemView.setTag(listBean.getFootprintMap().getAction());
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            ActionRouter.open(context, v.getTag(),
              defaultType);
          }
        });
        holder.dateView.setText(
          listBean.getFootprintMap().getConsumeTime());
        holder.contentView.setText(Html.fromHtml(
          listBean.getFootprintMap().getContent()));
        ImageLoader2.load(holder.imageView, listBean.getFootprintMap().getThumUrl()).withDefaults().show();
        // Without a share map the row shows a send-comment button that routes the record's own
        // action rather than the footprint action; with a share map it shows the share time, a
        // hint and the share content instead.
        if (listBean.getShareMap() == null) {
          holder.commentLayout.setVisibility(View.GONE);
          holder.sendCommentView.setVisibility(View.VISIBLE);
          holder.sendCommentView.setTag(listBean.getAction());
          holder.sendCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              ActionRouter.open(context, v.getTag(),
                defaultType);
            }
          });
        } else {
          holder.commentLayout.setVisibility(View.VISIBLE);
          holder.sendCommentView.setVisibility(View.GONE);
          holder.shareDateView.setText(listBean.getShareMap().getTime() + " " +
            getString(R.string.user_history_share_hint));
          holder.shareContentView.setText(listBean.getShareMap().getContent());
        }
      }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      RecyclerView.ViewHolder holder;
      // Any view type other than the header type inflates the record-row layout.
      if (viewType != titleViewType) {
        holder = new HistoryItemHolder(LayoutInflater.from(context)
          .inflate(R.layout.item_user_history_list, parent, false));
      } else {
        holder = new HistoryHeaderHolder(LayoutInflater.from(context)
          .inflate(R.layout.item_user_history_title, parent, false));
      }
      return holder;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // For request 99, RESULT_OK reloads the list and RESULT_CANCELED closes this screen; request 1
    // reloads whatever the result code.
    if (requestCode == 99) {
      if (resultCode == Activity.RESULT_OK) {
        reloadRecords();
      } else if (resultCode == Activity.RESULT_CANCELED) {
        finish();
      }
    }
    if (requestCode == 1) {
      reloadRecords();
    }
  }
}
