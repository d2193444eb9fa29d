/*
 * Fills country-code rows with the country name, its tel abbreviation and a first-word header
 * line.
 */
package com.lantavo.mvp.view.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.bean.CountryCode;

import app.util.StringUtils;

public class CountryCodeAdapter extends BaseQuickAdapter<CountryCode, BaseViewHolder> {
    public CountryCodeAdapter() {
        super(R.layout.item_countrycode);
    }

    @Override
    protected void convert(BaseViewHolder helper, CountryCode item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_code, item.getTelAbbr())
                .setText(R.id.tv_firstword, item.getFirstWord())
                .setGone(R.id.tv_firstword, !StringUtils.isEmpty(item.getFirstWord()));
    }
}
