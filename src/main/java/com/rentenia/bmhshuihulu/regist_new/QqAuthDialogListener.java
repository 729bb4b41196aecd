/*
 * QQ auth listener that closes the loading dialog on completion or error. On completion it also
 * starts the QQ registration flow through RegisterIndexActivity.startQqRegister.
 */
package com.rentenia.bmhshuihulu.regist_new;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.tencent.tauth.UiError;

/**
 * QQ登陆监听
 */
final class QqAuthDialogListener extends QqAuthListener {
    private final RegisterIndexActivity activity;

    QqAuthDialogListener(RegisterIndexActivity registerIndexActivity) {
	this.activity = registerIndexActivity;
    }

    @Override
    protected void onAuthComplete() {
	LoadingDialog.dismiss();
    }

    /**
     * This replaces the base onComplete, so onAuthComplete is not reached from here and the dialog
     * is dismissed directly.
     */
    @Override
    public void onComplete(Object response) {
	LoadingDialog.dismiss();
	activity.startQqRegister();
    }

    @Override
    public void onError(UiError uiError) {
	LoadingDialog.dismiss();
    }
}
