package com.rentenia.bmhshuihulu.web;

/**
 * Told the URL of the image {@link UploadImgActivity} uploaded.
 */
public interface UploadCallback {
	/**
	 * Called at most once per upload, and only on success; url is the server's "fileurl" value.
	 */
	void onUploaded(String url);
}
