// Stand-in for the Sina Weibo SDK's request listener (obfuscated name com.sina.weibo.sdk.net.g).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface g {
    /** The response body. */
    void a(String response);

    void a(WeiboException e);
}
