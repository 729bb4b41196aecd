/*
 * Fills ActSayHello from the server's suggestion list. The reply is parsed with Gson into two user
 * lists, regular and VIP; up to four regular and two VIP users are passed to addUsers. The
 * activity's selectedList then decides the outcome: shuffled into the adapter, or onLoadFailed.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.util.Log;

import com.rentenia.bmhshuihulu.net.entity.SayHelloResultEntity;
import com.rentenia.bmhshuihulu.widgets.LoadingDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.Collections;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

final class HelloListCallBack extends AjaxCallBack<String> {

	final private ActSayHello hello;

	HelloListCallBack(final ActSayHello helloactivity) {
		this.hello = helloactivity;
	}

	public final void onFailure(Throwable throwable, String strMsg) {
		LoadingDialog.dismiss();
		super.onFailure(throwable, strMsg);


		// The activity's failure handling runs only after the dialog is gone.
		this.hello.onLoadFailed();
	}

	public final void onSuccess(String strMsg) {
		LoadingDialog.dismiss();
		Log.d("sdsdsd-t",strMsg);
		
		try {
			// Cleared before parsing, so a failed or empty reply leaves the list empty rather than
			// stale.
			this.hello.adapter.clearData();
			JSONObject json = new JSONObject(strMsg);
			
			Gson gson = new Gson();
			SayHelloResultEntity result = gson.fromJson(strMsg, SayHelloResultEntity.class);
			
			JsonArray content = result.getContent();
			JsonArray vipContent = result.getUserVipList();
			result.getExtras();
			Type listType = new ShlUserListType(this).getType();
			this.hello.userList = gson.fromJson(content, listType);

			if (this.hello.userList != null && this.hello.userList.size() > 0) {
				// The cap is min(size, 4): seven users give 4, three give 3.
				int maxsize = this.hello.userList.size();
				if (maxsize < 4) {
					maxsize = this.hello.userList.size();
				} else {
					maxsize = 4;
				}
				this.hello.addUsers(maxsize, this.hello.userList);
			}
			
			Type vipListType = new ShlUserListType(this).getType();
			this.hello.vipList = gson.fromJson(vipContent, vipListType);

			if (this.hello.vipList != null && this.hello.vipList.size() > 0) {
				// Same cap for VIP users at 2: one VIP gives 1, five give 2.
				int maxsize = this.hello.vipList.size();
				if (maxsize < 2) {
					maxsize = this.hello.vipList.size();
				} else {
					maxsize = 2;
				}
				this.hello.addUsers(maxsize, this.hello.vipList);
			}
			
			// Whatever addUsers left in selectedList decides success; null or empty counts as a
			// failed load.
			if (this.hello.selectedList == null || this.hello.selectedList.size() <= 0) {
				this.hello.onLoadFailed();
				return;
			} else {
				// Shuffling mixes the regular and VIP picks, so the order differs on each load.
				Collections.shuffle(this.hello.selectedList);
				this.hello.adapter.setData(this.hello.selectedList);
				this.hello.adapter.notifyDataSetChanged();
				// The greet button is enabled only once the adapter holds data.
				this.hello.sayHelloBt.setEnabled(true);
				
				
			}
		} catch (Exception e) {
			// Any exception, including a Gson parse error, ends in the same failure handling.
			e.printStackTrace();
			this.hello.onLoadFailed();
		}
	}
}
