/*
 * Full-screen screen with no title bar. On creation it logs a Baidu event and broadcasts a
 * launcher request for a home-screen shortcut to WelcomeActivity. It then stores the current
 * version name in the "setting" preferences under "duide". Finally it hooks DuideGuideCallback to
 * the DuideScrollLayout and DuideCloseClickListener to the skip image. onStop and onDestroy only
 * log.
 */
package com.rentenia.bmhshuihulu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.rentenia.tools.Logger;
import com.rentenia.tools.PackageUtil;

public class DuideActivity extends Activity{
	private DuideScrollLayout scrollLayout; 
	private ImageView skipButton ; 
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatService.onEvent(this, "注册-引导图1点击", "Reg-YinDaoTu1", 1);
		//隐藏状态栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request just above and these flags must come before setContentView; Android
		// throws if a window feature is requested after content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.duide_activity);
		
		// 添加桌面快捷键
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,getResources().getString(R.string.app_name));  
	    // With "duplicate" true, the launcher may add another shortcut every time this broadcast
	    // is sent, and it is sent on every onCreate, including recreation.
	    shortcut.putExtra("duplicate", true);  
	    // Package and class are hard-coded strings, so renaming either one means updating them
	    // here as well.
	    ComponentName comp = new ComponentName("com.rentenia.bmhshuihulu", "com.rentenia.bmhshuihulu.WelcomeActivity");  
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, new Intent(Intent.ACTION_MAIN).setComponent(comp));  
	    ShortcutIconResource iconRes = ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);
	    shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconRes);
	    sendBroadcast(shortcut); 
	    
	    //更新版本
		SharedPreferences configPreferences = getSharedPreferences("setting", MODE_PRIVATE);
		SharedPreferences.Editor configEditor = configPreferences.edit();
		String versionName = PackageUtil.getVersionName(DuideActivity.this);
		configEditor.putString("duide", versionName);
		// commit writes synchronously and returns only after the value is stored.
		configEditor.commit();
		
		//初始化scrollLayout
		scrollLayout =(DuideScrollLayout)findViewById(R.id.duideScrollLayout);
		
		// The duideScrollLayout id in duide_activity must be a DuideScrollLayout, or the cast
		// above throws.
		scrollLayout.setGuideCallback(new DuideGuideCallback(this));
		
        skipButton = (ImageView) findViewById(R.id.ivSkip);
        skipButton.setOnClickListener(new DuideCloseClickListener(this));

	}
	
	@Override
	protected void onDestroy() {
		Logger.log("onDestroy");
		super.onDestroy();
	}
	@Override
	protected void onStop() {
		super.onStop();
		Logger.log("onstop");
	}

	
}
