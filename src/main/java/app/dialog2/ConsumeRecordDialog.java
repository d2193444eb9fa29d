/*
 * Lists the consumption records of one card. queryConsumeRecords asks ConsumerecordPresenter to
 * load them, and this dialog serves as the presenter's view. When records arrive it shows itself
 * and refreshes the list; when there are none it shows a toast. Tapping a child view in a row
 * routes that record's action through ActionRouter.
 */
package app.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CardConsumerecordResult;
import com.lantavo.mvp.presenter.ConsumerecordPresenter;
import com.lantavo.mvp.view.adapter.CardConsumerecordAdapter;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseDialog;
import app.contract.ConsumerecordView;
import app.helper.DensityUtils;
import app.jsbridge.ActionRouter;

public class ConsumeRecordDialog extends BaseDialog implements View.OnClickListener,
		ConsumerecordView {
	private ImageView                   closeView;
	/**
	 * Created in the constructor, before the adapter exists, and must stay the same object for the
	 * dialog's lifetime.
	 */
	private List<CardConsumerecordResult.ListBean> records;
	private CardConsumerecordAdapter    adapter;
	private RecyclerView                recyclerView;
	private ConsumerecordPresenter      presenter;

	public ConsumeRecordDialog(Context context) {
		super(context);
		this.context = context;
		// The presenter is bound to this dialog as its view before any layout is inflated.
		presenter = new ConsumerecordPresenter(this);
		records = new ArrayList<>();
	}

	@Override
	public int getLayoutId(Bundle savedInstanceState) {
		return R.layout.dialog_consumerecord_list;
	}

	@Override
	public void onBindView(Bundle savedInstanceState) {
		closeView = findViewById(R.id.iv_close);
		recyclerView = findViewById(R.id.rv_consumerecord);

		adapter = new CardConsumerecordAdapter(R.layout.item_consumerecord, records);
		recyclerView.setAdapter(adapter);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));

		adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				CardConsumerecordResult.ListBean listBean = records.get(position);
				// position indexes records directly, which matches the adapter's rows because both
				// use the same list.
				ActionRouter.route(context, listBean.getAction(), null);
			}
		});

		closeView.setOnClickListener(this);
	}

	@Override
	public Activity getActivity() {
		// Expects the dialog to have been built with an Activity context; any other context makes
		// this cast throw.
		return (Activity) context;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close:
				dismiss();
				break;
		}
	}

	@Override
	public void showMessage(String title) {
		DensityUtils.showToast(context, title);
	}

	@Override
	public void onEmpty() {
		// onEmpty does not call show, so in that case only the toast appears.
		showMessage("当前卡暂无消费记录");
	}

	public void queryConsumeRecords(String dragonCode) {
		presenter.loadConsumeRecords(dragonCode);
	}

	@Override
	public void onRecordsLoaded(CardConsumerecordResult data) {
		// Refills the same list the adapter created in onBindView was given.
		records.clear();
		records.addAll(data.getList());
		// Within this class the dialog is shown only here, after the records are in place; the
		// adapter is then told to redraw.
		show();
		adapter.notifyDataSetChanged();
	}
}
