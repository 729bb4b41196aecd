/*
 * Parses the notice-list reply for ChatGroupNoticeActivity in two Gson steps: first the outer
 * ResultEntity, then its content as a list of NoticeEntity using NoticeListTypeToken. It puts the
 * list into the adapter. The empty-state layout shows when the list is empty, when the body is
 * empty, or when parsing throws.
 */
package com.rentenia.bmhshuihulu.chat.group.notice;

import android.view.View;

import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

final class NoticeListCallBack extends AjaxCallBack<String> {
	final ChatGroupNoticeActivity activity;

	NoticeListCallBack(ChatGroupNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFailure(Throwable t, String strMsg) {
		super.onFailure(t, strMsg);
		LoadingDialog.dismiss();
		ToastUtil.showToast("网络加载异常！");
	}

	@Override
	public final void onSuccess(String t) {
		super.onSuccess(t);
		Logger.log("获取群公告列表" + t);
		LoadingDialog.dismiss();
		if (t != null && !t.equals("")) {
			try {
				Gson gson = new Gson();
				ResultEntity result = gson.fromJson(t,
						ResultEntity.class);
				// A null content gives a null list, which is replaced below by an empty one so
				// getCount stays valid.
				List<NoticeEntity> notices = gson.fromJson(
						result.getContent(),
						new NoticeListTypeToken(this).getType());
				if (notices != null && notices.size() > 0) {
					activity.noDataLayout.setVisibility(View.GONE);
				} else {
					activity.noDataLayout.setVisibility(View.VISIBLE);
				}
				NoticeAdapter adapter = activity.adapter;
				adapter.notices = notices == null ? new ArrayList<NoticeEntity>()
						: notices;
				adapter.notifyDataSetChanged();
				activity.adapter.notifyDataSetChanged();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.showToast("未获取到群公告数据");
				activity.noDataLayout.setVisibility(View.VISIBLE);
			}
		} else {
			ToastUtil.showToast("未获取到群公告数据");
			activity.noDataLayout.setVisibility(View.VISIBLE);
		}
	}
}
