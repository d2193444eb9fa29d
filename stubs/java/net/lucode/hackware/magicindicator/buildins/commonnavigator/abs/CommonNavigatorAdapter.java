/* Stand-in for MagicIndicator by hackware1993 (not served by Maven Central): only the members this app calls. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/** Supplies the titles and the indicator of a CommonNavigator. */
public abstract class CommonNavigatorAdapter {

    /**
     * Unlike MagicIndicator's adapter, this has no notifyDataSetChanged.
     */
    public abstract int getCount();

    /** A title view; it must be a View as well as an IPagerTitleView. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator; it must be a View as well as an IPagerIndicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);
}
