// Stand-in for the Sina Weibo SDK's open API (obfuscated name com.sina.weibo.sdk.openapi.b). There is
// no Weibo service here: the profile is derived from the uid, and posting does nothing.
package com.sina.weibo.sdk.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.g;

public class b {

    public b(String accessToken) {
    }

    /** Posts a status with a picture: nothing is posted and the listener is not called. */
    public void a(String text, Bitmap picture, g listener) {
    }

    /** Called with an account uid: does nothing here. */
    public void a(String uid) {
    }

    /** The profile of uid (users/show JSON, beginning with {"id"), to listener.onComplete on the main looper. */
    public void show(long uid, final RequestListener listener) {
        String id = String.valueOf(uid);
        // Unlike users/show, gender is always "m" and both picture addresses are empty.
        final String json = "{\"id\":" + id + ",\"idstr\":\"" + id + "\",\"screen_name\":\"微博用户"
                + id.substring(Math.max(0, id.length() - 4))
                + "\",\"gender\":\"m\",\"profile_image_url\":\"\",\"avatar_large\":\"\"}";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(json);
            }
        });
    }
}
