package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.net.entity.SimpleEntity;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Closes the post screen once a reply parses.
 */
final class SubmitCallBack extends AjaxCallBack<String> {
    final SubmitClickListener parent;

    SubmitCallBack(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            Gson gson = new Gson();
            SimpleEntity entity = gson.fromJson(result, SimpleEntity.class);
            String msg = entity.getMsg().toString();

            // Result 1 tells the caller a post was made. A reply that fails to parse leaves the
            // screen open and says so.
            parent.activity.setResult(1);
            parent.activity.finish();
        } catch (Exception e) {
            parent.activity.showError("发帖失败！");
        }
    }

    @Override
    public final void onFailure(Throwable t, String strMsg) {
        parent.activity.showError("发帖失败，请检查网络！");
    }
}
