/*
 * Base QQ IUiListener whose callbacks do nothing, except onComplete, which forwards to the
 * onAuthComplete hook that subclasses override.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ登陆监听 未实现
 */
class QqAuthListener implements IUiListener {
    /**
     * This method is final, so no subclass can react to a cancelled login.
     */
    @Override
    public final void onCancel() {
    }

    protected void onAuthComplete() {
    }

    @Override
    public void onComplete(Object response) {
	onAuthComplete();
    }

    @Override
    public void onError(UiError e) {
    }
}
