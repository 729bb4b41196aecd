/*
 * A profile form with two modes, chosen by the "action" extra. It prefills the avatar, nickname,
 * gender and birthday, then checks the nickname length, the birthday and the age. After a gender
 * confirmation it sends either an account update or a third-party registration. The year, month
 * and day fields only feed the picker and the age test. The values sent are read from the text
 * fields.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

/**
 * Profile form after a QQ sign-in (the form of RegisterWeibo). The "action" extra: "login" edits
 * the account QqLoginCallBack stored, "reg" starts from the QQ profile in RegisterIndexActivity
 * and registers with the QQ open id.
 */
public class RegisterQq2Activity extends Activity implements View.OnClickListener {

	static final int PICK_AVATAR = 0;

	String pageType;
	String avatarUrl;
	ImageView avatarView;
	TextView birthdayText;
	/** The picked birthday; month 1-based. */
	int year = 1985;
	int month = 11;
	int day = 19;
	private EditText nicknameEdit;
	private ImageView manView;
	private ImageView womanView;
	/** 1 male, 0 female */
	private int gender = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_weibo_activity);
		avatarView = (ImageView) findViewById(R.id.photoIv);
		birthdayText = (TextView) findViewById(R.id.birthTv);
		nicknameEdit = (EditText) findViewById(R.id.regnickname_input);
		manView = (ImageView) findViewById(R.id.regManBt);
		womanView = (ImageView) findViewById(R.id.regWoManBt);
		// All five tappable views share this activity's onClick, which switches on the view id.
		for (int id : new int[] { R.id.regLL, R.id.regLL2, R.id.regManBt, R.id.regWoManBt, R.id.regnickname_next })
			findViewById(id).setOnClickListener(this);

		pageType = getIntent().getStringExtra("action");
		if ("login".equals(pageType)) {
			User user = UserManager.getInstance().getUser();
			avatarUrl = user.getHeadimgurl();
			nicknameEdit.setText(user.getNickname());
			// Any sex value other than 0 is shown as male.
			setGender(user.getSex() == 0 ? 0 : 1);
			String date = user.getBirthday();
			if (!TextUtils.isEmpty(date)) {
				// A "Y-M-D" string splits into the year, the 1-based month and the day, matching
				// these fields. Fewer than three parts throws ArrayIndexOutOfBoundsException, and
				// non-digits throw NumberFormatException.
				String[] parts = date.split("-");
				year = Integer.parseInt(parts[0]);
				month = Integer.parseInt(parts[1]);
				day = Integer.parseInt(parts[2]);
				birthdayText.setText(date);
			}
		} else {
			avatarUrl = RegisterIndexActivity.headImageUrl;
			nicknameEdit.setText(RegisterIndexActivity.nickName);
			// Only the exact string "女" gives female; null or any other value gives male.
			setGender("女".equals(RegisterIndexActivity.gender) ? 0 : 1);
		}
		ImageLoader.display(avatarView, avatarUrl);
	}

	private void setGender(int gender) {
		// Keeps the field and the two buttons' selected state in step; exactly one of the buttons
		// is selected.
		this.gender = gender;
		manView.setSelected(gender == 1);
		womanView.setSelected(gender == 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regLL:
				startActivityForResult(DensityUtil.getImagePickIntent(), PICK_AVATAR);
				break;
			case R.id.regLL2:
				new DatePickerDialog(this, new QqBirthdayPickerListener(this), year, month - 1, day).show();
				break;
			case R.id.regManBt:
				setGender(1);
				break;
			case R.id.regWoManBt:
				setGender(0);
				break;
			case R.id.regnickname_next:
				String nickname = nicknameEdit.getText().toString();
				if (TextUtils.isEmpty(nickname)) {
					ToastUtil.showToast("请输入昵称！");
				} else if (nickname.trim().getBytes().length > 18 || nickname.trim().getBytes().length <= 0) {
					ToastUtil.showToast("请输入昵称正确的长度");
				} else if (birthdayText.getText().toString().indexOf("-") < 0) {
					ToastUtil.showToast("请填写生日");
				} else if (Calendar.getInstance().get(Calendar.YEAR) - year < 18) {
					ToastUtil.showToast("抱歉，未满18周岁不得注册。");
				} else {
					// The gender can't be changed later, so it is confirmed first.
					ToastUtil dialog = new ToastUtil(this);
					// The word in the question follows the gender field: 0 gives 女, anything else
					// gives 男.
					dialog.setMessage("系统会根据你的性别推荐异性，性别一旦设置后不可更改，确认你的性别为" + (gender == 0 ? "女" : "男") + "？");
					dialog.setCancelText("取消");
					dialog.setCancelListener(new DismissDialogListener(this, dialog));
					dialog.setConfirmText("确认");
					dialog.setConfirmListener(new QqSubmitClickListener(this));
					dialog.show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PICK_AVATAR && resultCode == RESULT_OK && data != null) {
			try {
				File file = RegisterNext2Activity.saveAvatar(this, data.getData());
				LoadingDialog.show(this);
				ApiClient.getInstance().uploadAvatar(file, new QqAvatarUploadCallBack(this));
			} catch (IOException e) {
				ToastUtil.showToast("图片读取失败！");
			}
		}
	}

	/**
	 * Sends the form (the confirm button of the gender confirmation): an update of the account in
	 * "login" mode, otherwise the registration with the QQ open id.
	 */
	void submitRegistration() {
		SubmittingDialog.show(this);
		String nickname = nicknameEdit.getText().toString();
		String birthday = birthdayText.getText().toString();
		// The mode is checked again from pageType, so the same form goes to either the update call
		// or the registration call.
		if ("login".equals(pageType)) {
			ApiClient.getInstance().updateUserInfo(nickname, gender, birthday, new LoginSubmitCallBack(this));
		} else {
			// openId is the static that RegisterIndexActivity.startQqRegister set from the Tencent
			// session; avatarUrl is whatever this form holds when it is sent.
			ApiClient.getInstance().registerByThirdParty(RegisterIndexActivity.openId, "", "QQLogin", nickname, avatarUrl,
					gender, birthday, new RegisterSubmitCallBack(this));
		}
	}

	void navigateToSayHello() {
		ActSayHello.start(this);
		// finish takes the form off the back stack, so going back from ActSayHello does not return
		// here.
		finish();
	}

	void navigateToSayHelloDone() {
		navigateToSayHello();
	}
}
