/*
 * Shows the list of chat sessions and keeps it current. It registers with the ChatManager as a UI
 * listener in onCreate and removes itself in onDestroy, and it refreshes the adapter on each new
 * message, on each session change and on each resume. The header menu button builds a popup with
 * clear-unread and delete-all actions on its first click and toggles it after that. Item taps and
 * long presses go to separate listener classes, which read the adapter, menuButton and menuPopup
 * fields directly.
 */
package com.rentenia.bmhshuihulu.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.rentenia.bmhshuihulu.BaseActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatUiListener;
import com.rentenia.bmhshuihulu.chat.a.ChatSessionAdapter;

/**
 * DESC ：聊天会话列表
 */
public class ChatSessionActivity extends BaseActivity implements View.OnClickListener, ChatUiListener {

    private ListView listView;
    /**
     * Read by the item and menu listeners to get the session list and to refresh it.
     */
    ChatSessionAdapter adapter;
    /**
     * Anchor for the popup and the view that plays the open and close animations, including the
     * one started by MenuDismissListener.
     */
    ImageView menuButton;
    /**
     * 菜单弹窗
     */
    PopupWindow menuPopup;
    /**
     * 上次点击时间
     */
    private long lastClickTime=0;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ChatSessionActivity.class));
    }

    @Override
    public final void onMessageReceived() {
        // 有新聊天消息
        adapter.refresh();
    }

    @Override
    public final void onSessionChanged() {
        // 会话被外部改变时的通知
        adapter.refresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvHeaderLeft:
                finish();
                break;
            // 弹出菜单
            case R.id.ivMenu:
                // 菜单按钮
                if (menuPopup == null) {
                    // First click only: the popup is built once here and reused by the else branch
                    // on later clicks.
                    View contentView = LinearLayout.inflate(this, R.layout.chatsession_menu_pop, null);
                    contentView.findViewById(R.id.tvClearAllUnread).setOnClickListener(new ClearUnreadClickListener(this));
                    contentView.findViewById(R.id.tvDelAllMsg).setOnClickListener(new DeleteAllClickListener(this));
                    menuPopup = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    // The background drawable, together with focusable and outside-touchable, lets
                    // a tap outside the popup or the back key dismiss it.
                    menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.jiaoyou_bg_new));
                    menuPopup.setFocusable(true);
                    menuPopup.setOutsideTouchable(true);
                    menuPopup.update();
                    menuPopup.showAsDropDown(menuButton, 0, 0);
                    menuButton.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.header_menu_to_on));
                    // The dismiss listener is attached once and stays, so each later dismissal,
                    // whether by an outside tap, a menu action or the button, plays the closing
                    // animation.
                    menuPopup.setOnDismissListener(new MenuDismissListener(this));
                } else {
                    // 如果菜单已经初始化，点击按钮隐藏/显示菜单
                    if (menuPopup.isShowing()) {
                        // Dismissing here also fires MenuDismissListener, so the button animates
                        // back to its off state.
                        menuPopup.dismiss();
                    } else {
                        menuPopup.showAsDropDown(menuButton, 0, 0);
                        menuButton.startAnimation(AnimationUtils.loadAnimation(getBaseContext(), R.anim.header_menu_to_on));
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_session_activity);

        // 添加界面更新监听
        ChatManager.getInstance().addUiListener(this);

        listView = (ListView) findViewById(R.id.lvMain);
        menuButton = (ImageView) findViewById(R.id.ivMenu);
        menuButton.setOnClickListener(this);

        findViewById(R.id.tvHeaderLeft).setOnClickListener(this);

        // Created before the item listeners are set, because they read sessions through this
        // field.
        adapter = new ChatSessionAdapter(this, listView);
        listView.setAdapter(adapter);
        //单击item
        listView.setOnItemClickListener(new SessionItemClickListener(this));
        //长按item
        listView.setOnItemLongClickListener(new SessionItemLongClickListener(this));
    }

    @Override
    protected void onDestroy() {
        // 移除界面监听事件
        ChatManager.getInstance().removeUiListener(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on each resume brings in session changes made while another screen was in
        // front.
        adapter.refresh();
    }
}
