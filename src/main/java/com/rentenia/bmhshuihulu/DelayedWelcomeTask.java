/*
 * Waits for a logged-in user, then sends a one-off welcome message into the secretary chat.
 * MainActivity.onCreate posts the first instance after 2000 ms, and each run without a user posts
 * a fresh instance after another 2000 ms. Once a uid exists, a "xiaomishu" setting that is false
 * or absent triggers the welcome: the history is cleared and a message is sent whose wording and
 * guide link depend on the user's sex value.
 */
package com.rentenia.bmhshuihulu;

import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;

final class DelayedWelcomeTask implements Runnable {
    final MainActivity activity;

    DelayedWelcomeTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A uid of zero or below means no user yet. The task keeps rescheduling itself with no
        // limit on attempts.
        if (UserManager.getInstance().getUid() <= 0) {
            App.mainHandler.postDelayed(new DelayedWelcomeTask(activity), 2000);
        } else {
            if (!App.getSettings().getBoolean("xiaomishu", false)) {
                // The flag is committed before the message is sent, so a later run skips the
                // welcome even if sending fails.
                App.getSettings().edit().putBoolean("xiaomishu", true).commit();
                ChatManager.getInstance().clearHistory(ChatManager.SECRETARY_ID);
                // Even sex values such as 0 or 2 get the first text and the "/Guide/shouli.html"
                // link. Odd values such as 1 get the other text and link. Both links are built on
                // the API client's base URL and embedded in [url href=...] markup.
                if (UserManager.getInstance().getUser().getSex() % 2 == 0) {
                    String url = ApiClient.getInstance().getBaseUrl() + "/Guide/shouli.html";
                    ChatManager
                            .getInstance()
                            .sendMessage("欢迎“" + UserManager.getInstance().getUser().getNickname()
                                    + "”加入水葫芦，数十万高富帅各种口味总有一款适合你哦，快来和TA们私聊收礼吧，礼物直接兑成白花花的现金，已经有小伙伴收礼月入过万了呀，点击查看[url href=" + url + "]更多收（zhui）礼（nan）秘籍>>[/url]");

                } else {
                    String url = ApiClient.getInstance().getBaseUrl() + "/Guide/yuepao.html";
                    ChatManager
                            .getInstance()
                            .sendMessage("欢迎“" + UserManager.getInstance().getUser().getNickname()
                                    + "”加入水葫芦，数万白富美各种口味总有一款适合你哦，快来和TA们私聊约会吧！点击查看[url href=" + url + "]更多交（pao）友（pao）秘籍>>[/url]");
                }
            }
        }
    }
}
