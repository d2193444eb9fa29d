/*
 * Lists home items in a RecyclerView, with a "more" footer and an empty view whose text depends on
 * the "type" argument. newInstance stores the type, and initView reads it, picks the empty text
 * and creates the adapter. The data arrives later from outside through showHomeBeans. No presenter
 * is created.
 */
package app.ui.fragment;

import com.lantavo.mvp.view.fragment.BaseFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.HomeBean;
import com.lantavo.mvp.presenter.FlightProductPresenter;
import com.lantavo.mvp.view.adapter.HomeLoungeAdapter;
import com.lantavo.widget.empty.EmptyView;

import java.util.List;

import app.jsbridge.ActionRouter;

public class LoungeListFragment extends BaseFragment {

	HomeLoungeAdapter adapter;
	List<HomeBean> homeBeans;
	/**
	 * Values 0, 1 and 2 choose the empty text. Any other value leaves emptyText null.
	 */
	int type = 0;
	Object moreAction;
	String emptyText;

	RecyclerView recyclerView;

	View footerView;

	private void updateEmptyText(int type) {
		switch (type) {
		case 0:// 休息室
			emptyText = "该网点暂无休息室";
			break;
		case 1:// 餐食
			emptyText = "该网点暂无餐食体验厅";
			break;
		case 2:// 餐厅
			emptyText = "该网点暂无餐厅";
			break;
		}
	}

	private void setupRecyclerView() {
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		adapter = new HomeLoungeAdapter();
		recyclerView.setLayoutManager(mLayoutManager);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * The int is boxed and stored with putSerializable, and initView reads it back with getInt.
	 */
	public static LoungeListFragment newInstance(int type) {
		LoungeListFragment fragment = new LoungeListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * The list is always stored, but it reaches the adapter only once initView has created the
	 * adapter. A call made before that shows nothing until the next call.
	 */
	public void showHomeBeans(List<HomeBean> homeBeans, Object moreAction) {
		this.homeBeans = homeBeans;
		if(adapter != null) {
			adapter.setNewData(homeBeans);
			this.moreAction = moreAction;
			// The footer is inflated and added only once. Later calls reuse it and only change its
			// visibility.
			if(footerView == null && adapter.getFooterLayoutCount() == 0) {
				footerView = getActivity().getLayoutInflater().inflate(R.layout.item_home_more, recyclerView, false);
				adapter.addFooterView(footerView);
				footerView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Reads the field at click time, so the moreAction from the latest call is
						// the one used.
						ActionRouter.route(getActivity(), LoungeListFragment.this.moreAction, null);
					}
				});
			}

			if(moreAction != null) {
				footerView.setVisibility(View.VISIBLE);
			} else {
				footerView.setVisibility(View.GONE);
			}

			// The empty view is set only once, with the text chosen in initView.
			if(adapter.getEmptyView() == null) {
				adapter.setEmptyView(new EmptyView(getActivity()).setEmptyText(emptyText));
			}
		}
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		recyclerView = rootView.findViewById(R.id.recyclerView);
		Bundle bundle = getArguments();
		// Without arguments, type stays 0.
		if(bundle != null)
			type = bundle.getInt("type");

		updateEmptyText(type);
		setupRecyclerView();
	}

	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return LayoutInflater.from(context).inflate(R.layout.fragment_home_lounge, null);
	}

	@Override
	public FlightProductPresenter createPresenter() {
		return null;
	}

}
