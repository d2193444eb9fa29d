/*
 * Shows a share post with its paged comment list and, on demand, the reply thread of one comment,
 * and lets the user like the share and post replies. The presenter is built with this dialog as
 * its view and loads the share detail at bind time. showShareBean then stores the share and asks
 * for comment page 1, and showShareReply merges each page into replyResult before passing it to
 * the adapter. Picking a comment loads its reply detail, which fills the overlay and sets the
 * reply target fields that sendReply sends. An empty replyId means a reply to the share itself,
 * and the focus and keyboard listeners switch between these targets.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.contract.ShareDetailView;
import app.event.IndexCallback;
import app.event.KeyboardWatcher;
import app.event.ToggleCallback;
import app.helper.DensityUtils;
import app.dialog.LoadingDialogController;
import app.base.BaseDialog;
import app.image.ImageLoader2;
import app.progress.DialogHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.arms.widget.refresh.SmartRefreshLayout;
import com.lantavo.arms.widget.refresh.api.RefreshLayout;
import com.lantavo.arms.widget.refresh.listener.OnRefreshLoadMoreListener;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.mvp.model.result.ReplyDetailResult;
import com.lantavo.mvp.model.result.ShareReplyResult;
import com.lantavo.mvp.presenter.PWShareDetailPresenter;
import com.lantavo.mvp.view.adapter.ShareCommentListAdapter;
import com.lantavo.widget.MyShareLayout;
import com.lantavo.widget.empty.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享评论，及分享评论回复列表对话框
 */
public class ShareCommentDialog extends BaseDialog implements View.OnClickListener, ShareDetailView {
    private RecyclerView commentListView;// 评论列表视图
    private NestedScrollView scrollView; // 滚动视图
    private SmartRefreshLayout refreshLayout; // 刷新控件
    private TextView replyCountText; // 评论总数
    private MyShareLayout shareLayout; // 分享内容视图
    private TextView commentBadge; // 评论角标
    private TextView favourBadge; // 点赞角标
    private TextView sendText; // 发送文字
    private EditText replyInput; // 输入框
    private EditText replyDetailInput; // 回复输入框
    private LinearLayout replyZanLayout; // 赞图标布局
    private RelativeLayout bottomZanLayout; // 点赞按钮布局
    private ImageView likeIcon; // 点赞图标
    private RelativeLayout replyDetailLayout; // 回复列表布局
    private TextView replyNumText; // 回复列表数目
    private ImageView backButton; // 返回按钮
    private ImageView replyHeadImage; // 回复人头像
    private TextView replyNameText; // 回复人名称
    private TextView officialText; // 官方图标
    private TextView replyTimeText; // 回复时间
    private TextView replyContentText; // 回复内容.
    private RecyclerView replyDetailList; // 回复详情列表

    private ShareCommentListAdapter commentAdapter; // 评论列表适配器
    /**
     * Holds every comment page loaded so far, in the same order as the adapter rows, so a row
     * position can index straight into getList() when a comment is picked or reported.
     */
    private ShareReplyResult replyResult; // 分享回复结果
    private PWShareDetailPresenter presenter; // 分享详情呈现层
    private String shareId;   // 分享id
    private ToggleCallback shareCallback; // 分享回调接口
    private ShareBean shareBean; // 分享内容数据

    /**
     * replyId, replyUserId and replyUserName are the current reply target that sendReply passes to
     * addReply2; all three are empty strings when the reply goes to the share.
     */
    private String replyId; // 回复id
    private String replyUserId; // 回复用户id
    private String replyUserName; // 回复用户名称

    /**
     * These hold the opened comment's own target, so onKeyboardShown can restore it after a reply
     * inside the thread was picked.
     */
    private String defaultReplyId; // 默认回复id
    private String commentUserId; // 评论人用户id
    private String defaultReplyName; // 默认回复名称


    /**
     * Starts true and is cleared the first time replyInput gains focus; nothing here sets it back,
     * so that focus handler swaps the like layout for the send text only once.
     */
    private boolean zanVisible = true; // 点赞布局显示状态
    /**
     * Comment page number, starting at 1: bindShare, refresh and setZanState reset it to 1 and
     * load more raises it; showShareReply and showComments read it to choose between replace and
     * append.
     */
    private int pageIndex = 1; // 页码
    /**
     * Set by a tap in the reply thread and cleared when the keyboard hides; while it is set,
     * onKeyboardShown keeps the picked target instead of restoring the default one.
     */
    private boolean replyPicked; // 刚从回复列表选择了回复对象


    private Context context;

    /**
     * Only stores the arguments and creates the presenter; no view is touched until onBindView.
     */
    public ShareCommentDialog(Context context, String shareId, ToggleCallback shareCallback) {
        super(context);
        this.context = context;
        this.shareCallback = shareCallback;
        this.shareId = shareId;
        presenter = new PWShareDetailPresenter(this);
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        commentListView = (RecyclerView) findViewById(R.id.rl_comment_list);
        scrollView = (NestedScrollView) findViewById(R.id.nsv);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        replyCountText = (TextView) findViewById(R.id.tv_reply);
        shareLayout = (MyShareLayout) findViewById(R.id.ms_share);
        commentBadge = (TextView) findViewById(R.id.tv_num1);
        favourBadge = (TextView) findViewById(R.id.tv_num2);
        sendText = (TextView) findViewById(R.id.tv_send);
        replyInput = (EditText) findViewById(R.id.ed_reply);
        replyDetailInput = (EditText) findViewById(R.id.ed_reply_detail);
        replyZanLayout = (LinearLayout) findViewById(R.id.ll_reply_zan);
        bottomZanLayout = (RelativeLayout) findViewById(R.id.bottom_zan);
        likeIcon = (ImageView) findViewById(R.id.btm_iv_share);
        bottomZanLayout.setOnClickListener(this);
        replyDetailLayout = (RelativeLayout) findViewById(R.id.rl_reply_detail);
        replyNumText = (TextView) findViewById(R.id.tv_reply_num);
        backButton = (ImageView) findViewById(R.id.iv_reply_back);
        replyHeadImage = (ImageView) findViewById(R.id.iv_reply_head);
        replyNameText = (TextView) findViewById(R.id.tv_reply_name);
        officialText = (TextView) findViewById(R.id.tv_reply_official);
        replyTimeText = (TextView) findViewById(R.id.tv_reply_time);
        replyContentText = (TextView) findViewById(R.id.tv_reply_content);
        replyDetailList = (RecyclerView) findViewById(R.id.rl_reply_reply_detail);
        replyZanLayout = (LinearLayout) findViewById(R.id.ll_reply_zan);
        backButton.setOnClickListener(this);
        sendText.setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        initCommentList();
        initRefreshListener();
        initFocusAndKeyboard();
        initEditorActions();
        presenter.loadShareDetail(shareId);
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.pw_share_comment_list;
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void setZanState(boolean zan) {
        if (replyId.equals("")) { // 如果回复id为空，则表示回复分享
            replyInput.setText("");
            // The count is stored back as a string; for example, 7 becomes "8", and the header and
            // badge then show 8.
            shareBean.setReply((shareBean.getReply() + 1) + "");
            setCommentCount(shareBean.getReply());
        } else { // 否则，回复评论
            replyDetailInput.setText("");
        }
        // 重新加载回复列表
        // After any reply, the list reloads from page 1, so the new comment appears and the old
        // pages are replaced.
        pageIndex = 1;
        presenter.loadShareReply(shareBean.getId(), pageIndex);
        if (!zan) {
            // selectedPosition is the comment last picked from the list, so this refreshes the
            // thread shown in the overlay.
            presenter.loadReplyDetail(replyResult.getList().get(selectedPosition).getId());
        }
        shareCallback.onOpen();

        // Both inputs are views of this dialog, so hiding with this token closes the keyboard
        // whichever input was typed in.
        InputMethodManager imm = (InputMethodManager) replyDetailInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(replyDetailInput.getWindowToken(), 0);
        }
    }

    @Override
    public void showZanDone() {
        likeIcon.setImageResource(R.drawable.ico_like_active);
        likeIcon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.dianzan_anim));
        setCountBadge(favourBadge, shareBean.getFavour() + 1);// 点赞角标数目+1
        shareCallback.onClose();
    }

    @Override
    public void showShareBean(ShareBean bean) {
        bindShare(bean);
    }

    @Override
    public void showShareReply(ShareReplyResult result) {
        if (replyResult == null) {
            replyResult = result;
        } else {
            if (pageIndex == 1) {
                replyResult.getList().clear();
            }
            replyResult.getList().addAll(result.getList());
        }
        showComments(result.getList(), pageIndex);
    }

    @Override
    public void showReplyDetail(ReplyDetailResult result) {
        showReplyDetail2(result);
    }

    @Override
    public void showMessage(String text) {

    }

    @Override
    public Activity getActivity() {
        return (Activity) context;
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void showToast(int resId) {
        DensityUtils.showToast(getActivity().getApplication(), resId);
    }

    @Override
    public DialogHolder getProgressDialog() {
        return new LoadingDialogController((Activity) context);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bottom_zan://点赞
                presenter.likeShare(shareBean.getId());
                break;
            case R.id.tv_send://发送回复
                sendReply(replyInput.getText().toString());
                break;
            case R.id.iv_close://关闭
                dismiss();
                break;
            case R.id.iv_reply_back://返回
                // With replyId empty, the next setZanState treats the reply as share-level and
                // clears replyInput.
                replyId = "";
                commentUserId = "";
                replyDetailLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 绑定分享内容
     *
     * @param bean 分享内容数据
     */
    public void bindShare(ShareBean bean) {
        shareBean = bean;
        shareLayout.bindShare(bean);
        if (bean.getMyFavour()) {
            likeIcon.setImageResource(R.drawable.ico_like_active);
        } else {
            likeIcon.setImageResource(R.drawable.ico_like_default);
        }
        setCountBadge(favourBadge, bean.getFavour());
        setCommentCount(shareBean.getReply());
        pageIndex = 1;
        presenter.loadShareReply(shareBean.getId(), pageIndex);
    }

    /**
     * 设置评论总数目
     *
     * @param num 评论总数
     */
    private void setCommentCount(int num) {
        if (num > 0) {
            replyCountText.setText(String.format(context.getResources().getString(R.string.network_restroom_comment_num), "" + num));
            setCountBadge(commentBadge, num);
        } else {
            replyCountText.setText(String.format(context.getResources().getString(R.string.network_restroom_comment_num), "0"));
            setCountBadge(commentBadge, 0);
        }
    }


    /**
     * 设置数字角标
     *
     * @param tv  角标文字
     * @param num 数目，超过99显示99+
     */
    private void setCountBadge(TextView tv, int num) {
        if (num > 99) {
            tv.setText("99+");
        } else {
            if (num > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(num + "");
            } else {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化编辑框事件
     */
    private void initEditorActions() {
        replyDetailInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendReply(replyDetailInput.getText().toString());
                return true;
            }
            return false;
        });

        replyInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendReply(replyInput.getText().toString());
                return true;
            }
            return false;
        });
    }

    /**
     * 初始化焦点及键盘事件
     */
    private void initFocusAndKeyboard() {
        // Clears any earlier listener on the detail input; only replyInput reacts to focus.
        replyDetailInput.setOnFocusChangeListener(null);
        replyInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focusing the bottom input makes the next send a share-level reply by emptying
                // every target field, including the saved defaults.
                if (hasFocus) {
                    if (zanVisible) {
                        zanVisible = false;
                        replyZanLayout.setVisibility(View.GONE);
                        sendText.setVisibility(View.VISIBLE);
                    }
                    replyId = "";//回复id初始化
                    replyUserId = "";
                    defaultReplyId = "";
                    commentUserId = "";
                    defaultReplyName = "";
                }
            }
        });

        KeyboardWatcher.attach((Activity) context, new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                replyZanLayout.setVisibility(View.VISIBLE);
                sendText.setVisibility(View.GONE);
                // With the reply detail open, showing the keyboard resets the target to the
                // comment itself. This undoes a reply picked from the thread earlier, but not one just picked.
                if (replyDetailLayout.getVisibility() != View.GONE && !replyPicked) {
                    replyId = defaultReplyId;
                    replyUserId = commentUserId;
                    replyUserName = defaultReplyName;
                    replyDetailInput.setHint(context.getResources().getString(R.string.share_reply_submit) + " " + replyUserName);
                }

            }

            @Override
            public void onKeyboardHidden(int height) {
                // Ending the picked state here means the next time the keyboard shows, the
                // comment's own target comes back.
                replyPicked = false;
                replyZanLayout.setVisibility(View.GONE);
                sendText.setVisibility(View.VISIBLE);
            }
        });


    }

    /**
     * 初始化刷新监听
     */
    private void initRefreshListener() {
        // Both paths request by the constructor's shareId; the results come back through
        // showShareReply, which uses pageIndex to replace or append.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pageIndex++;
                presenter.loadShareReply(shareId, pageIndex);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                presenter.loadShareReply(shareId, pageIndex);
            }
        });
    }

    /**
     * 初始化评论列表
     */
    private void initCommentList() {
        // The adapter starts without data; showComments supplies it.
        commentAdapter = new ShareCommentListAdapter(R.layout.item_pw_reply, null);
        commentListView.setLayoutManager(new LinearLayoutManager(context));
        commentListView.setAdapter(commentAdapter);
        // The callback and the row click both record selectedPosition before loading that
        // comment's thread, so setZanState can reload it later.
        commentAdapter.setListener(new IndexCallback() {
            @Override
            public void onSelect(int i) {
                selectedPosition = i;
                presenter.loadReplyDetail(replyResult.getList().get(i).getId());
            }
        });

        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = position;
                presenter.loadReplyDetail(replyResult.getList().get(position).getId());
            }
        });

        commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_reply_more:
                        // Takes the author id and comment id from replyResult at the clicked row,
                        // plus a fixed 1.
                        new ComplaintDialog(context, replyResult.getList().get(position).getUserId(),
                                replyResult.getList().get(position).getId(), 1, new ComplaintDialog.ComplaintCallback() {

                        }).show();
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Row of the comment last picked; it is 0 until a pick and is read by setZanState.
     */
    int selectedPosition = 0;// 当前选中的position

    /**
     * 显示评论
     *
     * @param comments 评论列表
     * @param pageIndex 页码
     */
    public void showComments(List<ShareReplyResult.ListBeanX> comments, int pageIndex) {
        // On page 1 an empty result clears the old adapter data and installs the
        // empty view. Each call creates a new empty view.
        if (pageIndex == 1) {//刷新
            if (comments.size() > 0) {
                // The page is copied so the adapter does not hold the same list object that
                // showShareReply later clears and appends to.
                List<ShareReplyResult.ListBeanX> list = new ArrayList<>();
                list.addAll(comments);
                commentAdapter.setNewData(list);
                // Scrolls back to the top and lifts any earlier no-more-data state so load more
                // works again.
                scrollView.scrollTo(0, 0);
                refreshLayout.resetNoMoreData();
            } else {
                commentAdapter.setNewData(new ArrayList<>());
            }
            EmptyView emptyView = new EmptyView(context)
                    .setImage(R.drawable.empty_comment).setText(R.string.empty_comment);
            emptyView.setOffset(DensityUtils.dp2px(context, 20));
            commentAdapter.setEmptyView(emptyView);
        } else {//加载
            if (comments.size() > 0) {
                commentAdapter.addData(comments);
            } else {
                // An empty later page marks the end; load more then stays off until a non-empty
                // page 1 calls resetNoMoreData.
                refreshLayout.finishLoadMoreWithNoMoreData();
            }
        }
    }

    /**
     * 显示回复列表
     *
     * @param result 回复列表数据
     */
    public void showReplyDetail2(ReplyDetailResult result) {
        // Opens the overlay and points both the current and the default target at the comment, so
        // replies go to its author until a thread item is tapped.
        replyDetailLayout.setVisibility(View.VISIBLE);
        ReplyDetailResult.ListBeanX detail = result.getList();
        replyUserName = detail.getUsername();
        replyUserId = detail.getUserId();

        defaultReplyId = replyId = detail.getId();
        commentUserId = replyUserId;
        defaultReplyName = replyUserName;
        replyDetailInput.setHint(context.getResources().getString(R.string.share_reply_submit) + " " + replyUserName);

        ImageLoader2.load(replyHeadImage, detail.getHead())
                .placeholder(R.drawable.user_head_default).circle()
                .show();
        replyNameText.setText(detail.getUsername());

        // An official flag of 1 changes the name color and shows the official label; any other
        // value uses the other color and hides it.
        replyNameText.setTextColor(detail.getOfficialFlag() == 1 ? 0xFFF33B3B : 0xFF0A2333);
        officialText.setVisibility(detail.getOfficialFlag() == 1 ? View.VISIBLE : View.GONE);

        replyTimeText.setText(detail.getTime());
        replyContentText.setText(detail.getContent());
        // A null reply block hides the thread list, and replyNumText keeps its earlier text. A new
        // adapter is built on each call.
        if (detail.getReply() != null) {
            replyNumText.setText(String.format(context.getResources().getString(R.string.shareadd_reply_num), "" + detail.getReply().getTotal()));
            ReplyDetailAdapter replyDetailAdapter = new ReplyDetailAdapter(R.layout.item_share_reply_detail, detail.getReply().getList());
            replyDetailList.setAdapter(replyDetailAdapter);
            replyDetailList.setLayoutManager(new LinearLayoutManager(context));
            replyDetailAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Saves the current target as the default before switching, so after taps on
                    // reply A and then reply B the default becomes A, not the comment.
                    defaultReplyId = replyId;
                    commentUserId = replyUserId;
                    defaultReplyName = replyUserName;

                    replyUserId = detail.getReply().getList().get(position).getUserId();
                    replyId = detail.getReply().getList().get(position).getId();
                    replyUserName = detail.getReply().getList().get(position).getUsername();
                    replyPicked = true;
                    replyDetailInput.setHint(context.getResources().getString(R.string.share_reply_submit) + " " + replyUserName);

                    // Focuses the input and opens the keyboard; replyPicked is already true, so
                    // onKeyboardShown keeps this target.
                    replyDetailInput.setFocusable(true);
                    replyDetailInput.setFilterTouchesWhenObscured(true);
                    replyDetailInput.requestFocus();
                    InputMethodManager imm = (InputMethodManager) replyDetailInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(replyDetailInput, 0);
                }
            });
            replyDetailList.setVisibility(View.VISIBLE);
        } else {
            replyDetailList.setVisibility(View.GONE);
        }
    }

    /**
     * 发送回复
     *
     * @param replyText 回复文本
     */
    private void sendReply(String replyText) {
        // Blank or whitespace-only text only shows a toast; any other text is posted with the
        // current reply fields.
        if (replyText.trim().equals("")) {
            showToast(R.string.share_reply_null);
            return;
        }
        presenter.addReply2(shareId, replyText, replyUserId, replyId);
    }


    /**
     * Builds each thread row with head, name, time and content; when a target username exists, the
     * content gets a reply prefix with that name, and a span from a fixed offset to an end that
     * grows with the name's length colors it.
     */
    private class ReplyDetailAdapter extends BaseQuickAdapter<ReplyDetailResult.ListBeanX.ReplyBean.ListBean, BaseViewHolder> {
        public ReplyDetailAdapter(int layoutResId, List<ReplyDetailResult.ListBeanX.ReplyBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyDetailResult.ListBeanX.ReplyBean.ListBean item) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (item.getToUsername() != null) {
                builder.append(mContext.getResources().getString(R.string.share_reply_submit) + " " + item.getToUsername() + ":");
                builder.append(item.getContent());
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3F79C8")), 3, 4 + item.getToUsername().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                builder.append(item.getContent());
            }
            ImageLoader2.load(helper.getView(R.id.iv_head), item.getHead())
                    .placeholder(R.drawable.user_head_default).circle()
                    .show();
            helper.setText(R.id.tv_name, item.getUsername())
                    .setText(R.id.tv_time, item.getTime())
                    .setText(R.id.tv_content, builder);
        }
    }
}
