/*
 * Handles the reply to a login submission from RegisterQq2Activity. SubmittingDialog is dismissed
 * first in every case, then the body decides whether the activity moves on to the greeting screen.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginSubmitCallBack extends AjaxCallBack<String> {
	final RegisterQq2Activity activity;

	LoginSubmitCallBack(RegisterQq2Activity registerQq2Activity) {
		this.activity = registerQq2Activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {

		SubmittingDialog.dismiss();
		ToastUtil.showToast("加载失败，请检查网络！");
	}

	@Override
	public final void onSuccess(String result) {
		Logger.debug("提交数据格式" + result);
		SubmittingDialog.dismiss();
		// A null or empty body counts as success: it navigates without the success toast.
		if(TextUtils.isEmpty(result)){
			activity.navigateToSayHello();
		}else{
		
			try {
				JSONObject obj = new JSONObject(result);
				// Only code "Success" navigates. Any other code shows "msg" and stays, and a parse
				// error is shown as a failure.
				if (obj.getString("code").equals("Success")) {
					ToastUtil.showToast("登录成功！"); 
					activity.navigateToSayHello();
				}else{
					ToastUtil.showToast(  obj.getString("msg")); 
				} 
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON reuses the failure path, so the user sees the network toast.
				onFailure(e, e.getMessage());
			} catch (Exception e) {
				// Other exceptions are only printed; the dialog is already gone and the user stays
				// on the form.
				e.printStackTrace();
			}
		}
	
	}
  
}
