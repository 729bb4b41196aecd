/*
 * Guards the new-post button. Guests are sent to the registration screen, and signed-in users open
 * the post screen for a result.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.user.UserManager;

final class PostButtonClickListener implements View.OnClickListener {
    final TopicListActivity activity;
    final Context context;

    PostButtonClickListener(TopicListActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (UserManager.getInstance().isGuest()) {
            // The context is cast to Activity, so this listener must be built with an activity
            // context.
            RegisterIndexActivity.start((Activity) context);
            return;
        }

        BaseActivity.launchForResult((Activity) context, TopicPostActivity.class, null);
    }
}
