/*
 * Before a list thumbnail loads, puts a placeholder drawable into the image view, with a separate
 * one for category 8, then hands the view and URL to the image utility.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.widget.ImageView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.tools.ImageUtil;
import com.rentenia.tools.ImageViewCallback;

final class TopicThumbnailLoader implements ImageViewCallback {
    final TopicListPageView view;

    TopicThumbnailLoader(TopicListPageView view) {
        this.view = view;
    }

    @Override
    public final void onLoadStart(ImageView view, String strUrl) {
        // this.view is the list page; the parameter named view is the target image view.
        if (this.view.categoryId == 8) {
            view.setImageDrawable(this.view.getResources().getDrawable(R.drawable.topic_thumbnail_default1));
        } else {
            view.setImageDrawable(this.view.getResources().getDrawable(R.drawable.topic_thumbnail_default));
        }
        ImageUtil.loadImage(view, strUrl);
    }
}
