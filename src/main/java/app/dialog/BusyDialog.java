/*
 * Busy notice on BaseDialog2 that shows itself from the constructor; getLayoutId names the layout
 * and onBindView looks up the button, tips text and logo. The getters return those fields, which
 * stay null until onBindView has run.
 */
package app.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;

import app.base.BaseDialog2;

public class BusyDialog extends BaseDialog2 {

	private Button okButton;
	private ImageView logoView;
	private TextView tipsText;

	/**
	 * 构造方法
	 */
	public BusyDialog(Context context) {
		super(context);
		try {
			// Any exception from show() is swallowed, so construction never fails because of it.
			show();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取tips的TextView控件
	 */
	public TextView getTipsText() {
		return tipsText;
	}

	@Override
	public void onBindView(Bundle savedInstanceState) {
		okButton = (Button) findViewById(R.id.btn_ok);
		tipsText = (TextView) findViewById(R.id.tv_tips);
		logoView = (ImageView) findViewById(R.id.iv_logo);
		// The default OK action only dismisses; getOkButton lets callers put in another listener.
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.dialog_lounge_busy;
	}

	/**
	 * 获取操作按钮，可以重新设置监听事件
	 */
	public Button getOkButton() {
		return okButton;
	}

	/**
	 * 获取logo的ImageView控件
	 */
	public ImageView getLogoView() {
		return logoView;
	}

}
