/*
 * Runs the start-up splash screen. startupCheck retries every second while offline, fetches the
 * server config when no server URL is known, and otherwise calls startLoading. startLoading
 * refreshes config, requests location, fetches the user info for a known uid and starts an update
 * check. The no-update and skipped callbacks call navigateNext, which opens MainActivity with the
 * push extras forwarded, or registers a guest when the user id is -1. A launch carrying a push
 * message instead opens the chat screen directly and finishes.
 */
package com.rentenia.bmhshuihulu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.rentenia.bmhshuihulu.chat.activity.ChatActivity;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupLoader;
import com.rentenia.bmhshuihulu.chat.group.ChatGroupMainEntity;
import com.rentenia.bmhshuihulu.chat.group.GroupChatActivity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.sytemsupdate.SystemUpdateListener;
import com.rentenia.bmhshuihulu.sytemsupdate.SystemUpdateManager;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.tools.ConnectivityUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.LocationHelper;
import com.rentenia.tools.Logger;

/**
 * 欢迎页，用于执行初始化工作
 */
public class WelcomeActivity extends BaseActivity implements SystemUpdateListener {
    /**
     * Cleared by onUpdatePostponed. Unlike the other two update callbacks, that one does not call
     * navigateNext.
     */
    boolean updatePending = true;

    /** Set when the start-up moves on, so that it does so once; a failed registration clears it. */
    boolean movedOn;

    /**
     * Opens MainActivity with the five push extras (message, nickName, avatarUrl, userId, roomId)
     * for its handleIntent, then finishes. Unlike navigateNext, it neither checks nor sets
     * movedOn.
     */
    static void startMainActivity(WelcomeActivity activity) {
        Intent gotoIntent = new Intent();
        gotoIntent.setClass(activity, MainActivity.class);
        gotoIntent.putExtra("message", activity.getIntent().getBooleanExtra("message", false));
        gotoIntent.putExtra("nickName", activity.getIntent().getStringExtra("nickName"));
        gotoIntent.putExtra("avatarUrl", activity.getIntent().getStringExtra("avatarUrl"));
        gotoIntent.putExtra("userId", activity.getIntent().getIntExtra("userId", 0));
        gotoIntent.putExtra("roomId", activity.getIntent().getStringExtra("roomId"));
        activity.startActivity(gotoIntent);
        activity.overridePendingTransition(R.anim.welcome_in, R.anim.welcome_out);
        activity.finish();
    }

    /**
     * retryRunnable is posted first as a one-second fallback, and navigateNext removes it. User
     * info is fetched only when the uid is neither 0 nor -1, so uid 57 triggers a fetch. The
     * update check comes last because its callbacks trigger navigation.
     */
    final void startLoading() {
        App.mainHandler.postDelayed(retryRunnable, 1000);
        ApiClient.getInstance().refreshConfig();
        LocationHelper.getInstance().requestLocation(null);

        if (0 != UserManager.getInstance().getUid() && -1 != UserManager.getInstance().getUid()) {
            ApiClient.getInstance().getUserInfo(UserManager.getInstance().getUid() , true ,
                    new UserInfoCallback(this));
        }

        SystemUpdateManager.getInstance().checkUpdate(this, this);
    }

    /**
     * The retry is cancelled before the movedOn guard, so even a repeated call stops it. Any user
     * id other than -1 goes to MainActivity. An id of -1 starts a guest registration handled by
     * RegisterCallback, and a failed registration calls onRegisterFailed, which clears movedOn so
     * a later call can proceed.
     */
    final void navigateNext() {
        App.mainHandler.removeCallbacks(retryRunnable);
        if (movedOn) {
            return;
        }
        movedOn = true;
        Intent gotoIntent = new Intent();
        if (UserManager.getInstance().getUser().getUserId()  != -1) {
            gotoIntent.setClass(WelcomeActivity.this, MainActivity.class);
            gotoIntent.putExtra("message", getIntent().getBooleanExtra("message", false));
            gotoIntent.putExtra("nickName", getIntent().getStringExtra("nickName"));
            gotoIntent.putExtra("avatarUrl", getIntent().getStringExtra("avatarUrl"));
            gotoIntent.putExtra("userId", getIntent().getIntExtra("userId", 0));
            gotoIntent.putExtra("roomId", getIntent().getStringExtra("roomId"));
            startActivity(gotoIntent);
            overridePendingTransition(R.anim.welcome_in, R.anim.welcome_out);
            finish();
        } // 没帐号就先注册吧
        else {
            ApiClient.getInstance().registerGuest(new RegisterCallback(this));
        }
    }

    /**
     * No network reposts retryRunnable after 1000 ms. A null or empty serverUrl fetches the config
     * first, with WelcomePostTask as its callback. Otherwise loading starts directly.
     */
    public final void startupCheck() {
        Boolean isConnected = ConnectivityUtil.isConnected(this);
        if (!isConnected) {
            Logger.debug("获取数据失败！请选择正确的接入点！");
            App.mainHandler.postDelayed(retryRunnable, 1000);
        } else if (TextUtils.isEmpty(ApiClient.serverUrl)) {
            // 启动后第一次抓取服务器地址
            ApiClient.getInstance().fetchConfig(new WelcomePostTask(this));
        } else {
            startLoading();
        }
    }

    /**
     * Guest registration failed: offers the network settings through showNetworkError.
     */
    final void onRegisterFailed() {
        movedOn = false;
        showNetworkError();
    }

    @Override
    public final void onNoUpdate() {
        navigateNext();
    }

    @Override
    public final void onUpdateSkipped() {
        navigateNext();
    }

    @Override
    public final void onUpdatePostponed() {
        updatePending = false;
    }

    /**
     * Posted 50 ms after every focus gain. Handler.postDelayed does not drop a post that is
     * already pending for the same Runnable.
     */
    Runnable focusRunnable = new WelcomeCheckTask(this);

    /**
     * A single shared instance, so that removeCallbacks in navigateNext matches the posts made in
     * startLoading and startupCheck.
     */
    Runnable retryRunnable = new WelcomePendingTask(this);


    /**
     * Returns true only when the launch intent has message=true. In that case a one-to-one chat
     * opens when roomId is null or empty, with userId defaulting to 0; otherwise a group chat
     * opens using the entity loaded for that room id.
     */
    private boolean handlePushMessage() {
        if (getIntent().getBooleanExtra("message", false)) {
            String roomId = getIntent().getStringExtra("roomId");
            if (TextUtils.isEmpty(getIntent().getStringExtra("roomId"))) {
                ChatActivity.start(this, getIntent().getIntExtra("userId", 0),
                        getIntent().getStringExtra("nickName"),
                        getIntent().getStringExtra("avatarUrl"), "", true);
            } else {
                ChatGroupMainEntity mainEntity = ChatGroupLoader.load(roomId);
                GroupChatActivity.start(this, roomId, mainEntity.getUserID(), mainEntity.getGroupName(), true);
            }

            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.welcome);
        new DensityUtil(this);
        // A push launch skips every initialisation step and finishes, leaving the chat screen
        // opened by handlePushMessage.
        if (handlePushMessage()) {
            finish();
        } else {
            // Only a normal launch sets up the API client and initialises JPush on the application
            // instance with debug logging off.
            ApiClient.getInstance().initialize();
            //初始化极光监听器
            JPushInterface.setDebugMode(false);
            JPushInterface.init(App.getInstance());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first because handlePushMessage reads the extras through getIntent().
        setIntent(intent);
        if (handlePushMessage())
            finish();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus)
            App.mainHandler.postDelayed(focusRunnable, 50);
    }
}
