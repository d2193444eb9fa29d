/*
 * Offers two gender choices and passes 0 or 1 to the listener before closing. onBindView hands
 * both option views to the base class's findView with a true flag, and clicks arrive in onClick,
 * which maps the view id to a code.
 */
package app.dialog2;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.lantavo.activity.R;

import app.base.BaseDialog;

public class GenderSelectDialog extends BaseDialog {
    private Context context;
    private OnGenderSelectListener listener;

    public GenderSelectDialog(@NonNull Context context, OnGenderSelectListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
    }

    @Override
    public int getLayoutId(Bundle savedInstanceState) {
        return R.layout.dialog_gender_select;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        findView(R.id.tv_sex0, true);
        findView(R.id.tv_sex1, true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // tv_sex0 reports 0 and tv_sex1 reports 1. tv_tip3 only closes the dialog. Any other id
        // does nothing here beyond the base class handling.
        switch (v.getId()) {
            case R.id.tv_sex0:
                if (listener != null) listener.onGenderSelected(0);
                dismiss();
                break;
            case R.id.tv_sex1:
                if (listener != null) listener.onGenderSelected(1);
                dismiss();
                break;
            case R.id.tv_tip3:
                dismiss();
                break;
        }
    }

    public interface OnGenderSelectListener {
        void onGenderSelected(int sex);
    }
}
