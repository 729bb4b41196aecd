// Stand-in for the Sina Weibo SDK's log helper (obfuscated name com.sina.weibo.sdk.b.a_2).
package com.sina.weibo.sdk.b;

import android.util.Log;

public class a_2 {

    /** Debug log. */
    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /** Error log. */
    public static void c(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
