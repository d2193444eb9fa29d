/*
 * Binds invoice records: amount, invoice header, creation date and email, plus a tax-ID block that
 * appears only when the record has one. Taps on the resend control are reported to the item-child
 * listener.
 */
package com.lantavo.mvp.view.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantavo.activity.R;
import com.lantavo.mvp.model.result.InvoiceListResult;

import java.util.List;

public class InvoiceListAdapter extends BaseQuickAdapter<InvoiceListResult.ListBean,
		BaseViewHolder> {

	public InvoiceListAdapter(int layoutResId, List<InvoiceListResult.ListBean> data) {
		super(layoutResId, data);
	}

	@Override
	protected void convert(BaseViewHolder baseViewHolder, InvoiceListResult.ListBean bean) {
		TextView taxTitle = baseViewHolder.getView(R.id.tax_title);
		TextView taxId = baseViewHolder.getView(R.id.tax_id);
		// TextUtils.isEmpty is true for both null and "", so either value hides the label and the
		// ID together.
		if (TextUtils.isEmpty(bean.getTaxId())) {
			taxTitle.setVisibility(View.GONE);
			taxId.setVisibility(View.GONE);
		} else {
			taxTitle.setVisibility(View.VISIBLE);
			taxId.setVisibility(View.VISIBLE);
			taxId.setText(bean.getTaxId());
		}
		// Each setText returns the holder, which lets the calls chain into the click registration.
		baseViewHolder.setText(R.id.invoice_record_money, bean.getAmountDesc())
				.setText(R.id.invoice_record_name,bean.getInvoiceHead())
				.setText(R.id.invoice_date,bean.getCreateDate())
				.setText(R.id.email_adress,bean.getEmail())
				.addOnClickListener(R.id.resend);

	}
}
