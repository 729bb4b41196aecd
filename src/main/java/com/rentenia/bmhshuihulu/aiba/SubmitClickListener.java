/*
 * Validates the new-post form and submits it. The checks run in a fixed order and stop at the
 * first failure: category, title, content, then at least one uploaded image. The reply goes to a
 * submit callback that closes the screen with result 1 on success.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.EditText;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.DensityUtil;

final class SubmitClickListener implements View.OnClickListener {
    final TopicPostActivity activity;
    final EditText contentEdit;
    final EditText titleEdit;

    SubmitClickListener(TopicPostActivity activity, EditText contentEdit, EditText titleEdit) {
        this.activity = activity;
        this.contentEdit = contentEdit;
        this.titleEdit = titleEdit;
    }

    @Override
    @SuppressLint("NewApi")
    public final void onClick(View v) {
        int spinnerIndex = activity.categorySpinner.getSelectedItemPosition();
        // The spinner position indexes categoryIds directly, so that array must line up with the
        // spinner's items. An id of 0 counts as no category chosen.
        int categoryId = activity.categoryIds[spinnerIndex];
        String content = this.contentEdit.getText().toString();
        String title = this.titleEdit.getText().toString();
        if (categoryId == 0) {
            activity.showError("请选择栏目！");
        } else if (title == null || title.isEmpty()) {
            activity.showError("请输入标题！");
        } else if (content == null || content.isEmpty()) {
            activity.showError("请输入内容！");
        } else if (activity.imageUrls.size() == 0) {
            activity.showError("图片最少要上传一张！");
        } else {
            ApiClient.getInstance().postTopic(categoryId, title, content, DensityUtil.join(",", activity.imageUrls.toArray(new String[0])), new SubmitCallBack(this));
        }
    }
}
