/*
 * Button listener for the report-success dialog. Its onClick body is empty.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class ReportDialogClickListener implements android.view.View.OnClickListener {
    private final ReportCallBack parent;

    ReportDialogClickListener(ReportCallBack reportcallback) {
        parent = reportcallback;
    }

    public final void onClick(View view) {
    }
}
