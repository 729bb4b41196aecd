/*
 * Handles the reply to submitting an order review from OrderProductPostActivity. The loading
 * dialog is dismissed in both outcomes. A "Success" code shows a confirmation and closes the
 * activity, and a network failure shows an error toast.
 */
package com.rentenia.bmhshuihulu.shop;

import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderPostCallback extends AjaxCallBack<String> {
    final OrderProductPostActivity activity;

    OrderPostCallback(OrderProductPostActivity orderProductPostActivity) {
        activity = orderProductPostActivity;
    }

    @Override
    public final void onSuccess(String t) {
        super.onSuccess(t);
        Logger.log("订单状态:" + t);
        LoadingDialog.dismiss();
        // A null body, or any code other than Success, closes nothing and shows no message; only
        // parse errors produce the failure toast.
        if (t != null) {
            try {
                if (new JSONObject(t).getString("code").equals("Success")) {
                    ToastUtil.show("您的评价提交成功");
                    activity.finish();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.show("操作失败");
            } catch (Exception e2) {
                ToastUtil.show("操作失败");
                e2.printStackTrace();
            }
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        super.onFailure(t, strMsg);
        LoadingDialog.dismiss();
        ToastUtil.show("数据提交失败请检查网络!");
    }
}
