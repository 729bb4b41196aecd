/*
 * Shows a confirmation dialog once the report request succeeds. Failures are ignored, so nothing
 * is shown to the user then.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.widgets.ToastUtil;

import net.tsz.afinal.http.AjaxCallBack;

final class ReportCallBack extends AjaxCallBack<String> {
    private final ReportClickListener parent;

    ReportCallBack(ReportClickListener reportclicklistener) {
        parent = reportclicklistener;
    }

    public final void onFailure(Throwable throwable, String s) {
    }

	@Override
	public final void onSuccess(String strResult) {
		ToastUtil.showDialog(parent.fragment.activity, "提示", "举报成功！", "确定", new ReportDialogClickListener(this));
	}
}
