package com.rentenia.bmhshuihulu.yueba;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.activity.ChatSessionActivity;
import com.rentenia.bmhshuihulu.search.SearchUserActivity;

/**
 * Tab "3" (交友) of MainActivity: opens the conversation list (with the unread count) and the user
 * search. A pushed chat opens over this tab.
 */
public class JiaoYouActivity extends FragmentActivity implements View.OnClickListener {

    private TextView unreadTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jiaoyou_activity);
        unreadTv = (TextView) findViewById(R.id.jiaoYouUnreadTv);
        findViewById(R.id.jiaoYouChatRl).setOnClickListener(this);
        findViewById(R.id.jiaoYouSearchRl).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Messages may have come in while another tab or screen was in front.
        int unread = ChatManager.getInstance().getUnreadCount();
        // The badge is capped for space: 150 unread shows "99+", 7 shows "7".
        unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
        // Zero unread hides the badge instead of showing "0".
        unreadTv.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Clicks on any other view id are ignored.
        switch (v.getId()) {
            case R.id.jiaoYouChatRl:
                ChatSessionActivity.start(this);
                break;
            case R.id.jiaoYouSearchRl:
                SearchUserActivity.launch(this);
                break;
        }
    }
}
