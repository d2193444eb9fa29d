/*
 * Binds a list of Restaurant entries to item_restaurant rows, showing name, HTML-formatted
 * discount, location and a picture that ImageLoader loads with bg_default as placeholder. Rows
 * whose location does not contain the filter key are replaced by an empty view.
 */
package com.lantavo.activity.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lantavo.activity.R;
import com.lantavo.activity.entity.Restaurant;
import com.lantavo.activity.utils.ImageLoader;

import java.util.ArrayList;

/**
 * 餐厅信息列表的数据适配器
 * 
 * */
public class RestroomAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Restaurant>list;
	private ImageLoader imageLoader;
	private int type;
	/**
	 * Text that a restaurant's location must contain for its row to be shown; the two-argument
	 * constructor sets it to an empty string.
	 */
	private String key;
	
	public RestroomAdapter(Context context,ArrayList<Restaurant>list) {
		super();
		this.context = context;
		this.list = list;
		imageLoader=new ImageLoader(context, R.drawable.bg_default);
		type=0;
		key="";
	}
	public RestroomAdapter(Context context,ArrayList<Restaurant>list,int type,String key) {
		super();
		this.context = context;
		this.list = list;
		imageLoader=new ImageLoader(context, R.drawable.bg_default);
		this.type=type;
		this.key=key;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int i) {
		return i;
	}

	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder holder=null;
		// A view is reused only when it carries a ViewHolder tag; the bare views returned for
		// filtered rows have none, so they are never reused and a fresh row is inflated instead.
		if(view!=null && view.getTag()!=null){
			 holder=(ViewHolder)view.getTag();
		} else{
			view=View.inflate(context, R.layout.item_restaurant, null);
			holder=new ViewHolder();
			holder.tv_terminal=(TextView) view.findViewById(R.id.tv_terminal);
			holder.tv_name=(TextView) view.findViewById(R.id.tv_name);
			holder.tv_discount=(TextView) view.findViewById(R.id.tv_discount);
			holder.iv_img=(ImageView) view.findViewById(R.id.iv_img);
			view.setTag(holder);
		}
		holder.tv_name.setText(list.get(i).getName());
		// The discount is parsed as HTML, so markup in it is rendered as styling rather than shown
		// as text.
		holder.tv_discount.setText(Html.fromHtml(list.get(i).getDiscount()));
		holder.tv_terminal.setText(list.get(i).getLocation());
		imageLoader.display(holder.iv_img, list.get(i).getPicture());
		// The row is fully bound before this check, but when the location lacks the key a plain
		// View with no content is returned in its place, while getCount still includes that item.
		if(list.get(i).getLocation().contains(key)){
			return view;
		}else{
			return new View(context);
		}
	}

	static class ViewHolder {
		TextView tv_name;
		TextView tv_terminal;
		TextView tv_discount;
		ImageView iv_img;
	}
}
