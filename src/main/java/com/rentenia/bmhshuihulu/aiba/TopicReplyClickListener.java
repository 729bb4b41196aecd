/*
 * Handles the reply-to-topic button. It uses the same sign-in, VIP and registration checks as
 * review replies, then opens TopicReviewActivity for a result.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.user.UserManager;

final class TopicReplyClickListener implements android.view.View.OnClickListener {
    private final TopicDetailFragmentNew fragment;

    TopicReplyClickListener(TopicDetailFragmentNew fragmentnew) {
        this.fragment = fragmentnew;
    }

    public final void onClick(View view) {
        // A user id of 0 or less shows the login prompt. A non-VIP user gets the VIP prompt, and
        // an account needing registration goes to the register screen.
        if(UserManager.getInstance().getUserId() <= 0)
            fragment.showAccountPrompt("login");
        else
        if(!UserManager.getInstance().isVip())
            fragment.showAccountPrompt("vip");
        else
        if(UserManager.getInstance().needsRegistration())
        {
            RegisterIndexActivity.start(fragment.activity);
        } else
        {
            Bundle bundle = new Bundle();
            bundle.putInt("id", fragment.topicId);
            // Zero review and review-user ids and no nick tell this launch apart from
            // ReviewReplyClickListener's, which sends the review's ids and an @nick.
            bundle.putInt("reviewId", 0);
            bundle.putInt("reviewUserId", 0);
            bundle.putInt("topicUserId", fragment.topicUserId);
            bundle.putString("topicTitle", fragment.topicTitle);
            BaseActivity.launchForResult(fragment.activity, TopicReviewActivity.class, bundle);
        }
    }
}
