package com.lantavo.activity.timerpicker;

/**
 * Supplies the item count, item text and maximum item length a wheel displays.
 */
public interface WheelAdapter { // 用于wheelview进行展示化的适配器
	/**
	 * Gets items count
	 * 
	 * @return the count of wheel items
	 */
	int getItemsCount();

	/**
	 * Gets a wheel item by index.
	 * 
	 * @param index
	 *            the item index
	 * @return the wheel item text
	 */
	String getItem(int index);

	/**
	 * Gets maximum item length.
	 * 
	 * @return the maximum item length
	 */
	int getMaximumLength();
}
