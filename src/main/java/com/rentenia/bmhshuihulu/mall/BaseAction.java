/*
 * Shows one mall product category in a pull-to-refresh grid, chosen by typeId and channel.
 * onCreateView inflates the layout, sends analytics events keyed by typeId, registers with
 * ReceiverFront under a key derived from typeId and sets the offline banner; onActivityCreated
 * then wires the refresh and load-more listeners, builds the adapter, renders the cached JSON for
 * typeId and requests page 1. handleResult turns a response string into grid items and paging
 * state. onNetworkChanged toggles the banner, and onDestroy unregisters the same ReceiverFront key
 * that onCreateView used.
 */
package com.rentenia.bmhshuihulu.mall;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.NetworkStateListener;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.ReceiverFront;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.tools.DisplayUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class BaseAction extends Fragment implements OnClickListener, NetworkStateListener {
	private LayoutInflater inflater;
	public int typeId;
	public int channel;
	/**
	 * Set true once a response's current page reaches its page total; onActivityCreated resets it
	 * to false before requesting page 1.
	 */
	boolean lastPage;
	private final String tag = "BASEACTION";

	GridView shopListView = null;
	MallGridAdapter gridAdapter = null;
	private List<MallEntity> products = null;
	private View rootView = null;
	private GridView gridView = null;
	PullToRefreshView1 pullToRefresh = null;
	/** pageIndex, pageTotal and rowTotal belong to each page (tab). */
	public static List<MallEntity> mallEntities;
	LinearLayout networkLayout;
	/**
	 * Per-instance page counter starting at 1, unlike MallProBaseFragment where the counter is
	 * static.
	 */
	public int pageIndex = 1;
	/**
	 * Static, so every instance requests the same page size of 20 rows.
	 */
	public static int pageSize = 20;
	public int pageTotal = 1;
	public int rowTotal = 0;

	List<MallEntity> entityList = null;

	public BaseAction() {
	}

	/**
	 * Key is the prefix plus typeId, e.g. typeId 3 gives "mall_pro_info_list3";
	 * MallProBaseFragment builds the same key, so both share one cache slot per typeId.
	 */
	static void saveCache(String result, int typeId) {
		DisplayUtils.putString(MallTagEntity.mall_pro_info_list + typeId, result);
	}

	static String getCache(int typeId) {
		return DisplayUtils.getString(MallTagEntity.mall_pro_info_list + typeId);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// rootView and shopListView come from onCreateView, which the fragment lifecycle runs
		// before this method.
		pullToRefresh = (PullToRefreshView1) rootView.findViewById(R.id.pullToRefresh1);

		pullToRefresh.setOnRefreshListener(new BaseRefreshListener(this));
		pullToRefresh.setOnLoadMoreListener(new BaseLoadMoreListener(this));

		// The adapter must exist before handleResult, which calls gridAdapter.clear() with no null
		// check.
		gridAdapter = new MallGridAdapter(getActivity(), shopListView);
		shopListView.setAdapter(gridAdapter);

		// Cached JSON is shown at once; an empty cache is skipped inside handleResult, leaving the
		// grid empty until the request answers.
		handleResult(getCache(typeId));

		try {
			// Paging is reset so the fresh request starts at page 1 and load-more is enabled
			// again; an exception thrown while sending is swallowed.
			lastPage = false;
			pageIndex = 1;
			ApiClient.getInstance().getMallProductList(channel, typeId, pageIndex, pageSize, //
					new BaseCallBack(this));

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.mall_shop, null);
		shopListView = (GridView) rootView.findViewById(R.id.shoplist);
		// 统计Pv
		if (typeId == 1) {
			// typeIds 1 to 6 use event id "1" plus the typeId and register key "base" plus typeId
			// + 1, e.g. typeId 4 sends event "14" and registers "base5".
			StatService.onEvent(getActivity(), "11", "pass", 1);
			StatService.onEvent(getActivity(), "11", "eventLabel", 1);
			ReceiverFront.register("base2", this);
		} else if (typeId == 2) {
			StatService.onEvent(getActivity(), "12", "pass", 1);
			StatService.onEvent(getActivity(), "12", "eventLabel", 1);
			ReceiverFront.register("base3", this);
		} else if (typeId == 3) {
			StatService.onEvent(getActivity(), "13", "pass", 1);
			StatService.onEvent(getActivity(), "13", "eventLabel", 1);
			ReceiverFront.register("base4", this);
		} else if (typeId == 4) {
			StatService.onEvent(getActivity(), "14", "pass", 1);
			StatService.onEvent(getActivity(), "14", "eventLabel", 1);
			ReceiverFront.register("base5", this);
		} else if (typeId == 5) {
			StatService.onEvent(getActivity(), "15", "pass", 1);
			StatService.onEvent(getActivity(), "15", "eventLabel", 1);
			ReceiverFront.register("base6", this);
		} else if (typeId == 6) {
			StatService.onEvent(getActivity(), "16", "pass", 1);
			StatService.onEvent(getActivity(), "16", "eventLabel", 1);
			ReceiverFront.register("base7", this);
		} else {
			// Any other typeId only sends event "10" and is not registered, and onDestroy likewise
			// unregisters nothing for it.
			StatService.onEvent(getActivity(), "10", "pass", 1);
			StatService.onEvent(getActivity(), "10", "eventLabel", 1);

		}
		Button setBt = (Button) rootView.findViewById(R.id.setBt);
		setBt.setOnClickListener(new NetworkSettingsClickListener(this));
		this.networkLayout = (LinearLayout) this.rootView.findViewById(R.id.networkLayout);

		// Initial banner state comes from the current connection; onResume repeats this check each
		// time the fragment returns.
		if (!ApiClient.getInstance().isNetworkConnected()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

		return rootView;
	}

	@Override
	public final void onNetworkChanged(boolean isHidden) {
		if (isHidden) {
			networkLayout.setVisibility(View.GONE);
		} else {
			networkLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		// These keys must match the ones registered in onCreateView, one per typeId from 1 to 6.
		if (typeId == 1) {
			ReceiverFront.unregister("base2");
		} else if (typeId == 2) {
			ReceiverFront.unregister("base3");
		} else if (typeId == 3) {
			ReceiverFront.unregister("base4");
		} else if (typeId == 4) {
			ReceiverFront.unregister("base5");
		} else if (typeId == 5) {
			ReceiverFront.unregister("base6");
		} else if (typeId == 6) {
			ReceiverFront.unregister("base7");
		}
		super.onDestroy();

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!ApiClient.getInstance().isNetworkConnected()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}

	}

	@Override
	public void onStart() {
		super.onStart();

	}

	/**
	 * Empty or null input leaves the grid untouched; otherwise the grid is cleared first, so input
	 * that then fails to parse leaves it empty, with the exception swallowed.
	 */
	final void handleResult(String result) {// 处理返回数据

		if (!TextUtils.isEmpty(result)) {      //判断是否为空
			Log.d("wall", result);
			gridAdapter.clear();
			
			try {
				// throws if the result is not valid JSON
				new JSONObject(result);
				Gson gson = new Gson();

				ResultEntity re = gson.fromJson(result, ResultEntity.class);

				JsonArray jsonArray = re.getContent();
				re.getExtras();
				// pageTotal and rowTotal come from the response envelope, while the items come
				// from its content array.
				pageTotal = re.getPageTotal();
				rowTotal = re.getRowTotal();

				// The TypeToken subclass carries the generic List<MallEntity> type that Gson
				// needs, since erasure drops it from a plain class literal.
				Type token = new BaseEntityListToken(this).getType();
				entityList = gson.fromJson(jsonArray, token);
				gridAdapter.addAll(entityList);
				gridAdapter.notifyDataSetChanged();
				
				// E.g. currentPage 3 with pageTotal 3 sets lastPage; this method never sets it
				// back to false.
				if (re.getCurrentPage() >= re.getPageTotal()) {
					lastPage = true;
				}

				gridAdapter.getList().size();

			} catch (Exception e) {
			}

		}
	}
}
