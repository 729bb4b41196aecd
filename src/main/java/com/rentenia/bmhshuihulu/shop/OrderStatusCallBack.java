/*
 * Handles each reply to a pay-status query made by PollOrderRunnable. Code Success with msg 1
 * means pending: pollCount grows and the activity's pollRunnable is posted again after 5 seconds,
 * until the count passes 8. Msg 3 completes the order. Msg 4, any other value, a non-Success code,
 * a JSON error or a network failure close loading and open ChargeResultActivity with a false
 * result.
 */
package com.rentenia.bmhshuihulu.shop;

import android.os.Bundle;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.vouchercenter.ChargeResultActivity;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderStatusCallBack extends AjaxCallBack<String> {
    final PollOrderRunnable runnable;
	OrderStatusCallBack(PollOrderRunnable pollOrderRunnable) {
		runnable = pollOrderRunnable;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		runnable.activity.dismissLoading();
		Bundle bundle=new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("orderId", runnable.activity.orderNo);
		bundle.putBoolean("result", false);
		bundle.putString("msg", "订单状态查询失败，请检查网络。");
		ChargeResultActivity.start(runnable.activity, bundle);
	}

	@Override
	public final void onSuccess(String result) {
		super.onSuccess(result);
		Logger.log(result,"充值结果");
		// Every result screen gets type 2 and the order number; result and msg are added in each
		// branch.
		Bundle bundle=new Bundle();
		bundle.putInt("type", 2);
		bundle.putString("orderId", runnable.activity.orderNo);
		try {
			JSONObject json=new JSONObject(result);

			if(!json.getString("code").equals("Success")){
				//不成功
			    runnable.activity.dismissLoading();
				bundle.putBoolean("result", false);
				bundle.putString("msg", "订单状态查询失败！");
				ChargeResultActivity.start(runnable.activity, bundle);

				return;
			}
			
			// msg must hold an integer status here. A non-numeric value throws JSONException and
			// is reported as a query failure.
			int status=json.getInt("msg");
			if(status==1){
			    //处理中，等5秒继续查询
			    runnable.activity.pollCount++;
			    // If pollCount starts at 0, the first eight pending replies each schedule another
			    // query and the ninth ends polling with a failure.
			    if(runnable.activity.pollCount>8){
			        //超时了
			        runnable.activity.dismissLoading();
                    bundle.putBoolean("result", false);
                    bundle.putString("msg", "充值失败");
                    ChargeResultActivity.start(runnable.activity, bundle);
			        
			    }else{
			        // Loading stays open while waiting for the next query.
			        App.mainHandler.postDelayed(runnable.activity.pollRunnable, 5000);
			    }
			}else if(status==3){
				//充值成功
			    runnable.activity.dismissLoading();
                bundle.putBoolean("result", true);
                bundle.putString("msg", "支付成功！");
                // Removes the paid items named by the intent's items extra from the cart store. It
                // then opens the success page under the API base URL and closes the cart and order
                // screens.
                ShoppingCartDao.deleteItems(runnable.activity.getIntent().getStringExtra("items"));
                WebViewActivity.start(runnable.activity, ApiClient.getInstance().getBaseUrl()+"/baohuai/mall/order_successapp.htm","订单提交成功");
                if (ShoppingCartActivity.instance != null) {
                    ShoppingCartActivity.instance.finish();
                }
                runnable.activity.finish();
			    
			}else if(status==4){
				//充值失败
			    runnable.activity.dismissLoading();
                bundle.putBoolean("result", false);
                bundle.putString("msg", "充值失败！");
                ChargeResultActivity.start(runnable.activity, bundle);
			}else{
				//取消充值
			    runnable.activity.dismissLoading();
                bundle.putBoolean("result", false);
                bundle.putString("msg", "取消充值！");
                ChargeResultActivity.start(runnable.activity, bundle);
			}

		} catch (JSONException e) {
		    e.printStackTrace();
		    runnable.activity.dismissLoading();
		    bundle.putBoolean("result", false);
		    bundle.putString("msg", "订单状态查询失败！");
		    ChargeResultActivity.start(runnable.activity, bundle);
		}
	}
}
