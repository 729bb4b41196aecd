/*
 * Sends a picture through the AsyncTask steps. doInBackground writes a compressed thumbnail of the
 * given path under external storage. onPostExecute builds an image or private image message from
 * that thumbnail, chosen by ChatActivity.sendType, sends it through ChatManager and reports it to
 * the activity. The private branch also saves the activity's miyuLeft count in default preferences
 * and refreshes its display.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.os.AsyncTask;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.entity.ChatEntity;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.Logger;

import java.io.File;
import java.io.IOException;

/**
 * 图片发送
 */
final class ImageUploadTask extends AsyncTask {
	final ChatActivity activity;

	 ImageUploadTask(ChatActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * paths[0] is the source path. It is overwritten with the thumbnail path, which is also
	 * returned.
	 */
	private static String createThumbnail(String... paths) {
		Logger.log("上传的本地的图片路径:" + paths[0] );
		String dirPath = Environment.getExternalStorageDirectory()
				+ "/examplesoft/shuihulu/thumbnail/";
		File file = new File(dirPath);
		if (!file.exists()) {
			// mkdirs creates any missing parent directories as well.
			file.mkdirs();
		}
		 file = new File(dirPath + DensityUtil.hashName(paths[0]) + ".jp");
		try {
			// An IOException here is only printed, and compressImage is still called with the same
			// target path.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();

		}
		DensityUtil.compressImage(paths[0], file
				.getAbsolutePath());
		Logger.log("缩略图路径:" + file.getParent() + "/"
				+ file.getName());
		// The returned path joins dirPath and the thumbnail's file name, which names the file
		// compressImage wrote to.
		paths[0] = dirPath + "/" + file.getName();
		Logger.log("上传的的本地缩略图的图片路径:" + paths[0]);
		return paths[0];
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast requires the varargs array itself to be a String[]. An Object[] that merely
		// holds strings throws ClassCastException here.
		return createThumbnail((String[]) params);
	}


	@Override
	protected final void onPostExecute(Object result) {
		ChatEntity message;
		String thumbnailPath = (String) result;
		super.onPostExecute(thumbnailPath);
		// sendType 0 sends a normal image; any other value sends a private image.
		if (ChatActivity.sendType == 0) {
			Logger.log("去发，图片啦");
			message = ChatManager.getInstance()
					.createImageMessage(ChatManager.getInstance().getCurrentFriendId(), thumbnailPath);
			// This branch creates the message before prepareSend, while the other branch calls
			// prepareSend first. Both send only after both steps.
			this.activity.prepareSend(ChatManager.MSG_TYPE_IMAGE);

		} else {
			Logger.log("去发，密语啦");
			// Stores the activity's current miyuLeft value as it is, then refreshes the state and
			// counter text from that same value.
			PreferenceManager
					.getDefaultSharedPreferences(App.getInstance())
					.edit().putInt("miyuLeft", this.activity.miyuLeft).commit();
			this.activity.updateMiyuState();
			this.activity.miyuLeftText.setText(this.activity.miyuLeft + "");

			this.activity.prepareSend(ChatManager.MSG_TYPE_PRIVATE_IMAGE);

			message = ChatManager.getInstance()
					.createPrivateImageMessage(ChatManager.getInstance().getCurrentFriendId(), thumbnailPath);
		}
		ChatManager.getInstance().sendMessage(message);
		this.activity.onMessageSent("图片");
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
}
