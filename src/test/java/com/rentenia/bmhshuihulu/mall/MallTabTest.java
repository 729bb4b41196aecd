/*
 * Robolectric tests for the mall tab that MainActivity hosts. openMall saves a user, sets a
 * settings flag, builds MainActivity and returns the activity of its current tab. The other static
 * helpers reach into that tab's view tree, pager pages and pull-to-refresh views, and the tests in
 * the proprietary package reuse them. The tests here check four things: the one-time copy of
 * legacy cart rows, the double-back exit, the link between the tab strip and the pager, and grid
 * paging, refresh, the offline bar and the cache fallback. Loads finish asynchronously, so
 * assertions on loaded data wait inside runUntil.
 */
package com.rentenia.bmhshuihulu.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.mall.proprietary.ProductDetatilActivity;
import com.rentenia.bmhshuihulu.mall.proprietary.RecommClassFregment;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.NetworkChangeListener;
import com.rentenia.bmhshuihulu.shop.GoodsEntity;
import com.rentenia.bmhshuihulu.shop.LegacyShoppingCartDao;
import com.rentenia.bmhshuihulu.shop.ShoppingCartDao;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;

public class MallTabTest extends AppTestCase {

	/** The start tab of MainActivity, built as the host would. */
	public static MallMainActivity openMall() throws Exception {
		// The user with id 1002 is saved through UserManager before MainActivity is built, so the
		// activity already has it when it is created.
		User user = new User();
		user.setUserId(1002);
		com.rentenia.bmhshuihulu.user.UserManager.getInstance().saveUser(user);
		// The "xiaomishu" flag is committed before the build so MainActivity reads it during
		// setup.
		App.getSettings().edit().putBoolean("xiaomishu", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab "1" must be current at start, or the cast on the next line fails with a
		// ClassCastException.
		assertEquals("1", main.getTabHost().getCurrentTabTag());
		return (MallMainActivity) openTab(main);
	}

	public static MallTabView tabView(MallMainActivity mall) {
		// This depends on the layout: MallTabView must be the first child of the first child of
		// the content view.
		ViewGroup content = (ViewGroup) mall.findViewById(android.R.id.content);
		return (MallTabView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
	}

	/**
	 * The page is returned untyped, so callers cast it to the class they expect at that index, for
	 * example RecommClassFregment at index 1.
	 */
	public static Object page(MallTabView tabs, int index) {
		return tabs.fragments.get(index);
	}

	/**
	 * Reads the private loadMoreListener field by reflection and calls onLoadMore directly, so
	 * tests can ask for the next page without a scroll gesture.
	 */
	public static void loadMore(PullToRefreshView1 view) throws Exception {
		((LoadMoreListener) field(PullToRefreshView1.class, "loadMoreListener").get(view)).onLoadMore();
	}

	/**
	 * Each call removes one intent from the shadow application's queue and returns null when none
	 * is left, so a test calls it once for each start it expects.
	 */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Turns the network off or on and lets the app's connectivity receiver tell the pages. */
	public static void network(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// On, this sets a connected Wi-Fi NetworkInfo; off, it sets no active network at all.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		// The receiver is called directly and synchronously, so pages have reacted before the next
		// assertion runs.
		new NetworkChangeListener().onReceive(RuntimeEnvironment.getApplication(),
				new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static SQLiteDatabase legacyDb() throws Exception {
		// The helper class is looked up by name and its no-argument constructor is opened with
		// setAccessible, so the test can build it from here.
		Constructor<?> c = Class.forName("com.rentenia.bmhshuihulu.shop.LegacyShoppingCartDbHelper").getDeclaredConstructor();
		c.setAccessible(true);
		return ((SQLiteOpenHelper) c.newInstance()).getWritableDatabase();
	}

	/**
	 * Inserts one row into the legacy shoppingCart table with an explicit rowid and the title
	 * "旧商品" plus the item id (item 3001 gives "旧商品3001"), and sets no vip95 value.
	 */
	private static void legacyRow(SQLiteDatabase db, long rowid, int itemId, String skuId, int num) {
		ContentValues v = new ContentValues();
		v.put("rowid", rowid);
		v.put("itemId", itemId);
		v.put("title", "旧商品" + itemId);
		v.put("skuId", skuId);
		v.put("num", num);
		db.insert("shoppingCart", null, v);
	}

	@Test
	public void oldCartRowsMoveOnceAndBackTwiceExits() throws Exception {
		// A current cart row for SKU 30011 with quantity 1 is saved first, so the legacy row for
		// the same SKU has something to merge into.
		GoodsEntity kept = new GoodsEntity();
		kept.setItemId(3001);
		kept.setSkuId("30011");
		kept.setNum(1);
		ShoppingCartDao.save(kept);
		SQLiteDatabase db = legacyDb();
		legacyRow(db, 5, 3001, "30011", 2);
		legacyRow(db, 7, 3002, "30021", 1);
		db.close();

		MallMainActivity mall = openMall();
		List<GoodsEntity> cart = ShoppingCartDao.loadAll();
		// The matching SKU is merged (1 + 2 = 3) rather than duplicated, and item 3002 is added
		// with vip95 "0".
		assertEquals(2, cart.size());
		assertEquals(3, cart.get(0).getNum());
		assertEquals("0", cart.get(1).getVip95());
		// After the copy the legacy table is empty and "copytable" is "1".
		assertEquals(0, LegacyShoppingCartDao.loadAll().size());
		assertEquals("1", App.getSettings().getString("copytable", ""));

		// A legacy row written after the copy stays put when a second MallMainActivity is built,
		// because the copy runs only once.
		db = legacyDb();
		legacyRow(db, 9, 3003, "30031", 1);
		db.close();
		Robolectric.buildActivity(MallMainActivity.class).setup();
		assertEquals(1, LegacyShoppingCartDao.loadAll().size());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows the toast, and the second press finishes the activity.
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出界面！", ShadowToast.getTextOfLatestToast());
		assertFalse(mall.isFinishing());
		mall.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(mall.isFinishing());
	}

	@Test
	public void oneTabPerColumnAndStripFollowsPager() throws Exception {
		MallTabView tabs = tabView(openMall());
		// One radio button and one pager page per column, eight of each; the first button reads
		// "商城".
		assertEquals(8, tabs.tabGroup.getChildCount());
		assertEquals("商城", ((RadioButton) tabs.tabGroup.getChildAt(0)).getText().toString());
		assertEquals(8, tabs.viewPager.getAdapter().getCount());
		MallProBaseFragment home = (MallProBaseFragment) tabs.fragments.get(0);
		// The home page uses typeId -1 and channel 2, page 1 is the recommended page, and page 3
		// is a category page with typeId 2.
		assertEquals(-1, home.typeId);
		assertEquals(2, home.channel);
		assertTrue(tabs.fragments.get(1) instanceof RecommClassFregment);
		BaseAction lingerie = (BaseAction) tabs.fragments.get(3);
		assertEquals(2, lingerie.typeId);
		assertEquals(2, lingerie.channel);

		// The sync works both ways: clicking button 3 moves the pager, and moving the pager to 5
		// moves the highlight. The selected button turns 0xffeb1264 and the others go back to
		// black.
		tabs.tabGroup.getChildAt(3).performClick();
		assertEquals(3, tabs.viewPager.getCurrentItem());
		assertEquals(0xffeb1264, ((RadioButton) tabs.tabGroup.getChildAt(3)).getCurrentTextColor());
		assertEquals(0xFF000000, ((RadioButton) tabs.tabGroup.getChildAt(0)).getCurrentTextColor());
		tabs.viewPager.setCurrentItem(5);
		assertEquals(0xffeb1264, ((RadioButton) tabs.tabGroup.getChildAt(5)).getCurrentTextColor());
		assertEquals(0xFF000000, ((RadioButton) tabs.tabGroup.getChildAt(3)).getCurrentTextColor());
	}

	@Test
	public void homeGridPagesToTheEndAndOpensAProduct() throws Exception {
		MallTabView tabs = tabView(openMall());
		MallProBaseFragment home = (MallProBaseFragment) tabs.fragments.get(0);
		// The first page holds 20 products and is cached under "mall_pro_info_list" followed by
		// the typeId, so "-1" for home.
		assertTrue(runUntil(() -> home.gridAdapter != null && home.gridAdapter.getCount() == 20));
		assertTrue(App.getSettings().getString("mall_pro_info_list-1", "").contains("\"ProductId\":3001"));
		// The second page adds 14 products (20 + 14 = 34) and sets lastPage; a refresh goes back
		// to the first 20 and clears lastPage.
		loadMore(home.pullToRefresh);
		assertTrue(runUntil(() -> home.gridAdapter.getCount() == 34));
		assertTrue(home.lastPage);
		home.pullToRefresh.startRefresh();
		assertTrue(runUntil(() -> home.gridAdapter.getCount() == 20 && !home.lastPage));
		assertEquals(View.GONE, home.rootView.findViewById(com.rentenia.bmhshuihulu.R.id.rlNoData_g).getVisibility());

		// Position 2 maps to product 3003, and the grid passes the bare id as "url" rather than a
		// full address.
		home.gridView.performItemClick(null, 2, 2);
		Intent detail = nextStarted();
		assertEquals(ProductDetatilActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("3003", detail.getStringExtra("url"));
	}

	@Test
	public void categoryTabsPageApartFallBackToCacheAndShowTheNetworkBar() throws Exception {
		MallTabView tabs = tabView(openMall());
		BaseAction hot = (BaseAction) tabs.fragments.get(2);
		tabs.viewPager.setCurrentItem(2);
		BaseAction lingerie = (BaseAction) tabs.fragments.get(3);
		// The neighbouring category page at index 3 loads too, with 4 products.
		assertTrue(runUntil(() -> hot.gridAdapter != null && hot.gridAdapter.getCount() == 20
				&& lingerie.gridAdapter != null && lingerie.gridAdapter.getCount() == 4));
		// the neighbour tab's first page must not move this tab's paging
		loadMore(hot.pullToRefresh);
		// Hot's second page brings 2 more products (20 + 2 = 22) and marks it as the last page.
		assertTrue(runUntil(() -> hot.gridAdapter.getCount() == 22));
		assertTrue(hot.lastPage);

		// With no network the bar shows, its setBt button opens the wireless settings, and
		// reconnecting hides the bar again.
		network(false);
		assertEquals(View.VISIBLE, hot.networkLayout.getVisibility());
		hot.getView().findViewById(com.rentenia.bmhshuihulu.R.id.setBt).performClick();
		assertEquals(Settings.ACTION_WIRELESS_SETTINGS, nextStarted().getAction());
		network(true);
		assertEquals(View.GONE, hot.networkLayout.getVisibility());

		// server gone: a new page shows the cached first page; the home page has no cache and says so
		ApiClient.serverUrl = "http://127.0.0.1:1/";
		// Removing the home cache leaves the home page with nothing to show.
		App.getSettings().edit().remove("mall_pro_info_list-1").commit();
		MallTabView again = tabView(openMall());
		MallProBaseFragment home = (MallProBaseFragment) again.fragments.get(0);
		again.viewPager.setCurrentItem(2);
		BaseAction cached = (BaseAction) again.fragments.get(2);
		assertTrue(runUntil(() -> home.rootView != null
				&& home.rootView.findViewById(com.rentenia.bmhshuihulu.R.id.rlNoData_g).getVisibility() == View.VISIBLE));
		// pulled up on the empty grid, the footer closes again
		Field state = field(PullToRefreshView1.class, "state");
		// The footer state is forced to 2 before the load-more call, and the failed load must
		// bring it back to 0.
		state.set(home.pullToRefresh, 2);
		loadMore(home.pullToRefresh);
		assertEquals(0, state.get(home.pullToRefresh));
		// The new hot page shows the 20 products cached by the earlier run; a refresh that fails
		// keeps them and leaves lastPage false.
		assertEquals(20, cached.gridAdapter.getCount());
		cached.pullToRefresh.startRefresh();
		assertTrue(runUntil(() -> cached.gridAdapter.getCount() == 20 && !cached.lastPage));
	}
}
