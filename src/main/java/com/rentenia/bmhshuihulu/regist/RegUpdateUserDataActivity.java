/*
 * Fills a form from the user stored in UserManager, then sends the edited nickname, sex and
 * birthday through ApiClient.updateUserInfo. onClick either opens the image picker or submits. A
 * picked image goes to onActivityResult, which saves it to a file and uploads it at once. Both
 * callbacks receive this activity.
 */
package com.rentenia.bmhshuihulu.regist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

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
 * Older phone registration, last step: avatar, nickname, birthday and sex of the account the
 * phone check stored (SubmitUserDataCallBack keeps them on the user).
 */
public class RegUpdateUserDataActivity extends Activity implements View.OnClickListener {

	/**
	 * Request code that ties the answer in onActivityResult to the picker opened from the avatar.
	 */
	static final int PICK_AVATAR = 0;

	ImageView avatarView;
	String avatarUrl;
	EditText nicknameEdit;
	EditText birthdayEdit;
	/** 1 male, 0 female */
	int sex = 1;
	private RadioButton womanButton;
	private View progressView;

	/**
	 * After the phone check, which closes: the data form, or, when the number was the account's
	 * already (verifiedBefore: its data is there), the photo upload.
	 */
	static void enterUserData(Activity activity, boolean verifiedBefore, View button) {
		// Disabled first, so a second tap cannot start the next screen twice before this one
		// finishes.
		button.setEnabled(false);
		activity.startActivity(new Intent(activity,
				verifiedBefore ? RegUploadPhotoActivity.class : RegUpdateUserDataActivity.class));
		// Finishing the caller keeps the phone-check screen off the back stack, so Back from the
		// next step skips it.
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reg_update_user_data_activity);
		avatarView = (ImageView) findViewById(R.id.avatarView);
		nicknameEdit = (EditText) findViewById(R.id.nicknameEdit);
		birthdayEdit = (EditText) findViewById(R.id.birthdayEdit);
		womanButton = (RadioButton) findViewById(R.id.womanRb);
		progressView = findViewById(R.id.progressView);
		avatarView.setOnClickListener(this);
		findViewById(R.id.submitBt).setOnClickListener(this);

		User user = UserManager.getInstance().getUser();
		avatarUrl = user.getHeadimgurl();
		ImageLoader.display(avatarView, avatarUrl);
		nicknameEdit.setText(user.getNickname());
		birthdayEdit.setText(user.getBirthday());
		// Sex 0 checks the woman button; for any other value it stays unchecked, and a submit then
		// sends 1.
		womanButton.setChecked(user.getSex() == 0);
	}

	@Override
	public void onClick(View v) {
		// Any other click is taken as the submit button, the only other view given this listener.
		if (v == avatarView) {
			startActivityForResult(DensityUtil.getImagePickIntent(), PICK_AVATAR);
			return;
		}
		sex = womanButton.isChecked() ? 0 : 1;
		progressView.setVisibility(View.VISIBLE);
		ApiClient.getInstance().updateUserInfo(nicknameEdit.getText().toString(), sex,
				birthdayEdit.getText().toString(), new SubmitUserDataCallBack(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled pick or a missing intent is ignored, and the current avatar stays.
		if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null) {
			try {
				File file = RegisterNext2Activity.saveAvatar(this, data.getData());
				// The dialog opens only after the file is saved, so a read failure shows just the
				// toast.
				LoadingDialog.show(this);
				ApiClient.getInstance().uploadImage(file, new AvatarUploadCallBack(this));
			} catch (IOException e) {
				ToastUtil.show("图片读取失败！");
			}
		}
	}

	void dismissProgress() {
		progressView.setVisibility(View.GONE);
	}
}
