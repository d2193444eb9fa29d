/*
 * Handles a tap on one airport service tag. A tag with an action opens that action through the
 * search adapter. A tag without one selects the airport its row shows, just as tapping the row
 * would.
 */
package com.lantavo.mvp.view.adapter;

import android.view.View;

import com.lantavo.mvp.model.bean.SearchServiceBean;

class ServiceClickListener implements View.OnClickListener {
    final SearchAdapter.ServiceTagAdapter tagAdapter;
    final SearchServiceBean bean;

    ServiceClickListener(SearchAdapter.ServiceTagAdapter tagAdapter, SearchServiceBean bean) {
        this.tagAdapter = tagAdapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        if (bean.getAction() != null) {
            SearchAdapter.handleAction(tagAdapter.searchAdapter, bean.getAction());
        } else {
            SearchAdapter.handleSelect(tagAdapter.searchAdapter, tagAdapter.searchBean);
        }
    }
}
