/*
 * List-row handler for ChatGroupNoticeActivity. Outside edit mode a tap does nothing; in edit mode
 * it toggles that row's tick in the adapter, which redraws the list.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.view.View;
import android.widget.AdapterView;

final class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	final ChatGroupNoticeActivity activity;

	NoticeItemClickListener(ChatGroupNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		/**
		 * 预防出现索引越界
		 */
		if (position <= activity.adapter.getCount())
			if (activity.editMode) {
				activity.adapter.toggleChecked(position);
			}
	}
}
