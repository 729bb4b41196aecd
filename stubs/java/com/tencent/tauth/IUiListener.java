// Stand-in for the Tencent Open SDK's IUiListener: the result of a QQ sign-in or request.
package com.tencent.tauth;

public interface IUiListener {
    /** response is a JSONObject. */
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
