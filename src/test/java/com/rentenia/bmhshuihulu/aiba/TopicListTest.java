/*
 * Tests of the topics tab list: the column menu and the pager following each other, the banner,
 * and back pressed twice to leave, the first column's rows, marks, paging, pull-to-refresh and
 * page 1 kept for ten minutes, ad taps and the no-network prompt, and posting a topic with
 * pictures. Rows are maps keyed by the server's field names, read through the row helper. The
 * screens are opened through TopicTestCase's helpers.
 */
package com.rentenia.bmhshuihulu.aiba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementLayout;
import com.rentenia.bmhshuihulu.web.UploadImgActivity;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;

/**
 * Adapter items are cast to Map, and the banner's pages read by reflection are cast to List<View>.
 */
@SuppressWarnings("unchecked")
public class TopicListTest extends TopicTestCase {

	/**
	 * Values come back as the server sent them, so ids are strings such as "701".
	 */
	private static Object row(int page, int i, String key) {
		return ((Map<String, Object>) page(page).adapter.getItem(i)).get(key);
	}

	@Test
	public void columnMenuSwitchesPagesShowsTheBannerAndBackTwiceExits() throws Exception {
		TopicListActivity list = openTopics();
		// Five columns: a menu tap moves the pager, and a pager move updates the menu's tag, so
		// the two stay in step both ways.
		assertEquals(5, list.menuGroup.getChildCount());
		list.menuGroup.getChildAt(2).performClick();
		assertEquals(2, list.pager.getCurrentItem());
		assertEquals(2, list.menuGroup.getTag());
		list.pager.setCurrentItem(3);
		assertEquals(3, list.menuGroup.getTag());
		// After 2000 ms of main-looper time the banner area must be visible.
		idle(2000);
		assertEquals(View.VISIBLE, list.findViewById(R.id.aiba_main_activity_relativeLayout_baidu).getVisibility());
		// The first back press only shows the toast, and the second press finishes the screen.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		list.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出界面！", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		list.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(list.isFinishing());
	}

	@Test
	public void columnListShowsMarksPagesOnRefreshesAndKeepsPageOneTenMinutes() throws Exception {
		openTopics();
		TopicListPageView page = page(0);
		// 精选 lists every column, the pinned topics first.
		assertEquals(10, page.adapter.getCount());
		// The pinned topic 701 is the first row.
		assertEquals("701", row(0, 0, "TopicId"));
		View row = page.adapter.getView(0, null, page.listView);
		// A pinned row shows the top mark and not the hot mark.
		assertEquals(View.VISIBLE, row.findViewById(R.id.topic_list_item_imageView_top).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.topic_list_item_imageView_hot).getVisibility());
		// The expiry date stored with page 1 lies between 9 and 10 minutes ahead, which means it
		// was set to the write time plus ten minutes.
		long expires = ((Date) page.expiredCache.readObject()).getTime() - System.currentTimeMillis();
		assertTrue(expires > 9 * 60000 && expires <= 10 * 60000);

		((LoadMoreListener) field(PullToRefreshView1.class, "loadMoreListener").get(page.refreshView)).onLoadMore();
		assertTrue(runUntil(() -> page.adapter.getCount() == 20 && page.page == 2));
		// Pulled down at its top, the list loads page 1 again in place of what it showed.
		page.listView.setSelection(0);
		idle(100);
		for (int y = 100; y <= 1000; y += 100)
			page.refreshView.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 100 ? 0 : y == 1000 ? 1 : 2, 10, y, 0));
		assertTrue(runUntil(() -> page.adapter.getCount() == 10 && page.page == 1));
		// A new screen shows the kept page 1 at once, also when the server cannot be reached.
		ApiClient.serverUrl = DEAD;
		openTopics();
		// With the server unreachable, the first row can only come from the kept page 1.
		assertEquals("701", row(0, 0, "TopicId"));
	}

	@Test
	public void adTapOpensItsTargetAndWithoutNetworkThePromptLeadsToTheSettings() throws Exception {
		TopicListActivity list = openTopics();
		// The first column loads two ads, and a tap on the first banner page opens topic 101.
		assertTrue(runUntil(() -> page(0).ads != null && page(0).ads.size() == 2));
		((List<View>) field(AdvertisementLayout.class, "pages").get(page(0).adLayout)).get(0).performClick();
		assertEquals(101, shadowOf(list).getNextStartedActivity().getIntExtra("id", 0));

		ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored after the no-network case.
		NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// With no active network, loading a page shows the prompt instead of asking the server.
		page(0).loadPage(1);
		View prompt = page(0).getView().findViewById(R.id.networkLayout);
		assertEquals(View.VISIBLE, prompt.getVisibility());
		click(prompt, R.id.setBt);
		assertEquals("android.settings.WIRELESS_SETTINGS", shadowOf(list).getNextStartedActivity().getAction());
		shadowOf(cm).setActiveNetworkInfo(connected);
		// Restoring the network and sending the connectivity broadcast is what hides the prompt
		// again.
		list.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle(100);
		assertEquals(View.GONE, prompt.getVisibility());
	}

	@Test
	public void guestsRegisterFirstOthersPostWithPicturesAndTheColumnShowsIt() throws Exception {
		// A user who is neither VIP nor registered is sent to registration.
		signIn(1002, false, false);
		TopicListActivity list = openTopics();
		View postButton = list.findViewById(R.id.topic_list_imageView_post);
		postButton.performClick();
		assertEquals(".regist_new.RegisterIndexActivity", started(list));
		signIn(1001, true, true);
		postButton.performClick();
		// Peek keeps the Intent for the result delivered at the end, while next consumes it.
		Intent intent = shadowOf(list).peekNextStartedActivity();
		TopicPostActivity post = next(list, TopicPostActivity.class);
		// The categories come from the server, 6 of them, before a choice is made.
		assertTrue(runUntil(() -> post.categorySpinner.getCount() == 6));
		TextView error = (TextView) post.findViewById(R.id.topic_post_textView_error);
		View send = post.findViewById(R.id.topic_post_textView_post);
		post.categorySpinner.setSelection(5);
		((EditText) post.findViewById(R.id.topic_post_editText_title)).setText("周末去哪儿");
		((EditText) post.findViewById(R.id.topic_post_editText_content)).setText("求推荐");
		send.performClick();
		// Title, content and category are filled in, but sending with no picture is refused.
		assertEquals("图片最少要上传一张！", error.getText().toString());
		// Three taps each upload one picture, and the fourth tap is checked only for the limit
		// message.
		for (int i = 1; i <= 4; i++) {
			click(post, R.id.topic_post_imageView_add);
			if (i == 4)
				break;
			// The gallery gives a picture, which is uploaded.
			UploadImgActivity upload = next(post, UploadImgActivity.class);
			Uri uri = Uri.parse("content://media/external/images/media/" + i);
			// A one-byte stream is registered for the uri so the content resolver can read the
			// picked picture.
			shadowOf(list.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(new byte[] { 1 }));
			// The gallery answers with the picture's uri, and the upload adds one more entry to
			// imageUrls.
			shadowOf(upload).receiveResult(shadowOf(upload).getNextStartedActivityForResult().intent,
					Activity.RESULT_OK, new Intent().setData(uri));
			int count = i;
			assertTrue(runUntil(() -> post.imageUrls.size() == count));
		}
		assertEquals("图片最多上传3张！", error.getText().toString());
		send.performClick();
		assertTrue(runUntil(post::isFinishing));
		// Result 1 is the code the list reacts to by reloading.
		assertEquals(1, shadowOf(post).getResultCode());
		// Back on the list, the column shown loads its page 1 again.
		list.pager.setCurrentItem(1);
		// Column 1 must have loaded and finished loading before the result is delivered.
		assertTrue(runUntil(() -> page(1).adapter != null && page(1).adapter.getCount() > 0 && !page(1).loading));
		shadowOf(list).receiveResult(intent, 1, null);
		// The new topic shows up as the second row of the column.
		assertTrue(runUntil(() -> "周末去哪儿".equals(row(1, 1, "Title"))));
	}
}
