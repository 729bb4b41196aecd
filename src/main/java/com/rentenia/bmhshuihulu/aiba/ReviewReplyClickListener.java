/*
 * Handles the reply button on a review row. It checks, in order, for a signed-in user, VIP status
 * and finished registration. Only then does it open TopicReviewActivity for a result.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.os.Bundle;
import android.view.View;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.regist_new.RegisterIndexActivity;
import com.rentenia.bmhshuihulu.user.UserManager;

final class ReviewReplyClickListener implements android.view.View.OnClickListener {
    final ReviewListCallBack callBack;
    private final int reviewId;
    private final String nick;
    private final int reviewUserId;

    ReviewReplyClickListener(ReviewListCallBack reviewlistcallback, int reviewId, int reviewUserId,String nick) {
        callBack = reviewlistcallback;
        this.reviewId = reviewId;
        this.reviewUserId = reviewUserId;
        this.nick = nick;
    }

    public final void onClick(View view) {
        // A user id of 0 or less counts as signed out and shows the login prompt. A non-VIP user
        // gets the VIP prompt, and an account needing registration goes to the register screen.
        if(UserManager.getInstance().getUserId() <= 0)
            callBack.fragment.showAccountPrompt("login");
        else
        if(!UserManager.getInstance().isVip())
            callBack.fragment.showAccountPrompt("vip");
        else
        if(UserManager.getInstance().needsRegistration())
            RegisterIndexActivity.start(callBack.fragment.activity);
        else{
        Bundle bundle = new Bundle();
            bundle.putInt("id", callBack.fragment.topicId);
            bundle.putInt("reviewId", reviewId);
            bundle.putInt("reviewUserId", reviewUserId);
            bundle.putInt("topicUserId", callBack.fragment.topicUserId);
            bundle.putString("topicTitle", callBack.fragment.topicTitle);
            // The nick is sent as "@" plus the review author's name plus a space, and the review
            // and author ids go along with it. TopicReplyClickListener sends zeros and no nick
            // instead.
            bundle.putString("nick", (new StringBuilder()).append("@").append(nick).append(" ").toString());
            BaseActivity.launchForResult(callBack.fragment.activity, TopicReviewActivity.class, bundle);
        }
    }
}
