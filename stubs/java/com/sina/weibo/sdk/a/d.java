// Stand-in for the Sina Weibo SDK's auth listener (obfuscated name com.sina.weibo.sdk.a.d, as the
// app imports it): receives the authorization values (uid, access_token, expires_in).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface d {
    void a(Bundle values);
}
