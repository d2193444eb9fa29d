/*
 * Binds each shared post into the row's MyShareLayout through bindShare and registers that layout
 * for the adapter's item-child long-click callback.
 */
package com.lantavo.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.ShareBean;
import com.lantavo.widget.MyShareLayout;

import java.util.List;

public class ShareListAdapter extends BaseQuickAdapter<ShareBean, BaseViewHolder> {

    public ShareListAdapter(int layoutResId, List<ShareBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ShareBean item) {
        MyShareLayout sl = helper.addOnLongClickListener(R.id.sl).getView(R.id.sl);
        sl.bindShare(item);
    }
}
