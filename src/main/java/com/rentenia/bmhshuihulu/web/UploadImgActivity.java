package com.rentenia.bmhshuihulu.web;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen without a view of its own: lets the user pick an image from the gallery, uploads it and
 * hands the uploaded image's URL (the server's "fileurl") to the {@link UploadCallback}, then
 * closes. The callback is not called when the pick is cancelled or the upload fails.
 */
public class UploadImgActivity extends Activity {

	private static final int PICK_IMAGE = 1;

	/** The callback of the upload in progress (an Intent cannot carry it). */
	static UploadCallback callback;

	public static void startUpload(Activity activity, UploadCallback uploadCallback) {
		// The field is static, so a new upload replaces the callback of any earlier one.
		callback = uploadCallback;
		activity.startActivity(new Intent(activity, UploadImgActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only on first creation. After a recreation the picker is already open, and its result
		// arrives through onActivityResult.
		if (savedInstanceState == null) {
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE) {
			return;
		}
		// A cancelled or empty pick closes the screen without calling the callback.
		if (resultCode != RESULT_OK || data == null || data.getData() == null) {
			finish();
			return;
		}
		try {
			// The picked content is copied to a file, which is what the upload sends.
			File file = new File(getCacheDir(), "upload_img.jpg");
			DensityUtil.copy(getContentResolver().openInputStream(data.getData()), file.getPath());
			LoadingDialog.show(this);
			ApiClient.getInstance().uploadImage(file, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					LoadingDialog.dismiss();
					try {
						String url = new JSONObject(t).getString("fileurl");
						// May be null once an earlier instance has cleared it in onDestroy.
						if (callback != null) {
							callback.onUploaded(url);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtil.show("图片上传失败！");
					}
					finish();
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					LoadingDialog.dismiss();
					ToastUtil.show("图片上传失败，请检查网络！");
					finish();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.show("图片读取失败！");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cleared only on a real finish. A recreation for a configuration change keeps the
		// callback for the new instance.
		if (isFinishing()) {
			callback = null;
		}
		super.onDestroy();
	}
}
