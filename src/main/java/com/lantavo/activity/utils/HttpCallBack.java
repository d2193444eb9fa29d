/*
 * Base callback for xUtils string requests that shows a progress dialog on the top activity,
 * decrypts the reply with Des3, parses it as JSON and routes it by its state field. State "11"
 * goes to the abstract onSuccess(JSONObject). Any other state goes to LoginFailed.login when
 * needLogin is present, and otherwise to onFailure(JSONObject). The dialog is dismissed before
 * either callback runs.
 */
package com.lantavo.activity.utils;

import android.util.Log;

import com.lantavo.activity.BaseActivity;
import com.lantavo.activity.ui.MyProgressDialog;
import com.lantavo.activity.ui.MyToast;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

public abstract class HttpCallBack extends RequestCallBack<String>{

	private MyProgressDialog progressDialog;
	private boolean showdialog;
	
	public HttpCallBack(){
		showdialog=true;
		if(showdialog){
			// Takes the last entry of BaseActivity.activityList as the dialog's owner, so that
			// list must hold at least one activity when the callback is built.
			progressDialog=new MyProgressDialog(BaseActivity.activityList.get((BaseActivity.activityList.size()-1)), null);
			progressDialog.showDialog();
		}
	}
	
	public HttpCallBack(boolean show){
		showdialog=show;
		if(showdialog){
			progressDialog=new MyProgressDialog(BaseActivity.activityList.get((BaseActivity.activityList.size()-1)), null);
			progressDialog.showDialog();
		}
	}
	
	public HttpCallBack(boolean show,boolean islogin){
		showdialog=show;
		if(showdialog){
			progressDialog=new MyProgressDialog(BaseActivity.activityList.get((BaseActivity.activityList.size()-1)), null);
			progressDialog.showDialog();
		}
	}
	
	public void dismissDialog(){
		if(progressDialog!=null){
			try {
				progressDialog.dismissDialog();
			} catch (Exception e) {}
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		boolean parsed=false;
		try {
			String resp=Des3.decode(responseInfo.result);
			Log.i("json", resp);
			JSONObject result=new JSONObject(resp);
			parsed=true;
			// A reply without a state field defaults to "00", which is not "11", so it is handled
			// as a failure.
			String state="00";
			if(result.has("state")){
				state=result.getString("state");
			}
			String note=null;
			if(result.has("note")){
				note=result.getString("note");
			}
			
			if(progressDialog!=null){
				try {
					progressDialog.dismissDialog();
				} catch (Exception e) {}
			}
			
			if(state.equals("11")){
				onSuccess(result);
			}else{
				if(result.has("needLogin")){
					LoginFailed.login();
				}else{
					onFailure(result);
				}
			}
			MyToast.makeText(note);
		} catch (Exception e) {
			e.printStackTrace();
			dismissDialog();
			// Only decrypt or parse errors reach onFailure here. An exception thrown later, for
			// example from a subclass callback, is only logged.
			if(!parsed){
				onFailure(new HttpException(e), String.valueOf(e));
			}
		}
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		if(progressDialog!=null){
			try {
				progressDialog.dismissDialog();
			} catch (Exception e) {}
		}
		Log.i("erro", msg);
	}
	
	public void onFailure(JSONObject result){
		
	}
	
	public abstract void onSuccess(JSONObject result);
}
