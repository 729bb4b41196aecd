/*
 * Shows one category's topic list as a pull-to-refresh ListView with an ad carousel as its header.
 * The category id comes from the "cid" argument and selects per-category caches, an ad id and a
 * statistics label. On view creation it renders cached JSON if there is any, or else starts a
 * refresh. loadPage requests a page from ApiClient, and renderPage parses the response into the
 * adapter and records each row's topic id in TopicPageCache. The loading and requesting flags stop
 * duplicate network calls.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.net.NetworkStateListener;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.ReceiverFront;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementLayout;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementListener;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.bmhshuihulu.widgets.TemplateAdapter;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;
import com.rentenia.tools.AdOpener;
import com.rentenia.tools.JsonUtil;
import com.rentenia.tools.Logger;
import com.rentenia.tools.PersistentCache;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class TopicListPageView extends Fragment implements NetworkStateListener, AdvertisementListener {

	private static SparseArray<TopicListPageView> instances = new SparseArray<TopicListPageView>();

	/**
	 * Parallel to adIds: the category at index i uses the ad id at index i. For example, category
	 * 7 is at index 3, so its ad id is 99.
	 */
	static final int[] categoryIds = { 0, 2, 3, 7, 5, 6, 8 };
	static final int[] adIds = { 96, 97, 98, 99, 100, 101, 101 };

	PullToRefreshView1 refreshView;

	ListView listView;
	TemplateAdapter adapter;
	List<AsmTuiJianEntity> ads;
	AdvertisementLayout adLayout;
	int categoryId;
	private int adId;

	/**
	 * renderPage keys rows by this field, so it must hold the page number of the content being
	 * rendered.
	 */
	int page = 1;

	boolean loading;
	
	private int pageSize = 10;

	/**
	 * 以分类ID作为Key: topic_list_data+id
	 * topic_list_expired+id
	 */
	PersistentCache dataCache;
	
	PersistentCache adCache;

	PersistentCache expiredCache;

	/**
	 * 解析广告数据并显示在列表头部
	 */
	final void parseAdData(String json) {
		// Each ad reads "title", "url" and "txt1"; txt1 becomes the picture. A missing field
		// throws partway through, leaving ads partly filled and the carousel unchanged.
		try {
			JsonArray content = new Gson().fromJson(json, ResultEntity.class).getContent();
			ads = new ArrayList<AsmTuiJianEntity>(content.size());
			for (JsonElement element : content) {
				JsonObject item = element.getAsJsonObject();
				AsmTuiJianEntity entity = new AsmTuiJianEntity();
				entity.setTitle(item.get("title").getAsString());
				entity.setUrl(item.get("url").getAsString());
				entity.setPic(item.get("txt1").getAsString());
				ads.add(entity);
			}
			// An empty result still replaces ads, but the carousel keeps whatever it showed
			// before.
			if (ads.size() > 0) {
				adLayout.setAds(ads);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	final void renderPage(String content, boolean clear) {

		if (content == null || content.isEmpty())
			return;
		// The adapter only exists once onCreateView has run, so content that arrives earlier is
		// dropped.
		if (adapter == null)
			return;
		
		if(clear) adapter.clear();

		Gson gson = new Gson();
		try {
			SparseArray<TopicListItemData> topicIds = new SparseArray<TopicListItemData>();

			ResultEntity result = gson.fromJson(content, ResultEntity.class);
			for (int i = 0; i < result.getContent().size(); i++) {
				Map item = JsonUtil.toMap(result.getContent().get(i));
				adapter.addItem(item);
			
				TopicListItemData itemData = new TopicListItemData();
				itemData.topicId = Integer.parseInt(item.get("TopicId").toString());
				itemData.title = item.get("Title").toString();

				// Key is the row's absolute position across pages. With pageSize 10, page 3 and
				// i=4 give key 24.
				topicIds.put((page-1)*pageSize+i, itemData);
			}

			result.getCurrentPage();
			result.getPageTotal();

			adapter.notifyDataSetChanged();

			TopicPageCache pageCache = TopicPageCache.getInstance(categoryId);
			// Page 1 clears the category's page cache before adding rows, so a refresh does not
			// mix with older pages; then page+1 is asked to load.
			if(page == 1) pageCache.clear();
			pageCache.addPage(page, topicIds);
			pageCache.loadPage(page+1);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Runs even when parsing failed above. Categories missing from the switch send no
		// statistics event.
		String categoryName = null;
		int countId = 0;
		switch (categoryId) {
		case 0:
			categoryName = "爱吧列表-精选";
			countId = 1;
			break;
		case 2:
			categoryName = "爱吧列表-性感秀";
			countId = 3;
			break;
		case 3:
			categoryName = "爱吧列表-搞笑动图";
			countId = 4;
			break;
		case 7:
			categoryName = "爱吧列表-热辣宝贝";
			countId = 5;
			break;
		case 5:
			categoryName = "爱吧列表-内涵笑话";
			countId = 6;
			break;
		case 6:
			categoryName = "爱吧列表-闲聊吐槽";
			countId = 7;
			break;
		case 8:
			categoryName = "爱吧列表-有声有色";
			countId = 8;
			break;
		}
		if (categoryName != null) {
			try {
	            StatService.onEvent(getActivity(), String.valueOf(countId), categoryName, 1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	boolean requesting = false;

	final void loadAdData() {
		// An adId of 0 means onCreateView found no match in categoryIds, so no ads are requested.
		// The requesting flag is not reset in this class.
		if (adId == 0 || requesting)
			return;
		requesting = true;
		ApiClient.getInstance().loadAdList(adId,
				new TopicListAdCallBack(this));
	}

	@Override
	public final void onAdvertisementSelected(int position) {
		// The position indexes the ads list parsed in parseAdData; the entry is converted to an
		// AdvertisementEntity for AdOpener.
		if (ads == null)
			return;
		AsmTuiJianEntity entity = ads.get(position);
		if (entity == null)
			return;
		AdvertisementEntity advEntity = new AdvertisementEntity();
		advEntity.setTitle(entity.getTitle());
		advEntity.setUrl(entity.getUrl());
		advEntity.setImagePath(entity.getPic());
		AdOpener.open(advEntity, getActivity());
	}

	private LinearLayout networkLayout;

	@Override
	public final void onNetworkChanged(boolean visible) {
		// A true flag means the network is available, so the settings prompt is hidden.
		if (visible) {
			networkLayout.setVisibility(View.GONE);
		} else {
			networkLayout.setVisibility(View.VISIBLE);
		}
	}

	public final boolean isContentExpired() {
		boolean result = false;
		try {
			String content = dataCache.readString();
			// Content counts as expired when there is no cached data, no stored expiry date, or
			// the current time is at or past the expiry. An expiry equal to now is already
			// expired.
			if (content == null) {
				result = true;
			} else {
				Date expires = (Date) expiredCache.readObject();
				if (expires == null) {
					result = true;
				} else {
					Date current = new Date();
					result = current.getTime() >= expires.getTime();
				}
			}
		} catch (Exception e) {
			if(Logger.isDebug()) {
				ToastUtil.show("com.rentenia.bmhshuihulu.aiba.TopicListPageView.isContentExpired()空指针异常");
				e.printStackTrace();
			}
			// Read errors are treated as not expired, so a broken cache does not force a refresh
			// by this check alone.
			result = false;
		}

		return result;
	}

	public final void postRefresh() {
		// Sends the refresh through RefreshHandler as a message instead of running it inline.
		new RefreshHandler(this).sendMessage(new Message());
	}

	public final void loadPage(final int page) {

		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

		TopicListPageLoadCallBack call = new TopicListPageLoadCallBack(this, page);

		// Only one page request runs at a time; a call made while loading is ignored. The flag is
		// not cleared in this class.
		if (!loading) {
			loading = true;
			ApiClient.getInstance().loadTopicList(categoryId, page, pageSize, call);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Throws if "cid" is missing or not an integer. The three cache names get the id appended,
		// for example "topic_list_data3" for category 3.
		categoryId = Integer.parseInt(getArguments().getString("cid"));
		adCache = new PersistentCache("topic_list_ad_data" + categoryId, (byte) 0);
		dataCache = new PersistentCache("topic_list_data" + categoryId, (byte) 0);
		expiredCache = new PersistentCache("topic_list_expired" + categoryId, (byte) 0);
	}

	@SuppressLint("UseValueOf")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Leaves adId at 0 for a category not listed in categoryIds.
		for (int i = 0; i < categoryIds.length; i++) {
			if (categoryIds[i] == categoryId) {
				adId = adIds[i];
			}
		}
		// Registers the fragments in the shared list whose cid matches this category under
		// "aiba"+categoryId, once, and only for listed categories. The registered instance can be
		// a sibling rather than this one.
		for(int i = 0; i < categoryIds.length; i++) {
		    if (categoryIds[i] == categoryId) {
		        for(Fragment fragment : TopicListActivity.fragments) {
	                if(fragment instanceof TopicListPageView) {
	                    TopicListPageView view = (TopicListPageView)fragment;
	                    String cid = view.getArguments().getString("cid");
	                    if(cid.equals(String.valueOf(categoryId))) ReceiverFront.register("aiba" + categoryId, view);
	                }
	            }
		        break;
		    }
		}

		View layout = inflater.inflate(R.layout.viewpager_context_layout, null);
		refreshView = (PullToRefreshView1) layout.findViewById(R.id.pullToRefresh);
		listView = (ListView) layout.findViewById(R.id.lv);
		listView.setRecyclerListener(new ScrapRecycleListener(this));

		adLayout = new AdvertisementLayout(getActivity());
		adLayout.setDefaultImage(R.drawable.default_guang_gao);
		try {
			listView.addHeaderView(adLayout);
		} catch (Exception e) {
		}
		adLayout.setActionListener(this);

		// Category 8 uses a different row layout; both layouts share the same view mapping name.
		if (categoryId == 8) {
			adapter = new TemplateAdapter(getActivity(),
					R.layout.top_list_item_new, "topic_list_item_view_mapping");
		} else {
			adapter = new TemplateAdapter(getActivity(),
					R.layout.topic_list_item, "topic_list_item_view_mapping");
		}
		adapter.setItemBinder(new TopicItemBinder(this));
		adapter.setThumbnailLoader(new TopicThumbnailLoader(this));

		refreshView.setOnHeaderRefreshListener(new RefreshCallback(this));
		refreshView.setOnFooterRefreshListener(new LoadMoreCallback(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ListScrollListener(this));
		refreshView.setLastUpdated(new java.util.Date().toLocaleString());
		// 有缓存时先显示缓存，否则直接刷新
		String cached = dataCache.readString();
		// Cached content renders with clear=true while page is still 1, so its rows take keys
		// starting at 0.
		if (cached != null && !cached.isEmpty()) {
			renderPage(cached, true);
		} else {
			refreshView.startRefreshing();
		}
		// Called after the adapter and header exist, so parsed ads have a layout to go to.
		loadAdData();
		networkLayout = (LinearLayout) layout.findViewById(R.id.networkLayout);
		Button settingButton = (Button) layout.findViewById(R.id.setBt);
		settingButton.setOnClickListener(new NetworkSettingClickListener(this));
		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

		return layout;
	}

	@Override
	public void onDestroy() {
		// Uses the same key format as the registration in onCreateView.
		ReceiverFront.unregister("aiba" + categoryId);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		adLayout.pause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (categoryId == 8) {
			// Category 8 logs two events under id "23" each time it resumes.
			StatService.onEvent(getActivity(), "23", "pass", 1);
			StatService.onEvent(getActivity(), "23", "eventLabel", 1);
		}

		ApiClient.getInstance();
		if (!ApiClient.isNetworkAvailable()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}
		adLayout.resume();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}
