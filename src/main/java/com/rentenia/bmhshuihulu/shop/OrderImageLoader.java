/*
 * Prepares an order-list image as its load starts. A drawable already cached for the URL is shown
 * at once; otherwise the default topic thumbnail from OrderListActivity's resources is shown.
 */
package com.rentenia.bmhshuihulu.shop;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageViewCallback;
import com.rentenia.tools.ImageUtils;

final class OrderImageLoader implements ImageViewCallback {
    final OrderListActivity activity;

    OrderImageLoader(OrderListActivity orderListActivity) {
        activity = orderListActivity;
    }

    @Override
    public final void onLoadStart(ImageView view, String url) {
        Drawable cachedDrawable = ImageUtils.getCachedDrawable(view, url);
        if (cachedDrawable != null) {
            view.setImageDrawable(cachedDrawable);
        } else {
            view.setImageDrawable(activity.getResources().getDrawable(R.drawable.topic_thumbnail_default));
        }
    }
}
