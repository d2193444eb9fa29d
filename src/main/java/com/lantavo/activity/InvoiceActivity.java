/*
 * Shows the amount from the "value" extra with its currency code and runs a two-dialog flow for
 * requesting an invoice. The first dialog collects a header and an amount and checks the amount
 * against value and a minimum of 100. The second dialog collects a name, a phone number and an
 * address split over two fields, then posts all five fields to the invoice save endpoint. Both
 * dialogs are built inside click handlers and reach the same nextDialog and display references, so
 * the second dialog can close the first. A successful save closes both.
 */
package com.lantavo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lantavo.activity.listener.TextChangerListener;
import com.lantavo.activity.ui.MyTypeFace;
import com.lantavo.activity.utils.HttpCallBack;
import com.lantavo.activity.utils.MyHttpClient;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;

import org.json.JSONObject;

public class InvoiceActivity extends BaseActivity {
	private TextView currencyCode ;//货币代码
	private TextView mInvoice_UserMoney;
	private Context mContext;
	/**
	 * String from the "value" extra: it is shown in the money view and is the upper limit for the
	 * requested amount.
	 */
	private String value;
	/**
	 * String from the "amount" extra, appended to the existing text of the invoice_money label in
	 * the first dialog.
	 */
	private String mAmount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_older_invoice_manger);
		mContext=this;
		mInvoice_UserMoney = (TextView) findViewById(R.id.invoice_UserMoney);
		mInvoice_UserMoney.setTypeface(MyTypeFace.getTypeBigNumber());
		Intent intent=getIntent();
		value=intent.getStringExtra("value");
		mInvoice_UserMoney.setText(value);
		mAmount=intent.getStringExtra("amount");
		currencyCode =(TextView) findViewById(R.id.invoice_Code);
		currencyCode.setText(intent.getStringExtra("currencyCode"));
	}
	public void openRecord(View v){
		Intent intent=new Intent(this,InvoiceListActivity.class);
		startActivity(intent);
	}

	public void doInvoice(View v){
		final Dialog nextDialog = new Dialog(this,R.style.my_dialog);
		//首次开启
		nextDialog.getWindow().setWindowAnimations(R.style.popwindow_bottom_anim); 			
		final View view=View.inflate(this,R.layout.activity_invoice_manger_dialog1, null);			
		final EditText edit1Head=(EditText)view.findViewById(R.id.invoice_edit1);
		final EditText edit2Money=(EditText)view.findViewById(R.id.invoice_edit2);
		TextView setMoney=( TextView) view.findViewById(R.id.invoice_money);
		TextView cancel=( TextView) view.findViewById(R.id.textView1);
		setMoney.setText(setMoney.getText()+mAmount);
		// Here value is parsed as an int, while the next-button handler parses it as a double.
		// Below 100 only the hint changes; the 100 minimum is still checked on submit.
		if(Integer.parseInt(value)<100){
			edit2Money.setHint(R.string.invoice_tishi3);
		}
		cancel.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View view) {
				nextDialog.dismiss();
			}
		});
		WindowManager windowManager = getWindowManager();
		final Display display = windowManager.getDefaultDisplay();
		// Sized to the full display width and height; display is final so the second dialog can
		// reuse the same size.
		nextDialog.setContentView(view, new LinearLayout.LayoutParams(display .getWidth(), display.getHeight()));  
		final Button btn_next = (Button)nextDialog.findViewById(R.id.invoice_next);
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are trimmed before checking, so input made only of spaces counts as
				// empty and gives the invocie_tishi4 toast below.
				final String invoiceHead=edit1Head.getText().toString().trim();
				final String amount=edit2Money.getText().toString().trim();
				if(!TextUtils.isEmpty(invoiceHead)&&!TextUtils.isEmpty(amount)){
					// Any amount with a leading zero is rejected, such as "050" or "0.5".
					if(amount.indexOf("0")==0 ){
						Toast.makeText(mContext, R.string.invocie_tishi5, Toast.LENGTH_SHORT).show();
						return;
					}
					double dAmount=Double.parseDouble(amount);
					// If value does not parse, dValue stays 0, so every amount fails the check
					// below and gets invocie_tishi7.
					double dValue = 0;
					try{
						dValue=Double.parseDouble(value);
					}catch (Exception e) {
						e.printStackTrace();
					}
					// Upper limit first, then minimum: with value "500", amount "600" gives
					// invocie_tishi7, "80" gives invocie_tishi6, and "150" opens the second
					// dialog.
					if(dAmount>dValue){
						Toast.makeText(mContext, R.string.invocie_tishi7, Toast.LENGTH_SHORT).show();
						return;
					}else if(dAmount<100){
						Toast.makeText(mContext, R.string.invocie_tishi6, Toast.LENGTH_SHORT).show();
						return;
					}
					
					// A new second dialog is built on every valid press, so it always starts with
					// empty fields.
					final Dialog okDialog = new Dialog(mContext,R.style.my_dialog);
					final View view2=View.inflate(mContext,R.layout.activity_invoice_manger_dialog2, null);	
					okDialog.addContentView(view2, new RelativeLayout.LayoutParams(display .getWidth(), display.getHeight()));
					
					okDialog.getWindow().setWindowAnimations(R.style.popwindow_bottom_anim); 		
					Button btnOk=(Button)okDialog.findViewById(R.id.invoice_ok);
					
				    final EditText edit1Name=(EditText)view2.findViewById(R.id.invoice_editName);
				    final EditText edit2Phone=(EditText)view2.findViewById(R.id.invoice_edit2Phone);
				    final EditText edit3Address=(EditText)view2.findViewById(R.id.invoice_edit3Address);
				    final EditText edit3Address1=(EditText)view2.findViewById(R.id.invoice_edit3Address2);
					TextView del1=(TextView)view2.findViewById(R.id.invoice_del1);
					TextView del2=(TextView)view2.findViewById(R.id.invoice_del2);
					final TextView del3=(TextView)view2.findViewById(R.id.invoice_del3);
					ImageView invoice_back=(ImageView)view2.findViewById(R.id.invoice_back);
					TextView tv_cancel=( TextView) view2.findViewById(R.id.textView1);
					
					// One listener serves every clear and close control, dispatching on view id.
					// The clear buttons empty their fields. textView1, the cancel text in this
					// layout, closes both dialogs. invoice_back closes only this one and returns
					// to the first.
					View.OnClickListener delOnclick=new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.invoice_del1:
								edit1Name.setText("");
								break;
							case R.id.invoice_del2:
								edit2Phone.setText("");
								break;
							case R.id.invoice_del3:
								edit3Address.setText("");
								edit3Address1.setText("");
								edit3Address.requestFocus();
								break;
							case R.id.textView1:
								nextDialog.dismiss();
								okDialog.dismiss();
								break;
							case R.id.invoice_back:
								okDialog.dismiss();
								break;
							default:
								break;
							}					
						}
					};
				    del1.setOnClickListener(delOnclick);
					del2.setOnClickListener(delOnclick);
					del3.setOnClickListener(delOnclick);
					invoice_back.setOnClickListener(delOnclick);
					tv_cancel.setOnClickListener(delOnclick);
					
					edit1Name.addTextChangedListener(new TextChangerListener(del1));
					edit2Phone.addTextChangedListener(new TextChangerListener(del2));
					// Only the second address line gets the shared listener for del3; the first
					// line's watcher below decides del3's visibility from both lines.
					edit3Address1.addTextChangedListener(new TextChangerListener(del3));
					edit3Address.addTextChangedListener(new TextWatcher() {
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {	
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
						}
						@Override
						public void afterTextChanged(Editable s) {
							// del3 stays visible while either address line has text, so clearing
							// one line alone does not hide it.
							if(s.length()>0||edit3Address1.getText().length()>0){
								del3.setVisibility(View.VISIBLE);
							}else{
								del3.setVisibility(View.GONE);
							}					
							int len=0;
				            TextPaint paint = edit3Address.getPaint();		            
				            len = (int) paint.measureText(s.toString());// 得到使用该paint写上text的时候,像素为多少
				            // Once the text is wider than the field minus 90 pixels, input moves
				            // to the second line. For example, in a 600-pixel field a 520-pixel
				            // text passes 510, so the second line is enabled and focused.
				            if(len>edit3Address.getWidth()-90){
				            	edit3Address1.setEnabled(true);
				            	edit3Address1.requestFocus();
				            }
						}
					});
					btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String name=edit1Name.getText().toString().trim();
							String phone=edit2Phone.getText().toString().trim();
							// The two address lines are joined with no separator between them.
							String address=edit3Address.getText().toString().trim()+edit3Address1.getText().toString().trim();
							// All three fields must be non-empty after trimming; otherwise the
							// same invocie_tishi4 toast as the first dialog is shown.
							if(!TextUtils.isEmpty(name)&&!TextUtils.isEmpty(phone)&&!TextUtils.isEmpty(address)){
								String url="http://m.travel-service.example/VirtualCard-v5/invoice/save";
								RequestParams params = new RequestParams();
								params.addBodyParameter("invoiceHead", invoiceHead);
								params.addBodyParameter("amount",amount);
								params.addBodyParameter("name",name);
								params.addBodyParameter("phone",phone);
								params.addBodyParameter("address",address);
								// invoiceHead and amount are captured from the first dialog at the
								// moment it was checked, so later edits there are not sent.
								MyHttpClient.post(url,true, params, new HttpCallBack() {
									@Override
									public void onSuccess(JSONObject jsonObject) {
										// Both dialogs close only on success; on failure they stay
										// open with the server message shown, so the user can
										// retry.
										nextDialog.dismiss();
										okDialog.dismiss();
									}
									@Override
									public void onFailure(HttpException error,
											String msg) {
										super.onFailure(error, msg);
										Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
									}
								} );
							}else{
								Toast.makeText(mContext, R.string.invocie_tishi4, Toast.LENGTH_SHORT).show();
							}
						}
					});
					okDialog.show();
				}else{
					Toast.makeText(mContext, R.string.invocie_tishi4, Toast.LENGTH_SHORT).show();
				}
			}
		});	
		nextDialog.show();
	}
}
