// Stand-in for the Sina Weibo SDK's error-info model (obfuscated name com.sina.weibo.sdk.openapi.a.a_2).
package com.sina.weibo.sdk.openapi.a;

import org.json.JSONObject;

public class a_2 {
    private String text;

    /** Parses an error response ({"error", "error_code"}); other text is kept as it is. */
    public static a_2 a(String json) {
        a_2 info = new a_2();
        info.text = json;
        try {
            JSONObject o = new JSONObject(json);
            info.text = "error_code: " + o.optString("error_code") + ", error: " + o.optString("error");
        } catch (Exception ex) {
        }
        return info;
    }

    @Override
    public String toString() {
        return String.valueOf(text);
    }
}
