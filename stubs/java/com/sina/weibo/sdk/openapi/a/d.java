// Stand-in for the Sina Weibo SDK's status-list model (obfuscated name com.sina.weibo.sdk.openapi.a.d).
package com.sina.weibo.sdk.openapi.a;

import org.json.JSONException;
import org.json.JSONObject;

public class d {
    /** total_number */
    public int e;

    /** Parses a status-list response; null if it is not JSON. */
    public static d a(String json) {
        try {
            JSONObject o = new JSONObject(json);
            d list = new d();
            // Only total_number is read here; the SDK's model also parses the statuses.
            list.e = o.optInt("total_number");
            return list;
        } catch (JSONException ex) {
            return null;
        }
    }
}
