package com.rentenia.bmhshuihulu.regist_new;

import android.content.Intent;
import android.text.TextUtils;

import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * QQ登陆回调
 */
final class QqLoginCallBack extends AjaxCallBack<String> {
    private final QqLoginListener listener;

    QqLoginCallBack(QqLoginListener qqLoginListener) {
	this.listener = qqLoginListener;
    }

    @Override
    public void onFailure(Throwable t, String strMsg) {
	LoadingDialog.dismiss();
	ToastUtil.show("加载失败，请检查网络！");
    }

    @Override
    public void onSuccess(String result) {
	Logger.log("提交数据格式" + result);
	LoadingDialog.dismiss();
	// An empty body only dismisses the dialog and stays on this screen.
	if (!TextUtils.isEmpty(result)) {
	    JSONObject data;
	    try {
		data = new JSONObject(result);
		// "Success" means an account exists: the user is saved and RegisterQq2Activity opens with
		// action "login". Any other code opens it with "reg". Both finish this activity, while a
		// parse error leaves it open and says so.
		if (data.getString("code").equals("Success")) {
		    User user = new Gson().fromJson(data.getString("msg"), User.class);
		    UserManager.getInstance().saveUser(user);
		    Intent intent = new Intent(listener.activity, RegisterQq2Activity.class);
		    intent.putExtra("action", "login");
		    listener.activity.startActivity(intent);
		    listener.activity.finish();
		} else {
		    Intent intent = new Intent(listener.activity, RegisterQq2Activity.class);
		    intent.putExtra("action", "reg");
		    listener.activity.startActivity(intent);
		    listener.activity.finish();
		}
	    } catch (JSONException e) {
		e.printStackTrace();
		onFailure(e, e.getMessage());
	    } catch (Exception e) {
		e.printStackTrace();
	    }
	}

    }
}
