/*
 * Hosts five tabs in a TabHost, each backed by its own activity intent, and a custom bar of image
 * buttons whose listeners switch tabs by tag. onCreate registers push tags and the chat UI
 * listener, builds the tabs and selects the first, and starts the push services, chat history and
 * the chat service. A logged-in uid then connects chat and fetches location and balance, while no
 * uid only checks the session. Launch extras are routed to a tab or chat screen by handleIntent,
 * both at creation and in onNewIntent. The static field isClosed is false between onCreate and
 * onDestroy.
 */
package com.rentenia.bmhshuihulu;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.android.pushservice.PushManager;
import com.rentenia.bmhshuihulu.aiba.TopicListActivity;
import com.rentenia.bmhshuihulu.amusement.AmusementActivity;
import com.rentenia.bmhshuihulu.chat.ChatService;
import com.rentenia.bmhshuihulu.chat.ChatManager;
import com.rentenia.bmhshuihulu.chat.ChatUiListener;
import com.rentenia.bmhshuihulu.chat.activity.ChatActivity;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupLoader;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupMainEntity;
import com.rentenia.bmhshuihulu.chat.group.GroupChatActivity;
import com.rentenia.bmhshuihulu.mall.MallMainActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.ApiInitializer;
import com.rentenia.bmhshuihulu.net.SessionHelper;
import com.rentenia.bmhshuihulu.showplaza.MySettingActivity;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.yueba.JiaoYouActivity;
import com.rentenia.tools.ConfigUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.LocationHelper;
import com.rentenia.tools.Logger;
import com.rentenia.tools.PackageUtil;

import java.util.LinkedHashSet;
import java.util.Set;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements ChatUiListener {

    /**
     * Receives the result of the JPush tag registration made in setPushAlias.
     */
    private final TagAliasCallback aliasCallback = new MainTagAliasCallback(this);
    public static boolean isClosed = true;
    /**
     * Assigned in onCreate to the most recently created instance.
     */
    public static MainActivity instance;

    /**
     * When false, the next onCreate opens the secretary chat once and sets this back to true.
     */
    public static boolean welcomeMessageSent = true;

    @SuppressWarnings("deprecation")
    TabHost tabHost;
    private LinearLayout tabBar;

    /**
     * The icons and labels pair up with mismatched suffixes: radioButton0-tabText1,
     * radioButton1-tabText2, radioButton3-tabText4, radioButton5-tabText5 and
     * radioButton6-tabText6. They are package-private so the tab listeners can toggle them.
     */
    ImageView radioButton0, radioButton1, radioButton3, radioButton5, radioButton6;
    TextView tabText1, tabText2, tabText4, tabText5, tabText6;

    private Intent friendIntent;

    private Intent tabIntent;
    private Intent mallIntent;

    private Intent topicIntent;

    TextView unreadText;
    /**
     * Package-private so ThirdTabClickListener can hide this badge once the user has opened that
     * tab.
     */
    ImageView userCenterNewIcon;

    /**
     * Maps page indexes to button clicks, so the matching listener does the actual switching. The
     * indexes 0, 1, 3, 4 and 5 click radioButton0, 1, 3, 5 and 6 respectively. For example, 4
     * clicks radioButton5, which shows tag "4". Index 2 or any other value does nothing, and the
     * buttons must already be bound in onCreate.
     */
    public void selectTab(int index) {
        switch (index) {
            case 0:
                radioButton0.performClick();
                break;
            case 1:
                radioButton1.performClick();
                break;
            case 3:
                radioButton3.performClick();
                break;
            case 4:
                radioButton5.performClick();
                break;
            case 5:
                radioButton6.performClick();
                break;
        }
    }

    public static void launch(Activity fromActivity) {
        fromActivity.startActivity(new Intent(fromActivity, MainActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        isClosed = false;//在前台

        // The user-id tag is added only if the id is above zero at this point. A user who logs in
        // later is not tagged by this call.
        setPushAlias();

        ChatManager.getInstance().addUiListener(this);


        // requestWindowFeature must precede setContentView, otherwise Android throws when the
        // feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.main_activity);

        unreadText = (TextView) findViewById(R.id.tvUnread);

        tabBar = (LinearLayout) findViewById(R.id.main_tab); //底部tab

        userCenterNewIcon = (ImageView) findViewById(R.id.userCenterNewIv);
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("setting_inf", MODE_PRIVATE);
        // The badge stays visible until ThirdTabClickListener writes isUserCenterNew=true into the
        // same "setting_inf" preferences.
        if (sharedPreferences.getBoolean("isUserCenterNew", false)) {
            userCenterNewIcon.setVisibility(View.GONE);
        } else {
            userCenterNewIcon.setVisibility(View.VISIBLE);
        }
        tabHost = getTabHost();

        mallIntent = new Intent(this, MallMainActivity.class);

        // Tabs are identified by tag strings that the listeners use. radioButton0 opens "1",
        // radioButton1 opens "3", radioButton3 opens "5", radioButton5 opens "4" and radioButton6
        // opens "2".
        tabHost.addTab(tabHost.newTabSpec("1").setIndicator("情趣").setContent(mallIntent));

        topicIntent = new Intent(this, TopicListActivity.class);
        tabHost.addTab(tabHost.newTabSpec("2").setIndicator("爱吧").setContent(topicIntent));

        friendIntent = new Intent(this, JiaoYouActivity.class);
        tabHost.addTab(tabHost.newTabSpec("3").setIndicator("3").setContent(friendIntent));

        tabIntent = new Intent(this, AmusementActivity.class);
        tabHost.addTab(tabHost.newTabSpec("4").setIndicator("4").setContent(tabIntent));
        // tabIntent is reused. It first holds the AmusementActivity intent for tag "4" and is then
        // replaced by the MySettingActivity intent for tag "5".
        tabIntent = new Intent(this, MySettingActivity.class);
        tabHost.addTab(tabHost.newTabSpec("5").setIndicator("5").setContent(tabIntent));

        radioButton0 = (ImageView) tabBar.findViewById(R.id.radio_button0);
        radioButton3 = (ImageView) tabBar.findViewById(R.id.radio_button3);
        radioButton1 = (ImageView) tabBar.findViewById(R.id.radio_button1);
        radioButton5 = (ImageView) tabBar.findViewById(R.id.radio_button5);
        radioButton6 = (ImageView) tabBar.findViewById(R.id.radio_button6);

        tabText1 = (TextView) tabBar.findViewById(R.id.tabText1);
        tabText2 = (TextView) tabBar.findViewById(R.id.tabText2);
        tabText4 = (TextView) tabBar.findViewById(R.id.tabText4);
        tabText5 = (TextView) tabBar.findViewById(R.id.tabText5);
        tabText6 = (TextView) tabBar.findViewById(R.id.tabText6);
        radioButton0.setOnClickListener(new FirstTabClickListener(this));
        radioButton1.setOnClickListener(new SecondTabClickListener(this));
        radioButton3.setOnClickListener(new ThirdTabClickListener(this));
        radioButton5.setOnClickListener(new FourthTabClickListener(this));
        radioButton6.setOnClickListener(new FifthTabClickListener(this));

        // performClick runs FirstTabClickListener synchronously. It must therefore come after the
        // tabs, views and listeners above are set up, and it makes tag "1" the starting page.
        radioButton0.performClick();
        ApiInitializer.init();

        PushManager.startWork(getApplicationContext(), 0,
                ConfigUtil.getMetaData(this, "api_key"));


        Logger.info("正在初始化数据！");

        // handleIntent may call selectTab or radioButton1.performClick, so it has to run after the
        // tab bar is wired.
        handleIntent(getIntent());
        // The guide shows on the first run of each version (DuideActivity stores the version as "duide").
        if (!PackageUtil.getVersionName(this).equals(getSharedPreferences("setting", MODE_PRIVATE).getString("duide", "")))
            startActivity(new Intent(this, DuideActivity.class));

        ChatManager.getInstance().initChat();
        ChatManager.getInstance().loadHistory();

        startService(new Intent(this, ChatService.class));


        // A uid above zero counts as logged in. Chat connects, the unread badge refreshes, the
        // location is requested with LocationUploadTask as the callback, and the balance is
        // fetched and later stored by BalanceQueryCallback.
        if (UserManager.getInstance().getUid() > 0) {
            ChatManager.getInstance().connect();//初始化连接
            ChatManager.getInstance().uiDetached = false;

            refreshUnread();

            //上传位置
            LocationHelper.getInstance().requestLocation(new LocationUploadTask(this));
            ApiClient.getInstance().getAccountBalance(new BalanceQueryCallback(this));
        } else {
            SessionHelper.checkSession();
        }
        // Posted regardless of login state. The task reposts itself every 2000 ms until a uid
        // appears.
        App.mainHandler.postDelayed(new DelayedWelcomeTask(this), 2000);


        if (!welcomeMessageSent) {

            ChatActivity.start(this, ChatManager.SECRETARY_ID, "水葫芦小秘书", "", "", false);
            welcomeMessageSent = true;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The gotoPage check reads getIntent(), while the message extras come from the argument. This
     * works because onCreate passes getIntent() and onNewIntent calls setIntent first. A missing
     * or negative gotoPage skips tab selection. With message=true the second tab is selected, then
     * a one-to-one chat opens when roomId is null or empty, or otherwise a group chat is loaded by
     * room id. Failures while loading the group are printed and swallowed.
     */
    private void handleIntent(Intent intent) {

        if (getIntent().getIntExtra("gotoPage", -1) >= 0) {
            int pid = getIntent().getIntExtra("gotoPage", 0);
            selectTab(pid);
        }
        boolean isMsg = intent.getBooleanExtra("message", false);
        String roomId = intent.getStringExtra("roomId");
        if (isMsg) {
            radioButton1.performClick();
            if (TextUtils.isEmpty(roomId)) {
                ChatActivity.start(this, intent.getIntExtra("userId", 0),
                        intent.getStringExtra("nickName"),
                        intent.getStringExtra("avatarUrl"), "", true);
            } else {
                try {
                    ChatGroupMainEntity mainEntity = ChatGroupLoader.load(roomId);
                    GroupChatActivity.start(this, roomId, mainEntity.getUserID(), mainEntity.getGroupName(), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before handleIntent so that its getIntent() call sees the new gotoPage
        // extra.
        setIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        // MainActivity extends TabActivity rather than BaseActivity, so it records itself as the
        // current activity by hand.
        BaseActivity.currentActivity = MainActivity.this;
        ChatManager.getInstance().activate();
        JPushInterface.onResume(this);
        super.onResume();

    }

    @Override
    protected void onPause() {
        ChatManager.getInstance().paused = true;
        JPushInterface.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the uiDetached=false set in onCreate for logged-in users. Removing the listener
        // stops chat events from calling refreshUnread on this destroyed instance.
        ChatManager.getInstance().uiDetached = true;
        ChatManager.getInstance().removeUiListener(this);

        isClosed = true;//不在前台
    }

    @Override
    public void onConnectionChanged() {
    }

    /**
     * Because refreshUnread goes through runOnUiThread, this callback may arrive on any thread.
     */
    @Override
    public void onUnreadChanged() {
        refreshUnread();
    }

    void refreshUnread() {
        // runOnUiThread runs the task immediately when already on the UI thread and otherwise
        // posts it to the UI thread.
        runOnUiThread(new UnreadBadgeTask(this));
    }

    /**
     * Builds the push tags from the app version with dots replaced by underscores, so "2.1.3"
     * becomes "2_1_3". The user id, such as "1024", is added only when it is above zero. The
     * LinkedHashSet keeps the version tag first, and null is passed for the alias.
     */
    final void setPushAlias() {

        Set<String> tagSet = new LinkedHashSet<String>();
        String versionName = PackageUtil.getAppVersion(App.getInstance()).replace(".", "_");

        tagSet.add(versionName);
        if(UserManager.getInstance().getUser().getUserId() > 0) {
            tagSet.add(UserManager.getInstance().getUser().getUserId() + "");
        }

        JPushInterface.setAliasAndTags(getApplicationContext(), null, tagSet, aliasCallback);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Immersive display is reapplied each time the window regains focus, such as after a
        // dialog or another activity closes.
        if (hasFocus) {
            DisplayUtils.updateImmersive();
        }
    }
}
