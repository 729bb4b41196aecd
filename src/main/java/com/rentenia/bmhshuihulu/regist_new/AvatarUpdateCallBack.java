/*
 * Handles the server reply to a request that sets a new avatar URL (headImgUrl) from
 * RegisterQq2Activity. Both outcomes dismiss LoadingDialog first; a success reply is parsed as a
 * BaseEntity whose code picks the branch.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.entity.BaseEntity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

final class AvatarUpdateCallBack extends AjaxCallBack<String> {
	
	final RegisterQq2Activity activity;
	final String headImgUrl;

	AvatarUpdateCallBack(RegisterQq2Activity registerQq2Activity, String headImgUrl) {
		activity = registerQq2Activity;
		this.headImgUrl = headImgUrl;
	}
	
	@Override
	public final void onFailure(Throwable throwable, String s) {

		super.onFailure(throwable, s);
		// Any failure shows a fixed network-timeout toast; throwable and s reach only the
		// superclass.
		LoadingDialog.dismiss();
		ToastUtil.showToast("连接超时，请检查网络！");
	}
	
	@Override
	public final void onSuccess(String result) {
		Logger.debug("头像修改结果页面" +result);
		LoadingDialog.dismiss();
		super.onSuccess(result);
		BaseEntity entity = new BaseEntity();
		Gson gson = new Gson();
		// The empty BaseEntity made above is replaced by the parsed one, so only the server's code
		// and msg matter.
		entity = gson.fromJson(result, BaseEntity.class);
		// A stored user is required. It is saved with the new URL once the server accepts it;
		// a refusal shows the server's message.
		if ("Success".equals(entity.getCode())) {
			User user = UserManager.getInstance().getUser();
			user.setHeadimgurl(headImgUrl);
			UserManager.getInstance().saveUser(user);
		} else {
			ToastUtil.showToast(entity.getMsg());
		}
	}
}
