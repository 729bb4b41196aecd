package com.rentenia.bmhshuihulu.mall.proprietary;

import static com.rentenia.bmhshuihulu.mall.MallTabTest.loadMore;
import static com.rentenia.bmhshuihulu.mall.MallTabTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;
import com.rentenia.tools.AdOpener;
import com.rentenia.tools.DisplayUtils;

public class SpecialOfferTest extends AppTestCase {

	/** MallActivity with the Intent AdOpener builds for an offer banner. */
	private static MallActivity openOffer(int aid, String title) throws Exception {
		// AdOpener is given a plain throwaway Activity; the intent it starts is then taken from
		// the queue and used to build MallActivity.
		AdvertisementEntity ad = new AdvertisementEntity();
		ad.setTitle(title);
		ad.setUrl("activity://com.rentenia.bmhshuihulu.mall.proprietary.MallActivity&aid=" + aid);
		AdOpener.open(ad, Robolectric.buildActivity(android.app.Activity.class).setup().get());
		return Robolectric.buildActivity(MallActivity.class, nextStarted()).setup().get();
	}

	@Test
	public void offerShowsHeaderAndPagedProducts() throws Exception {
		MallActivity offer = openOffer(12, "夏日特惠");
		// The header's tag holds the offer page address built from the aid, here 12.
		assertTrue(runUntil(() -> offer.adapter.data.size() == 20));
		assertEquals("夏日特惠", ((TextView) offer.findViewById(R.id.tvTitles)).getText().toString());
		assertEquals(View.VISIBLE, offer.headerImage.getVisibility());
		assertEquals(ApiClient.serverUrl + "web/mall/activity?aid=12", offer.headerImage.getTag());
		// the header picture's size, scaled to the screen width, is kept under its address and set
		assertTrue(runUntil(() -> DisplayUtils.getCache(ApiClient.serverUrl + "files/act12.png").startsWith(DisplayUtils.getScreenWidth() + ",")));
		// The header's width is set to the full screen width.
		assertEquals(DisplayUtils.getScreenWidth(), offer.headerImage.getLayoutParams().width);
		// The second page adds 6 items (20 + 6 = 26) and sets reachedEnd; a further load-more
		// changes nothing, and a refresh goes back to 20.
		loadMore(offer.refreshView);
		assertTrue(runUntil(() -> offer.adapter.data.size() == 26));
		assertTrue(offer.reachedEnd);
		loadMore(offer.refreshView);
		assertEquals(26, offer.adapter.data.size());
		offer.refreshView.startRefresh();
		assertTrue(runUntil(() -> offer.adapter.data.size() == 20 && !offer.reachedEnd));

		ListView list = (ListView) offer.findViewById(R.id.hlist);
		list.performItemClick(null, 1, 1);
		Intent detail = nextStarted();
		assertEquals(ProductDetatilActivity.class.getName(), detail.getComponent().getClassName());
		assertTrue(detail.getStringExtra("url").endsWith("productId=3001"));
		// Clicking the header opens WebViewActivity with the tag's address.
		offer.headerImage.performClick();
		Intent web = nextStarted();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(offer.headerImage.getTag(), web.getStringExtra("url"));

		// A single back press finishes this screen.
		offer.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(offer.isFinishing());
	}

	@Test
	public void offerWithoutPictureHidesHeaderAndFailureShowsTheCache() throws Exception {
		// Offer 13 has one product and no picture, so the header stays hidden and clicking it
		// starts nothing.
		MallActivity plain = openOffer(13, "情人节专场");
		assertTrue(runUntil(() -> plain.adapter.data.size() == 1));
		assertEquals(View.GONE, plain.headerImage.getVisibility());
		plain.headerImage.performClick();
		assertEquals(null, nextStarted());

		// With the server unreachable, an intent carrying aid "13" as a string still shows the one
		// cached item, and the screen stays open.
		ApiClient.serverUrl = "http://127.0.0.1:1/";
		MallActivity cached = Robolectric.buildActivity(MallActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MallActivity.class).putExtra("aid", "13")).setup().get();
		assertTrue(runUntil(() -> cached.adapter.data.size() == 1));
		assertFalse(cached.isFinishing());
	}
}
