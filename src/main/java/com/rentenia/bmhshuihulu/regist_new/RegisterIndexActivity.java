package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.regist.RegistActivity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Entry of the registration flow, where guests are sent before posting or replying: QQ sign-in
 * (then RegisterQq2Activity), Weibo sign-in (then RegisterWeibo), phone registration
 * (RegisterEndActivity), and the older phone flow (RegistActivity), which also signs in to the
 * account a number already belongs to.
 */
public class RegisterIndexActivity extends Activity implements View.OnClickListener {

	/** The app's QQ Connect id: not in the tree, and the Tencent stand-in does not read it. */
	private static final String QQ_APP_ID = "";

	/** The QQ profile (QqLoginListener) and open id, read by RegisterQq2Activity. */
	static String headImageUrl;
	static String nickName;
	static String gender;
	static String openId;

	private Tencent tencent;
	/** Weibo token (WeiboAuthListener), its access token, and the key sent with the registration. */
	com.sina.weibo.sdk.a.a_2 authToken;
	String accessToken;
	String openKey;
	final com.sina.weibo.sdk.net.g requestListener = new WeiboRequestCallback(this);

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterIndexActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_index_activity);
		// Created with the application context, so the instance holds no reference to this
		// activity.
		tencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
		findViewById(R.id.qqLoginBt).setOnClickListener(this);
		findViewById(R.id.weiboLoginBt).setOnClickListener(this);
		findViewById(R.id.phoneRegBt).setOnClickListener(this);
		findViewById(R.id.phoneLoginTv).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.qqLoginBt:
				// QqAuthDialogListener closes the dialog.
				LoadingDialog.show(this);
				tencent.login(this, "all", new QqAuthDialogListener(this));
				break;
			case R.id.weiboLoginBt:
				new WeiboAuth(this).authorize(new WeiboAuthListener(this));
				break;
			case R.id.phoneRegBt:
				startActivity(new Intent(this, RegisterEndActivity.class));
				// Both phone routes finish this screen; the QQ and Weibo routes keep it open for
				// their callbacks.
				finish();
				break;
			case R.id.phoneLoginTv:
				startActivity(new Intent(this, RegistActivity.class));
				finish();
				break;
		}
	}

	/** QQ authorised: asks for the QQ profile (QqLoginListener), which then looks the account up. */
	void startQqRegister() {
		// Stored before the profile request, so it is already set when QqLoginListener runs.
		openId = tencent.getOpenId();
		tencent.getUserInfo(new QqLoginListener(this));
	}

	/**
	 * Weibo authorised: the access token is the key of the registration; the profile of uid goes
	 * to WeiboShareListener.
	 */
	void completeWeiboLogin(com.sina.weibo.sdk.a.a_2 token, long uid) throws IOException {
		openKey = token.c();
		new com.sina.weibo.sdk.openapi.b(accessToken).show(uid, new WeiboShareListener(this));
	}

	/** The picture at url, null if it is not one. */
	static Bitmap loadBitmap(String url) throws IOException {
		// Blocking network I/O, so it must not run on the main thread.
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Five seconds each for connecting and reading; with no timeout set, a stalled server
		// blocks the caller indefinitely.
		connection.setConnectTimeout(5000);
		connection.setReadTimeout(5000);
		try {
			// decodeStream returns null when the data is not an image.
			return BitmapFactory.decodeStream(connection.getInputStream());
		} finally {
			// Disconnects even when reading or decoding throws.
			connection.disconnect();
		}
	}
}
