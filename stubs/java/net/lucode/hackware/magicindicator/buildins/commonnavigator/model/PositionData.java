/* Stand-in for MagicIndicator by hackware1993 (not served by Maven Central): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/** Where one title sits inside the navigator, handed to the indicator after each layout. */
public class PositionData {
    /**
     * Unlike MagicIndicator's, this keeps no content bounds.
     */
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;

    public int width() {
        return mRight - mLeft;
    }

    public int horizontalCenter() {
        return mLeft + width() / 2;
    }
}
