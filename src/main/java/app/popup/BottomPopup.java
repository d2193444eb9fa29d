/*
 * Extends PopupWindow with a dimming mask view added as a separate window when the popup is shown
 * and removed when it is dismissed. The mask covers a rectangle that starts as the whole screen
 * and can be trimmed by anchor views: each anchor setter reads the anchor's window position into
 * one or more of left, top, right and bottom and keeps a weak reference to it. Both show methods
 * call showMask first, which reapplies stored anchors, builds non-focusable, non-touchable layout
 * params sized to those bounds, and adds the mask before the popup appears.
 */
package app.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.lantavo.activity.R;

import java.lang.ref.WeakReference;

/**
 * A PopupWindow which uses a mask and changes behaviors to
 * anchoring views
 *
 */
public class BottomPopup extends PopupWindow {

	private WindowManager windowManager;

	private View maskView;

	/**
	 * Weak references keep the popup from holding anchor views alive; an anchor whose reference
	 * returns null is skipped in applyAnchors.
	 */
	private WeakReference<View> fullAnchor;

	private WeakReference<View> leftAnchor;

	private WeakReference<View> rightAnchor;

	private WeakReference<View> topAnchor;

	private WeakReference<View> bottomAnchor;

	private int left;

	private int top;

	private int right;

	private int bottom;

	private int[] location = new int[2];

	private int screenWidth;

	private int screenHeight;

	/**
	 * -1 means no style was set, and getAnimStyle then falls back to DarkPopWindowAnimation.
	 */
	private int animStyle = -1;

	/**
	 * True while maskView is added to the window manager; it stops showMask adding the mask twice
	 * and tells dismiss whether there is anything to remove.
	 */
	private boolean attached = false;

	public BottomPopup(View contentView, int width, int height) {
		super(contentView, width, height);
		setFocusable ( true );
		if (contentView != null) {
			windowManager = (WindowManager) contentView.getContext()
					.getSystemService(Context.WINDOW_SERVICE);
			maskView = new View(contentView.getContext());
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			maskView.setLayoutParams(layoutParams);
			maskView.setBackgroundColor(Color.parseColor("#a0000000"));

			// Get screen width and height
			DisplayMetrics metrics = new DisplayMetrics();
			windowManager.getDefaultDisplay().getMetrics(metrics);
			screenWidth = metrics.widthPixels;
			screenHeight = metrics.heightPixels;
			right = screenWidth;
			bottom = screenHeight;
		}
	}

	/**
	 * The full anchor runs last, so when it applies it overwrites all four edges set before it.
	 */
	private void applyAnchors() {
		setRightAnchorBounds();
		setLeftAnchorBounds();
		applyTopAnchor();
		applyBottomAnchor();
		applyFullAnchor();
	}

	private void applyBottomAnchor() {
		if (bottomAnchor != null) {
			View anchor = bottomAnchor.get();
			// A stored anchor is reapplied only while its edge is still 0; any nonzero edge is
			// kept.
			if (anchor != null && bottom == 0) {
				setBottomAnchor(anchor);
			}
		}
	}

	private void applyTopAnchor() {
		if (topAnchor != null) {
			View anchor = topAnchor.get();
			if (anchor != null && top == 0) {
				setTopAnchor(anchor);
			}
		}
	}

	private void applyFullAnchor() {
		if (fullAnchor != null) {
			View anchor = fullAnchor.get();
			if (anchor != null
					&& (right == 0 || bottom == 0)) {
				setFullAnchor(anchor);
			}
		}
	}

	private void setRightAnchorBounds() {
		if (rightAnchor != null) {
			View anchor = rightAnchor.get();
			if (anchor != null && right == 0) {
				setRightAnchor(anchor);
			}
		}
	}

	private void setLeftAnchorBounds() {
		if (leftAnchor != null) {
			View anchor = leftAnchor.get();
			if (anchor != null && left == 0) {
				setLeftAnchor(anchor);
			}
		}
	}

	private int getAnimStyle() {
		return animStyle == -1 ? R.style.DarkPopWindowAnimation : animStyle;
	}

	private void applyBounds(WindowManager.LayoutParams params) {
		params.x = left;
		params.y = top;
		// Edges become position and size: top 300 and bottom 1920 give a mask 1620 pixels tall
		// starting at y 300.
		params.width = right - left;
		params.height = bottom - top;
	}

	/**
	 * Clears the focus, touch and layout flags listed, then sets NOT_FOCUSABLE and NOT_TOUCHABLE,
	 * so the mask neither takes focus nor receives touches.
	 */
	private int adjustFlags(int flags) {
		// clear
		flags &= ~(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
				| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
				| WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
				| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH
				| WindowManager.LayoutParams.FLAG_SPLIT_TOUCH);
		// set
		flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		return flags;
	}

	private WindowManager.LayoutParams createLayoutParams(IBinder token) {
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// TOP | START makes x and y offsets from the top-left corner, matching the window
		// coordinates read from anchors; the -1 sizes are replaced by applyBounds.
		params.gravity = Gravity.TOP | Gravity.START;
		params.width = -1;
		params.height = -1;
		params.format = PixelFormat.TRANSLUCENT;
		params.flags = adjustFlags(params.flags);
		// A sub-window type carrying the anchor's token attaches the mask to the anchor's window.
		params.type = WindowManager.LayoutParams.LAST_SUB_WINDOW;
		params.token = token;
		params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED;
		return params;
	}

	private void showMask(View anchorView) {
		// Skipped when already attached or when the popup is already showing, so repeated show
		// calls add the mask only once.
		if (!attached && !isShowing() && getContentView() != null) {
			applyAnchors();
			if (maskView != null) {
				WindowManager.LayoutParams params = createLayoutParams(anchorView
						.getWindowToken());
				applyBounds(params);
				params.windowAnimations = getAnimStyle();
				windowManager.addView(maskView, params);
				attached = true;
			}
		}
	}

	@Override
	public void dismiss() {
		super.dismiss();
		if (maskView != null && attached) {
			// Removed synchronously and attached reset, so a later show can add the mask again.
			windowManager.removeViewImmediate(maskView);
			attached = false;
		}
	}

	/**
	 * Set bottom anchor
	 */
	public void setBottomAnchor(View anchor) {
		bottomAnchor = new WeakReference<View>(anchor);
		anchor.getLocationInWindow(location);
		// The mask's bottom edge is the anchor's top y, so it ends just above the anchor.
		bottom = location[1];
	}

	/**
	 * Set top anchor
	 */
	public void setTopAnchor(View anchor) {
		topAnchor = new WeakReference<View>(anchor);
		anchor.getLocationInWindow(location);
		// The mask starts below the anchor: an anchor at y 200 with height 100 gives top 300.
		top = location[1] + anchor.getHeight();
	}

	/**
	 * Reset anchor bounds to default
	 */
	public void resetBounds() {
		top = 0;
		left = 0;
		right = screenWidth;
		bottom = screenHeight;
	}

	/**
	 * Set left anchor
	 */
	public void setLeftAnchor(View anchor) {
		leftAnchor = new WeakReference<View>(anchor);
		anchor.getLocationInWindow(location);
		left = location[0] + anchor.getWidth();
	}

	/**
	 * Set full anchor
	 */
	public void setFullAnchor(View anchor) {
		fullAnchor = new WeakReference<View>(anchor);
		anchor.getLocationInWindow(location);
		left = location[0];
		right = left + anchor.getWidth();
		bottom = location[1] + anchor.getHeight();
		top = location[1];
	}

	/**
	 * Set right anchor
	 */
	public void setRightAnchor(View anchor) {
		rightAnchor = new WeakReference<View>(anchor);
		anchor.getLocationInWindow(location);
		right = location[0];
	}

	/**
	 * Clear anchors
	 */
	public void clearAnchors() {
		// Bounds return to the full screen, then each reference is cleared and nulled so
		// applyAnchors has nothing left to reapply.
		resetBounds();
		// clear anchors
		if (leftAnchor != null) {
			leftAnchor.clear();
		}
		if (rightAnchor != null) {
			rightAnchor.clear();
		}
		if (topAnchor != null) {
			topAnchor.clear();
		}
		if (bottomAnchor != null) {
			bottomAnchor.clear();
		}
		if (fullAnchor != null) {
			fullAnchor.clear();
		}
		fullAnchor = null;
		bottomAnchor = null;
		topAnchor = null;
		rightAnchor = null;
		leftAnchor = null;
	}

	/**
	 * Set mask color(background)
	 */
	public void setMaskColor(int color) {
		if (maskView != null) {
			maskView.setBackgroundColor(color);
		}
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		// The mask goes in before super shows the popup, because afterwards isShowing is true and
		// showMask would do nothing.
		showMask(anchor);
		super.showAsDropDown(anchor, xoff, yoff);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		showMask(parent);
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Set animation style
	 */
	public void setAnimStyle(int animStyle) {
		this.animStyle = animStyle;
	}

}
