/*
 * Shows each common-link entry's label in the tv_hotline_phone view of the given row layout; rows
 * have no other bound field and no click handler.
 */
package com.lantavo.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.CommonLinkResult;

import java.util.List;

public class CommonLinkAdapter extends BaseQuickAdapter<CommonLinkResult.ListBean, BaseViewHolder> {
    public CommonLinkAdapter(int layoutResId, List<CommonLinkResult.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonLinkResult.ListBean item) {
        helper.setText(R.id.tv_hotline_phone, item.getLabel());
    }
}
