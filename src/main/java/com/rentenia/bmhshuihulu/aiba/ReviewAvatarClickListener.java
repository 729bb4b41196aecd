/*
 * Opens the user page for the review author whose id it was built with. ReviewListCallBack
 * attaches it only to avatars of named reviews by other users.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.view.View;

import com.rentenia.bmhshuihulu.user.UserPageActivity;

final class ReviewAvatarClickListener implements android.view.View.OnClickListener {
    final ReviewListCallBack callBack;
    private final int userId;

    ReviewAvatarClickListener(ReviewListCallBack reviewlistcallback, int userId) {
        callBack = reviewlistcallback;
        this.userId = userId;
    }

    public final void onClick(View view) {
        UserPageActivity.start(callBack.fragment.activity, userId);
    }
}
