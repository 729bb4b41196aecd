// Stand-in for the Sina Weibo SDK's user model (obfuscated name com.sina.weibo.sdk.openapi.a.e).
package com.sina.weibo.sdk.openapi.a;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    /** id */
    public String a;
    /** screen_name */
    public String c;
    /** profile_image_url */
    public String j;
    /** gender: "m" or "f" */
    public String n;
    /** avatar_large */
    public String B;

    /** Parses a users/show response; null if it is not JSON. */
    public static e a(String json) {
        try {
            JSONObject o = new JSONObject(json);
            e u = new e();
            u.a = o.optString("idstr", o.optString("id"));
            u.c = o.optString("screen_name");
            u.j = o.optString("profile_image_url");
            u.n = o.optString("gender");
            u.B = o.optString("avatar_large");
            return u;
        } catch (JSONException ex) {
            return null;
        }
    }
}
