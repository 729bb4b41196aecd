package com.rentenia.bmhshuihulu.chat.group.update;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a member row of GroupPersonAdapter, kept as the row's tag.
 */
final class GroupPersonViewHolder {
	final GroupPersonAdapter adapter;

	TextView nameView, distanceView, locationView, peachView;
	ImageView avatarView, tagView, tag2View, playingView, charmView, treasureView, vipView, peachIconView, smilyView;
	Button deleteButton;

	/**
	 * Views start null and are set after construction; the adapter is fixed for the holder's life.
	 */
	GroupPersonViewHolder(GroupPersonAdapter adapter) {
		this.adapter = adapter;
	}
}
