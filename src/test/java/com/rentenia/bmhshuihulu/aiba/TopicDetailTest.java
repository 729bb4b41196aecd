/*
 * Tests of the topic detail screens reached from the topics tab: the pager opened at a tapped row
 * and loading ahead, the error view and retry, the topic page with replies paged at the bottom,
 * product, author, report and linked-topic actions, the checks a reply passes before posting and
 * its notice, and replies the server refuses or that cannot be sent. The confirm helper waits for
 * the latest alert dialog, checks its message and presses its positive button. The signIn,
 * openTopics, openLink, shown and next helpers come from TopicTestCase.
 */
package com.rentenia.bmhshuihulu.aiba;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.JsonObject;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;

import stubserver.StubServer;

/**
 * The messages list read by reflection from StubServer has to be cast to List<JsonObject>.
 */
@SuppressWarnings("unchecked")
public class TopicDetailTest extends TopicTestCase {

	/**
	 * Waits for a dialog, compares its whole message text, then accepts it; the 10 ms idle lets
	 * the click's follow-up work run on the main thread.
	 */
	private static void confirm(String message) throws Exception {
		assertTrue(runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(10);
	}

	@Test
	public void rowTapOpensThePagerAtTheRowLoadsAheadAndRetriesAFailedLoad() throws Exception {
		signIn(1001, true, true);
		TopicListActivity list = openTopics();
		TopicPageCache cache = TopicPageCache.getInstance(0);
		// Item 10 is the eleventh topic, so with pages of 10 the column has loaded past its first
		// page before the row is tapped.
		assertTrue(runUntil(() -> cache.getItem(10) != null));
		tapRow(0, 3);
		TopicDetailActivity detail = next(list, TopicDetailActivity.class);
		// The detail page at position 3 must show the same topic as cache row 3.
		assertEquals(cache.getItem(3).topicId, shown(detail, 3).topicId);
		// The pager is sized from a topic count that must be at least 22, which is more than the
		// items cached so far.
		assertTrue(detail.topicCount >= 22);
		detail.pager.setCurrentItem(10);
		assertEquals(cache.getItem(10).topicId, shown(detail, 10).topicId);
		// Reaching position 10 must make the detail screen load further topics, up to item 20.
		assertTrue(runUntil(() -> cache.getItem(20) != null));

		tapRow(0, 0);
		String url = ApiClient.serverUrl;
		// The row is tapped while the server address is still good, but the address is swapped for
		// the dead one before the detail activity is built, so its first load fails and the error
		// view shows.
		ApiClient.serverUrl = DEAD;
		TopicDetailActivity failed = next(list, TopicDetailActivity.class);
		assertTrue(runUntil(() -> failed.errorView.getVisibility() == View.VISIBLE));
		ApiClient.serverUrl = url;
		click(failed, R.id.topic_detail_button_retry);
		// Row 0 of the first column is the pinned topic 701.
		assertEquals(701, shown(failed, 0).topicId);
	}

	@Test
	public void topicPageShowsTheTopicAndPagesItsRepliesAtTheBottom() throws Exception {
		signIn(1001, true, true);
		TopicDetailFragmentNew f = shown(openLink(openTopics(), 101), 0);
		View v = f.rootView;
		assertEquals("夏日街拍：清爽穿搭分享", text(v, R.id.topic_detail_textView_title));
		assertEquals("小雨", text(v, R.id.topic_detail_textView_author));
		assertTrue(runUntil(() -> v.findViewById(R.id.topic_detail_textView_title).getVisibility() == View.VISIBLE));
		// The first page of replies holds 10 rows.
		assertTrue(runUntil(() -> f.reviewContainer.getChildCount() == 10));
		// Newest first; the fifth reply was anonymous.
		assertEquals("匿名", text(f.reviewContainer.getChildAt(7), R.id.topic_detail_list_item_textView_nick));
		ScrollView scroll = (ScrollView) v.findViewById(R.id.topic_detail_scrollView);
		// Scrolling to the child's height minus the viewport's height puts the view at its very
		// bottom; the touch down and up there asks for the next page of replies.
		scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
		scroll.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 300, 0));
		// Two more replies arrive, giving 12, and the footer then reports that everything is
		// loaded.
		assertTrue(runUntil(() -> f.reviewContainer.getChildCount() == 12));
		assertEquals("加载完了", f.loadMoreView.getText().toString());
	}

	@Test
	public void productsAuthorReportLinkedTopicAndBackLeadOn() throws Exception {
		signIn(1001, true, true);
		TopicDetailActivity detail = openLink(openTopics(), 101);
		TopicDetailFragmentNew f = shown(detail, 0);
		ViewGroup products = (ViewGroup) f.rootView.findViewById(R.id.topic_detail_hot_linearLayout_image_text);
		// Topic 101 lists two products, and the second is checked.
		assertTrue(runUntil(() -> products.getChildCount() == 2));
		View hat = products.getChildAt(1);
		assertEquals("¥39.90", text(hat, R.id.topic_detail_hot_imagetext_item_imageView_price));
		click(hat, R.id.topic_detail_hot_imagetext_item_imageView_pic);
		// Tapping the product picture opens a page whose url extra ends with that product's id.
		assertTrue(shadowOf(detail).getNextStartedActivity().getStringExtra("url").endsWith("productId=3002"));
		click(f.rootView, R.id.topic_detail_textView_author);
		// Tapping the author opens a screen with the author's id (1001) as the userId extra.
		assertEquals(1001, shadowOf(detail).getNextStartedActivity().getIntExtra("userId", 0));

		click(f.rootView, R.id.topic_detail_textView_menu);
		((ViewGroup) f.menuDialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		confirm("举报成功！");

		assertEquals("相关话题：海边度假照片合集", text(f.rootView, R.id.topic_detail_textView_link));
		click(f.rootView, R.id.topic_detail_textView_link);
		// Following the linked topic closes this detail screen and opens topic 102 in a new one.
		assertTrue(detail.isFinishing());
		TopicDetailActivity linked = next(detail, TopicDetailActivity.class);
		assertEquals(102, shown(linked, 0).topicId);
		// MainActivity is there, so back just closes.
		click(linked.fragments.get(0).getView(), R.id.topic_detail_textView_back);
		assertTrue(linked.isFinishing());
	}

	@Test
	public void replyPassesLoginVipAndRegistrationThenPostsNotifiesAndShowsFirst() throws Exception {
		signIn(1001, true, true);
		// The topic is opened as user 1001 so it loads; each sign-in below changes only who is
		// checked when reply is tapped.
		TopicDetailActivity detail = openLink(openTopics(), 701);
		TopicDetailFragmentNew f = shown(detail, 0);
		View reply = f.rootView.findViewById(R.id.topic_detail_textView_reply);
		// Not logged in (uid -1): a dialog offers the login, and accepting it opens registration.
		signIn(-1, true, true);
		reply.performClick();
		confirm("登录后才能回复，现在去登录吗？");
		assertEquals(".regist_new.RegisterIndexActivity", started(detail));
		// Logged in but not VIP: the dialog leads to the VIP screen.
		signIn(1002, false, true);
		reply.performClick();
		confirm("开通会员后才能回复，现在去开通吗？");
		assertEquals(".vip.VipOpenActivity", started(detail));
		// VIP but not registered: registration opens directly, without a dialog.
		signIn(1002, true, false);
		reply.performClick();
		assertEquals(".regist_new.RegisterIndexActivity", started(detail));

		signIn(1001, true, true);
		// A title with a percent or a plus sign reaches the notice as it is.
		f.topicTitle += "100%+";
		assertTrue(runUntil(() -> f.reviewContainer.getChildCount() > 0));
		// Replying to the first reply fills in "@" and that reply's nickname, and sends the notice
		// to its author, user 1002.
		click(f.reviewContainer.getChildAt(0), R.id.topic_detail_list_item_textView_review);
		// Peek keeps the started Intent so the result can be delivered to it later, while next
		// removes it from the queue.
		Intent intent = shadowOf(detail).peekNextStartedActivity();
		TopicReviewActivity review = next(detail, TopicReviewActivity.class);
		EditText content = (EditText) review.findViewById(R.id.topic_review_editText_content);
		assertEquals("@阿杰 ", content.getText().toString());
		content.append("同意");
		((CheckBox) review.findViewById(R.id.topic_review_checkBox_isAnonymous)).setChecked(true);
		View post = review.findViewById(R.id.topic_review_textView_post);
		post.performClick();
		// The post button is disabled right after the click, before the answer comes.
		assertFalse(post.isEnabled());
		assertTrue(runUntil(review::isFinishing));
		// Result code 1 is what tells the detail screen to reload its replies.
		assertEquals(1, shadowOf(review).getResultCode());
		List<JsonObject> messages = (List<JsonObject>) field(StubServer.class, "messages").get(server);
		assertTrue(runUntil(() -> messages.stream().anyMatch(m -> m.get("ToUserId").getAsInt() == 1002 && m.get("Content")
				.getAsString().matches("我在《异地恋怎么保持新鲜感？100%\\+》回复了你，\\[url href=activity://.*TopicDetailActivity&count=int>1&id=int>701].*"))));
		// The saved Intent is answered with code 1, as the reply screen finished with.
		shadowOf(detail).receiveResult(intent, 1, null);
		// The new reply, anonymous, comes first.
		assertTrue(runUntil(() -> f.reviewContainer.getChildCount() > 0
				&& "@阿杰 同意".equals(text(f.reviewContainer.getChildAt(0), R.id.topic_detail_list_item_textView_content))));
		// The anonymous box was checked, so the new reply shows the anonymous nickname.
		assertEquals("匿名", text(f.reviewContainer.getChildAt(0), R.id.topic_detail_list_item_textView_nick));
	}

	@Test
	public void aRefusedReplyShowsTheReasonAndAFailedOneAToast() throws Exception {
		signIn(1001, true, true);
		// Topic 999 is unknown to the server, which answers with this toast text.
		TopicDetailActivity detail = openLink(openTopics(), 999);
		assertTrue(runUntil(() -> "话题不存在".equals(ShadowToast.getTextOfLatestToast())));
		// The same reply is sent twice, first to the live server and then to the dead address.
		for (String server : new String[] { ApiClient.serverUrl, DEAD }) {
			ApiClient.serverUrl = server;
			click(detail.fragments.get(0).getView(), R.id.topic_detail_textView_reply);
			TopicReviewActivity review = next(detail, TopicReviewActivity.class);
			((EditText) review.findViewById(R.id.topic_review_editText_content)).setText("你好");
			click(review, R.id.topic_review_textView_post);
			// The identity check is enough because server is one of the two String instances in
			// the array.
			if (server == DEAD) {
				// A send that fails shows a toast and keeps the reply screen open for another try.
				assertTrue(runUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("回复失败！")));
				assertFalse(review.isFinishing());
			} else {
				// A refusal shows the server's reason in a dialog and closes the screen with
				// result 0, so the detail screen does not reload.
				confirm("话题不存在");
				assertTrue(review.isFinishing());
				assertEquals(0, shadowOf(review).getResultCode());
			}
		}
	}
}
