// Stand-in for the Sina Weibo SDK's access token (obfuscated name com.sina.weibo.sdk.a.a_2, as the
// app uses it).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class a_2 {
    private String uid;
    private String token;
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds from now) from the authorization values. */
    public static a_2 a(Bundle values) {
        a_2 t = new a_2();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        if (!TextUtils.isEmpty(expiresIn)) {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
        }
        return t;
    }

    /** True when there is a token that has not expired. */
    public boolean a() {
        return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime;
    }

    /** The user id (decimal). */
    public String b() {
        return uid;
    }

    /** The access token. */
    public String c() {
        return token;
    }

    /** When the token expires, in milliseconds since the epoch. */
    public long d() {
        return expiresTime;
    }
}
