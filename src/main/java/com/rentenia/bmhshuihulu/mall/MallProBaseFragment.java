/*
 * Shows the home tab's product grid, with paging through pull-to-refresh and load-more.
 * onCreateView sets up everything at once: offline banner, RefreshListener and LoadMoreListener,
 * adapter, cached JSON for typeId, then a page 1 request through ProCallBack. A refresh goes
 * through RefreshListener and RefreshCallBack, which cache the response and pass it to
 * handleResult to replace the grid; load-more goes through LoadMoreListener and LoadMoreCallBack,
 * which append. pageIndex, pageSize, pageTotal and rowTotal are static, so every instance shares
 * one paging state.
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

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.tools.DisplayUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class MallProBaseFragment extends Fragment implements OnClickListener {

	/**
	 * Package-private so LoadMoreCallBack can scroll it after appending.
	 */
	GridView gridView = null;
	MallGridAdapter gridAdapter = null;
	private List<MallEntity> products = null;
	View rootView = null;
	private GridView listView = null;
	PullToRefreshView1 pullToRefresh = null;
	public int typeId;
	public int channel;
	public static List<MallEntity> mallEntities;
	private LinearLayout networkLayout;
	/**
	 * Static and shared by all instances; RefreshListener resets it to 1 and RefreshCallBack and
	 * LoadMoreCallBack advance it.
	 */
	public static int pageIndex = 1;
	public static int pageSize = 20;
	public static int pageTotal = 1;
	public static int rowTotal = 0;

	/**
	 * Read by LoadMoreListener to stop paging; set true by handleResult or LoadMoreCallBack on the
	 * last page, reset by a refresh or by onCreateView.
	 */
	boolean lastPage;

	/**
	 * Holds the most recently parsed page, written here and by LoadMoreCallBack.
	 */
	List<MallEntity> entityList = null;
	private LayoutInflater inflater;	
	private long lastTouchTime = 0;
	private int refreshSeconds = 60;

	public MallProBaseFragment() {
	}

	/**
	 * Same key format as BaseAction; the home tab's typeId of -1 gives "mall_pro_info_list-1".
	 */
	static void saveCache(String result, int typeId) {
		DisplayUtils.putString(MallTagEntity.mall_pro_info_list + typeId, result);
	}

	static String getCache(int typeId) {
		return DisplayUtils.getString(MallTagEntity.mall_pro_info_list + typeId);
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
		// Uses the same layout as BaseAction, so the same view ids apply.
		rootView = inflater.inflate(R.layout.mall_shop, null);

		gridView = (GridView) rootView.findViewById(R.id.shoplist);

		Button setBt = (Button) rootView.findViewById(R.id.setBt);
		setBt.setOnClickListener(new ProNetworkSettingsClickListener(this));
		this.networkLayout = (LinearLayout) this.rootView.findViewById(R.id.networkLayout);

		if (!ApiClient.getInstance().isNetworkConnected()) {
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			networkLayout.setVisibility(View.GONE);
		}
		// The no-data view starts hidden and is shown only by an empty or failed result.
		rootView.findViewById(R.id.rlNoData_g).setVisibility(View.GONE);

		pullToRefresh = (PullToRefreshView1) rootView.findViewById(R.id.pullToRefresh1);

		pullToRefresh.setOnRefreshListener(new RefreshListener(this));
		pullToRefresh.setOnLoadMoreListener(new LoadMoreListener(this));

		// The adapter exists before handleResult runs, though handleResult also guards against a
		// null adapter.
		gridAdapter = new MallGridAdapter(getActivity(), gridView);
		gridView.setAdapter(gridAdapter);

		// Cached content is rendered before the network request so the grid is filled at once.
		handleResult(getCache(typeId));

		try {
			// Resets paging so the first request asks for page 1 and load-more is enabled again.
			lastPage = false;
			pageIndex = 1;
			ApiClient.getInstance().getMallProductList(channel, typeId, pageIndex, pageSize, //
					new ProCallBack(this));

		} catch (Exception e) {
			// A synchronous failure while sending the request shows the no-data view.
			rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
		}
		return rootView;
	}

	/**
	 * Replaces the whole grid with the parsed page; empty input does nothing, and input that fails
	 * to parse after the clear shows the no-data view over an empty grid.
	 */
	final void handleResult(String result) {// 处理返回数据
		if (!TextUtils.isEmpty(result)) {
			Log.d("wall", result);
			if (gridAdapter != null) {
				gridAdapter.clear();

				try {
					// throws if the result is not valid JSON
					new JSONObject(result);
					Gson gson = new Gson();

					ResultEntity re = gson.fromJson(result, ResultEntity.class);

					JsonArray jsonArray = re.getContent();
					re.getExtras();
					// These writes go to the static totals shared by every instance.
					pageTotal = re.getPageTotal();
					rowTotal = re.getRowTotal();

					Type token = new MallProBaseListToken(this).getType();
					entityList = gson.fromJson(jsonArray, token);
					gridAdapter.addAll(entityList);
					gridAdapter.notifyDataSetChanged();

					// E.g. currentPage 2 with pageTotal 2 sets lastPage, after which
					// LoadMoreListener only closes the footer.
					if (re.getCurrentPage() >= re.getPageTotal()) {
						lastPage = true;
					}

					// A valid response with an empty content array also shows the no-data view.
					if (gridAdapter.getList().size() == 0) {
						rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
					} else {
						rootView.findViewById(R.id.rlNoData_g).setVisibility(View.GONE);
					}

				} catch (Exception e) {
					rootView.findViewById(R.id.rlNoData_g).setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Connection state is checked again on each resume because it can change while the
		// fragment is paused.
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
}
