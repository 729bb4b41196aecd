/*
 * QQ auth listener whose hook, onComplete and onError all do nothing, so an auth handled through
 * it gives the user no feedback.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.tencent.tauth.UiError;

/**
 * QQ登陆监听
 */
final class QqSilentAuthListener extends QqAuthListener {
    private final RegisterIndexActivity activity;

    QqSilentAuthListener(RegisterIndexActivity registerIndexActivity) {
	this.activity = registerIndexActivity;
    }

    @Override
    protected void onAuthComplete() {
    }

    @Override
    public void onError(UiError uiError) {
    }

    /**
     * Overriding onComplete also stops the base class from calling onAuthComplete.
     */
    @Override
    public void onComplete(Object response) {
    }
}
