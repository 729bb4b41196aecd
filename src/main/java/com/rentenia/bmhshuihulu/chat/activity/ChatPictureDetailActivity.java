package com.rentenia.bmhshuihulu.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ImageControl;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;

/**
 * DESC   ：查看聊天中的大图
 */
public class ChatPictureDetailActivity extends BaseActivity implements
		View.OnClickListener {

	ImageControl pictureView;

	/**
	 * 启动查看大图界面
	 * 
	 * @param activity
	 * @param imagePath
	 */
	public static void start(Activity activity,String imagePath) {
		Intent intent = new Intent(activity, ChatPictureDetailActivity.class);
        // This key must match the one onCreate reads back.
        intent.putExtra("imgFilePath", imagePath);
		activity.startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tvBack:
			finish();
			break;
		// 图片下载
		case R.id.bSave:
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				ToastUtil.show("图片已经保存到SD卡目录下了");
			} else {
				ToastUtil.show("没有sd卡，无法保存图片");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 创建完成
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.chat_picture_detail_activity);

		findViewById(R.id.bSave).setOnClickListener(this);
		findViewById(R.id.tvBack).setOnClickListener(this);

		pictureView = (ImageControl) findViewById(R.id.icImage);

		// 加载图片
		String imagePath = getIntent().getStringExtra("imgFilePath");
		// A missing or empty extra leaves the view without any image.
		if (!TextUtils.isEmpty(imagePath)) {
			// 加载网络大图
			if (imagePath.startsWith("http://")) {
				ImageLoader.loadImage(imagePath, new PictureLoadCallback(this));
			}
			// 加载本地图片
			else {
				// decodeFile returns null when the file cannot be read or decoded, and that null
				// is passed straight to setBitmap.
				pictureView.setBitmap(BitmapFactory.decodeFile(imagePath));
			}
		}
	}

	@Override
	protected void onDestroy() {
		// 回收图片
		pictureView.recycleBitmap();
		super.onDestroy();
	}
}
