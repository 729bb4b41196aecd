/*
 * Handles the reply after RegUpdateUserDataActivity submits profile data. On a "Success" code it
 * copies the nickname, birthday and sex from the activity into the stored user, saves the user and
 * closes the activity. Any other code toasts the server's msg and keeps the page open.
 */
package com.rentenia.bmhshuihulu.regist;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息提交结果回调
 */
final class SubmitUserDataCallBack extends AjaxCallBack<String> {
	final RegUpdateUserDataActivity activity;

   SubmitUserDataCallBack(RegUpdateUserDataActivity regUpdateUser) {
	activity = regUpdateUser;
}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		SubmittingDialog.dismiss();
		ToastUtil.show("加载失败，请检查网络！");
	}

	@Override
	public final void onSuccess(String strResult) {
		Logger.d("提交数据格式" + strResult);
		SubmittingDialog.dismiss();
		// An empty body only clears the activity's progress; the page stays open and no toast is
		// shown.
		if (!TextUtils.isEmpty(strResult)) {
			JSONObject jsobject = null;
			try {
				jsobject = new JSONObject(strResult);
				if (jsobject.getString("code").equals("Success")) {
					
					ToastUtil.show("提交成功！");
					User user = UserManager.getInstance().getUser();
					user.setNickname(activity.nicknameEdit.getText().toString());
					user.setBirthday(activity.birthdayEdit.getText().toString());
					user.setSex(activity.sex);
					// 重新存入user
					UserManager.getInstance().saveUser(user);
				} else {
					ToastUtil.show(jsobject.getString("msg"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// The code is checked again here so the page closes only after a parsed "Success".
				// If the body is not JSON, jsobject stays null and neither dismissProgress nor
				// finish runs.
				try {
					// 返回内容无法解析时不关闭页面
					if (jsobject != null && jsobject.getString("code").equals("Success")) {
						activity.dismissProgress();
						activity.finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			activity.dismissProgress();
		}

	}
}
