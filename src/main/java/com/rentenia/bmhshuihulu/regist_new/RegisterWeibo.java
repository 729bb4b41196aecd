/*
 * Profile form after a third-party sign-in: nickname, gender, birthday and avatar, then submit.
 * The "action" extra picks the mode: "login" prefills from the stored user and submits with
 * updateUserInfo, while "reg" prefills from intent extras and submits with registerByThirdParty.
 * An avatar change runs as a chain: onClick starts a camera or gallery request, onActivityResult
 * checks the size and starts a crop, then copies the cropped file and uploads it through
 * AvatarUploadCallBack, which writes headImgUrl back here. The next button checks the form and
 * opens a confirmation dialog whose SubmitClickListener calls submitRegistration.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.SubmittingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.Logger;
import com.rentenia.tools.StorageUtils;
import com.rentenia.tools.TextViewUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

public class RegisterWeibo extends Activity implements View.OnClickListener {

	/**
	 * Several fields are package-private because listeners and callbacks in this package read or
	 * write them, such as birthTv, photoIv, the birth fields, action and headImgUrl.
	 */
	Button	nextBt;
	EditText	nicknameEt;
	private LinearLayout birthLayout;
	/** 1表示男性 ，0 表示女性 */
	int		gender	= 1;
	private ImageView	manBt;
	private ImageView	womanBt;
	TextView	birthTv;
	private RelativeLayout 	photoLayout;
	ImageView	photoIv;
	private Uri	photoUri;
	private int	mode	= 0;
	/**
	 * These starting values only seed the date picker; birthTv gets a hyphen only once a date is
	 * picked or prefilled, and the form check looks for that hyphen. birthMonth is 1-based.
	 */
	int	birthYear	= 1985;
	int	birthMonth	= 11;
	int	birthDay	= 19;
	/**
	 * Set from the intent in onCreate; "login" and "reg" are the values acted on.
	 */
	String action = "";
	/**
	 * Sent on registration: starts as the prefilled avatar URL and is replaced by the uploaded
	 * file's URL after an upload.
	 */
	String headImgUrl;
	
	/**
	 * Returns null when the stream cannot be opened or read, or when decoding runs out of memory,
	 * so a very large image fails quietly instead of crashing.
	 */
	private Bitmap loadBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {

			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		
		return bitmap;
	}
	
	/**
	 * Asks a crop activity for a square (1:1) JPEG written to the temp file rather than returned
	 * in the intent; photoUri is pointed at that file so the MODE_CROP branch reads the cropped
	 * result.
	 */
	private void cropPhoto(Uri sourceUri) {
		photoUri = sourceUri;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(sourceUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("scale", true);
		photoUri = Uri.parse("file:///sdcard/temp.jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		
		startActivityForResult(intent, MODE_CROP);
	}
	
	/**
	 * Request codes; onActivityResult routes on them.
	 */
	final static int	MODE_GALLERY	= 0;
	final static int	MODE_CAMERA	= 1;
	final static int	MODE_CROP		= 2;
	
	/**
	 * Built at field setup with this activity, so picked dates go into this instance's fields.
	 */
	private DatePickerDialog.OnDateSetListener	dateSetListener	= new DateSetListener(this);
	
	Dialog photoDialog = null;
	
	/**
	 * SubmittingDialog stays up until the request's callback dismisses it. The "reg" path also
	 * sends the uid and openkey extras and the current headImgUrl.
	 */
	public final void submitRegistration() {
		SubmittingDialog.show(this);
		if(action.equals("login")){
			ApiClient.getInstance().updateUserInfo(nicknameEt.getText().toString(), gender, birthTv.getText().toString(),
				new LoginCallBack(this));	
		}else{
			ApiClient.getInstance().registerByThirdParty(getIntent().getStringExtra("uid"),
					getIntent().getStringExtra("openkey"), "SINALogin",
					nicknameEt.getText().toString(), headImgUrl, gender,
					birthTv.getText().toString(), new RegisterCallBack(this));
		}
	}
	
	public final void navigateToSayHello() {
		ActSayHello.start(this);
		// Finishing removes this form from the back stack, so back from the greeting screen does
		// not return to it.
		finish();
	}
	
	public final void navigateToSayHelloDone() {
		ActSayHello.start(this);
		finish();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		
		// Cancelled or failed results are ignored for all three request codes.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case MODE_GALLERY:
					Bitmap bitmap = loadBitmap(intent.getData());
					if (bitmap != null) {
						// Images under 240 px on either side are refused; for example 300x200
						// fails on its height.
						if (bitmap.getHeight() < 240 || bitmap.getWidth() < 240) {
							ToastUtil.showToast("图片尺寸过小， 请重新上传！");
						} else {
							cropPhoto(intent.getData());
						}
					}
					
					break;
				case MODE_CAMERA:
					// Reads the temp file the camera was told to write in the cameraBt case.
					bitmap = loadBitmap(photoUri);
					if (bitmap != null) {
						if (bitmap.getHeight() < 240 || bitmap.getWidth() < 240) {
							ToastUtil.showToast("图片尺寸过小， 请重新上传！");
						} else {
							cropPhoto(photoUri);
						}
					}
					
					break;
				case MODE_CROP:
					if (photoUri != null) {
						bitmap = loadBitmap(photoUri);
						
						if (bitmap != null) {
							// The crop output is checked again against the same 240 px limit.
							if (bitmap.getHeight() < 240 || bitmap.getWidth() < 240) {
								ToastUtil.showToast("图片尺寸过小， 请重新上传！");
							} else {
								if (!StorageUtils.isAvailable()) {
									ToastUtil.showToast("储存卡状态不可用");
									return;
								}

								File file = null;
								try {
									file = StorageUtils.getFile("/rentenia/", "avatar.png");
									file.createNewFile();
									// The cropped temp file is copied to avatar.png in the app's
									// storage folder, and that copy is uploaded; any failure here
									// stops before a dialog is shown.
									DensityUtil.copyFile(photoUri.getPath(),file.getAbsolutePath());
								} catch (IOException e) {
									e.printStackTrace();
									ToastUtil.showToast("储存卡状态不可用");
									return;
								}
								TextViewUtils.setFilePath((TextView) findViewById(R.id.descTv), file.getParent() + "/" + file.getName());
								// This is LoadingDialog, not SubmittingDialog. AvatarUploadCallBack
								// dismisses it on failure, or on success outside "login".
								LoadingDialog.show(this);
								try {
									ApiClient.getInstance().uploadAvatar(file, new AvatarUploadCallBack(this));
								} catch (FileNotFoundException e) {
									e.printStackTrace();
									Logger.debug(e.getLocalizedMessage());
									// The loading dialog shown above must be closed here, since no
									// upload callback was started.
									LoadingDialog.dismiss();
									ToastUtil.showToast("储存卡状态不可用");
								}
							}
							
						}
					}
					break;
			
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.regLL:
				// A new dialog is built on each tap; its three buttons use this activity as their
				// listener, so their taps come back through this switch.
				photoDialog = new Dialog(this, R.style.waitting_dialog);
				View photoLinearLayout = LinearLayout.inflate(this, R.layout.user_photo_dialog, null);
				photoDialog.setContentView(photoLinearLayout);
				photoLinearLayout.getLayoutParams().width = DisplayUtils.getScreenWidth();
				Button cameraBt = (Button) photoLinearLayout.findViewById(R.id.cameraBt);
				Button localBt = (Button) photoLinearLayout.findViewById(R.id.localBt);
				Button cancelBt = (Button) photoLinearLayout.findViewById(R.id.cancelBt);
				cameraBt.setOnClickListener(this);
				localBt.setOnClickListener(this);
				cancelBt.setOnClickListener(this);
				
				photoDialog.show();
				break;
			case R.id.cameraBt:
				// The camera writes the photo to this temp file, which MODE_CAMERA then loads.
				photoUri = Uri.parse("file:///sdcard/temp.jpg");
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(intent, MODE_CAMERA);
				photoDialog.dismiss();
				break;
			case R.id.localBt:
				Intent pickIntent = DensityUtil.getImagePickIntent();
				pickIntent.putExtra("return-data", true);
				startActivityForResult(pickIntent, MODE_GALLERY);
				photoDialog.dismiss();
				break;
			case R.id.cancelBt:
				photoDialog.dismiss();
				break;
			case R.id.regManBt:
				womanBt.setSelected(false);
				// Selection state and gender are kept in step; each button clears the other.
				manBt.setSelected(true);
				gender = 1;
				break;
			case R.id.regWoManBt:
				womanBt.setSelected(true);
				manBt.setSelected(false);
				gender = 0;
				break;
			case R.id.regLL2:
				try {
					// The picker's month is 0-based, hence birthMonth - 1.
					new DatePickerDialog(RegisterWeibo.this, dateSetListener, birthYear, birthMonth - 1, birthDay).show();
				} catch (Exception e) {
					ToastUtil.showToast("您的设备系统时间不符合！");
				}
				break;
			case R.id.regnickname_next:
				// Records an analytics event on every tap, before the form is checked.
				StatService.onEvent(this, "注册-老用户确认点击", "Reg-OldUserConfirm", 1);
				boolean valid = false;
				if (TextUtils.isEmpty(nicknameEt.getText().toString())) {
					ToastUtil.showToast("请输入昵称！");
				} else if(nicknameEt.getText().toString().trim().getBytes().length > 18 || nicknameEt.getText().toString().trim().getBytes().length <= 0) {
					Toast.makeText(this, "请输入昵称正确的长度", Toast.LENGTH_SHORT).show();
				} else if (birthTv.getText().toString().indexOf("-") < 0) {
					ToastUtil.showToast("请填写生日");
				} else if (Calendar.getInstance().get(Calendar.YEAR) - birthYear < 18) {
					ToastUtil.showToast("抱歉，未满18周岁不得注册。");
				} else {
					valid = true;
				}
				
				if (valid) {
					// Submission waits for the user to confirm the chosen gender in this dialog.
					ToastUtil dialog = new ToastUtil(this);
					dialog.setMessage(new StringBuilder("系统会根据你的性别推荐异性，性别一旦设置后不可更改，确认你的性别为").append((gender == 0 ? "女" : "男")).append("？").toString());
					dialog.setCancelText("取消");
					dialog.setCancelListener(new DismissClickListener(this, dialog));
					dialog.setConfirmText("确认");
					dialog.setConfirmListener(new SubmitClickListener(this));
					dialog.show();
				}
				
				break;
		
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_weibo_activity);
		
		nicknameEt = (EditText) findViewById(R.id.regnickname_input);
		nextBt = (Button) findViewById(R.id.regnickname_next);
		nextBt.setOnClickListener(this);
		birthLayout = (LinearLayout) findViewById(R.id.regLL2);
		birthLayout.setOnClickListener(this);
		birthTv = (TextView) findViewById(R.id.birthTv);
		manBt = (ImageView) findViewById(R.id.regManBt);
		womanBt = (ImageView) findViewById(R.id.regWoManBt);
		manBt.setOnClickListener(this);
		womanBt.setOnClickListener(this);
		manBt.setSelected(true);
		photoIv = (ImageView) findViewById(R.id.photoIv);
		photoLayout = (RelativeLayout) findViewById(R.id.regLL);
		photoLayout.setOnClickListener(this);
		
		// The extra is required, since it is compared with equals below; any value other than
		// "login" or "reg" leaves the defaults.
		action = getIntent().getStringExtra("action");
		Logger.debug("action:"+action);
		if(action.equals("login")){
			Logger.debug("login:------------");
		User user = UserManager.getInstance().getUser();
		if(user != null){
			ImageLoader.display(photoIv, user.getHeadimgurl());
			headImgUrl = user.getHeadimgurl();
			nicknameEt.setText(user.getNickname());
			// Going through String.valueOf gives the same check whether sex is stored as a number
			// or as text.
			if(String.valueOf(user.getSex()).equals("0")){
				womanBt.setSelected(true);
				manBt.setSelected(false);
				gender = 0;
			}else{
				womanBt.setSelected(false);
				manBt.setSelected(true);
				gender = 1;
			}
			String date = user.getBirthday();
			
			if(date == null || date.equals("")){
				
			} else {
				// A birthday such as year-month-day is split at the first and last hyphens into
				// three integers, which then also seed the picker.
				birthYear = Integer.valueOf(date.substring(0, date.indexOf("-")));
				birthMonth = Integer.valueOf(date.substring(date.indexOf("-") + 1,date.lastIndexOf("-")));
				birthDay = Integer.valueOf(date.substring(date.lastIndexOf("-") + 1));
				birthTv.setText(date);
			}
		} }else if(action.equals("reg")){
			Logger.debug("reg:--------");
			ImageLoader.display(photoIv, getIntent().getStringExtra("bigheadimg"));
			headImgUrl = getIntent().getStringExtra("bigheadimg");
			nicknameEt.setText(getIntent().getStringExtra("screen_name"));
			// Only "f" selects female; any other value selects male. The extra must be present.
			if(getIntent().getStringExtra("gender").equals("f")){
				womanBt.setSelected(true);
				manBt.setSelected(false);
				gender = 0;
			}else{
				womanBt.setSelected(false);
				manBt.setSelected(true);
				gender = 1;
			}
			// The "reg" path still takes the birthday from the stored user, so one must exist.
			String date = UserManager.getInstance().getUser().getBirthday();
			
			if(date == null || date.equals("")){
				
			} else {
				birthYear = Integer.valueOf(date.substring(0, date.indexOf("-")));
				birthMonth = Integer.valueOf(date.substring(date.indexOf("-") + 1,date.lastIndexOf("-")));
				birthDay = Integer.valueOf(date.substring(date.lastIndexOf("-") + 1));
				birthTv.setText(date);
			}
		}
		TextView descTv = (TextView) findViewById(R.id.descTv);
		// The hint marks its key words in red through HTML font tags.
		descTv.setText(Html.fromHtml("<html><font color='#FE1211'>*</font>上传<font color='#FE1211'>真实</font>头像，运营MM审核后<font color='#FE1211'>优先</font>推荐给异性！</html>"));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	// 捕捉返回事件按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 這裡重寫返回鍵
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			// Only the first press is consumed; repeat events go to the default handling.
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
}
