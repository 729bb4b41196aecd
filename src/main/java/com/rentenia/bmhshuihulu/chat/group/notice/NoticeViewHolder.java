/*
 * Caches the row views found once in NoticeAdapter.getView, so recycled rows are filled without
 * repeated lookups. checkBox is a TextView whose selected state marks a ticked row.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 群公告列表适配器ViewHolder
 * 
 * 
 */
final class NoticeViewHolder {
	final NoticeAdapter adapter;

	/** 头像 */
	public ImageView avatarView;
	/** 名字 */
	public TextView nameView;
	/** 时间 */
	public TextView timeView;
	/** 内容 */
	public TextView contentView;

	/** 勾选框 */
	TextView checkBox;

	/**
	 * 
	 * @param adapter
	 *            外部类
	 */
	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
