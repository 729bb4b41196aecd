/*
 * Applies an avatar that finishes loading later to the list row whose ImageView is tagged with the
 * image URL. When no drawable arrives, a gender default is shown instead. Nothing happens once no
 * row carries that tag anymore.
 */
package com.rentenia.bmhshuihulu.chat.group.update;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageCallback;

final class AvatarLoadCallback implements ImageCallback {
	final GroupPersonAdapter adapter;
	final int gender;

	AvatarLoadCallback(GroupPersonAdapter adapter, int gender) {
		this.adapter = adapter;
		this.gender = gender;
	}

	@Override
	public void onImageLoaded(Drawable imageDrawable, String imageUrl) {
		ImageView imageViewByTag = (ImageView) adapter.listView
				.findViewWithTag(imageUrl);
		if (imageViewByTag != null && imageDrawable != null) {
			imageViewByTag.setImageDrawable(imageDrawable);
		} else if (imageViewByTag != null && imageDrawable == null) {
			// Gender here is the parity passed in by the adapter, so 0 picks the resource named
			// default_avatar_female, matching getView.
			if (gender == 0) {
				imageViewByTag.setImageResource(R.drawable.default_avatar_female);
			} else {
				imageViewByTag.setImageResource(R.drawable.default_avatar_male);
			}
		}
	}
}
