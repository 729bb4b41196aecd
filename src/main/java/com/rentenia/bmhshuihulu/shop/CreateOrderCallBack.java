/*
 * Handles the reply to an order-creation request. With code Success it clears the order form. If
 * the Alipay option is checked, it builds a signed payment string from tags in msg and passes it
 * to startAlipay. Otherwise it opens the success page, closes the cart screen and this one, and
 * deletes the ordered items. Other codes, JSON errors and network failures show a failure toast.
 */
package com.rentenia.bmhshuihulu.shop;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.vouchercenter.RsaSigner;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.Logger;

import java.net.URLEncoder;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CreateOrderCallBack extends AjaxCallBack<String> {
    final CreateOrderActivity activity;

	CreateOrderCallBack(CreateOrderActivity createOrderActivity) {
		activity = createOrderActivity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		Logger.log("创建订单失败:" + strMsg);
		activity.dismissLoading();
		ToastUtil.showToast("订单创建失败请检查网络..");
	}

	@Override
	public final void onSuccess(String s) {
		// The loading dialog is closed first so it is gone on every path below, including a parse
		// error.
		activity.loadingDialog.dismiss();
		// 根据返回的值，如果成功，生成签名元素，然后调用

		Logger.log("创建订单返回数据:" + s);
		try {
			JSONObject obj = new JSONObject(s);
			if (obj.getString("code").equals("Success")) {
				activity.formView.removeAllViews();

				if (activity.alipayCheck.isChecked()) {
					// 代表使用支付宝支付
				    if(TextUtils.isEmpty(obj.getString("msg"))){
						ToastUtil.showToast("订单创建失败请检查网络！");
						return;
					}
					
					String xml=obj.getString("msg");
					
					// Each tag is found by its first occurrence. If any opening or closing tag is
					// absent, the check below stops with a toast.
					int content_start = xml.indexOf("<content>");
					int content_end = xml.indexOf("</content>");
					
					
					int tradeno_start = xml.indexOf("<tradeNo>");
					int tradeno_end = xml.indexOf("</tradeNo>");
					
					int key_start=xml.indexOf("<privateKey>");
					int key_end=xml.indexOf("</privateKey>");
								
					if(content_start==-1||content_end==-1||tradeno_start==-1||tradeno_end==-1||key_start==-1||key_end==-1){
						ToastUtil.showToast("订单创建失败请检查网络！");
						return;
					}

					// Each value is the text between its opening and closing tags, e.g.
					// "<tradeNo>A1</tradeNo>" gives "A1". orderNo is kept on the activity because
					// the later pay-status queries read it.
					String content = xml.substring(content_start+"<content>".length(), content_end);
					
					activity.orderNo=xml.substring(tradeno_start+"<tradeNo>".length(), tradeno_end);
					
					
					String key=xml.substring(key_start+"<privateKey>".length(), key_end);
					
					Logger.log("订单号为:"+activity.orderNo);
					Logger.log("订单内容:"+content);
					
					// The content is signed with the key from the same reply, then URL-encoded
					// before being quoted into the order string.
					String content_sign=RsaSigner.sign(content, key);
					Logger.log("订单签名后的内容:"+content_sign);
					content_sign=URLEncoder.encode(content_sign);
					Logger.log("订单签名进行编码后的内容:"+content_sign);
					
					
					
					// Gives content&sign="<encoded signature>"&sign_type="RSA".
					String orderInfo=content+"&sign="+"\""+content_sign+"\"&sign_type="+"\"RSA\"";

					ToastUtil.showToast("订单创建成功");					
					Logger.log("创建订单成功:" + orderInfo);
				    activity.startAlipay(orderInfo);
				} else {
					// 没有使用支付宝支付
					ToastUtil.showToast("提交订单成功！");
					// Clears the saved phone preference and opens the success page. It finishes
					// the cart screen when its static instance is set, then finishes this
					// activity.
					DisplayUtils.clearPreference("shl_user_phone");
					WebViewActivity.start(activity,
							"http://wap.app.example/baohuai/mall/order_successapp.htm", "订单提交成功!");
					if (ShoppingCartActivity.instance != null) {
					    ShoppingCartActivity.instance.finish();
					}
					activity.finish();
					// 提交成功后删除购物车中的引用
					ShoppingCartDao.deleteItems(activity.getIntent().getStringExtra("items"));
				}
			} else {
				ToastUtil.showToast("订单创建失败请检查网络！");
			}
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtil.showToast("订单创建失败请检查网络！");
		}

	}
}
