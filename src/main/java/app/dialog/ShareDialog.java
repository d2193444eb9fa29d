/*
 * Bottom-sheet dialog offering share targets as a grid, built from a map of share payloads keyed
 * by target number. Each target whose key is in the map becomes a grid item. Tapping one shows a
 * loading dialog and runs performShare on a new thread, which hands the payload to ShareHelper and
 * then dismisses; dismissing also closes the loading dialog. The second constructor instead asks
 * the server for share data by code and type and passes the reply to ActionRouter.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.OnekeyShareInfo;
import com.lantavo.widget.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.network2.ApiClient;
import app.http.observer.ProgressSubscriber;
import app.jsbridge.ActionRouter;
import api.ApiRequest;
import app.util.ShareHelper;

/**
 * 分享对话框
 */
public class ShareDialog extends Dialog {

    private TextView tipView;
    private GridView gridView;
    /**
     * Each item maps "name" and "icon" to resource ids and "target" to the key that performShare
     * switches on.
     */
    private ArrayList<HashMap<String, Integer>> shareItems;

    /**
     * Share payloads keyed by target number; performShare also looks up key -1 as a fallback for
     * targets 0 to 5.
     */
    private HashMap<Integer, OnekeyShareInfo> shareInfoMap;

    /**
     * Created on the first grid tap and reused for later taps.
     */
    private LoadingDialogController loadingHelper;

    private Activity activity;

    public ShareDialog(Activity activity, HashMap<Integer, OnekeyShareInfo> shareInfoMap) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.shareInfoMap = shareInfoMap;
        show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pw_share);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.popwindow_bottom_anim);
        // "好友","微信","朋友圈","QQ","微博","短信","收藏"
        final int[] targets = new int[]{1, 6, 0, 5,
                2, 3, 4};
        // names and imgs are parallel to targets: index i supplies the label and icon for
        // targets[i].
        int[] names = {R.string.othershare_wechat, R.string.othershare_wechat, R.string.othershare_moments, R.string.othershare_qq,
                R.string.othershare_sina, R.string.othershare_message, R.string.othershare_wechat_fav};
        int[] imgs = {R.drawable.icon_share_wechat, R.drawable.icon_share_wechat, R.drawable.icon_share_moments, R.drawable.icon_share_qq,
                R.drawable.icon_share_sina, R.drawable.icon_share_message, R.drawable.icon_share_wechat_fav};

        gridView = (GridView) findViewById(R.id.gv_share);
        shareItems = new ArrayList<>();
        // Items follow the order of targets, not of the map: a map with keys 5 and 0 yields target
        // 0 first, then 5, since 0 sits at index 2 and 5 at index 3. A null map leaves the grid
        // empty.
        if (shareInfoMap != null) {
            for (int i = 0; i < 7; i++) {
                if (shareInfoMap.containsKey(targets[i])) {
                    HashMap<String, Integer> item = new HashMap<>();
                    item.put("name", names[i]);
                    item.put("icon", imgs[i]);
                    item.put("target", targets[i]);
                    shareItems.add(item);
                }
            }
        }
        gridView.setAdapter(new ShareAdapter());
        tipView = (TextView) findViewById(R.id.tv_tip3);
        ShareCloseListener listener = new ShareCloseListener();
        tipView.setOnClickListener(listener);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (loadingHelper == null) {
                    loadingHelper = new LoadingDialogController(activity);
                }
                // Shown on the UI thread before the worker starts; it stays up until this dialog
                // is dismissed.
                loadingHelper.showDialog();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // position indexes shareItems, which the adapter renders in the same
                        // order.
                        performShare(shareItems.get(position).get("target"), shareInfoMap);
                    }
                }).start();
            }
        });
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Tied to dismissal so the loading dialog goes away however this dialog closes,
                // including the dismiss at the end of performShare.
                if (loadingHelper != null) {
                    loadingHelper.dismissDialog();
                }
            }
        });
    }

    /**
     * This constructor never calls show() and leaves shareInfoMap empty; it only starts the
     * request below.
     */
    public ShareDialog(Activity activity, String resNo, String type) {
        super(activity, R.style.MyDialog);
        this.activity = activity;
        this.shareInfoMap = new HashMap<>();
        requestShareInfo(resNo, type);
    }

    private void requestShareInfo(String resNo, String type) {
        ApiRequest request = ApiClient.newRequest("/VirtualCard-v6/shareInfo/getShareInfo")
                .param("code", resNo).param("type", type);
        request.execute(Object.class)
                .subscribe(new ProgressSubscriber<Object>(activity, new LoadingDialogController(activity), true) {
                    @Override
                    public void onNext(Object object) {
                        super.onNext(object);
                        // The reply is a share action: its platforms open in a dialog of their own.
                        ActionRouter.handleAction(activity, object, null);
                    }
                });
    }

    /**
     * 执行分享操作
     */
    private void performShare(int shareMode, final HashMap<Integer, OnekeyShareInfo> shareInfoMap) {
        // Runs on the worker thread started by the grid click. For targets 0 to 5 the payload
        // under the target's own key is preferred, then the one under -1, and a toast is shown
        // when neither exists. For example, target 3 with only key -1 present shares the -1
        // payload via shareSms.
        ShareHelper shareHelper = new ShareHelper(activity);
        switch (shareMode) {
            case 0: // 微信朋友圈
                if (shareInfoMap.containsKey(0)) {
                    shareHelper.shareWechatMoments(shareInfoMap.get(0));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareWechatMoments(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 1: // 微信好友
                if (shareInfoMap.containsKey(1)) {
                    shareHelper.shareWechat(shareInfoMap.get(1));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareWechat(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 2: // 微博
                if (shareInfoMap.containsKey(2)) {
                    shareHelper.shareWeibo(shareInfoMap.get(2));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareWeibo(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 3: // 短信
                if (shareInfoMap.containsKey(3)) {
                    shareHelper.shareSms(shareInfoMap.get(3));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareSms(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 4: // 微信收藏
                if (shareInfoMap.containsKey(4)) {
                    shareHelper.shareWechatFavorite(shareInfoMap.get(4));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareWechatFavorite(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 5:
                if (shareInfoMap.containsKey(5)) {
                    shareHelper.shareQQ(shareInfoMap.get(5));
                } else if (shareInfoMap.containsKey(-1)) {
                    shareHelper.shareQQ(shareInfoMap.get(-1));
                } else {
                    ToastUtils.showToastText("暂不支持该分享！");
                }
                break;
            case 6:
                // Target 6 opens ShareCopyDialog instead of going through ShareHelper. That dialog
                // must be created on the UI thread, hence runOnUiThread, and it is skipped when
                // the activity is finishing. There is no -1 fallback for this target.
                if (shareInfoMap.containsKey(6)) {
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new ShareCopyDialog(activity, shareInfoMap.get(6)).show();
                            }
                        });
                    }
                }
        }
        // Reached for every target, including unknown ones, so the sheet and its loading dialog
        // always close after an attempt.
        dismiss();
    }

    class ShareCloseListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only tipView is wired to this listener, so the switch has a single case.
            switch (v.getId()) {
                case R.id.tv_tip3:
                    dismiss();
                    break;
            }
        }
    }

    /**
     * Item views come straight from shareItems; getItem and getItemId return fixed values because
     * the click handler indexes shareItems itself. getView inflates a fresh item view on every
     * call rather than reusing convertView.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareItems.size();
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
            View in = View.inflate(getContext(), R.layout.item_pw_share, null);
            ImageView imageView = (ImageView) in.findViewById(R.id.iv_icon);
            TextView textView = (TextView) in.findViewById(R.id.tv_name);
            imageView.setImageResource(shareItems.get(position).get("icon"));
            textView.setText(shareItems.get(position).get("name"));
            return in;
        }
    }
}
