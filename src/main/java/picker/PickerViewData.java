/*
 * getPickerViewText returns the label the wheel draws for the item.
 */
package picker;

/**
 * An item a picker wheel can show.
 */
public interface PickerViewData {

    String getPickerViewText();
}
