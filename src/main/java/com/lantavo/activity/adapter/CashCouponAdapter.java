/*
 * Shows cash coupon beans as rows whose look depends on the coupon's status string. getView copies
 * the condition, end date and face value from the bean. It then picks the icon, background, status
 * stamp and text colours for status "0", "1" or "2", where "1" and "2" share the gray styling and
 * differ only in the stamp image. A ViewHolder kept in each row's tag spares later view lookups.
 */
package com.lantavo.activity.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.activity.entity.CashCouponBean;

import java.util.ArrayList;
import java.util.List;

public class CashCouponAdapter extends BaseAdapter {
	/**
	 * The constructor replaces this with the caller's list, held by reference, so the adapter and
	 * the caller share the same items.
	 */
	private List<CashCouponBean> mList = new ArrayList<CashCouponBean>();
	private Context context;
	public CashCouponAdapter(Context context,List<CashCouponBean> mList)
	{
		this.context = context;
		this.mList = mList;
	}
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is built on each call; for a recycled view it is replaced by the one in
		// that view's tag, so findViewById runs only on first inflation.
		ViewHolder holder = new ViewHolder();
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.item_cash_coupon, null);
			holder.tv_condition = (TextView) convertView.findViewById(R.id.tv_condition);
			holder.tv_endDate = (TextView) convertView.findViewById(R.id.tv_end_date);
			holder.tv_faceValue = (TextView) convertView.findViewById(R.id.tv_face_value);
			holder.iv_status = (ImageView) convertView.findViewById(R.id.iv_status);
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.ll = (LinearLayout) convertView.findViewById(R.id.ll);
			holder.tv_validity_period = (TextView) convertView.findViewById(R.id.tv_validity_period);
			holder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_condition.setText(mList.get(position).getCondition());
		holder.tv_endDate.setText(mList.get(position).getEndDate());
		// Fake bold is set on the face value's paint at every bind, so recycled rows keep it too.
		holder.tv_faceValue.getPaint().setFakeBoldText(true);
		holder.tv_faceValue.setText(mList.get(position).getFaceValue());
		// Status "0" gets the normal icon, the blue background, a hidden stamp and darker text;
		// the status must not be null, and a value other than "0", "1" or "2" changes none of
		// these, so a recycled row keeps its earlier styling.
		if(mList.get(position).getStatus().equals("0"))
		{
			holder.iv_icon.setImageResource(R.drawable.pic_teng_normal);
			holder.iv_status.setVisibility(View.GONE);
			holder.ll.setBackgroundResource(R.drawable.item_cash_coupon_ll_blue_bg);
			holder.tv_condition.setTextColor(Color.rgb(150, 157, 186));//设置颜色
			holder.tv_faceValue.setTextColor(Color.rgb(45, 53, 76));//设置颜色
			holder.tv_yuan.setTextColor(Color.rgb(45, 53, 76));//设置颜色
			holder.tv_endDate.setTextColor(Color.rgb(150, 157, 186));//设置颜色
			holder.tv_validity_period.setTextColor(Color.rgb(150, 157, 186));//设置颜色
		}else if(mList.get(position).getStatus().equals("1"))
		{
			holder.iv_status.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(R.drawable.pci_teng_off);
			holder.ll.setBackgroundResource(R.drawable.item_cash_coupon_ll_gray_bg);
			holder.iv_status.setImageResource(R.drawable.used);
			holder.tv_condition.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_faceValue.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_yuan.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_endDate.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_validity_period.setTextColor(Color.rgb(192, 192, 192));//设置颜色
		}else if(mList.get(position).getStatus().equals("2"))
		{
			holder.iv_status.setVisibility(View.VISIBLE);
			holder.iv_icon.setImageResource(R.drawable.pci_teng_off);
			holder.ll.setBackgroundResource(R.drawable.item_cash_coupon_ll_gray_bg);
			holder.iv_status.setImageResource(R.drawable.expired);
			holder.tv_condition.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_faceValue.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_yuan.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_endDate.setTextColor(Color.rgb(192, 192, 192));//设置颜色
			holder.tv_validity_period.setTextColor(Color.rgb(192, 192, 192));//设置颜色
		}
		return convertView;
	}
	/**
	 * Holds a row's views so that recycled rows skip the lookups; it is stored in the inflated
	 * view's tag.
	 */
	class ViewHolder
	{
		TextView tv_condition,tv_endDate,tv_faceValue,tv_validity_period,tv_yuan;
		ImageView iv_status,iv_icon;
		LinearLayout ll;
	}
}
