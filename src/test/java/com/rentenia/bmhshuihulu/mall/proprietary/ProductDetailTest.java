/*
 * Tests ProductDetatilActivity, which takes a "url" extra holding either a full product address or
 * a bare id. The first test checks that the detail loads, with name, reviews, hot list and SKU
 * buttons, and that the chosen SKU and quantity reach the cart. The second checks that an unknown
 * product, a reply that is not JSON and an unreachable server each end in a failure toast or the
 * failure view.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import static com.rentenia.bmhshuihulu.mall.MallTabTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.rentenia.bmhshuihulu.AppTestCase;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.shop.GoodsEntity;
import com.rentenia.bmhshuihulu.shop.ShoppingCartDao;

public class ProductDetailTest extends AppTestCase {

	/**
	 * Runs the activity through setup with the given "url" extra.
	 */
	private static ProductDetatilActivity open(String url) {
		return Robolectric.buildActivity(ProductDetatilActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductDetatilActivity.class).putExtra("url", url))
				.setup().get();
	}

	@Test
	public void detailShowsAndAddsTheChosenSkuToTheCart() throws Exception {
		ProductDetatilActivity detail = open(ApiClient.serverUrl + "web/mall/product?productId=3001");
		// The detail arrives asynchronously, so the test waits for productDetail before reading
		// the views.
		assertTrue(runUntil(() -> detail.productDetail != null));
		assertEquals("夏日清凉连衣裙", ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
		assertEquals(2, detail.reviewAdapter.getCount());
		assertEquals(5, ((LinearLayout) detail.findViewById(R.id.detail_hot_list)).getChildCount());
		RadioGroup skus = (RadioGroup) detail.findViewById(R.id.detail_skus);
		assertEquals(3, skus.getChildCount());

		// With SKU 1 chosen, the quantity starts at 1; plus twice and minus once leaves 2.
		skus.getChildAt(1).performClick();
		detail.findViewById(R.id.detail_plus).performClick();
		detail.findViewById(R.id.detail_plus).performClick();
		detail.findViewById(R.id.detail_minus).performClick();
		View add = detail.findViewById(R.id.detail_add_cart);
		add.performClick();
		assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
		// A second add of the same SKU merges into its row (2 + 2 = 4), and SKU 2 then gets a row
		// of its own.
		add.performClick();
		skus.getChildAt(2).performClick();
		add.performClick();
		List<GoodsEntity> cart = ShoppingCartDao.loadAll();
		assertEquals(2, cart.size());
		assertEquals(3001, cart.get(0).getItemId());
		assertEquals("30012", cart.get(0).getSkuId());
		assertEquals("M码", cart.get(0).getSkuName());
		assertEquals(4, cart.get(0).getNum());
		// The detail screen stores vip95 as "1", unlike rows copied from the legacy cart.
		assertEquals("1", cart.get(0).getVip95());
		assertEquals(92.0, cart.get(1).getPrice(), 0.001);

		((LinearLayout) detail.findViewById(R.id.detail_hot_list)).getChildAt(0).performClick();
		// A hot-list entry opens another detail screen with a full productId address.
		Intent hot = nextStarted();
		assertEquals(ProductDetatilActivity.class.getName(), hot.getComponent().getClassName());
		assertTrue(hot.getStringExtra("url").contains("productId="));
	}

	@Test
	public void unknownProductAndLoadFailure() throws Exception {
		// The bare id "999" gets a server-error toast, and the add-to-cart button stays hidden.
		ProductDetatilActivity unknown = open("999");
		assertTrue(runUntil(() -> "服务器异常！".equals(ShadowToast.getTextOfLatestToast())));
		assertFalse(unknown.findViewById(R.id.detail_add_cart).isShown());
		// An answer that is not JSON shows the failure view too.
		reply("com.rentenia.bmhshuihulu.mall.proprietary.ProductDetailCallback", "<html>", unknown);
		assertEquals(View.VISIBLE, unknown.findViewById(R.id.detail_failed).getVisibility());
		assertEquals("服务器数据解析异常！", ShadowToast.getTextOfLatestToast());

		// Port 1 on localhost refuses the connection, so the load fails with the network toast and
		// the failure view.
		ApiClient.serverUrl = "http://127.0.0.1:1/";
		ProductDetatilActivity failed = open("3001");
		assertTrue(runUntil(() -> failed.findViewById(R.id.detail_failed).getVisibility() == View.VISIBLE));
		assertEquals("数据加载失败，请检查网络", ShadowToast.getTextOfLatestToast());
	}
}
