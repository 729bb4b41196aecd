/*
 * Shows the signed-in user's current photo and lets them pick a new one. A tap opens the image
 * picker, and RegisterNext2Activity.saveAvatar copies the picked picture to the shared avatar
 * file. That file is then uploaded while the button is off and the progress view and loading
 * dialog show.
 */
package com.rentenia.bmhshuihulu.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.regist_new.RegisterNext2Activity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.ImageLoader;

import java.io.File;
import java.io.IOException;

/**
 * Older flow: a new photo (avatar) for the signed-in user (PhotoUploadCallBack, then
 * PhotoResultCallBack stores it on the user).
 */
public class RegUploadPhotoActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code of the picker; onActivityResult acts only on results that carry it.
	 */
	static final int PICK_PHOTO = 0;

	User user;
	View uploadButton;
	View progressView;
	private ImageView photoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_upload_photo_activity);
		// A signed-in user is needed here: a null from getUser would fail on the getHeadimgurl
		// call below.
		user = UserManager.getInstance().getUser();
		photoView = (ImageView) findViewById(R.id.photoIv);
		progressView = findViewById(R.id.progressView);
		uploadButton = findViewById(R.id.uploadButton);
		uploadButton.setOnClickListener(this);
		ImageLoader.display(photoView, user.getHeadimgurl());
	}

	@Override
	public void onClick(View v) {
		startActivityForResult(DensityUtil.getImagePickIntent(), PICK_PHOTO);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick, another request code or a missing Intent leaves the screen as it was.
		if (requestCode == PICK_PHOTO && resultCode == RESULT_OK && data != null) {
			try {
				File file = RegisterNext2Activity.saveAvatar(this, data.getData());
				// The button goes off before the upload starts, so no second pick can be made
				// while it runs.
				uploadButton.setEnabled(false);
				progressView.setVisibility(View.VISIBLE);
				LoadingDialog.show(this);
				ApiClient.getInstance().uploadAvatar(file, new PhotoUploadCallBack(this));
			} catch (IOException e) {
				ToastUtil.show("图片读取失败！");
			}
		}
	}
}
