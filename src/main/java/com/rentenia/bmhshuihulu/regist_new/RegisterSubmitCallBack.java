/*
 * Handles the reply to a registration submission from RegisterQq2Activity. On success the server's
 * "msg" field carries the new user as JSON, which is stored through UserManager before navigating
 * on.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterSubmitCallBack extends AjaxCallBack<String> {
	final RegisterQq2Activity	activity;
	
	RegisterSubmitCallBack(RegisterQq2Activity registerQq2Activity) {
		activity = registerQq2Activity;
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
		// A null or empty body navigates on without storing any user.
		if(TextUtils.isEmpty(result)){
			activity.navigateToSayHelloDone();
		}else{
		
			try {
				JSONObject obj = new JSONObject(result);
				if (obj.getString("code").equals("Success")) {
					ToastUtil.showToast( "注册成功！");
					
					// Here "msg" is a JSON string of the user, not text; it is saved before
					// navigation so the next screen can read it.
					User user = new Gson().fromJson(obj.getString("msg"), User.class);
					UserManager.getInstance().saveUser(user);
					
					activity.navigateToSayHelloDone();
				}else{
					// On any other code "msg" is the server's error text, and the form stays open.
					ToastUtil.showToast(  obj.getString("msg")); 
				} 
			} catch (JSONException e) {
				// Parse errors are only printed: no toast, and with the dialog dismissed the user
				// stays on the form.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
