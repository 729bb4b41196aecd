/*
 * Closes the fragment's menu dialog, then sends a report with type "0" and a body such as
 * "topid:123" built from topicId. ReportCallBack handles the reply.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.net.ApiClient;

final class ReportClickListener implements android.view.View.OnClickListener {
    final TopicDetailFragmentNew fragment;

    ReportClickListener(TopicDetailFragmentNew fragmentnew) {
        fragment = fragmentnew;
    }

    public final void onClick(View view) {
        fragment.menuDialog.dismiss();
        ApiClient.getInstance().report("0", (new StringBuilder()).append("topid:").append(fragment.topicId).toString(), new ReportCallBack(this));
    }
}
