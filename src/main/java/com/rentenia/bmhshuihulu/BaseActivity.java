/*
 * Base for screens. Static launch helpers tag each Intent with the target class name under "id".
 * It also offers a network-error dialog. Lifecycle hooks report pause and resume to Baidu
 * StatService and JPush, record the resumed activity in currentActivity and tell ChatManager when
 * a screen gains focus.
 */
package com.rentenia.bmhshuihulu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.net.NetworkChangeListener;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;

@SuppressLint("HandlerLeak")
public abstract class BaseActivity extends net.tsz.afinal.FinalActivity{
	/**
	 * Set on each resume and not cleared on pause, so it holds the most recently resumed activity.
	 */
	public static Activity currentActivity = null;
	public String tag = "baseactivity";
	// 客户端网络更改的监听
	public NetworkChangeListener networkListener = null;

	/**
	 * 启动一个新的Activity，同时在id参数里添加新的Activity的类名
	 * @param activity
	 * @param cls
	 * @param data
	 */
	public static final void launch(Activity activity, Class<? extends Activity> cls, Bundle data) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("id", cls.getCanonicalName());
		// Extras are added after "id", so a Bundle carrying its own "id" key replaces the class
		// name.
		if (data != null) {
			intent.putExtras(data);
		}
		activity.startActivity(intent);
	}
	public static final void launchForResult(Activity activity, Class<? extends Activity> cls, Bundle data) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("id", cls.getCanonicalName());
		if (data != null) {
			intent.putExtras(data);
		}
		// The request code is always 0, so results from different launches can't be told apart by
		// code.
		activity.startActivityForResult(intent, 0);
	}
	public final void showNetworkError(){
		ToastUtil.showDialog(this, "您现在的网络不可用,是否进行设置?", new NetworkSettingsClickListener(this), new DismissClickListener(this));
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
		JPushInterface.onPause(this);
	}
	@Override
	protected void onResume() {
		// Set before super.onResume, so the field already points here while the rest of the resume
		// runs.
		currentActivity = this;
		new com.rentenia.tools.DensityUtil(this);
		StatService.onResume(this);
		JPushInterface.onResume(this);
		super.onResume();
	}
	@Override  
	public void onWindowFocusChanged(boolean hasFocus) {  
	    // WelcomeActivity is excluded; every other subclass calls ChatManager each time it gains
	    // focus.
	    if ((!(this instanceof WelcomeActivity)) && hasFocus) {
	    	ChatManager.getInstance().onActivityFocused();
		}
	    super.onWindowFocusChanged(hasFocus);
	}
}
