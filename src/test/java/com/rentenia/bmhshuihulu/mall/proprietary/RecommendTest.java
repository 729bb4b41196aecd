/*
 * Tests the recommended page at pager index 1 of the mall tab and the RecommProList search results
 * it leads to. The first test covers list paging, caching, and rows that open either a product
 * detail or an offer screen. The second covers the hot-word popup, the search box's empty check,
 * trimming and clear button, and the results grid's paging, item clicks and empty state.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import static com.rentenia.bmhshuihulu.mall.MallTabTest.loadMore;
import static com.rentenia.bmhshuihulu.mall.MallTabTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.mall.MallTabTest;

public class RecommendTest extends AppTestCase {

	/**
	 * Opens a fresh mall tab and waits until the first page of 20 rows is in the adapter.
	 */
	private static RecommClassFregment recommendPage() throws Exception {
		RecommClassFregment page = (RecommClassFregment) MallTabTest.page(MallTabTest.tabView(MallTabTest.openMall()), 1);
		assertTrue(runUntil(() -> page.adapter != null && page.adapter.data.size() == 20));
		return page;
	}

	/**
	 * A down and an up at (1, 1) reach the view's touch handling directly, which is what opens the
	 * hot-word popup.
	 */
	private static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void recommendedListPagesAndOpensProductsAndOffers() throws Exception {
		RecommClassFregment page = recommendPage();
		// Row 0 is the offer banner, and the whole response is cached under "recomm_mall".
		assertEquals("夏日特惠", page.adapter.data.get(0).getTitle());
		assertTrue(App.getSettings().getString("recomm_mall", "").contains("夏日清凉连衣裙"));
		// The second page adds 4 rows (20 + 4 = 24); a further load-more adds nothing and is
		// checked at once, without waiting.
		loadMore(page.refreshView);
		assertTrue(runUntil(() -> page.adapter.data.size() == 24));
		loadMore(page.refreshView);
		assertEquals(24, page.adapter.data.size());

		ListView list = (ListView) page.getView().findViewById(R.id.malllist);
		// Row 1 is product 3001, and here the detail "url" is a full address, unlike the home
		// grid's bare id.
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(ProductDetatilActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").endsWith("productId=3001"));
		// the special-offer banner opens MallActivity through AdOpener
		list.performItemClick(null, 0, 0);
		Intent offer = nextStarted();
		assertEquals(MallActivity.class.getName(), offer.getComponent().getClassName());
		// The offer screen gets the banner's aid "12" and its title.
		assertEquals("12", offer.getStringExtra("aid"));
		assertEquals("夏日特惠", offer.getStringExtra("title"));
	}

	@Test
	public void hotWordsAndSearchBox() throws Exception {
		RecommClassFregment page = recommendPage();
		// Touching the input shows the popup; its second word fills in asynchronously, and the hot
		// words are cached under "recomm_hot_word".
		touch(page.searchInput);
		assertTrue(page.hotWordPopup.isShowing());
		TextView second = (TextView) page.hotWordPopup.getContentView().findViewById(R.id.hot_so_2);
		assertTrue(runUntil(() -> "香薰".equals(second.getText().toString())));
		assertTrue(App.getSettings().getString("recomm_hot_word", "").contains("睡裙"));
		// Choosing a hot word closes the popup and starts a search for that word.
		second.performClick();
		assertFalse(page.hotWordPopup.isShowing());
		Intent search = nextStarted();
		assertEquals(RecommProList.class.getName(), search.getComponent().getClassName());
		assertEquals("香薰", search.getStringExtra("keyword"));

		View go = page.getView().findViewById(R.id.so_so);
		// An empty box only shows a toast and starts nothing.
		go.performClick();
		assertEquals("请输入商品名称", ShadowToast.getTextOfLatestToast());
		assertEquals(null, nextStarted());
		// Any text shows the clear button; the trailing space is trimmed, so "睡 " searches for "睡"
		// with type "0".
		page.searchInput.setText("睡 ");
		assertEquals(View.VISIBLE, page.clearButton.getVisibility());
		go.performClick();
		search = nextStarted();
		assertEquals("睡", search.getStringExtra("keyword"));
		assertEquals("0", search.getStringExtra("type"));
		// Clearing empties the box and hides the button again.
		page.clearButton.performClick();
		assertEquals("", page.searchInput.getText().toString());
		assertEquals(View.GONE, page.clearButton.getVisibility());

		// the search results screen, with the Intent the search box built
		RecommProList results = Robolectric.buildActivity(RecommProList.class, search).setup().get();
		assertTrue(runUntil(() -> results.gridAdapter.getCount() == 20));
		assertEquals("睡", ((TextView) results.findViewById(R.id.tvTitles)).getText().toString());
		loadMore(results.pullToRefresh);
		assertTrue(runUntil(() -> results.gridAdapter.getCount() == 21));
		assertTrue(results.lastPage);
		((GridView) results.findViewById(R.id.shoplist)).performItemClick(null, 20, 20);
		assertEquals("3034", nextStarted().getStringExtra("url"));

		// A keyword with no matches shows the no-data view.
		RecommProList none = Robolectric.buildActivity(RecommProList.class,
				new Intent(RuntimeEnvironment.getApplication(), RecommProList.class).putExtra("keyword", "飞机").putExtra("type", "0"))
				.setup().get();
		assertTrue(runUntil(() -> none.findViewById(R.id.rlNoData_g).getVisibility() == View.VISIBLE));
	}
}
