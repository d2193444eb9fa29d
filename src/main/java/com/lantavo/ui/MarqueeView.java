/*
 * Shows notices one at a time in a ViewFlipper, animating to the next one on a timer, with
 * interval, duration, text size, color, gravity and single-line mode read from layout attributes.
 * setMarqueeText waits for layout so the width is known, then splits the text into lines that fit
 * and appends them to the notice list. refreshViews rebuilds one TextView per notice and starts
 * flipping when there is more than one. A click on a line reports its index.
 */
package com.lantavo.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lantavo.activity.R;

import app.helper.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯效果
 */
public class MarqueeView extends ViewFlipper {

	private Context context;
	private boolean useCustomDuration = false;

	private int animDuration = 500;
	private int flipInterval = 2000;
	private int textSize = 14;
	private int textColor = Color.WHITE;
	private boolean singleLine = false;
	private int gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;

	private List<String> notices;
	private ItemClickListener itemClickListener;

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initAttributes(context, attrs, 0);
	}

	/**
	 * 根据指定文本框宽度进行分段
	 * 
	 * @param text
	 *            文本内容
	 * @param viewWidth
	 *            文本框宽度
	 */
	private void addNoticeLines(String text, int viewWidth) {
		int textLenght = text.length();
		// The width arrives in pixels and is converted to dp so it can be divided by textSize,
		// which is treated as the width of one character.
		viewWidth = DensityUtils.px2dp(context, viewWidth);

		// 根据指定文本框宽度计算每行字数
		int numberOfPerLine = viewWidth / this.textSize;
		if (viewWidth == 0) {
			throw new RuntimeException("Please set MarqueeView width !");
		} else if (textLenght <= numberOfPerLine) {
			this.notices.add(text);
		} else {
			// Example: a width of 300 dp at size 14 gives 21 characters a line. 50 characters
			// leave a remainder of 8, so flag is 1 and three chunks are cut: 0–21, 21–42 and
			// 42–50.
			int flag = textLenght % numberOfPerLine == 0 ? 0 : 1;// 执行一次补上最后一行的余量
			for (int i = 0, j = textLenght / numberOfPerLine + flag; i < j; i++) {
				int start = i * numberOfPerLine;
				int end = (i + 1) * numberOfPerLine >= textLenght ? textLenght : (i + 1) * numberOfPerLine;
				String temp = text.substring(start, end);
				// Lines are appended to those already in the list, so each setMarqueeText call
				// adds to the notices rather than replacing them.
				this.notices.add(temp);
			}
		}

		this.refreshViews();
	}

	public List<String> getNotices() {
		return this.notices;
	}

	public int getPosition() {
		return (Integer) this.getCurrentView().getTag();
	}

	public void setNotices(List<String> notices) {
		// Keeps the given list itself; it is shown only at the next refreshViews, and later split
		// lines are appended to it.
		this.notices = notices;
	}

	public void setOnItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * 初始化视图属性
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyleAttr
	 */
	private void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
		this.context = context;

		// 初始化消息列表
		if (this.notices == null) {
			this.notices = new ArrayList<String>();
		}

		// 从布局文件中，读取各种属性值
		TypedArray typedArray = this.getContext().obtainStyledAttributes(attrs, R.styleable.MarqueeViewStyle,
				defStyleAttr, 0);
		// Attributes are read by index in MarqueeViewStyle: 0 duration, 1 gravity, 2 interval, 3
		// single line, 4 color, 5 text size.
		this.flipInterval = typedArray.getInteger(2, flipInterval);
		this.useCustomDuration = typedArray.hasValue(0);
		this.singleLine = typedArray.getBoolean(3, false);
		this.animDuration = typedArray.getInteger(0, animDuration);

		if (typedArray.hasValue(5)) {
			// The dimension comes back in pixels and is converted to sp, the unit
			// setTextSize(float) uses; without the attribute, 14 is used directly as sp.
			this.textSize = (int) typedArray.getDimension(5, textSize);

			// 计算文字大小
			this.textSize = DensityUtils.px2sp(context, textSize);
		}

		this.textColor = typedArray.getColor(4, textColor);

		switch (typedArray.getInt(1, 0)) {
		case 0:
			this.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
			break;
		case 1:
			this.gravity = Gravity.CENTER;
			break;
		case 2:
			this.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		default:
			break;
		}

		// Must follow the last read, because the array cannot be used after it is recycled.
		typedArray.recycle();

		// 设置View的相关属性
		this.setFlipInterval(flipInterval);

		Animation animIn = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_in);
		if (this.useCustomDuration) {
			animIn.setDuration(animDuration);
		}
		this.setInAnimation(animIn);

		Animation animOut = AnimationUtils.loadAnimation(context, R.anim.anim_marquee_out);
		if (this.useCustomDuration) {
			animOut.setDuration(animDuration);
		}
		this.setOutAnimation(animOut);
	}

	public void setMarqueeText(final String notice) {
		if (TextUtils.isEmpty(notice))
			return;
		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removed first, so the split runs once, on the next layout pass, and not on every
				// relayout.
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
				addNoticeLines(notice, getWidth());
			}
		});
	}

	/**
	 * 更新显示View
	 */
	public boolean refreshViews() {
		boolean updated = false;

		// With no notices, the existing children are left in place and false is returned.
		if (this.notices == null || this.notices.size() == 0) {
			updated = false;
		} else {
			// 重置状态值
			this.removeAllViews();
			updated = true;

			// 更新显示View
			for (int i = 0; i < this.notices.size(); i++) {
				final TextView notice = this.createNoticeView(this.notices.get(i), i);
				final int position = i;
				notice.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (itemClickListener != null) {
							itemClickListener.onItemClick(position, notice);
						}
					}
				});
				this.addView(notice);
			}

			// 设置翻页效果
			if (this.notices.size() > 1) {
				this.startFlipping();
			}
		}

		return updated;
	}

	private TextView createNoticeView(String notice, int position) {
		// 设置显示文本的控件
		TextView textView = new TextView(this.context);
		textView.setGravity(this.gravity);
		textView.setText(notice);
		textView.setTextColor(this.textColor);
		textView.setTextSize(this.textSize);
		textView.setSingleLine(singleLine);
		textView.setTag(position);

		return textView;
	}

	public interface ItemClickListener {
		void onItemClick(int position, TextView textView);
	}
}
