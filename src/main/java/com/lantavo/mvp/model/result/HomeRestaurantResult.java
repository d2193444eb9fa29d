/*
 * Holds the home restaurants beside the flag and action for the full list, so one object feeds
 * both the section and its more link.
 */
package com.lantavo.mvp.model.result;

import com.lantavo.mvp.model.bean.RestaurantBean;

import java.util.List;

/**
 * Restaurants of the home screen; when showMore is 1, moreAction opens the full list.
 */
public class HomeRestaurantResult {

    /**
     * Defaults to 0 when not set, which does not meet the showMore 1 case.
     */
    private int showMore;
    private Object moreAction;
    private List<RestaurantBean> list;

    public int getShowMore() {
        return showMore;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public Object getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(Object moreAction) {
        this.moreAction = moreAction;
    }

    public List<RestaurantBean> getList() {
        return list;
    }

    public void setList(List<RestaurantBean> list) {
        this.list = list;
    }
}
