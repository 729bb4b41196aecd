/*
 * After an image upload, records the returned URL on the post screen. When the template image view
 * has a drawable, it also adds a new thumbnail view, sized from that drawable, to the layout and
 * loads the uploaded image into it.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rentenia.bmhshuihulu.web.UploadCallback;

final class UploadImageCallback implements UploadCallback {
    final AddImageClickListener parent;

    UploadImageCallback(AddImageClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onUploaded(String strUrl) {
        // The URL is recorded even when no thumbnail is added, so the three-image cap and the
        // submit check still count it.
        parent.activity.imageUrls.add(strUrl);

        Drawable drawable = parent.imageView.getDrawable();
        if (drawable != null) {
            int width = drawable.getMinimumWidth();
            int height = drawable.getMinimumHeight();

            ImageView imageView = new ImageView(parent.context);
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(width, height);
            layout.leftMargin = 5;
            imageView.setLayoutParams(layout);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            parent.layout.addView(imageView);

            parent.activity.loadThumbnail(imageView, strUrl);
        }
    }
}
