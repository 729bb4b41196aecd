package com.rentenia.bmhshuihulu.aiba;

/**
 * Carries the key that BitmapDisplayCallback compares with the delivered image key.
 */
public final class ImageTag {
    private String key;

    public ImageTag() {
    }

    public final String getKey() {
        return this.key;
    }
}
