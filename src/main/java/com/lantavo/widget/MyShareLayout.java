/*
 * Renders one shared post as a card with avatar, name, time, text, an optional score grid, a
 * picture grid, an address row, like and comment counts, and an official reply. The constructor
 * inflates the layout, looks up the child views, and reads styled attributes that set image
 * heights, the content margin and which sections show. It then creates a presenter that holds this
 * view as its RetryView. bindShare stores the bean that every adapter, click handler and dialog
 * reads, so it must run before any of them. Like and reply counts are kept both in local counters
 * and in the bean, and dialog callbacks update both.
 */
package com.lantavo.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.contract.RetryView;
import app.dialog.BigImageDialog;
import app.dialog.LoadingDialogController;
import app.dialog2.ComplaintDialog;
import app.dialog2.ShareCommentDialog;
import app.event.ToggleCallback;
import app.helper.DensityUtils;
import app.image.ImageLoader2;
import app.progress.DialogHolder;
import app.jsbridge.ActionRouter;
import app.util.TextFormatUtils;
import app.util.ViewHolder;

import com.lantavo.activity.R;
import com.lantavo.ui.MyGridView;
import com.lantavo.ui.StarsView;
import com.lantavo.mvp.model.bean.ImageBean;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.presenter.ShareViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Card view for one ShareBean; it acts as its own click listener for the card body, the comment,
 * like, address and more buttons.
 */
public class MyShareLayout extends RelativeLayout implements RetryView, View.OnClickListener {

    private ImageView moreImage;
    private ImageView headImage;
    private TextView nameText;
    private ImageView shareImage;
    private TextView timeText;
    private TextView topTagText;
    private TextView nameTagText;
    private StarsView starsView;
    private TextView contentText;
    private GridView scoreGrid;
    private MyGridView picGrid;
    private LinearLayout contentLayout;
    private TextView addressText;
    private LinearLayout addressLayout;
    private LinearLayout commandZanLayout;
    private LinearLayout commandLayout;
    private LinearLayout zanLayout;
    private TextView zanNumText;
    private TextView comNumText;
    private TextView officialNameText;
    private TextView officialReplyText;
    private ViewGroup officialReplyLayout;

    /**
     * Pixel heights of one picture cell, chosen by ImageAdapter from the number of pictures: one,
     * two or four, and three or five and more.
     */
    private int singleImageHeight, twoImageHeight, multiImageHeight;
    private int contentMarginLeft;
    private boolean showScoreList;
    private boolean showAddress;
    private boolean showCommandBar;
    private boolean clickEnabled;

    private ShareBean shareBean;
    private ShareViewPresenter presenter;
    private Context mContext;

    /**
     * Counters shown in the command bar. bindShare seeds them from the bean, and the dialog
     * callbacks add one to them without reloading the bean.
     */
    private int replyCount = 0, favourCount = 0;

    public MyShareLayout(Context context) {
        this(context, null);
    }

    public MyShareLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyShareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated into this view before bindViews, and bindViews must run before
        // readAttributes because readAttributes attaches listeners to views it looks up.
        View view = inflate(context, R.layout.layout_all_share, this);
        bindViews(view);
        readAttributes(context, attrs);
        // The presenter gets this view as its RetryView, so it can reach getActivity and
        // getProgressDialog.
        presenter = new ShareViewPresenter(this);
    }

    private void updateScoreList() {
        // The grid shows only when the attribute flag is on and the bean has at least one score; a
        // null or empty list hides it. A new adapter is built on every bind.
        if (showScoreList && shareBean.getScoreList() != null && shareBean.getScoreList().size() > 0) {
            ScoreAdapter adapter = new ScoreAdapter(shareBean);
            scoreGrid.setAdapter(adapter);
            scoreGrid.setVisibility(VISIBLE);
        } else {
            scoreGrid.setVisibility(GONE);
        }
    }

    private void bindViews(View view) {
        headImage = (ImageView) view.findViewById(R.id.iv_head);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        timeText = (TextView) view.findViewById(R.id.tv_time);
        topTagText = (TextView) view.findViewById(R.id.tv_top_tag);
        nameTagText = (TextView) view.findViewById(R.id.tv_name_tag);
        starsView = (StarsView) view.findViewById(R.id.starsView);
        contentText = (TextView) view.findViewById(R.id.tv_content);
        scoreGrid = (GridView) view.findViewById(R.id.gv_scor);
        picGrid = (MyGridView) view.findViewById(R.id.gv_pic);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        addressText = (TextView) view.findViewById(R.id.tv_address);
        addressLayout = (LinearLayout) view.findViewById(R.id.ll_address);
        // The address row always gets a listener, even when clickEnabled is false.
        addressLayout.setOnClickListener(this);

        commandZanLayout = (LinearLayout) view.findViewById(R.id.ll_command_zan);
        commandLayout = (LinearLayout) view.findViewById(R.id.ll_command);
        zanLayout = (LinearLayout) view.findViewById(R.id.ll_zan);

        zanNumText = (TextView) view.findViewById(R.id.tv_zan_num);
        comNumText = (TextView) view.findViewById(R.id.tv_com_num);
        shareImage = (ImageView) view.findViewById(R.id.iv_share);
        officialNameText = (TextView) view.findViewById(R.id.tv_official_name);
        officialReplyText = (TextView) view.findViewById(R.id.tv_official_reply);
        officialReplyLayout = (ViewGroup) view.findViewById(R.id.layout_official_reply);
        moreImage = (ImageView) view.findViewById(R.id.iv_share_more);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        this.mContext = context;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyShareLayout);
        // Each dimension is read in pixels and truncated to int. The fallbacks come from dimen
        // resources when the attribute is absent.
        contentMarginLeft = (int) ta.getDimension(1, DensityUtils.getDimenPx(getContext(), R.dimen.d46));
        showScoreList = ta.getBoolean(5, false);
        singleImageHeight = (int) ta.getDimension(2, DensityUtils.getDimenPx(getContext(), R.dimen.d115));
        twoImageHeight = (int) ta.getDimension(3, DensityUtils.getDimenPx(getContext(), R.dimen.d96));
        multiImageHeight = (int) ta.getDimension(4, DensityUtils.getDimenPx(getContext(), R.dimen.d84));
        showCommandBar = ta.getBoolean(7, true);
        clickEnabled = ta.getBoolean(0, true);
        showAddress = ta.getBoolean(6, false);

        // With clicks disabled, the card body and the comment and like buttons get no listener,
        // but the more button below still opens the complaint dialog.
        if (clickEnabled) {
            setOnClickListener(this);
            commandLayout.setOnClickListener(this);
            zanLayout.setOnClickListener(this);
        }
        moreImage.setOnClickListener(this);
        if (showAddress) {
            addressLayout.setVisibility(VISIBLE);
        } else {
            addressLayout.setVisibility(GONE);
        }
        //根据属性动态改变
        LayoutParams linearParams = (LayoutParams) contentLayout.getLayoutParams(); //取内容布局当前的布局参数
        // LayoutParams here resolves to RelativeLayout.LayoutParams, so the cast needs the content
        // layout's parent to be a RelativeLayout. Only the left margin is kept and the other three
        // are zeroed.
        linearParams.setMargins(contentMarginLeft, 0, 0, 0);
        contentLayout.setLayoutParams(linearParams); //使设置好的布局参数应用到内容布局

    }

    private void updatePicList() {
        // Column count follows the picture count: 1 picture gives 1 column, 2 or 4 give 2 columns
        // (so four form a 2x2 block), and 3 or 5 and more give 3 columns.
        if (shareBean.getPicList().size() > 0) {
            ImageAdapter adapter = new ImageAdapter(shareBean);
            picGrid.setAdapter(adapter);
            picGrid.setVisibility(VISIBLE);
            if (shareBean.getPicList().size() == 1) {
                picGrid.setNumColumns(1);
            } else if (shareBean.getPicList().size() == 2 || shareBean.getPicList().size() == 4) {
                picGrid.setNumColumns(2);
            } else {
                picGrid.setNumColumns(3);
            }
            // The preview list holds the big-picture URLs in grid order, so a tapped position
            // opens the same picture in the dialog.
            final List<ImageBean> imageBeans = new ArrayList<>();
            for (int i = 0; i < shareBean.getPicList().size(); i++) {
                ImageBean imageBean = new ImageBean();
                imageBean.setUrl(shareBean.getPicList().get(i).getBigPic());
                imageBeans.add(imageBean);
            }
            picGrid.setOnItemClickListener((parent, view, position, id) -> showImagePreview(imageBeans, parent, view, position, id));

            // Taps on empty space inside the grid act like a tap on the card body, but only when
            // clicks are enabled.
            picGrid.setOnTouchBlankPositionListener(new MyGridView.OnBlankTouchListener() {
                @Override
                public void onTouchBlank(MotionEvent event) {
                    if (clickEnabled) {
                        showCommentDialog();
                    }
                }
            });
        } else {
            picGrid.setVisibility(GONE);
        }
    }

    /**
     * Messages from the presenter are not displayed.
     */
    @Override
    public void showMessage(String message) {

    }

    @Override
    public Activity getActivity() {
        // Returns null when the context is not an Activity, for example a wrapped context.
        if (mContext instanceof Activity) {
            return (Activity) mContext;
        } else {
            return null;
        }
    }

    @Override
    public DialogHolder getProgressDialog() {
        // Casts the context without checking, so it needs the view to have been created with an
        // Activity context. A new controller is built on each call.
        return new LoadingDialogController((Activity) mContext);
    }

    /**
     * 根据介绍更新评分知道时的单行文字
     */
    private void bindScoreItem(ImageView faceImage, TextView nameText, int position) {

        // Maps the two-letter type codes to display labels and leaves unknown codes as they are.
        // Scores "5" to "0" choose a face icon and a word, and any other score keeps the five-star
        // defaults. For example, type "KW" with score "3" shows the three-star face and the
        // flavour label joined to "还好".
        if (shareBean.getScoreList() != null) {
            String scoreType = shareBean.getScoreList().get(position).getType();
            switch (scoreType) {
                case "SD":
                    scoreType = "速度";
                    break;
                case "KW":
                    scoreType = "口味";
                    break;
                case "HJ":
                    scoreType = "环境";
                    break;
                case "FW":
                    scoreType = "服务";
                    break;
            }

            int faceImageId = R.drawable.grade_ico_5star_active;
            String scoreStr = "很棒";
            String scoreText = shareBean.getScoreList().get(position).getScore();
            switch (scoreText) {
                case "5":
                    faceImageId = R.drawable.grade_ico_5star_active;
                    scoreStr = "很棒";
                    break;
                case "4":
                    faceImageId = R.drawable.grade_ico_4star_active;
                    scoreStr = "不错";
                    break;
                case "3":
                    faceImageId = R.drawable.grade_ico_3star_active;
                    scoreStr = "还好";
                    break;
                case "2":
                    faceImageId = R.drawable.grade_ico_2star_active;
                    scoreStr = "一般";
                    break;
                case "1":
                case "0":
                    faceImageId = R.drawable.grade_ico_1star_active;
                    scoreStr = "很差";
                    break;

            }
            faceImage.setImageResource(faceImageId);
            nameText.setText(scoreType + scoreStr);
        }
    }

    /**
     * 显示图片预览
     */
    private void showImagePreview(List<ImageBean> imageBeans, AdapterView<?> parent, View view, int position, long id) {
        // The tapped position is passed so the dialog opens on that picture.
        new BigImageDialog(mContext, imageBeans, position).show();
    }

    /**
     * 更新数量的具体TextView
     */
    private void setCountText(TextView textView, int count) {
        // Counts above 999 are capped, so 1500 shows "999". Zero or negative hides the text with
        // INVISIBLE, which keeps its space in the row.
        if (count > 999) {
            textView.setVisibility(VISIBLE);
            textView.setText("999");
        } else if (count > 0) {
            textView.setVisibility(VISIBLE);
            textView.setText(count + "");
        } else {
            textView.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fills every section from the bean and stores it for later clicks. The counters must be
     * copied before updateZanState, which displays them.
     */
    public void bindShare(ShareBean shareBean) {
        this.shareBean = shareBean;

        ImageLoader2.load(headImage, shareBean.getHead())
                .placeholder(R.drawable.user_head_default).withDefaults().start();

        nameText.setText(shareBean.getUsername());
        timeText.setText(shareBean.getTime());
        contentText.setText(shareBean.getContent());
        // Official posts get a red name and the name tag, and other posts get the dark name
        // colour.
        nameText.setTextColor(shareBean.getOfficialFlag() == 1 ? 0xFFF33B3B : 0xFF0A2333);
        nameTagText.setVisibility(shareBean.getOfficialFlag() == 1 ? VISIBLE : GONE);
        topTagText.setVisibility(shareBean.getTop() == 1 ? VISIBLE : GONE);

        updateStars();
        updateScoreList();
        updatePicList();
        // The bean's counts are read as ints here, but the callbacks write them back as strings.
        replyCount = shareBean.getReply();
        favourCount = shareBean.getFavour();
        updateZanState();

        // The address shows only when the attribute allows it and the bean has a product with a
        // non-null name.
        if (showAddress) {
            if (shareBean.getShareProduct() != null && shareBean.getShareProduct().getName() != null) {
                addressText.setText(shareBean.getShareProduct().getName());
                addressLayout.setVisibility(VISIBLE);
            } else {
                addressLayout.setVisibility(GONE);
            }
        } else {
            addressLayout.setVisibility(GONE);
        }

        // 官方回复
        if (shareBean.getOfficialReply() != null) {
            String officialStaffName = shareBean.getOfficialReply().getUserName();
            officialReplyLayout.setVisibility(VISIBLE);
            officialNameText.setText(officialStaffName);
            // The reply text is prefixed with an indent sized from the staff name length plus
            // three, so a four-character name gives an indent of 7.
            officialReplyText.setText(TextFormatUtils.ideographicIndent(officialStaffName.length() + 3) + shareBean.getOfficialReply().getContent());
        } else {
            officialReplyLayout.setVisibility(GONE);
        }
    }

    /**
     * 更新分数表
     */
    class ScoreAdapter extends BaseAdapter {

        /**
         * This adapter keeps its own bean reference for the count, but getView binds rows through
         * bindScoreItem, which reads the outer shareBean field.
         */
        private ShareBean shareBean;

        public ScoreAdapter(ShareBean shareBean) {
            this.shareBean = shareBean;
        }

        @Override
        public int getCount() {
            // A null bean or null score list gives an empty grid.
            return shareBean == null || shareBean.getScoreList() == null ? 0 : shareBean.getScoreList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled row views are reused, and a row is inflated only when none is given.
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.item_scoring_label, null);
            }
            ImageView faceImage = (ImageView) ViewHolder.get(convertView, R.id.iv_face);
            TextView nameText = (TextView) ViewHolder.get(convertView, R.id.tv_text);
            bindScoreItem(faceImage, nameText, position);
            return convertView;
        }
    }

    /**
     * 图集管理
     */
    class ImageAdapter extends BaseAdapter {

        private ShareBean shareBean;

        public ImageAdapter(ShareBean shareBean) {
            this.shareBean = shareBean;
        }

        @Override
        public int getCount() {
            return shareBean.getPicList() == null ? 0 : shareBean.getPicList().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflate(getContext(), R.layout.item_image, null);
            }
            ImageView imageView = (ImageView) ViewHolder.get(convertView, R.id.iv_image);
            //根据图集大小更新尺寸
            int height = singleImageHeight;
            if (getCount() == 2 | getCount() == 4) {
                height = twoImageHeight;
            } else if (getCount() == 3 || getCount() >= 5) {
                height = multiImageHeight;
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
            imageView.setLayoutParams(params);

            ImageLoader2.load(imageView, shareBean.getPicList().get(position).getPic())
                    .withDefaults().start();
            // Only the type "image" hides the play overlay; any other type shows it.
            if (shareBean.getPicList().get(position).getType().equals("image")) {
                ViewHolder.get(convertView, R.id.iv_play).setVisibility(GONE);
            } else {
                ViewHolder.get(convertView, R.id.iv_play).setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * 更新点赞状态
     */
    private void updateZanState() {
        // When the command bar is hidden, the counts are not refreshed, but the like icon and
        // colour below are still set.
        commandZanLayout.setVisibility(showCommandBar ? VISIBLE : GONE);
        if (showCommandBar) {
            setCountText(zanNumText, favourCount);
            setCountText(comNumText, replyCount);
        }
        // The liked flag is a Boolean, and null is treated as not liked.
        if (shareBean.getMyFavour() != null && shareBean.getMyFavour()) {
            shareImage.setImageResource(R.drawable.ico_like_active);
            zanNumText.setTextColor(0xFFFA4A3D);
        } else {
            shareImage.setImageResource(R.drawable.ico_like_default);
            zanNumText.setTextColor(Color.parseColor("#0A2333"));
        }
    }

    private void updateStars() {
        // A missing product, a null score or an empty score hides the stars.
        if (shareBean.getShareProduct() != null && shareBean.getShareProduct().getScore() != null && !shareBean.getShareProduct().getScore().equals("")) {
            starsView.setScore(shareBean.getShareProduct().getScore(), R.drawable.ico_star_small, R.drawable.ico_star_small_grey);
        } else {
            starsView.setVisibility(GONE);
        }
    }

    /**
     * 点击事件的接管
     */
    @Override
    public void onClick(View v) {
        // Handlers are chosen by view id. The default branch covers the card body and the comment
        // button, which both open the comment dialog.
        switch (v.getId()) {
            case R.id.ll_address:
                // Reads the product's action directly, so a click here needs the bean to carry a
                // product.
                ActionRouter.route(mContext, shareBean.getShareProduct().getAction(), null);
                break;
            case R.id.ll_zan:
                //此为点赞按钮，点赞逻辑
                presenter.likeShare(shareBean.getId());
                break;
            case R.id.iv_share_more:
                //举报或者回复等功能
                new ComplaintDialog(mContext, null, shareBean.getId(), 0, new ComplaintDialog.ComplaintCallback() {
                }).show();
                break;
            default:
                showCommentDialog();
                break;
        }
    }

    /**
     * 显示评论输入框
     */
    private void showCommentDialog() {

        // onOpen adds one reply to both the counter and the bean, so a bean reply count of 4 shows
        // 5 and stores "5". onClose runs the like-success path in showRetry.
        ShareCommentDialog dialog = new ShareCommentDialog(mContext, shareBean.getId(), new ToggleCallback() {
            @Override
            public void onOpen() {
                replyCount += 1;
                setCountText(comNumText, replyCount);
                int replyNum = shareBean.getReply() + 1;
                shareBean.setReply(replyNum + "");
            }

            @Override
            public void onClose() {
                MyShareLayout.this.showRetry();
            }
        });
        dialog.show();
    }

    /**
     * 点赞成功回调
     */
    @Override
    public void showRetry() {
        // Each call adds one like with no check for an earlier one. A bean favour of 12 becomes
        // "13", and myFavour is set to true, so a later bindShare shows the liked icon.
        shareImage.setImageResource(R.drawable.ico_like_active);
        favourCount    += 1;
        setCountText(zanNumText, favourCount);
        shareImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.dianzan_anim));
        zanNumText.setTextColor(0xFFFA4A3D);
        int favourNum = shareBean.getFavour() + 1;
        shareBean.setFavour(favourNum + "");
        shareBean.setMyFavour(true);
    }
}
