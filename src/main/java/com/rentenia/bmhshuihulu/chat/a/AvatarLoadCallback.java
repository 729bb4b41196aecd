/*
 * Receives the result of an asynchronous avatar load and puts the image into the list row whose
 * ImageView is tagged with that image URL, falling back to a default avatar when no drawable
 * arrived.
 */
package com.rentenia.bmhshuihulu.chat.a;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageCallback;

/**
 * DESC   :头像加载回调
 */
final class AvatarLoadCallback implements ImageCallback {

    final ChatSessionAdapter adapter;

    AvatarLoadCallback(ChatSessionAdapter listAdapter) {
        adapter = listAdapter;
    }

    @Override
    public final void onImageLoaded(Drawable imageDrawable, String imageUrl) {
        // The view is found by its URL tag when the image arrives, and if no view carries that tag
        // any more, nothing is changed.
        ImageView imageView = (ImageView) adapter.listView.findViewWithTag(imageUrl);
        if (imageView != null && imageDrawable != null) {
            imageView.setImageDrawable(imageDrawable);
        } else if (imageView != null && imageDrawable == null) {
            imageView.setImageResource(R.drawable.default_avatar_female);
        }
    }
}
