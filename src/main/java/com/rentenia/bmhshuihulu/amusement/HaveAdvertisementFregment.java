/*
 * One tab page of app listings: a list view with a banner header, pull-to-refresh and load-more.
 * onRefresh requests the banner by tabType and the first page of apps by tabId. The static helpers
 * parseBanner and parseAppList take the fragment and fill topicList, which the banner shows, and
 * the adapter's items, which the list shows. currentPage and pageTotal, taken from each app-list
 * response, decide whether onLoadMore asks for another page. The fragment registers with
 * ReceiverFront under a key chosen by tabId and unregisters the same key in onDestroy.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.mall.MallTagEntity;
import com.rentenia.bmhshuihulu.net.NetworkStateListener;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.ReceiverFront;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.showplaza.AppCenterEntity;
import com.rentenia.bmhshuihulu.sytemsupdate.SystemUpdateHelper;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementLayout;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementListener;
import com.rentenia.bmhshuihulu.web.WebViewActivity;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;
import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.CacheUtil;
import com.rentenia.tools.InstalledAppsHelper;
import com.rentenia.tools.Logger;
import com.google.gson.Gson;

import java.net.URLDecoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaveAdvertisementFregment extends Fragment implements
		NetworkStateListener, AdvertisementListener, LoadMoreListener,
		OnRefreshListener {
	private View view;
	PullToRefreshView1 refreshView;
	private ListView listView;
	AdvertisementLayout advertisementLayout;

	AppCenterAdapter adapter;
	private LinearLayout networkLayout;
	List<AppCenterEntity> appList;
	private LayoutInflater inflater = null;
	String url = "http://wap.app.shuihulu.com/Apps/AppDetail.aspx?appId=";
	// 标签类型
	int tabType = 0;
	// 标签ID
	int tabId = 2;
	// 当前页
	int currentPage = 1;
	// 总页数
	int pageTotal = 1;

	/**
	 * Banner items from the last successful parse. It stays null until then, and
	 * onAdvertisementSelected indexes it by banner position.
	 */
	List<AsmTuiJianEntity> topicList = null;

	// 解析广告条数据
	static void parseBanner(HaveAdvertisementFregment fregment, String json) {
		// new JSONObject(json) only checks that json parses. If it does not, the JSONException is
		// caught and topicList keeps its old value; otherwise the response's content string is
		// parsed again as the banner item list.
		try {
			new JSONObject(json);
			Gson gson = new Gson();
			fregment.topicList = gson.fromJson(gson.fromJson(json, ResultEntity.class).getContent(),
					new RecommendListType(fregment).getType());
			fregment.advertisementLayout.setAdvertisements(fregment.topicList);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key is play_game_ads followed by the type, so each type value gets its own cache entry;
	 * readCache reads the same key.
	 */
	static void saveCache(String json, int type) {
		CacheUtil.save(MallTagEntity.play_game_ads + type, json);
	}

	static String readCache(int type) {
		return CacheUtil.read(MallTagEntity.play_game_ads + type);
	}

	// 解析应用列表数据
	static void parseAppList(HaveAdvertisementFregment fregment, String json) {
		// Page 1 replaces the adapter's items, later pages append, and an empty page leaves the
		// list unchanged. Example: page 1 with 10 apps and then page 2 with 10 apps gives 20 rows.
		try {
			Gson gson = new Gson();
			ResultEntity entity = gson.fromJson(json, ResultEntity.class);
			fregment.currentPage = entity.getCurrentPage();
			fregment.pageTotal = entity.getPageTotal();
			fregment.appList = gson.fromJson(entity.getContent(), new AppListType(fregment).getType());
			if (fregment.appList.size() > 0) {
				if (fregment.currentPage == 1) {
					fregment.adapter.items.removeAll(fregment.adapter.items);
				}
				if (fregment.appList != null) {
					fregment.adapter.items.addAll(fregment.appList);
				}
				fregment.adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Logger.log("娱乐:onActivityCreated" + tabType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.log("娱乐:onCreateView" + tabType);
		this.inflater = inflater;
		view = this.inflater.inflate(R.layout.viewpager_context_layout, null);
		listView = (ListView) view.findViewById(R.id.lv);
		refreshView = (PullToRefreshView1) view.findViewById(R.id.pullToRefresh);
		refreshView.setOnRefreshListener(this);
		refreshView.setOnLoadMoreListener(this);
		// 广告条
		advertisementLayout = new AdvertisementLayout(getActivity());
		// 先清空适配器再添加头部
		try {
			// A list header has to be added before an adapter is set, so the adapter is cleared
			// first. Any failure is swallowed and the list goes on without the banner.
			listView.setAdapter(null);
			listView.addHeaderView(advertisementLayout);
		} catch (Exception e) {
		}

		adapter = new AppCenterAdapter(getActivity(), listView);
		listView.setAdapter(adapter);
		advertisementLayout.setAdvertisementListener(this);

		listView.setOnItemClickListener(new AppItemClickListener(this));
		networkLayout = (LinearLayout) view.findViewById(R.id.networkLayout);
		Button setBt = (Button) view.findViewById(R.id.setBt);
		setBt.setOnClickListener(new NetworkSettingClickListener(this));

		ApiClient.getInstance();
		// The no-network layout starts shown or hidden from the current network state; loadData
		// and onResume repeat this check.
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

		// The key follows tabId: 6, 2, 1 and 3 give haf1 to haf4. Any other tabId registers
		// nothing, and onDestroy has to unregister the same key.
		if (tabId == 6) {
			ReceiverFront
					.register("haf1", this);
		} else if (tabId == 2) {
			ReceiverFront.register("haf2",
					this);
		} else if (tabId == 1) {
			ReceiverFront.register("haf3", this);
		} else if (tabId == 3) {
			ReceiverFront.register("haf4",
					this);
		}
		return view;
	}

	private void loadData() {
		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

		// Requests page currentPage of the app list for tabId, so callers set currentPage before
		// calling.
		ApiClient.getInstance().requestAppList(tabId, currentPage, new AppListCallBack(this));
	}

	@Override
	public void onDestroy() {
		if (tabId == 6) {
			ReceiverFront.unregister("haf1");
		} else if (tabId == 2) {
			ReceiverFront.unregister("haf2");
		} else if (tabId == 1) {
			ReceiverFront.unregister("haf3");
		} else if (tabId == 3) {
			ReceiverFront.unregister("haf4");
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		// The banner is paused here and resumed in onResume.
		advertisementLayout.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}
		advertisementLayout.resume();
		try {
			// Refreshes when either the app list or the banner is empty. If topicList is null
			// while the app list has items, size() throws, the catch absorbs it and no refresh
			// happens.
			if (adapter.items.size() == 0 || topicList.size() == 0) {
					refreshView.refresh();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public final void onLoadMore() {
		// Once the last page is reached no request is made. FinishLoadMoreRunnable is posted after 800
		// ms instead.
		if (currentPage < pageTotal) {
			// Example: currentPage 2 of pageTotal 3 becomes 3, and page 3 is requested.
			currentPage++;
			loadData();
		} else {
			App.getInstance();
			App.mainHandler
					.postDelayed(new FinishLoadMoreRunnable(HaveAdvertisementFregment.this),
							800);
		}
	}

	@Override
	public final void onAdvertisementSelected(int position) {
		if (topicList != null) {
			String urlStr = topicList.get(position).url;
			// A url starting with app carries the download fields inline; any other url opens in
			// WebViewActivity.
			if (urlStr.startsWith("app")) {

				int end = urlStr.indexOf("&downloadUrl");
				// The app id runs from index 13 up to &downloadUrl. The download url starts 12
				// characters after downloadUrl and ends at &title, and the title starts 7
				// characters after &title and ends at &apptype. So for
				// ...downloadUrl=D&title=T&apptype... they give D and T.
				String appId = urlStr.substring(13, end);

				int start = urlStr.indexOf("downloadUrl");
				end = urlStr.indexOf("&title");
				String downloadUrl = urlStr.substring(start + 12, end);

				start = urlStr.indexOf("&title");
				end = urlStr.indexOf("&apptype");
				String title = "";
				try {
					title = URLDecoder.decode(urlStr.substring(start + 7, end),
							"UTF-8");
				} catch (Exception e) {
					// Only the title decoding is guarded: on failure the title becomes the current
					// time in milliseconds.
					title = String.valueOf(System.currentTimeMillis());
				}
				// installedPackages is refreshed in AmusementActivity.onResume. An app that is
				// already installed gets a toast instead of a download.
				if (InstalledAppsHelper.isInstalled(appId, AppCenterAdapter.installedPackages)) {
					ToastUtil.show(title + "已安装!");
				} else {
					SystemUpdateHelper.instance
					.download(getActivity(), downloadUrl, title,
							appId);
				}
			} else {
				WebViewActivity.start(getActivity(), urlStr,"推荐详情");
			}
		}

	}

	@Override
	public final void onNetworkChanged(boolean isAvailable) {
		if (isAvailable) {
			networkLayout.setVisibility(View.GONE);
		} else {
			networkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onRefresh() {
		// Resetting to page 1 makes parseAppList replace the list rather than append to it.
		currentPage = 1;
		ApiClient.getInstance().requestBanner(tabType,
				new BannerCallBack(HaveAdvertisementFregment.this));
		loadData();
	}
}
