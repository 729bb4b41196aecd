/*
 * Closes the review activity with result 0 when the user clicks the dialog button that
 * ReplyCallback shows for a non-success reply.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

final class ReplyDialogClickListener implements View.OnClickListener {
    final ReplyCallback parent;

    ReplyDialogClickListener(ReplyCallback parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        parent.parent.activity.setResult(0);
        parent.parent.activity.finish();
    }
}
