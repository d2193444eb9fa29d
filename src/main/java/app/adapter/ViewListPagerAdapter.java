/*
 * Serves a fixed list of prebuilt views to a ViewPager, adding each to the pager when its page is
 * needed and removing it when the page is dropped. The view itself serves as the page key.
 */
package app.adapter;

import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

/**
 * view列表的adapter,view作为子项
 *
 */
public class ViewListPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;
    private String[] titles;


    public ViewListPagerAdapter(ArrayList<View> views) {
        super();
        this.views = views;// 注入view
    }

    @Override
    public void destroyItem(View view, int position, Object object) {
        ((ViewPager) view).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null) {
            return titles[position];
        }
        // Returns null when no titles array is present.
        return null;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity check is enough because instantiateItem returns the same view it added.
        return view == object;
    }


    @Override
    public Object instantiateItem(View view, int position) {
        ((ViewPager) view).addView(views.get(position));
        // Each page view takes its position as its id.
        views.get(position).setId(position);
        return views.get(position);
    }

}
