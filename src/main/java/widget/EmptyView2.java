/*
 * Subclass of EmptyView that, after the parent constructor has built it, centres its content and
 * drops the top and bottom padding while keeping the left and right padding.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.lantavo.widget.empty.EmptyView;

/**
 * Empty state whose picture and text sit in the middle of the list area instead of near the
 * top.
 */
public class EmptyView2 extends EmptyView {

    public EmptyView2(Context context) {
        super(context);
        centre();
    }

    public EmptyView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        centre();
    }

    private void centre() {
        setGravity(Gravity.CENTER);
        // Top and bottom padding would shift the centred content off the middle; the sides keep
        // the parent's values.
        setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
    }
}
