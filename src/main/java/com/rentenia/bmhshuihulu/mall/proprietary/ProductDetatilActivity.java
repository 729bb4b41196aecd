/*
 * Shows one product's page: a header holding the picture, prices, sku choices, a count and a hot
 * list, above a list of reviews. onCreate builds the header hidden and requests the detail with
 * the "url" extra. showProductDetail reads productDetail and hotList, so these must be set before
 * it runs. The header, and with it the add-to-cart button, stays hidden until showProductDetail
 * has run, so addToCart is only reachable once productDetail has been read. Sku buttons carry ids
 * starting at 1 so that addToCart can map the checked id back to an array index.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.shop.GoodsEntity;
import com.rentenia.bmhshuihulu.shop.ShoppingCartActivity;
import com.rentenia.bmhshuihulu.shop.ShoppingCartDao;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.ImageLoader;

import java.util.List;

/**
 * 商品详情 (name spelt as its callers import it): the product given by its url (or id), its skus, a
 * count and "加入购物车", the hot list and the reviews. ProductDetailCallback fills the data.
 */
public class ProductDetatilActivity extends Activity implements View.OnClickListener {

	ProductDetailEntitiy productDetail;
	List<ProductDetailCommitEntity> reviewList;
	List<ProductDetailRankEntity> hotList;
	ProductReviewAdapter reviewAdapter;

	private View header;
	private ListView listView;
	private RadioGroup skuGroup;
	private TextView countView;
	/**
	 * Cart quantity, starting at 1; minus never takes it below 1 and plus has no upper bound.
	 */
	int count = 1;

	/**
	 * The string goes in as the "url" extra, and onCreate passes it unchanged to getProductDetail.
	 * MallGridAdapter sends a product id here; hot rows send a url.
	 */
	public static void start(Activity activity, String url) {
		Intent intent = new Intent(activity, ProductDetatilActivity.class);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail);
		findViewById(R.id.detail_back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.detail_reviews);
		header = getLayoutInflater().inflate(R.layout.product_detail_header, listView, false);
		header.setVisibility(View.GONE);
		// Added with isSelectable false, so the header is not a clickable list item and the review
		// rows follow it.
		listView.addHeaderView(header, null, false);
		reviewAdapter = new ProductReviewAdapter(this);
		listView.setAdapter(reviewAdapter);
		skuGroup = (RadioGroup) header.findViewById(R.id.detail_skus);
		countView = (TextView) header.findViewById(R.id.detail_count);
		header.findViewById(R.id.detail_minus).setOnClickListener(this);
		header.findViewById(R.id.detail_plus).setOnClickListener(this);
		header.findViewById(R.id.detail_add_cart).setOnClickListener(this);
		ApiClient.getInstance().getProductDetail(getIntent().getStringExtra("url"), new ProductDetailCallback(this));
	}

	/** The request failed: the failure text replaces the page. */
	final void showLoadFailed() {
		listView.setVisibility(View.GONE);
		findViewById(R.id.detail_failed).setVisibility(View.VISIBLE);
	}

	final void showProductDetail() {
		ProductDetailEntitiy p = productDetail;
		String img = p.getImgUrl();
		// Falls back to the first gallery image when the main image is null or empty; with
		// neither, img keeps the empty value.
		if ((img == null || img.length() == 0) && p.getImgsList() != null && p.getImgsList().length > 0) {
			img = p.getImgsList()[0];
		}
		ImageLoader.loadImage((ImageView) header.findViewById(R.id.detail_img), img, R.drawable.topic_thumbnail_default2);
		((TextView) header.findViewById(R.id.detail_name)).setText(p.getTitle());
		((TextView) header.findViewById(R.id.detail_price)).setText("¥" + p.getSalePrice());
		TextView oldPrice = (TextView) header.findViewById(R.id.detail_old_price);
		oldPrice.setText("¥" + p.getOldPrice());
		oldPrice.setPaintFlags(oldPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		((TextView) header.findViewById(R.id.detail_buy_num)).setText("已有" + p.getBuyNum() + "人购买");
		((TextView) header.findViewById(R.id.detail_properties)).setText(p.getProperties());
		((TextView) header.findViewById(R.id.detail_img_desc)).setText(p.getImgDesc());

		// Old buttons and hot rows are removed first, so a second call rebuilds them instead of
		// duplicating them.
		skuGroup.removeAllViews();
		ProductDetailSkuEntity[] skus = p.getItemSku();
		for (int i = 0; skus != null && i < skus.length; i++) {
			RadioButton button = new RadioButton(this);
			// Ids start at 1 rather than 0 because RadioGroup reports -1 when nothing is checked,
			// and addToCart reads button i+1 as skus[i]. Example: the third sku gets id 3.
			button.setId(i + 1);
			button.setText(skus[i].getSukName() + "  ¥" + skus[i].getPrice());
			skuGroup.addView(button);
		}
		if (skuGroup.getChildCount() > 0) {
			// The first sku is preselected, so whenever skus exist, addToCart has one chosen.
			skuGroup.check(1);
		}

		LinearLayout hotLayout = (LinearLayout) header.findViewById(R.id.detail_hot_list);
		hotLayout.removeAllViews();
		for (int i = 0; hotList != null && i < hotList.size(); i++) {
			// Declared final so the click listener below can capture this row's entry.
			final ProductDetailRankEntity hot = hotList.get(i);
			View row = getLayoutInflater().inflate(R.layout.product_hot_item, hotLayout, false);
			ImageLoader.loadImage((ImageView) row.findViewById(R.id.hot_img), hot.getPic(), R.drawable.topic_thumbnail_default2);
			((TextView) row.findViewById(R.id.hot_title)).setText(hot.getTitle());
			((TextView) row.findViewById(R.id.hot_price)).setText("¥" + hot.getPrice());
			row.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens another detail screen on top of this one for the hot product's url.
					start(ProductDetatilActivity.this, hot.getUrl());
				}
			});
			hotLayout.addView(row);
		}
		// The header is shown last, so a half-filled header never appears on screen.
		header.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.detail_back:
			finish();
			break;
		case R.id.detail_minus:
			// Minus stops at 1; the display is rewritten either way.
			if (count > 1) {
				count--;
			}
			countView.setText(String.valueOf(count));
			break;
		case R.id.detail_plus:
			count++;
			countView.setText(String.valueOf(count));
			break;
		case R.id.detail_add_cart:
			addToCart();
			break;
		default:
			break;
		}
	}

	/** Saves the chosen sku and count as a cart row; the same item and sku add up. */
	private void addToCart() {
		ProductDetailSkuEntity[] skus = productDetail.getItemSku();
		int checked = skuGroup.getCheckedRadioButtonId();
		// A checked id of 2 selects skus[1]. With no skus or nothing checked, sku stays null, and
		// the product's own sale price, sku id "0" and an empty sku name are stored.
		ProductDetailSkuEntity sku = skus != null && checked > 0 ? skus[checked - 1] : null;
		GoodsEntity goods = new GoodsEntity();
		goods.setItemId(Integer.parseInt(productDetail.getItemId()));
		goods.setTitle(productDetail.getTitle());
		goods.setPic(productDetail.getImgUrl());
		goods.setPrice(sku == null ? productDetail.getSalePrice() : sku.getPrice());
		goods.setSkuId(sku == null ? "0" : String.valueOf(sku.getSkuId()));
		goods.setSkuName(sku == null ? "" : sku.getSukName());
		goods.setNum(count);
		goods.setVip95(productDetail.getIsVipProm());
		ShoppingCartDao.save(goods);
		ToastUtil.show("已加入购物车");
		// After saving, the cart screen opens at once, with this detail screen still underneath.
		ShoppingCartActivity.start(this);
	}
}
