/*
 * Handles the server reply to a confirm-receipt request. A reply whose code is Success shows the
 * server's msg and reloads the order through the activity, which is reached via the dialog and
 * click listeners. Any other non-empty reply, a parse error or a network failure shows a failure
 * toast.
 */
package com.rentenia.bmhshuihulu.shop;

import android.text.TextUtils;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

	final class ConfirmReceiptCallBack extends AjaxCallBack<String> {
	    final ConfirmReceiptDialogListener dialogListener;
		ConfirmReceiptCallBack(ConfirmReceiptDialogListener confirmReceiptDialogListener) {
			dialogListener = confirmReceiptDialogListener;
		}

		@Override
		public final void onFailure(Throwable t, String strMsg) {
			super.onFailure(t, strMsg);
			ToastUtil.showToast("操作失败,请检查网络");
		}

		@Override
		public final void onSuccess(String s) {
			super.onSuccess(s);
			Logger.log("确认收货" + s);
			// An empty reply returns quietly, with no toast and no refresh.
			if(TextUtils.isEmpty(s)){
				return;
			}
			try {
				JSONObject obj = new JSONObject(s);
				if (obj.getString("code").equals("Success")) {
					ToastUtil.showToast(obj.getString("msg"));
					dialogListener.listener.activity.refreshOrder();
				} else {
					ToastUtil.showToast("操作失败");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.showToast("操作失败");
			}
			catch (Exception e) {
				ToastUtil.showToast("操作失败");
			}

		}
	}
