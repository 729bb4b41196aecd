/*
 * Robolectric tests of the amusement screen that MainActivity opens from one of its tabs. They
 * cover the four-tab strip and its pager, and the ranking list's paging, refresh and cached
 * fallback. They also cover the no-network bar, and the row and banner actions that start an
 * installed app, download a package or open a web page. The helpers build the screen for a
 * signed-in user, find the SlidingTabView and its fragments, register fake installed packages with
 * the shadow package manager, and wait for started intents. Each test then checks adapters, toasts
 * and intents against the data the server at ApiClient.serverUrl returns.
 */
package com.rentenia.bmhshuihulu.amusement;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.sytemsupdate.SystemUpdateHelper;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementLayout;
import com.rentenia.bmhshuihulu.web.WebViewActivity;

public class AmusementTest extends AppTestCase {

	/** MainActivity's tab "4" (the amusement button), its activity built from the tab's Intent. */
	private static ActivityController<AmusementActivity> open() {
		// The user is saved before MainActivity is built, so the main screen starts signed in as
		// user 1002; the "xiaomishu" setting is also written before setup.
		User user = new User();
		user.setUserId(1002);
		UserManager.getInstance().saveUser(user);
		App.getSettings().edit().putBoolean("xiaomishu", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The click switches the TabHost to the amusement tab. The activity is not launched by the
		// TabHost: it is built directly from the intent held by the current tab spec.
		main.findViewById(R.id.radio_button5).performClick();
		Intent tab = shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec()).getContentAsIntent();
		return Robolectric.buildActivity(AmusementActivity.class, tab).setup();
	}

	/** The tab view (strip and pager) of act. */
	private static SlidingTabView tabs(AmusementActivity act) {
		// Walks up the parents of the pager view until it reaches a SlidingTabView, so the loop
		// relies on the pager being nested inside one.
		View v = act.findViewById(R.id.vp);
		while (!(v instanceof SlidingTabView))
			v = (View) v.getParent();
		return (SlidingTabView) v;
	}

	private static HaveAdvertisementFregment ranking(AmusementActivity act) throws Exception {
		HaveAdvertisementFregment f = tabs(act).rankingFragment;
		// Waits until the ranking page has its first page of 10 rows and its topic list, so
		// callers can read adapter items and banners at once.
		assertTrue(runUntil(() -> f.adapter != null && f.adapter.getCount() == 10 && f.topicList != null));
		return f;
	}

	/** Installs a package with a launcher activity. */
	private static void install(String pack) throws Exception {
		PackageInfo info = new PackageInfo();
		info.packageName = pack;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pack;
		ComponentName main = new ComponentName(pack, pack + ".Main");
		Context app = RuntimeEnvironment.getApplication();
		// The package, its activity pack + ".Main" and a MAIN/LAUNCHER filter are all registered.
		// A launch query for the package then resolves: install("demo.rank.music") makes
		// demo.rank.music.Main startable.
		shadowOf(app.getPackageManager()).installPackage(info);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, filter);
	}

	private static Intent nextStarted() throws Exception {
		// The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
		// removes each intent it returns, so every call consumes one start.
		Intent[] next = new Intent[1];
		assertTrue(runUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
		return next[0];
	}

	private static int color(RadioGroup strip, int i) {
		// Selection is shown only by text colour: the tests expect 0xffeb1264 on the selected
		// title and black on the others.
		return ((TextView) strip.getChildAt(i)).getCurrentTextColor();
	}

	@Test
	public void stripOfFourTabsMovesWithThePagerAndBackTwiceExits() throws Exception {
		AmusementActivity act = open().get();
		// A later screen of the same kind leaves this one's tabs alone.
		open();
		// The strip is read from the first activity after a second one has been built, so the
		// checks below also show the two screens share no tab state.
		RadioGroup strip = (RadioGroup) act.findViewById(R.id.radioGroup);
		String[] titles = { "榜单", "真人视频", "美女聊天", "两性对话" };
		assertEquals(4, strip.getChildCount());
		for (int i = 0; i < 4; i++)
			assertEquals(titles[i], ((TextView) strip.getChildAt(i)).getText().toString());
		assertEquals(0xffeb1264, color(strip, 0));
		strip.getChildAt(2).performClick();
		assertEquals(2, tabs(act).viewPager.getCurrentItem());
		assertEquals(0xffeb1264, color(strip, 2));
		assertEquals(Color.BLACK, color(strip, 0));
		tabs(act).viewPager.setCurrentItem(3);
		assertEquals(0xffeb1264, color(strip, 3));
		assertEquals(Color.BLACK, color(strip, 2));
		// each page lists its own tab's apps
		HaveAdvertisementFregment talk = tabs(act).dialogueFragment;
		// The dialogue page (index 3) loads its own list from the server, here 2 items, separate
		// from the ranking page's 10.
		assertTrue(runUntil(() -> talk.adapter != null && talk.adapter.getCount() == 2));
		assertEquals("情感问答", talk.adapter.items.get(0).getTitle());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press is consumed and only shows the toast. The second press, made right
		// after, finishes the activity.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertFalse(act.isFinishing());
		assertEquals("再按一次退出界面！", ShadowToast.getTextOfLatestToast());
		act.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(act.isFinishing());
	}

	@Test
	public void listPagesLoadMoreRefreshAndFallBackOnTheCache() throws Exception {
		HaveAdvertisementFregment f = ranking(open().get());
		// The first load gives 3 banner topics and 10 rows.
		assertEquals(3, f.topicList.size());
		assertEquals("热门榜首", f.adapter.items.get(0).getTitle());
		// Page 2 adds 2 rows to the 10 already shown, giving 12, which is the whole list on the
		// server.
		f.onLoadMore();
		assertTrue(runUntil(() -> f.adapter.getCount() == 12));
		assertEquals("闹钟提醒", f.adapter.items.get(11).getTitle());
		// the last page: no request, the footer is closed
		f.onLoadMore();
		// After the last page, onLoadMore keeps currentPage at 2. Idling for a second lets any
		// posted work run, and the count must stay 12.
		assertEquals(2, f.currentPage);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(12, f.adapter.getCount());
		// pull to refresh starts again at page 1 and replaces the rows
		f.refreshView.refresh();
		assertTrue(runUntil(() -> f.adapter.getCount() == 10));

		// Binding port 0 and closing the socket at once leaves a local port with nothing
		// listening, so every request from the next activity fails to connect.
		try (ServerSocket closed = new ServerSocket(0)) {
			ApiClient.serverUrl = "http://127.0.0.1:" + closed.getLocalPort() + "/";
		}
		// A new activity and fragment still shows 3 topics and the same first row, so that data
		// must come from what earlier loads stored on the device.
		HaveAdvertisementFregment cached = ranking(Robolectric.buildActivity(AmusementActivity.class).setup().get());
		assertTrue(cached != f);
		assertEquals(3, cached.topicList.size());
		assertEquals("热门榜首", cached.adapter.items.get(0).getTitle());
	}

	@Test
	public void noNetworkBarOpensTheSettingsAndGoesWhenTheNetworkIsBack() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network, the app sees no connection when the screen starts and shows the
		// network bar.
		shadowOf(cm).setActiveNetworkInfo(null);
		AmusementActivity act = open().get();
		View page = tabs(act).rankingFragment.getView();
		assertEquals(View.VISIBLE, page.findViewById(R.id.networkLayout).getVisibility());
		page.findViewById(R.id.setBt).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(act).getNextStartedActivity().getAction());

		shadowOf(cm).setActiveNetworkInfo(network);
		// Once the network is restored, the CONNECTIVITY_ACTION broadcast is what makes the page
		// hide the bar again.
		act.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(runUntil(() -> page.findViewById(R.id.networkLayout).getVisibility() == View.GONE));
	}

	@Test
	public void rowButtonStartsAnInstalledAppAndDownloadsAnother() throws Exception {
		ActivityController<AmusementActivity> controller = open();
		HaveAdvertisementFregment f = ranking(controller.get());
		ListView list = (ListView) f.getView().findViewById(R.id.lv);
		// installed while the tab is open: seen after the screen comes back
		install("demo.rank.music");
		controller.pause().resume();
		TextView music = (TextView) f.adapter.getView(1, null, list).findViewById(R.id.gameBt);
		assertEquals("启动", music.getText().toString());
		music.performClick();
		// Launching uses the launcher component registered by install().
		assertEquals(new ComponentName("demo.rank.music", "demo.rank.music.Main"), nextStarted().getComponent());

		// Row 0's package is not installed, so its button shows the download label, and the toast
		// names the row's title.
		TextView top = (TextView) f.adapter.getView(0, null, list).findViewById(R.id.gameBt);
		assertEquals("下载", top.getText().toString());
		top.performClick();
		assertEquals("开始下载热门榜首", ShadowToast.getTextOfLatestToast());
		// The installer intent points at a local file. Its bytes must equal what the row's load
		// path serves, so the whole download is written before the installer starts.
		Intent installer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());
		byte[] served;
		try (InputStream in = new URL(f.adapter.items.get(0).getLoadPath()).openStream()) {
			served = in.readAllBytes();
		}
		assertArrayEquals(served, Files.readAllBytes(new File(installer.getData().getPath()).toPath()));

		// A file the server lacks makes the download fail, and the toast is the given name
		// followed by the failure text.
		SystemUpdateHelper.instance.startDownload(controller.get(), ApiClient.serverUrl + "files/none.apk", "无", "none");
		assertTrue(runUntil(() -> "无下载失败".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rowOpensTheDetailPageAndBannersDownloadOrOpenTheirPage() throws Exception {
		install("demo.rank.music");
		HaveAdvertisementFregment f = ranking(open().get());
		ListView list = (ListView) f.getView().findViewById(R.id.lv);
		// Clicking position 1 opens WebViewActivity. Its url extra carries that row's app id (601)
		// and its title extra is the detail-page title.
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(WebViewActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("http://wap.app.shuihulu.com/Apps/AppDetail.aspx?appId=601", detail.getStringExtra("url"));
		assertEquals("应用详情页", detail.getStringExtra("title"));

		// Reads AdvertisementLayout's private "pages" list by reflection to reach the banner
		// views.
		List<View> banners = (List<View>) field(AdvertisementLayout.class, "pages").get(f.advertisementLayout);
		banners.get(1).performClick();
		assertEquals("音乐达人已安装!", ShadowToast.getTextOfLatestToast());
		// Banner 2 opens a page under the server's web/app path in WebViewActivity.
		banners.get(2).performClick();
		Intent page = nextStarted();
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(ApiClient.serverUrl + "web/app/rank.html", page.getStringExtra("url"));
		assertEquals("推荐详情", page.getStringExtra("title"));
		// Banner 0 starts a download. The installer's data is a file in the app's external files
		// directory, named after the package plus ".apk".
		banners.get(0).performClick();
		Intent installer = nextStarted();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals(Uri.fromFile(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
				"demo.rank.top1.apk")), installer.getData());
	}
}
