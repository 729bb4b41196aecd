/*
 * Handles taps on the add-image control of the post screen. It shows an error once the activity
 * already holds three uploaded image URLs. Otherwise it opens the upload screen with a callback
 * that keeps this listener's image view, context and layout for showing the result.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.web.UploadImgActivity;

final class AddImageClickListener implements View.OnClickListener {
    final TopicPostActivity activity;
    final ImageView imageView;
    final Context context;
    final LinearLayout layout;

    AddImageClickListener(TopicPostActivity activity, ImageView imageView, Context context, LinearLayout layout) {
        this.activity = activity;
        this.imageView = imageView;
        this.context = context;
        this.layout = layout;
    }

    @Override
    public final void onClick(View v) {
        // Three uploaded images is the cap.
        if (activity.imageUrls.size() >= 3) {
            activity.showError("图片最多上传3张！");
            return;
        }
        UploadImgActivity.startUpload(BaseActivity.currentActivity, new UploadImageCallback(this));
    }
}
