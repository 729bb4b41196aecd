/*
 * Receives payment results posted with what 1 and a result string in obj. A resultStatus of 9000
 * replaces the loading dialog with an order-verification one and posts the activity's pollRunnable
 * after 5 seconds. Any other status opens a failed result screen, and a parse error shows an
 * alert.
 */
package com.rentenia.bmhshuihulu.shop;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.vouchercenter.ChargeResultActivity;
import com.rentenia.bmhshuihulu.vouchercenter.LoadingDialog;
import com.rentenia.bmhshuihulu.vouchercenter.PayResultParser;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

final class PayResultHandler extends Handler {
    final CreateOrderActivity activity;
	PayResultHandler(CreateOrderActivity createOrderActivity) {
		activity = createOrderActivity;
	}

	@Override
	public final void handleMessage(Message msg) {
		try {
			String obj = (String) msg.obj;

			Logger.log("返回的结果" + obj);
			// Only what 1 is handled here; other messages just reach super.handleMessage.
			switch (msg.what) {
			case 1: {
				try {
					// 判断resultStatus 为“9000”则代表支付成功
					String resultStatus_start = "resultStatus={";
					int start = obj.indexOf("resultStatus=");
					// The offset skips the length of "resultStatus={". For
					// "resultStatus={9000};memo={}", start lands on 14 and end on 18, the next
					// brace, giving "9000".
					start = start + resultStatus_start.length();
					int end = obj.indexOf("}", start);

					String statu_flag = obj.substring(start, end);
					PayResultParser parser = new PayResultParser(obj);
					parser.parse();
					if (statu_flag.equals("9000")) {
						
						//充值成功，调用服务器校验充值
						activity.dismissLoading();
						activity.loadingDialog=LoadingDialog.show(activity, "正在校验订单信息..");
						App.mainHandler.postDelayed(activity.pollRunnable, 5000);

					} else {
					    activity.dismissLoading();
						// 充值失败
					    Bundle bundle=new Bundle();
						bundle.putInt("type", 2);
						bundle.putString("orderId", activity.orderNo);
						bundle.putBoolean("result", false);
						bundle.putString("msg", "支付失败");
						ChargeResultActivity.start(activity, bundle);
					}

				} catch (Exception e) {
					e.printStackTrace();
					activity.dismissLoading();
					ToastUtil.showAlert(activity, "提示充值失败！", null);
				}

			}
			}

			super.handleMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
