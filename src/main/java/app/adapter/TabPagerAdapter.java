package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.p_2;

import java.util.ArrayList;

public class TabPagerAdapter extends p_2 {
    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment v(int i) {
        return fragments.get(i);
    }

    @Override
    public int e() {
        return fragments.size();
    }

    @Override
    public CharSequence g(int position) {
        return titles.get(position);
    }

}
