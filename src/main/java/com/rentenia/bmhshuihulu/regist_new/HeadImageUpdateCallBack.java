/*
 * Handles the server's reply to an avatar update sent from RegisterWeibo. Both outcomes close the
 * loading dialog. A failed request shows a network timeout toast. A reply whose code is "Success"
 * writes the new head image URL into the cached User and saves it through UserManager.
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

final class HeadImageUpdateCallBack extends AjaxCallBack<String> {
    private final RegisterWeibo activity;
    private final String headImgUrl;

    HeadImageUpdateCallBack(RegisterWeibo register_weibo,String headImgUrl) {
        activity = register_weibo;
        // The URL from the request is kept here because the server's reply does not carry it, and
        // it is stored only after the server accepts it.
        this.headImgUrl = headImgUrl;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        LoadingDialog.dismiss();
        ToastUtil.show("连接超时，请检查网络！");
    }

    @Override
    public void onSuccess(String result) {
        Logger.log("头像修改结果页面" + result);
        LoadingDialog.dismiss();
        super.onSuccess(result);
        BaseEntity entity = new BaseEntity();
        // Only an accepted avatar is stored; a refusal shows the server's message.
        entity = new Gson().fromJson(result, BaseEntity.class);
        if ("Success".equals(entity.getCode())) {
            // The current user is fetched, changed and saved back through UserManager, so the new
            // avatar outlives this callback.
            User user = UserManager.getInstance().getUser();
            user.setHeadimgurl(headImgUrl);
            UserManager.getInstance().saveUser(user);
        } else {
            ToastUtil.show(entity.getMsg());
        }
    }
}
