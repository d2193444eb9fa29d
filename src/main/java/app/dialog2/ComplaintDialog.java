/*
 * Menu dialog for complaining about, or blocking, either a user or a piece of content; contentType
 * 0 means a share and any other value a reply. The complaint options open ComplaintSubmitDialog
 * with a complaint type code and close this menu. Blocking content posts straight to the blackList
 * save endpoint. Every option except close first checks login and sends a logged-out user to
 * login. The activity captured at construction acts as the BaseView and progress host for
 * requests.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseView;

import app.base.BaseDialog2;
import core.AppContext;
import app.network2.ApiClient;
import api.ApiRequest;
import app.helper.RequestTransformer;
import app.http.observer.ProgressSubscriber;
import app.dialog.LoadingDialogController;
import app.dialog.ConfirmDialog;
import app.util.ActivityUtils;

/**
 * 投诉屏蔽对话框
 *
 */
public class ComplaintDialog extends BaseDialog2 {

    ComplaintCallback listener;
    int type;
    String userId, targetId;

    public interface ComplaintCallback {
    }

    TextView blockContentView, blockUserView;
    TextView complaintContentView, complaintUserView;

    Activity activity;

    public ComplaintDialog(Context context, String cuId, String csId, int contentType,
            ComplaintCallback listener) {
        super(context);
        type = contentType;
        this.listener = listener;
        userId = cuId;
        targetId = csId;
        // Takes whichever activity is current at construction. Requests later cast it to BaseView,
        // so it must implement that interface.
        this.activity = AppContext.getInstance().getCurrentActivity();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_complaints;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        complaintUserView = (TextView) findView(R.id.tv_complaint_user, true);
        complaintContentView = (TextView) findView(R.id.tv_complaint_content, true);
        blockUserView = (TextView) findView(R.id.tv_block_user, true);
        blockContentView = (TextView) findView(R.id.tv_block_content, true);
        findView(R.id.iv_close, true);
        // type 0 labels the block and complaint options for a share; any other value labels them
        // for a reply.
        if (type == 0) {
            blockContentView.setText(R.string.block_share);
            complaintContentView.setText(R.string.complaint_share);
        } else {
            blockContentView.setText(R.string.block_replay);
            complaintContentView.setText(R.string.complaint_replay);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
            return;
        }
        // The login check sits after the close case, so closing never requires login.
        if (!ActivityUtils.isLoggedIn()) {
            ActivityUtils.toLogin();
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_complaint_user:
                //投诉原创人
                new ComplaintSubmitDialog(context, type, 2, userId, targetId).show();
                dismiss();
                break;
            case R.id.tv_complaint_content:
                //内容的投诉
                int cType = type == 0 ? 1 : 3;
                new ComplaintSubmitDialog(context, type, cType, userId, targetId).show();
                dismiss();
                break;
            case R.id.tv_block_user:
                //屏蔽原创人
                ConfirmDialog confirmDialog = new ConfirmDialog(context);
                TextView contentView = confirmDialog.getContentView();
                contentView.setText(context.getString(R.string.block_tips));
                confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendBlockRequest(2);
                        confirmDialog.dismiss();
                    }
                });
                dismiss();
                break;
            case R.id.tv_block_content:
                // Uses the same mapping for blocking: share content is block type 1, a reply is 3.
                sendBlockRequest(type == 0 ? 1 : 3);
                dismiss();
                break;
        }
    }

    /**
     * 屏蔽 类型：1-屏蔽内容，2-屏蔽用户，3-屏蔽评论
     */
    private void sendBlockRequest(int type) {
        // The type parameter is the block code and shadows the field; this.type still decides
        // whether targetId is sent as csId or replyId. blackUserId is left out when userId is
        // null.
        HttpParams params = new HttpParams();
        params.put("type", type + "");
        if (userId != null) {
            params.put("blackUserId", userId);
        }
        if (this.type == 0) {
            params.put("csId", targetId);
        } else {
            params.put("replyId", targetId);
        }
        ((ApiRequest) ApiClient.request("/VirtualCard-v8/share/blackList/save").params(params))
                .execute(Object.class)
                .compose(RequestTransformer.create((BaseView) activity)).subscribe(new
                ProgressSubscriber<Object>(activity, new LoadingDialogController(activity)) {
            @Override
            public void onNext(Object data) {
                super.onNext(data);
                // Dismisses on success; when reached from the block content option, the menu has
                // already been dismissed.
                ComplaintDialog.this.dismiss();
            }
        });
    }

}
