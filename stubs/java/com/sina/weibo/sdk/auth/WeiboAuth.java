// Stand-in for the Sina Weibo SDK's authorization. There is no Weibo service here: authorize
// completes at once, on the main looper, with an identity derived from the device (its ANDROID_ID).
package com.sina.weibo.sdk.auth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.math.BigInteger;
import java.security.MessageDigest;

public class WeiboAuth {
    private final Context context;

    public WeiboAuth(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Calls listener.a(values) with uid (10 digits), access_token and expires_in (seconds). */
    public void authorize(final com.sina.weibo.sdk.a.d listener) {
        // The same device always gets the same uid and token; no Weibo login happens.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        BigInteger h;
        try {
            h = new BigInteger(1, MessageDigest.getInstance("MD5").digest(
                    ("weibo:" + (id != null ? id : Build.FINGERPRINT)).getBytes("UTF-8")));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        final Bundle values = new Bundle();
        values.putString("uid", String.valueOf(1000000000L + h.mod(BigInteger.valueOf(9000000000L)).longValue()));
        values.putString("access_token", "2.00" + h.toString(16));
        values.putString("expires_in", "157679999");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.a(values);
            }
        });
    }
}
