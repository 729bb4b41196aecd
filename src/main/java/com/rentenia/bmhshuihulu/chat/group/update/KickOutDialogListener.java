/*
 * Reloads the member list when the kick-out confirmation button is clicked, so the removed
 * member's row goes away.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.view.View;

final class KickOutDialogListener implements View.OnClickListener {
	final KickOutCallBack parent;

	KickOutDialogListener(KickOutCallBack parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(View v) {
		parent.adapter.activity.loadMembers();
	}
}
