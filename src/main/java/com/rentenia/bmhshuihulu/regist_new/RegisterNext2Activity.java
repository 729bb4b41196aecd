/*
 * Lets the user pick an avatar, which is copied to a local file and uploaded. Then it registers
 * the phone number with the mobile and avatarUrl values that RegisterEndActivity keeps in its
 * statics. RegisterQq2Activity and RegUploadPhotoActivity also call saveAvatar for the same copy
 * step.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Phone registration, main step: the avatar is uploaded, then the verified number is registered
 * and ActSayHello follows.
 */
public class RegisterNext2Activity extends Activity implements View.OnClickListener {

	static final int PICK_AVATAR = 0;

	ImageView avatarView;

	/** Opens this step (RegisterNext3Activity's profile callback comes here). */
	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterNext2Activity.class));
	}

	/** Copies the picked picture to the avatar file that is uploaded (/rentenia/avatar.png). */
	public static File saveAvatar(Context context, Uri uri) throws IOException {
		// A result without a data Uri is reported as an IOException, so callers handle it like a
		// failed read.
		if (uri == null)
			throw new IOException("no picture");
		// The same file is used for every pick, so each copy overwrites the one before.
		File file = StorageUtils.getFile("/rentenia/", "avatar.png");
		InputStream in = context.getContentResolver().openInputStream(uri);
		if (in == null)
			throw new IOException("can't read " + uri);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				// With a non-empty buffer, read never returns 0, so the loop ends only when read
				// gives -1 at the end of the stream.
				for (int n; (n = in.read(buffer)) > 0;)
					out.write(buffer, 0, n);
			} finally {
				// The nested finally blocks close the output and then the input, even when a read
				// or write throws.
				out.close();
			}
		} finally {
			in.close();
		}
		return file;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_next2_activity);
		avatarView = (ImageView) findViewById(R.id.avatarIv);
		avatarView.setOnClickListener(this);
		findViewById(R.id.registerBt).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.avatarIv:
				startActivityForResult(DensityUtil.getImagePickIntent(), PICK_AVATAR);
				break;
			case R.id.registerBt:
				LoadingDialog.show(this);
				// Both values are read from RegisterEndActivity's statics at the moment of the
				// tap; either one is null if its step has not set it.
				ApiClient.getInstance().registerByPhone(RegisterEndActivity.mobile, RegisterEndActivity.avatarUrl,
						new PhoneRegisterCallBack(this));
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null) {
			try {
				File file = saveAvatar(this, data.getData());
				LoadingDialog.show(this);
				ApiClient.getInstance().uploadAvatar(file, new PhoneAvatarUploadCallBack(this));
			} catch (IOException e) {
				ToastUtil.show("图片读取失败！");
			}
		}
	}
}
