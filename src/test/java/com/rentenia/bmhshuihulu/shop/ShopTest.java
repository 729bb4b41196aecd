/*
 * Drives the mall's cart, order creation, payment outcome, order list, order detail and review
 * screens against StubServer and its seeded products and orders. cart() writes rows straight
 * through ShoppingCartDao and returns the "items" string that CreateOrderActivity is started with.
 * signIn() saves a bare User with a chosen uid, so that account's seeded orders load. Alipay
 * results are steered through PayTask.setResultStatus: "9000" leads to the paid path, and each
 * test that sets it resets it to "6001" in a finally block, so later tests see the failure path.
 * Screens are followed through the Intents they start and built with setup(), so each is resumed
 * before use.
 */
package com.rentenia.bmhshuihulu.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.alipay.sdk.app.PayTask;
import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.mall.proprietary.ProductDetailCommitEntity;
import com.rentenia.bmhshuihulu.mall.proprietary.ProductDetatilActivity;
import com.rentenia.bmhshuihulu.model.User;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.user.UserManager;
import com.rentenia.bmhshuihulu.vouchercenter.ChargeResultActivity;

/** Cart, orders and their payment, order detail and reviews against the stand-in server (seeded orders: shop.json). */
public class ShopTest extends AppTestCase {

	/**
	 * Builds an activity from the given Intent and runs it to the resumed state.
	 */
	private static <T extends Activity> T build(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Unlike the registration tests' next(), this does not wait: the Intent must already have been
	 * started, otherwise getNextStartedActivity returns null and the component lookup throws.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return build(type, intent);
	}

	private static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/**
	 * Saves a User carrying only a uid as the signed-in account.
	 */
	private static void signIn(int uid) {
		User user = new User();
		user.setUserId(uid);
		UserManager.getInstance().saveUser(user);
	}

	/** Saves a cart row; answers its part of the cart's "items". */
	private static String cart(int itemId, String skuId, double price, int num) {
		GoodsEntity goods = new GoodsEntity();
		goods.setItemId(itemId);
		goods.setSkuId(skuId);
		goods.setPrice(price);
		goods.setNum(num);
		ShoppingCartDao.save(goods);
		// The segment has the form itemId:skuId:num:; so cart(3002, "30021", 39.9, 3) gives
		// "3002:30021:3:;". The price is stored in the row but is not part of the string.
		return itemId + ":" + skuId + ":" + num + ":;";
	}

	/**
	 * Opens order creation directly with an items string, without going through the cart screen.
	 */
	private static CreateOrderActivity order(String items) {
		return build(CreateOrderActivity.class, new Intent().putExtra("items", items));
	}

	@Test
	public void cartFromProductDetailTotalsDeletesAndChecksOut() throws Exception {
		// This 3002 row at 39.9 becomes cart row 0; the product page for 3001 adds row 1.
		cart(3002, "30021", 39.9, 1);
		ProductDetatilActivity product = build(ProductDetatilActivity.class, new Intent().putExtra("url", "3001"));
		assertTrue(runUntil(() -> product.findViewById(R.id.detail_add_cart).isShown()));
		product.findViewById(R.id.detail_add_cart).performClick();
		ShoppingCartActivity cart = next(product, ShoppingCartActivity.class);
		ListView list = (ListView) cart.findViewById(R.id.cart_list);
		View hat = cart.adapter.getView(0, null, list), dress = cart.adapter.getView(1, null, list);
		// Plus on row 1 raises its quantity to 2; with both rows checked the total is 39.90 + 2 ×
		// 89.00 = 217.90.
		dress.findViewById(R.id.ivPlus).performClick();
		((CheckBox) dress.findViewById(R.id.checkBox)).setChecked(true);
		((CheckBox) hat.findViewById(R.id.checkBox)).setChecked(true);
		assertEquals("合计：￥217.90", text(cart.findViewById(R.id.cart_total)));
		// The quantity change is written to the DAO as well as shown in the view.
		assertEquals(2, ShoppingCartDao.loadAll().get(1).getNum());

		((CheckBox) dress.findViewById(R.id.checkBox)).setChecked(false);
		// The hat's row recycled for the dress leaves the hat checked.
		cart.adapter.getView(1, hat, list);
		// Only the 39.90 row stays checked, so the total drops to it alone.
		assertEquals("合计：￥39.90", text(cart.findViewById(R.id.cart_total)));
		// Delete removes the checked 3002 row and leaves the 3001 row, quantity 2, in both the DAO
		// and the adapter.
		cart.findViewById(R.id.cart_delete).performClick();
		assertEquals(1, ShoppingCartDao.loadAll().size());
		assertEquals(1, cart.adapter.getCount());
		((CheckBox) cart.adapter.getView(0, null, list).findViewById(R.id.checkBox)).setChecked(true);
		cart.findViewById(R.id.cart_checkout).performClick();
		Intent checkout = shadowOf(cart).getNextStartedActivity();
		assertEquals(CreateOrderActivity.class.getName(), checkout.getComponent().getClassName());
		// Checkout passes only the checked rows, in cart()'s format: item 3001, sku 30011,
		// quantity 2.
		assertEquals("3001:30011:2:;", checkout.getStringExtra("items"));
	}

	@Test
	public void unpaidAlipayOrderFailsAndKeepsTheCart() throws Exception {
		// Two units at 89 total 178.00.
		CreateOrderActivity order = order(cart(3001, "30012", 89, 2));
		assertEquals("合计：￥178.00", text(order.findViewById(R.id.order_total)));
		order.findViewById(R.id.order_area).performClick();
		AddressSettingActivity areas = next(order, AddressSettingActivity.class);
		ListView list = (ListView) areas.findViewById(R.id.address_list);
		// The area list starts with four entries. Position 3 is refused with a toast, position 1
		// goes down to level 2, and then position 0 goes to level 3, whose title shows the
		// province and city chosen.
		assertTrue(runUntil(() -> list.getCount() == 4));
		list.performItemClick(null, 3, 3);
		assertEquals("暂不支持其它国家地区", ShadowToast.getTextOfLatestToast());
		list.performItemClick(null, 1, 1);
		assertTrue(runUntil(() -> areas.areaType == 2));
		list.performItemClick(null, 0, 0);
		assertTrue(runUntil(() -> areas.areaType == 3));
		assertEquals("浙江省杭州市", text(areas.findViewById(R.id.address_title)));
		list.performItemClick(null, 0, 0);
		assertTrue(areas.isFinishing());
		// Choosing at the last level finishes the picker, and its result Intent is handed to the
		// order by hand with request code 1.
		order.onActivityResult(1, Activity.RESULT_OK, shadowOf(areas).getResultIntent());
		assertEquals("杭州市西湖区", text(order.findViewById(R.id.order_area)));

		order.findViewById(R.id.order_submit).performClick();
		// With the default status "6001" payment fails: the result screen shows 支付失败 with an order
		// number starting SH, and the cart row stays.
		assertTrue(runUntil(() -> shadowOf(order).peekNextStartedActivity() != null));
		ChargeResultActivity result = next(order, ChargeResultActivity.class);
		assertTrue(text(result.findViewById(R.id.charge_result_text)).startsWith("支付失败\n订单号：SH"));
		assertEquals(1, ShoppingCartDao.loadAll().size());
	}

	@Test
	public void alipayOrderIsPaidWhenTheServerConfirmsIt() throws Exception {
		// Three units at 39.9 make 119.70.
		String items = cart(3002, "30021", 39.9, 3);
		// The cart screen is opened too, so the test can check that a paid order finishes it.
		ShoppingCartActivity cart = build(ShoppingCartActivity.class, new Intent());
		CreateOrderActivity order = order(items);
		assertEquals("合计：￥119.70", text(order.findViewById(R.id.order_total)));
		PayTask.setResultStatus("9000");
		try {
			order.findViewById(R.id.order_submit).performClick();
			assertTrue(runUntil(order::isFinishing));
		} finally {
			PayTask.setResultStatus("6001");
		}
		assertTrue(cart.isFinishing());
		// Success opens a page whose url ends in order_successapp.htm and empties the cart.
		assertTrue(shadowOf(order).getNextStartedActivity().getStringExtra("url").endsWith("/baohuai/mall/order_successapp.htm"));
		assertEquals(0, ShoppingCartDao.loadAll().size());
		OrderListActivity list = build(OrderListActivity.class, new Intent());
		assertTrue(runUntil(() -> list.orders.size() > 0));
		// The new order heads the list as 处理中 with total 119.7.
		assertEquals("处理中", list.orders.get(0).OrderState);
		assertEquals("119.7", list.orders.get(0).TotalMoney);
	}

	@Test
	public void alipaySuccessWithoutTheServerIsNoPayment() throws Exception {
		CreateOrderActivity order = order(cart(3001, "30011", 89, 1));
		PayTask.setResultStatus("9000");
		try {
			order.findViewById(R.id.order_submit).performClick();
			// Waits until the order number exists, then points ApiClient at an address the status
			// query after payment cannot reach.
			assertTrue(runUntil(() -> order.orderNo != null));
			ApiClient.serverUrl = "http://127.0.0.1:1/";
			assertTrue(runUntil(() -> shadowOf(order).peekNextStartedActivity() != null));
		} finally {
			PayTask.setResultStatus("6001");
		}
		Intent result = shadowOf(order).getNextStartedActivity();
		assertEquals(ChargeResultActivity.class.getName(), result.getComponent().getClassName());
		// A success reported by PayTask without server confirmation gives the query-failure
		// message and keeps the cart row.
		assertEquals("订单状态查询失败，请检查网络。", result.getStringExtra("msg"));
		assertEquals(1, ShoppingCartDao.loadAll().size());
	}

	@Test
	public void cashOnDeliveryOrderIsPlacedAtOnce() throws Exception {
		CreateOrderActivity order = order(cart(3004, "30041", 69, 1));
		((CompoundButton) order.findViewById(R.id.order_cod)).setChecked(true);
		assertEquals("提交订单", text(order.findViewById(R.id.order_submit)));
		order.findViewById(R.id.order_submit).performClick();
		assertTrue(runUntil(order::isFinishing));
		assertEquals("提交订单成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ShoppingCartDao.loadAll().size());
	}

	@Test
	public void orderListColoursOpensDetailAndDeletesInEditMode() throws Exception {
		// Uid 1002 has two seeded orders: the first shown in green 0xFF25AE5F and the second in
		// grey 0xFF999999, both as ARGB.
		signIn(1002);
		OrderListActivity list = build(OrderListActivity.class, new Intent());
		assertTrue(runUntil(() -> list.orders.size() == 2));
		ListView view = (ListView) list.findViewById(R.id.order_list_view);
		View shipped = list.adapter.getView(0, null, view), closed = list.adapter.getView(1, null, view);
		assertEquals(0xFF25AE5F, ((TextView) shipped.findViewById(R.id.mall_order_list_item_textView_status_text)).getCurrentTextColor());
		assertEquals(0xFF999999, ((TextView) closed.findViewById(R.id.mall_order_list_item_textView_status_text)).getCurrentTextColor());
		assertEquals("|共计1款商品", text(shipped.findViewById(R.id.mall_order_list_item_textView_items_text)));
		shipped.performClick();
		// Outside edit mode a row click opens that order's detail, here SH0003.
		assertEquals("SH0003", shadowOf(list).getNextStartedActivity().getStringExtra("orderNo"));

		// In edit mode a click selects the row instead, and the delete button shows how many rows
		// are selected.
		list.findViewById(R.id.order_list_edit).performClick();
		closed.performClick();
		assertEquals("确认删除(1)", text(list.deleteButton));
		list.deleteButton.performClick();
		assertTrue(runUntil(() -> list.orders.size() == 1));
		// After deletion only SH0003 is left in the list reloaded from the server.
		assertEquals("SH0003", list.orders.get(0).OrderNo);
	}

	@Test
	public void orderDetailTracksConfirmsReceiptAndCloses() throws Exception {
		signIn(1001);
		// SH0001 of uid 1001 is a shipped order with three goods totalling 345.0.
		OrderDetailActivity detail = build(OrderDetailActivity.class, new Intent().putExtra("orderNo", "SH0001"));
		assertTrue(runUntil(() -> detail.confirmButton.getVisibility() == View.VISIBLE));
		assertEquals(3, detail.goodsContainer.getChildCount());
		assertTrue(text(detail.totalText).contains("总计： ￥345.0 元"));
		assertEquals("物流状态\u3000已发货", text(detail.statusText));
		assertEquals("顺丰速运\u3000运单编号：SF1000000001", text(detail.waybillText));

		detail.trackButton.performClick();
		LinearLayout track = (LinearLayout) detail.trackContainer;
		// Tracking fills trackContainer with six lines, polled until they arrive.
		assertTrue(runUntil(() -> track.getChildCount() == 6));
		assertEquals("快件已到达杭州西湖营业点，正在派送", text(track.getChildAt(0)));
		assertEquals(((TextView) track.getChildAt(2)).getTextSize(), ((TextView) track.getChildAt(3)).getTextSize(), 0.01);

		// Confirming receipt asks first; the positive answer sets the status to 已完成, hides the
		// confirm button and keeps the three goods rows.
		detail.confirmButton.performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(runUntil(() -> text(detail.statusText).endsWith("已完成")));
		assertEquals("确认收货成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, detail.confirmButton.getVisibility());
		assertEquals(3, detail.goodsContainer.getChildCount());
		detail.finishButton.performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void reviewOfABoughtProductShowsOnItsDetail() throws Exception {
		signIn(1001);
		// SH0002 holds one product, and its row carries the review button.
		OrderDetailActivity detail = build(OrderDetailActivity.class, new Intent().putExtra("orderNo", "SH0002"));
		assertTrue(runUntil(() -> detail.goodsContainer.getChildCount() == 1));
		detail.goodsContainer.getChildAt(0).findViewById(R.id.order_goods_review).performClick();
		OrderProductPostActivity post = next(detail, OrderProductPostActivity.class);
		((EditText) post.findViewById(R.id.order_post_content)).setText("帽檐很大，很遮阳");
		post.findViewById(R.id.order_post_submit).performClick();
		assertTrue(runUntil(post::isFinishing));
		assertEquals("您的评价提交成功", ShadowToast.getTextOfLatestToast());

		ProductDetatilActivity product = build(ProductDetatilActivity.class, new Intent().putExtra("url", "3002"));
		ListView reviews = (ListView) product.findViewById(R.id.detail_reviews);
		// Product 3002 already shows two reviews, so the new one comes third, at index 2, under
		// the nickname 小雨 of uid 1001.
		assertTrue(runUntil(() -> reviews.getAdapter().getCount() == 3));
		ProductDetailCommitEntity review = (ProductDetailCommitEntity) reviews.getAdapter().getItem(2);
		assertEquals("帽檐很大，很遮阳", review.getContent());
		assertEquals("小雨", review.getNick());
	}
}
