/*
 * Edits a flight remark: it prefills the current remark, opens the keyboard, and on save posts the
 * trimmed text with the flight id. It notifies the listener and closes only after the request
 * succeeds. Leaving through Back or the toolbar arrow asks for confirmation when the text differs
 * from the starting remark. The context is cast to Activity in several places, so it must be one.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;

import app.network2.ApiClient;
import app.base.BaseScreenDialog;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialogController;
import api.ApiRequest;
import app.http.observer.ProgressSubscriber;
import app.util.KeyboardUtils;

public class RemarkDialog extends BaseScreenDialog {
    Context context;
    EditText etContent;
    String flightInfoId;
    String initialRemark;
    OnRemarkSaveListener listener;

    public RemarkDialog(@NonNull Context context, String flightInfoId, String initialRemark) {
        super(context);
        this.context = context;
        this.flightInfoId = flightInfoId;
        this.initialRemark = initialRemark;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_flight_remark;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        etContent = findViewById(R.id.et_content);
        TextView tvSave = findViewById(R.id.tv_save);
        ImageView ivCancel = findViewById(R.id.toolbar_back);
        TextView tvTitle = findViewById(R.id.toolbar_title);

        tvTitle.setText(R.string.edit);

        if (initialRemark != null) {
            etContent.setText(initialRemark);
            // Puts the cursor after the existing text so typing continues the remark.
            etContent.setSelection(initialRemark.length());
        }

        KeyboardUtils.showKeyboard((Activity) context, etContent);

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String currentRemark = etContent.getText().toString().trim();
                submitRemark(currentRemark);
            }
        });

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow reuses onBackPressed so both ways out share the unsaved-change
                // check.
                RemarkDialog.this.onBackPressed();
            }
        });
    }

    private void submitRemark(String remark) {
        ApiRequest api = (ApiRequest) ApiClient.newRequest("/VirtualCard-v7/flight/addRemarks")
                .param("flightInfoId", flightInfoId)
                .param("remarks", remark);
        // ProgressSubscriber is given a LoadingDialogController for the host activity. Only onNext
        // is overridden, so if the request fails this dialog stays open with its text.
        api.toObservable(Object.class).subscribe(new ProgressSubscriber<Object>(context, new LoadingDialogController((Activity) context), true) {
            @Override
            public void onNext(Object o) {
                super.onNext(o);
                if (listener != null)
                    listener.onRemarkSaved(remark);
                RemarkDialog.this.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Compares the trimmed text with the original remark. With an original of "gate 5", the
        // text "gate 5 " matches and Back closes at once, while "gate 6" opens the confirm dialog.
        // When initialRemark is null, equals is never true, so even an untouched field asks for
        // confirmation.
        if (etContent.getText().toString().trim().equals(initialRemark)) {
            super.onBackPressed();
        } else {
            // Only the confirm button is wired here; it closes both dialogs.
            ConfirmDialog dialog = new ConfirmDialog(context);
            dialog.getTitleView().setText(R.string.flight_remark_exit_tips);
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    RemarkDialog.this.dismiss();
                }
            });
        }

    }

    public interface OnRemarkSaveListener {
        void onRemarkSaved(String remark);
    }

    /**
     * Returns this so the listener can be chained right after construction.
     */
    public RemarkDialog setOnRemarkSaveListener(OnRemarkSaveListener listener) {
        this.listener = listener;
        return this;
    }
}
