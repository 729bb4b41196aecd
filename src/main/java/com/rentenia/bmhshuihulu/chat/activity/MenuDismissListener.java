/*
 * Plays the menu button's closing animation each time the session screen's popup menu is
 * dismissed, matching the opening animation played when it is shown.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.rentenia.bmhshuihulu.R;

/**
 * DESC :菜单隐藏事件
 */
final class MenuDismissListener implements PopupWindow.OnDismissListener {

    final ChatSessionActivity activity;

    MenuDismissListener(ChatSessionActivity chatSessionActivity) {
        activity = chatSessionActivity;
    }

    @Override
    public final void onDismiss() {
        activity.menuButton.startAnimation(AnimationUtils.loadAnimation(activity.getBaseContext(),
                R.anim.header_menu_to_off));
    }
}
