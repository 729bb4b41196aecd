/*
 * Shows the mall's recommended products under a search box. onCreateView builds the list with
 * RecommAdapter, attaches the pull-to-refresh and load-more listeners, and registers with
 * ReceiverFront under a fixed tag so that onNetworkChanged toggles the no-network banner. It then
 * starts a refresh and shows any cached product response through loadProducts. showHotWordPopup,
 * on first use, inflates six hot-word labels, fills them from cache through showHotWords and
 * requests fresh words from ApiClient. The clear button empties the box and closes the popup, the
 * search button opens RecommProList with the trimmed text, and onDestroy unregisters the same tag.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.mall.MallTagEntity;
import com.rentenia.bmhshuihulu.net.NetworkStateListener;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.ReceiverFront;
import com.rentenia.bmhshuihulu.net.entity.ResultEntity;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.google.gson.Gson;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RecommClassFregment extends Fragment implements View.OnClickListener,NetworkStateListener
{
 
	/**
	 * 当前Fragment实例
	 */
	public static RecommClassFregment instance;

	/**
	 * 当前界面（xjb_mall_index）的根布局
	 */
	private View rootView;
	/**
	 * 注册网络监听用的标签
	 */
	private final String tag = "RECOMMCLASSFREGMENT";
	
	/**
	 * 布局对象
	 */
	private LayoutInflater inflater;
	
	/**
	 * 下拉刷新用的控件
	 */
	PullToRefreshView1 refreshView = null;
	
	/**
	 * 适配器
	 */
	RecommAdapter adapter;
	/**
	 * 展示商品的控件
	 */
	private ListView listView;
	/**
	 * 进入搜索的按钮
	 */
	private ImageView searchButton;
	/**
	 * 清除搜索条目的按钮
	 */
	ImageView clearButton;
	/**
	 * 搜索输入框
	 */
	EditText searchInput;
	/**
	 * 无网络时的布局
	 */
	private LinearLayout networkLayout;
	
	// 热搜词展示PU
	private TextView hotWord1;
	/**
	 * Like hotWord1, this label and the four after it stay null until showHotWordPopup inflates
	 * the popup.
	 */
	private TextView hotWord2;
	private TextView hotWord3;
	private TextView hotWord4;
	private TextView hotWord5;
	private TextView hotWord6;
	
	/**
	 * Request codes passed to ApiClient; showHotWordPopup gives requestHotWords mallRequestCode.
	 */
	protected int hotWordRequestCode = 214;
	protected int mallRequestCode = 215;
	/**
	 * 从api请求回来的json绑定到的对象
	 */
	private List<AsmTuiJianEntity> products = null;
	/**
	 * Hot words from the latest parsed response; only the first six are shown.
	 */
	private List<AsmTuiJianEntity> hotWords = null;
	/**
	 * Set in onClick before the popup is dismissed and the text cleared, and lowered again by
	 * resetClearingSearch.
	 */
	boolean clearingSearch = false;	// 是否正在清除搜索条目
	/**
	 * Created once by showHotWordPopup and reused after that; null until the first call.
	 */
	PopupWindow hotWordPopup = null;

	/**
	 * 缓存热搜词数据
	 */
	static void cacheHotWords(String response) {
		// Stores the raw response under recomm_hot_word, the key that getCachedHotWords and
		// showHotWordPopup read.
		DisplayUtils.putCache(MallTagEntity.recomm_hot_word, response);
	}

	/**
	 * 读取缓存的热搜词数据
	 */
	static String getCachedHotWords() {
		return DisplayUtils.getCache(MallTagEntity.recomm_hot_word);
	}

	/**
	 * 缓存推荐商品数据
	 */
	static void cacheRecommMall(String response) {
		// Stores the raw response under recomm_mall, the key that getCachedRecommMall and
		// onCreateView read.
		DisplayUtils.putCache(MallTagEntity.recomm_mall, response);
	}

	/**
	 * 读取缓存的推荐商品数据
	 */
	static String getCachedRecommMall() {
		return DisplayUtils.getCache(MallTagEntity.recomm_mall);
	}

	/**
	 * 热门词展示
	 * @param response
	 */
	final void showHotWords(String response){
		// A null or empty response leaves the labels as they are.
		if(!TextUtils.isEmpty(response)){
				try {
					// Parsed only so that malformed JSON throws into the catch below.
					new JSONObject(response);
					Gson gson = new Gson();
					ResultEntity result = gson.fromJson(response, ResultEntity.class);
	        	
					// If the list comes back null the labels stay unchanged. Otherwise index 0
					// goes to hotWord1 through index 5 to hotWord6, and each label's tag gets the
					// same title. Extra words are skipped, and with fewer than six the later
					// labels keep their earlier text.
					hotWords = gson.fromJson(result.getContent(), new HotWordTypeToken(this).getType());
					if(hotWords!= null){
						for(int i = 0;i<hotWords.size();i++){
							if(i == 0){
								hotWord1.setText(hotWords.get(i).getTitle());
								hotWord1.setTag(hotWords.get(i).getTitle());
							}else if(i==1){
								hotWord2.setText(hotWords.get(i).getTitle());
								hotWord2.setTag(hotWords.get(i).getTitle());
							}else if(i==2){
								hotWord3.setText(hotWords.get(i).getTitle());
								hotWord3.setTag(hotWords.get(i).getTitle());
							}else if(i==3){
								hotWord4.setText(hotWords.get(i).getTitle());
								hotWord4.setTag(hotWords.get(i).getTitle());
							}else if(i==4){
								hotWord5.setText(hotWords.get(i).getTitle());
								hotWord5.setTag(hotWords.get(i).getTitle());
							}else if(i==5){
								hotWord6.setText(hotWords.get(i).getTitle());
								hotWord6.setTag(hotWords.get(i).getTitle());
							}
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
		}
	}
	
	final void hideKeyboard(){
		// Needs the fragment attached, since getActivity supplies the system service; the window
		// token comes from searchInput.
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}
	

	
	/**
	 * 商品展示
	 */
	final void loadProducts(String response){
		// The banner is updated on every call, even when the response is empty.
		if (!(ApiClient.getInstance().isNetworkAvailable())) {
			// 显示
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			// 不显示
			networkLayout.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(response)){
				//解析传递回来的json结果
				Log.d("wall", response);
				// The list is emptied before parsing, so a response that fails to parse leaves it
				// empty while the toast shows.
				adapter.data.clear();
				adapter.notifyDataSetChanged();
				try {
					// Parsed only so that malformed JSON throws into the catch below.
					new JSONObject(response);
					Gson gson = new Gson();
					ResultEntity result = gson.fromJson(response, ResultEntity.class);
					products = gson.fromJson(result.getContent(), new RecommProductTypeToken(this).getType());
					
		        	// A null product list still leaves the list cleared and redrawn.
		        	if(products != null){
		        		adapter.data.addAll(products);
		        	}
		        	adapter.notifyDataSetChanged();
				} catch (Exception e2) {
					e2.printStackTrace();
					ToastUtil.show("服务器数据解析异常！");
				}
		}
	}

	/**
	 * 将清除搜索的状态重置
	 */
	static boolean resetClearingSearch(RecommClassFregment fregment) {
		// Returns the new value so callers can use it in the same expression.
		fregment.clearingSearch = false;
		return false;
	}
	
	/**
	 * 热搜词弹出
	 */
	public final void showHotWordPopup(){
		
		// The search box gets the so_mall_two background each time this runs; the search button
		// switches it back to so_mall.
		searchInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.so_mall_two));
		if(hotWordPopup == null){
			// First call only: the inflater saved in onCreateView builds the popup and its six
			// labels.
			View view = inflater.inflate(R.layout.mall_popwindow, null);
			hotWord1 = (TextView) view.findViewById(R.id.hot_so_1);
			hotWord1.setOnClickListener(new HotWord1ClickListener(RecommClassFregment.this));
			hotWord2 = (TextView) view.findViewById(R.id.hot_so_2);
			hotWord2.setOnClickListener(new HotWord2ClickListener(this));
			hotWord3 = (TextView) view.findViewById(R.id.hot_so_3);
			hotWord3.setOnClickListener(new HotWord3ClickListener(RecommClassFregment.this));
			hotWord4 = (TextView) view.findViewById(R.id.hot_so_4);
			hotWord4.setOnClickListener(new HotWord4ClickListener(RecommClassFregment.this));
			hotWord5 = (TextView) view.findViewById(R.id.hot_so_5);
			hotWord5.setOnClickListener(new HotWord5ClickListener(this));
			hotWord6 = (TextView) view.findViewById(R.id.hot_so_6);
			hotWord6.setOnClickListener(new HotWord6ClickListener(RecommClassFregment.this));
			// Cached words show at once, before the fresh request below returns.
			showHotWords(DisplayUtils.getCache(MallTagEntity.recomm_hot_word));
			ApiClient.getInstance().requestHotWords(mallRequestCode, new HotWordRequestCallback(this));
			Log.d("key-111", searchInput.getWidth()+"");
			Log.d("key-112", (searchInput.getWidth() - 5)+"");
			// The popup width is taken from searchInput now and kept for later shows; before
			// layout getWidth returns 0.
			hotWordPopup=new PopupWindow(
					view,
					searchInput.getWidth(),
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with setOutsideTouchable lets a touch outside the
			// popup dismiss it.
			hotWordPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.hot_word_round));
			hotWordPopup.setOutsideTouchable(true);
			hotWordPopup.update();
			// Anchored below the view with id keyword, which is searchInput itself.
			hotWordPopup.showAsDropDown(rootView.findViewById(R.id.keyword), 0, 0);
			
			hotWordPopup.setOnDismissListener(new HotWordDismissListener(this));
			
			hotWordPopup.setTouchInterceptor(new HotWordTouchInterceptor(this));
			
			hotWordPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			hotWordPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			
		}else if(!hotWordPopup.isShowing()){
			hotWordPopup.showAsDropDown(rootView.findViewById(R.id.keyword), 0, 0);
		}
	}




	/**
	 * 网络变化的监听事件
	 */
	@Override
	public final void onNetworkChanged(boolean network) {
		// true hides the banner, false shows it.
		if (network) {
			// 不显示
			networkLayout.setVisibility(View.GONE);
		} else {
			// 显示
			networkLayout.setVisibility(View.VISIBLE);
		}
	}
	

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
	}
	
	/**
	 * 识别点击事件
	 */
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) {
		// clearingSearch is raised first, so listeners that run during the dismiss and the text
		// clear already see it set.
		case R.id.del_mall_so:
			// 将顶层状态设定为正在删除搜索结果
			clearingSearch = true;
			
			// 将hotwordpopup关掉
			if(hotWordPopup != null){
				hotWordPopup.dismiss();
			}
			// 隐藏一下键盘
			hideKeyboard();
			
			// 将搜索框内容清理
			searchInput.getText().clear();
			
			// 将删除按钮隐藏
			clearButton.setVisibility(View.GONE);
			
		break;
		
		case R.id.so_so:
			// Only a completely empty box is refused; text made only of spaces passes and is sent
			// trimmed, as an empty name.
			if (TextUtils.isEmpty(searchInput.getText())) {
				ToastUtil.show("请输入商品名称");
			} else {
				//跳转到搜索结果页
				searchInput.setBackgroundDrawable(getResources().getDrawable(R.drawable.so_mall));
				String name = searchInput.getText().toString().trim();
					RecommProList.start(getActivity(), name,"0");
				}
			break;
		
		default:
		break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflater is kept for showHotWordPopup, which inflates the popup later.
		this.inflater = inflater;
		rootView = inflater.inflate(R.layout.xjb_mall_index, container, false);
		refreshView = (PullToRefreshView1) rootView.findViewById(R.id.pullToRefreshs);
		// 按钮进入搜索页面
		searchButton = (ImageView) rootView.findViewById(R.id.so_so);
		searchButton.setOnClickListener(this);
		//无网络提示
		networkLayout = (LinearLayout) rootView.findViewById(R.id.networkLayout);
		// 如果当前没有网络
		if (!ApiClient.getInstance().isNetworkAvailable()) {
			// 显示
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			// 不显示
			networkLayout.setVisibility(View.GONE);
		}
		//清除搜索框里面的内容
		clearButton = (ImageView) rootView.findViewById(R.id.del_mall_so);
		clearButton.setOnClickListener(this);
		// searchInput is also the popup's anchor, looked up again by the keyword id in
		// showHotWordPopup.
		searchInput = (EditText)rootView.findViewById(R.id.keyword);
		
		searchInput.setOnTouchListener(new SearchTouchListener(this));
		
		searchInput.addTextChangedListener(new SearchTextWatcher(RecommClassFregment.this));
		
		// 根据ID获取listview
		listView = (ListView) rootView.findViewById(R.id.malllist);
		// 为listview绑定点击事件
		listView.setOnItemClickListener(new RecommItemClickListener(this));
		// instance is set before registering, because the registration passes instance as the
		// listener.
		instance = this;
		ReceiverFront.register(tag, instance);
		
		refreshView.setOnRefreshListener(new RecommRefreshListener(RecommClassFregment.this));
		refreshView.setOnLoadMoreListener(new RecommLoadMoreListener(this));
		adapter=new RecommAdapter(getActivity(),listView);
		listView.setAdapter(adapter);
		refreshView.startRefresh();
		
		// Shows the cached product response, if any, through loadProducts, which also updates the
		// banner.
		loadProducts(DisplayUtils.getCache(MallTagEntity.recomm_mall));
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Unregisters with the same tag used in onCreateView, so this fragment stops getting
		// network changes.
		ReceiverFront.unregister(tag);
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		
		// Besides moving the cursor, each resume checks the network again, since it may have
		// changed while away.
		super.onResume();
		// Puts the cursor back at the start of the search text.
		searchInput.setSelection(0);
		
		// 如果当前没有网络
		if (!ApiClient.getInstance().isNetworkAvailable()) {
			// 显示
			networkLayout.setVisibility(View.VISIBLE);
		} else {
			// 不显示
			networkLayout.setVisibility(View.GONE);
		}


	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		
		super.onStop();
		


	}

}
