/*
 * Form dialog for filing a complaint. The user picks one of five reason tags and may add a remark.
 * Submit posts them, together with the target ids, to the complaints save endpoint and dismisses
 * on success. complaintType decides which parameter carries the target id. contentType decides
 * between csId and replyId when a user complaint has no cuId. show() is overridden so a logged-out
 * user is sent to login instead of seeing the form.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.arms.http.model.HttpParams;
import com.lantavo.arms.mvp.BaseView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog2;
import core.AppContext;
import app.network2.ApiClient;
import api.ApiRequest;
import app.helper.RequestTransformer;
import app.http.observer.ProgressSubscriber;
import app.dialog.LoadingDialogController;
import app.util.ActivityUtils;

/**
 * 投诉提交对话框
 *
 */
public class ComplaintSubmitDialog extends BaseDialog2 {
    /**
     * cuId is sent only for user complaints and may be null; csId is sent as csId or replyId
     * depending on the two types.
     */
    String cuId, csId;

    /**
     * Text of the chosen tag, sent as the type parameter; it stays null until a tag is tapped.
     */
    String  selectedTag;
    int     type;
    //投诉类型：1-分享，2-用户，3-评论
    int complaintType;
    EditText      remarkEdit;
    TagFlowLayout tagLayout;

    Activity activity;

    public ComplaintSubmitDialog(Context context, int contentType, int complaintType,
            String cuId, String csId) {
        super(context);
        type = contentType;
        this.complaintType = complaintType;
        this.cuId = cuId;
        this.csId = csId;
        activity = AppContext.getInstance().getCurrentActivity();
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_complaint_submit;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        remarkEdit = findViewById(R.id.et_remark);
        tagLayout = findViewById(R.id.tagFlowLayout);
        // Tags are single-choice; selectedTag is tracked separately and drives the selected look
        // in getView.
        tagLayout.setMaxSelectCount(1);

        findView(R.id.btn_submit, true);
        findView(R.id.iv_close, true);

        // Tag texts come from string resources, so the submitted type value is that resource text.
        final List<String> tags = new ArrayList<>();
        tags.add(context.getString(R.string.complaint_tag0));
        tags.add(context.getString(R.string.complaint_tag1));
        tags.add(context.getString(R.string.complaint_tag2));
        tags.add(context.getString(R.string.complaint_tag3));
        tags.add(context.getString(R.string.complaint_tag4));

        tagLayout.setAdapter(new TagAdapter<String>(tags) {

            @Override
            public View getView(FlowLayout parent, int position, String item) {
                RelativeLayout layout =
                        (RelativeLayout) LayoutInflater.from(context).inflate(R.layout
                                .item_base_tag_flow, tagLayout, false);

                TextView tvName = layout.findViewById(R.id.tv_name);
                tvName.setText(item);
                // Selection styling is derived from selectedTag on every rebuild, not from the
                // layout's own checked state.
                if (selectedTag != null && selectedTag.equals(item)) {
                    tvName.setSelected(true);
                } else {
                    tvName.setSelected(false);
                }

                return layout;
            }
        });

        tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Records the tapped tag and rebuilds all tag views so only it appears selected.
                selectedTag = tags.get(position);
                tagLayout.getAdapter().notifyDataChanged();
                return false;
            }
        });

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Without a tag, the activity, as BaseView, shows a prompt and nothing is sent.
                if (selectedTag == null) {
                    ((BaseView) activity).showMessage("请选择类型");
                } else {
                    submitComplaint();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }

    /**
     * 投诉
     */
    private void submitComplaint() {
        HttpParams params = new HttpParams();
        params.put("complaintsType", complaintType + "");
        //投诉类型：1-分享，2-用户，3-评论
        switch (complaintType) {
            case 1:
                params.put("csId", csId);
                break;
            case 2:
                if (cuId != null) {
                    params.put("cuId", cuId);
                } else {
                    if (type == 0) {
                        params.put("csId", csId);
                    } else {
                        params.put("replyId", csId);
                    }
                }
                break;
            case 3:
                params.put("replyId", csId);
                break;
        }

        params.put("type", selectedTag);
        // The remark is trimmed and may be empty.
        params.put("content", remarkEdit.getText().toString().trim());
        ((ApiRequest) ApiClient.request("/VirtualCard-v8/share/complaints/save").params(params))
                .execute(Object.class)
                .compose(RequestTransformer.create((BaseView) activity)).subscribe(new
                ProgressSubscriber<Object>(activity, new LoadingDialogController(activity)) {
            @Override
            public void onNext(Object data) {
                super.onNext(data);
                ComplaintSubmitDialog.this.dismiss();
            }
        });
    }

    @Override
    public void show() {
        if (ActivityUtils.isLoggedIn()) {
            super.show();
        } else {
            ActivityUtils.toLogin();
        }

    }
}
