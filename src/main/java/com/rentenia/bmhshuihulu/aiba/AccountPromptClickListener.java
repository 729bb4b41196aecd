/*
 * Button handler for the reply prompts; the fragment's activity starts the chosen page.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.vip.VipOpenActivity;

/**
 * "确定" of the reply prompts: "vip" opens the VIP page, "login" the sign-in.
 */
final class AccountPromptClickListener implements DialogInterface.OnClickListener {
    final TopicDetailFragmentNew fragment;
    final String type;

    AccountPromptClickListener(TopicDetailFragmentNew fragment, String type) {
        this.fragment = fragment;
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any type other than "vip", not only "login", leads to the registration index.
        if ("vip".equals(type)) {
            VipOpenActivity.start(fragment.activity);
        } else {
            RegisterIndexActivity.start(fragment.activity);
        }
    }
}
