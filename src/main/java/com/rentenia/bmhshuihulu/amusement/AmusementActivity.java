/*
 * Hosting activity for the amusement screens. It exits only on a second back press within two
 * seconds of the first, and on each resume it refreshes the installed-package list that the app
 * adapter uses for install checks.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.InstalledAppsHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AmusementActivity extends FragmentActivity{
	/**
	 * Shared by all users of this class: at most three tasks run at once, and the rest wait in the
	 * queue.
	 */
	public static ExecutorService threadPool = Executors.newFixedThreadPool(3);// 固定线程数量线程池
	private long lastBackPressTime=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.amusement_activity);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=false;
		// Example: a press at t shows the toast; a second press at t+1500 ms finishes the
		// activity, while one at t+2500 ms shows the toast again and restarts the two-second
		// window.
		if ( (keyCode == KeyEvent.KEYCODE_BACK)  && (event.getAction() == KeyEvent.ACTION_DOWN)) {
			//判断时间间隔
			if(System.currentTimeMillis()-lastBackPressTime > 2000) {
				//弹出提示，可以有多种方式
				ToastUtil.show("再按一次退出界面！");
				lastBackPressTime = System.currentTimeMillis();
			}else {
				this.finish();
			}
			result=true;
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshed on each resume so that apps installed while the activity was away count as
		// installed.
		AppCenterAdapter.installedPackages = InstalledAppsHelper.getInstalledPackages(this);
	}
}
