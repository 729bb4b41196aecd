/*
 * Searches products by the keyword and type passed in the intent and shows them paged in a grid,
 * with pull-to-refresh and load-more. onRefresh resets pageIndex and lastPage and asks for page 1.
 * onLoadMore asks for pageIndex unless the last page was reached or the grid is empty. Both
 * requests go through SearchCallBack, which stops the indicators and calls showPage. showPage
 * replaces or extends the grid, advances pageIndex and sets lastPage from the server's page
 * counters.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.NetWorkSetActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.mall.MallEntity;
import com.rentenia.bmhshuihulu.mall.MallGridAdapter;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.widgets.LoadMoreListener;
import com.rentenia.bmhshuihulu.widgets.OnRefreshListener;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Search results: the products whose names match the keyword, paged (pull to refresh, load more);
 * a cell opens the product's detail.
 */
public class RecommProList extends Activity implements View.OnClickListener, OnRefreshListener, LoadMoreListener {

	/**
	 * The number of items asked for per page, sent with every search request.
	 */
	static final int PAGE_SIZE = 20;

	String keyword;
	String type;
	/**
	 * The next page to request. It is 1 before any load and goes up by one after each page that
	 * parses: a refresh loads page 1 and leaves 2, then a load-more asks for 2 and leaves 3.
	 */
	int pageIndex = 1;
	/**
	 * Set once the server reports currentPage >= pageTotal, and cleared only by onRefresh.
	 */
	boolean lastPage;
	MallGridAdapter gridAdapter;
	PullToRefreshView1 pullToRefresh;
	private View noData;

	public static void start(Activity activity, String keyword, String type) {
		Intent intent = new Intent(activity, RecommProList.class);
		intent.putExtra("keyword", keyword);
		intent.putExtra("type", type);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recomm_pro_list);
		keyword = getIntent().getStringExtra("keyword");
		type = getIntent().getStringExtra("type");
		((TextView) findViewById(R.id.tvTitles)).setText(keyword);
		findViewById(R.id.tvHeaderLeft).setOnClickListener(this);
		findViewById(R.id.setBt).setOnClickListener(this);
		// The no-network bar is decided once, here, from the connection state at creation.
		findViewById(R.id.networkLayout).setVisibility(ApiClient.isNetworkAvailable() ? View.GONE : View.VISIBLE);
		noData = findViewById(R.id.rlNoData_g);
		noData.setVisibility(View.GONE);
		GridView gridView = (GridView) findViewById(R.id.shoplist);
		gridAdapter = new MallGridAdapter(this, gridView);
		gridView.setAdapter(gridAdapter);
		pullToRefresh = (PullToRefreshView1) findViewById(R.id.pullToRefresh1);
		pullToRefresh.setOnRefreshListener(this);
		pullToRefresh.setOnLoadMoreListener(this);
		pullToRefresh.startRefresh();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tvHeaderLeft) {
			finish();
		} else {
			NetWorkSetActivity.start(this);
		}
	}

	@Override
	public void onRefresh() {
		pageIndex = 1;
		lastPage = false;
		ApiClient.getInstance().searchProducts(keyword, type, pageIndex, PAGE_SIZE, new SearchCallBack(this, true));
	}

	@Override
	public void onLoadMore() {
		// An empty grid means the first page brought nothing or failed, so there is nothing to
		// continue from.
		if (lastPage || gridAdapter.getCount() == 0) {
			pullToRefresh.onLoadMoreComplete();
		} else {
			ApiClient.getInstance().searchProducts(keyword, type, pageIndex, PAGE_SIZE, new SearchCallBack(this, false));
		}
	}

	/** Shows a page of results: page 1 replaces the grid, later pages are appended. */
	final void showPage(String response, boolean first) {
		try {
			Gson gson = new Gson();
			ResultEntity result = gson.fromJson(response, ResultEntity.class);
			// A null response (passed by onFailure) or a malformed one throws inside the try, so
			// the grid, pageIndex and lastPage keep their values.
			List<MallEntity> list = gson.fromJson(result.getContent(), new TypeToken<List<MallEntity>>() {
			}.getType());
			if (first) {
				// Clearing happens only after the new page has parsed, so a failed refresh keeps
				// the old results on screen.
				gridAdapter.clear();
			}
			gridAdapter.addAll(list);
			gridAdapter.notifyDataSetChanged();
			pageIndex++;
			// For example, currentPage 3 with pageTotal 3 marks the last page, and every later
			// load-more then ends at once.
			if (result.getCurrentPage() >= result.getPageTotal()) {
				lastPage = true;
			}
		} catch (Exception e) {
		}
		// This runs after a failure too, so the empty view always matches what the grid holds.
		noData.setVisibility(gridAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * One callback class serves both refresh and load-more, told apart by first. It reaches the
	 * activity only through its field.
	 */
	static final class SearchCallBack extends AjaxCallBack<String> {
		private final RecommProList activity;
		private final boolean first;

		SearchCallBack(RecommProList activity, boolean first) {
			this.activity = activity;
			this.first = first;
		}

		@Override
		public void onSuccess(String t) {
			// Both indicators are stopped because the same callback ends either kind of request.
			activity.pullToRefresh.onRefreshComplete();
			activity.pullToRefresh.onLoadMoreComplete();
			activity.showPage(t, first);
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			activity.pullToRefresh.onRefreshComplete();
			activity.pullToRefresh.onLoadMoreComplete();
			activity.showPage(null, first);
		}
	}
}
