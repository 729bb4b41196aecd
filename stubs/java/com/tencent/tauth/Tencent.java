// Stand-in for the Tencent Open SDK's Tencent (QQ sign-in). There is no QQ service here: sign-in
// completes at once, on the main looper, with an identity derived from the device (its ANDROID_ID).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigInteger;
import java.security.MessageDigest;

public class Tencent {
    private final Context context;
    private String openId;

    private Tencent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(context);
    }

    /** Signs in; listener.onComplete gets {ret, openid, access_token, expires_in}. */
    public void login(Activity activity, String scope, IUiListener listener) {
        // activity and scope are ignored; the Tencent SDK opens its QQ sign-in screen from that
        // activity instead.
        openId = hash("qq-openid");
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0).put("openid", openId).put("access_token", hash("qq-token"))
                    .put("expires_in", "7776000");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        complete(listener, o);
    }

    /** The signed-in user's openid, null before login. */
    public String getOpenId() {
        return openId;
    }

    /** The signed-in user's profile: {ret, nickname, gender, figureurl, figureurl_qq_2} (no pictures). */
    public void getUserInfo(IUiListener listener) {
        JSONObject o = new JSONObject();
        try {
            o.put("ret", 0).put("nickname", "QQ用户" + hash("qq-openid").substring(0, 4))
                    .put("gender", "男").put("figureurl", "").put("figureurl_qq_2", "");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
        complete(listener, o);
    }

    private static void complete(final IUiListener listener, final JSONObject response) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onComplete(response);
            }
        });
    }

    private String hash(String what) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = what + ":" + (id != null ? id : Build.FINGERPRINT);
        try {
            return String.format("%032X", new BigInteger(1,
                    MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"))));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
