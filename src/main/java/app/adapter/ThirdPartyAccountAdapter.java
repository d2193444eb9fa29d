/*
 * Lists account entries, each row showing a title and a nickname, with the nickname greyed when
 * the entry has no uid; rows are inflated once and reused through a holder kept in the view tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.UidAccountsResult;

import java.util.List;

public class ThirdPartyAccountAdapter extends BaseAdapter {
	private List<UidAccountsResult.ListBean> accounts;
	private Context context;

	public ThirdPartyAccountAdapter(Context context, List<UidAccountsResult.ListBean> accounts) {
		this.accounts = accounts;
		this.context = context;
	}

	/**
	 * Swaps the list reference only; getCount and getView read the new list on their next call.
	 */
	public void setAccounts(List<UidAccountsResult.ListBean> accounts) {
		this.accounts = accounts;
	}

	@Override
	public int getCount() {
		return accounts.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null instead of the entry, so callers needing an account read it from their own
		// list.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		AccountViewHolder holder;
		// A recycled row already holds its holder in the tag; a new row is inflated and its two
		// text views are looked up once.
		if (v != null) {
			holder = (AccountViewHolder) v.getTag();
		} else {
			holder = new AccountViewHolder();
			v = View.inflate(context, R.layout.item_third_platform, null);
			holder.platformName = v.findViewById(R.id.tv_plat);
			holder.userName = v.findViewById(R.id.tv_info_username);
			v.setTag(holder);
		}
		// Unbound accounts are shown in grey; set on every bind so recycled rows update
		if (TextUtils.isEmpty(accounts.get(position).getUid())){
			holder.userName.setTextColor(Color.parseColor("#9B9B9B"));
		}else {
			holder.userName.setTextColor(Color.parseColor("#0A2333"));
		}
		holder.platformName.setText(accounts.get(position).getTitle());
		holder.userName.setText(accounts.get(position).getNickname());


		return v;
	}

	static class AccountViewHolder {
		TextView platformName;
		TextView userName;
	}
}
