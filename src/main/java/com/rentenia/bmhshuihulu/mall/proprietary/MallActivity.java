/*
 * Shows one mall activity: a pull-to-refresh product list whose header view is the activity's
 * picture. onCreate reads the activity id and title from the Intent, builds the list with the
 * picture as header, attaches the refresh and load-more listeners and starts a refresh.
 * handleActivityListResponse parses a server response into the adapter, marks the last page and
 * hands the picture entities to updateHeaderImage. The header size is cached under the picture
 * URL; on a miss the picture is downloaded on a worker thread and updateHeaderImage runs again on
 * the main thread to measure it. The static instance field points at the live screen from onCreate
 * until onDestroy.
 */
package com.rentenia.bmhshuihulu.mall.proprietary;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.MainActivity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.mall.MallTagEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.net.entity.MallActivityResultEntity;
import com.rentenia.bmhshuihulu.widgets.PullToRefreshView1;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.ImageLoader;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * 
 * 商城专题活动界面：顶部活动图片加商品列表
 * 
 */
public class MallActivity extends Activity implements View.OnClickListener {

	/**
	 * Pull-to-refresh container around the list; onCreate gives it the refresh and load-more
	 * listeners and starts the first refresh.
	 */
	PullToRefreshView1 refreshView;
	/**
	 * No-network banner, shown when ApiClient reports no network in onCreate or onResume.
	 */
	LinearLayout networkLayout;
	// 数据相关PU
	/**
	 * 当前最大页
	 */
	int pageTotal;
	/**
	 * 当前最大总数
	 */
	int rowTotal;

	/**
	 * 是否已经到了尽头
	 */
	boolean reachedEnd;

	/**
	 * 商城图片适配器
	 */
	MallTopicAdapter adapter;

	/**
	 * 当前页数
	 */
	int currentPage = 1;
	/**
	 * 每页获取的列数
	 */
	int pageSize = 20;
	/**
	 * Id of the activity to show; 1 unless the Intent carries a non-empty "aid" extra.
	 */
	int activityId = 1;

	/**
	 * 当前Activity实例
	 */
	public static MallActivity instance;

	// 数据绑定PU
	/**
	 * 商品列表控件
	 */
	private ListView listView;
	
	/**
	 * 返回键的文本
	 */
	private TextView headerLeft;
	/**
	 * Title bar text, set in onCreate to the "title" extra or the default title.
	 */
	private TextView titleView;
	
	
	/**
	 * Created in code and added as the list's header view, so it scrolls with the list; its tag
	 * holds the entity's link URL or "shl-no-pic".
	 */
	ImageView headerImage;
	
	/**
	 * Products of the most recently parsed page, also handed to the adapter.
	 */
	List<RecommEntity> recommList = null;
	
	private List<AsmTuiJianEntity> recommItems = new ArrayList<AsmTuiJianEntity>();
	
	/**
	 * Default title, used when the Intent has no non-empty "title" extra.
	 */
	private String title = "专题活动";
	/**
	 * Picture entities from the response's activityInfo; updateHeaderImage uses only the first
	 * one.
	 */
	List<MallActivityEntity> activityEntities;

	private boolean isLoading = false;
	/** The header picture that loadHeaderBitmap fetched, until updateHeaderImage has measured it. */
	private volatile Bitmap headerBitmap;
	/**
	 * Becomes false the first time the window gains focus and stays false after that.
	 */
	private boolean firstWindowFocus = true;

	/**
	 * Synchronous HTTP GET that decodes the body into a Bitmap. It returns null for any status
	 * other than 200, for protocol or I/O errors, and when the body is not a decodable image. It
	 * blocks, so it has to run off the main thread, as loadHeaderBitmap does.
	 */
	private static Bitmap downloadBitmap(String url) {

		Bitmap bitmap = null;
		HttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);
		try {

			try {
				HttpResponse response = client.execute(getRequest);
				// 获取状态码，这里的200表示请求服务器资源成功
				int statusCode = response.getStatusLine().getStatusCode();

				// 将服务器返回的字节数据转换成Bitmap对象
				if (statusCode == HttpStatus.SC_OK) {
					// 可以获取到HttpEntity，响应时给我们的实体信息，这里获取其InputSteam对象给BitmapFactory.decodeStream()转换成一个Bitmap
					HttpEntity entity = response.getEntity();
					InputStream inputStream = entity.getContent();
					bitmap = BitmapFactory.decodeStream(inputStream);
					Log.d("net-pic", "122112");
					inputStream.close();
				}
			} catch (ClientProtocolException e) {

				e.printStackTrace();
			} catch (IOException e) {

				e.printStackTrace();
			}
		} finally {
			// Shutting down the connection manager in finally releases the client's connections
			// whether the request succeeded, failed or threw.
			client.getConnectionManager().shutdown();
		}

		return bitmap;
	}

	/**
	 * 读取缓存的活动列表数据
	 */
	static String getCachedActivityList(int index) {
		// Returns the response stored by cacheActivityList under the same per-index key.
		return DisplayUtils.getCache(MallTagEntity.mall_activity_list + index);
	}
	
	
	/**
	 * Downloads the header picture off the main thread, then sizes the header with it on the main
	 * thread (updateHeaderImage again).
	 */
	private void loadHeaderBitmap(final String url) {
		new Thread() {
			@Override
			public void run() {
				// headerBitmap is volatile because this worker thread writes it and the main
				// thread reads it in updateHeaderImage.
				headerBitmap = downloadBitmap(url);
				// A failed download posts nothing, so the header keeps its size until
				// updateHeaderImage runs again and starts another download.
				if (headerBitmap != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							updateHeaderImage();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Only the first entity drives the header. Its scaled size is cached under the image URL as
	 * "width,height", so the image is downloaded for measuring only on a cache miss, in the
	 * background (loadHeaderBitmap).
	 */
	final void updateHeaderImage(){
		try {
			// Null or empty activityEntities leave the header untouched.
			if(activityEntities != null && activityEntities.size() > 0){
				int size = activityEntities.size();//取出集合中的元素
				for(int i = 0; i < size; i ++){
					// Only index 0 does anything, so the loop amounts to handling the first
					// entity.
					if(i == 0){
						// ImageLoader shows the picture, or the default thumbnail, on every call,
						// whether or not the size is cached.
						ImageLoader.loadImage(headerImage,
								activityEntities.get(i).getImgUrl(),
								R.drawable.topic_thumbnail_default2);
						String url = activityEntities.get(i).getImgUrl();
						try{
							// The cache holds "width,height" under the image URL; an empty value
							// means the size has not been measured yet.
							if(TextUtils.isEmpty(DisplayUtils.getCache(url))){
								// Taking the bitmap and clearing the field uses a downloaded
								// picture only once; with none yet, a download starts and this
								// call changes no size.
								Bitmap bitmap = headerBitmap;
								headerBitmap = null;
								if (bitmap == null)
									loadHeaderBitmap(url);
				        		if(bitmap != null){
				        			int width = bitmap.getWidth();
				        			int height = bitmap.getHeight();
				        			int screenWidth = DisplayUtils.getScreenWidth();
				        			// Scales the height to full screen width, keeping the aspect
				        			// ratio in integer math: a 640x320 picture on a 1080-wide
				        			// screen gives 320*1080/640 = 540, cached as "1080,540".
				        			int scaledHeight = height*screenWidth/width;
				        			DisplayUtils.putCache(url, screenWidth+","+scaledHeight);
				        			headerImage.getLayoutParams().width = screenWidth;
				        			headerImage.getLayoutParams().height = scaledHeight;
				        			Log.d("sdsdsd-1", screenWidth+"---"+scaledHeight);
				        		}
							}else{
								// An entry such as "1080,540" splits into width 1080 and height
								// 540; an entry without a comma or with non-numbers throws into
								// the catch below, which only logs.
								String cachedSize = DisplayUtils.getCache(url);
								String[] separated = cachedSize.split(",");
								headerImage.getLayoutParams().width = Integer.valueOf(separated[0]);
								headerImage.getLayoutParams().height = Integer.valueOf(separated[1]);
								Log.d("sdsdsd-2", Integer.valueOf(separated[0])+"---"+Integer.valueOf(separated[1]));
							}
						}catch(Exception e){
							Log.d("sdsdsd-e", String.valueOf(e.getMessage()));
						}
						// The tag stores the entity's link URL when it has a picture URL,
						// otherwise the marker "shl-no-pic".
						if(!TextUtils.isEmpty(activityEntities.get(i).getImgUrl()))
							headerImage.setTag(activityEntities.get(i).getUrl());
						else
							headerImage.setTag("shl-no-pic");
					}
				}
			}
		}catch(Exception exc){
			
		}
	}

	/**
	 * 解析活动列表的json结果并刷新界面
	 */
	static void handleActivityListResponse(MallActivity activity, String response) {
		// A null or empty response is ignored and the current list stays as it is.
		if (!TextUtils.isEmpty(response)) {
			// The adapter is reset before parsing, so a response that fails to parse leaves it
			// reset and shows the toast.
			activity.adapter.resetData();
			try {
				// Building a JSONObject only checks that the text is a JSON object; the object
				// itself is discarded.
				new JSONObject(response);
				Gson gson = new Gson();
				MallActivityResultEntity result = gson.fromJson(response, MallActivityResultEntity.class);
				JsonArray content = result.getContent();
				JsonArray activityInfo = result.getActivityInfo();
				content.size();
				activity.pageTotal = result.getPageTotal();
				activity.rowTotal = result.getRowTotal();
				Log.d("mall_t", activity.pageTotal + "--------" + activity.rowTotal);
				activity.recommList = gson.fromJson(content, new RecommListTypeToken(activity).getType());
				activity.adapter.addData(activity.recommList);
				activity.adapter.notifyDataSetChanged();
				// A page at or past the total ends paging: current page 3 of pageTotal 3 sets
				// reachedEnd; this method only ever sets it to true.
				if (result.getCurrentPage() >= result.getPageTotal()) {
					activity.reachedEnd = true;
				}
				activity.adapter.data.size();
				// 没有活动图片时隐藏头部图片
				if (activityInfo.size() == 0) {
					activity.headerImage.setVisibility(View.GONE);
				}
				// With an empty activityInfo the list parsed here is empty, so updateHeaderImage
				// finds no entity and changes nothing.
				activity.activityEntities = gson.fromJson(activityInfo,
						new MallActivityListTypeToken(activity).getType());
				activity.updateHeaderImage();
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtil.show("服务器数据解析异常！");
			}
		}
	}

	/**
	 * 缓存活动列表数据
	 */
	static void cacheActivityList(String response, int index) {
		// Stores the raw response under the same per-index key that getCachedActivityList reads.
		DisplayUtils.putCache(MallTagEntity.mall_activity_list + index, response);
	}

	/**
	 * 将当前页数重置为第一页
	 */
	static int resetCurrentPage(MallActivity activity) {
		// Returns the new page number so callers can use it in the same expression.
		activity.currentPage = 1;
		return 1;
	}

	/**
	 * 识别点击事件
	 */
	@Override
	public void onClick(View view) 
	{
		switch (view.getId()) 
		{
			case R.id.tvHeaderLeft:
			{
				// finish() only marks the Activity to close, so the code after it still runs and
				// decides whether MainActivity is started.
				finish();
				// MainActivity is started only when MainActivity.isClosed is set; otherwise the
				// page just closes.
				if(!MainActivity.isClosed)
				{
					finish();
					return;
				}
				// 启动MainActivity
				Intent it = new Intent(this,MainActivity.class);
				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(it);
				finish();
			}
			break;

			default:
				break;
		}
	}
	/**
	 * 初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 将当前Activity放入到instance中
		instance = this;
		// 加载界面的布局文件
		setContentView(R.layout.mallactivityshow);
		// 实例化商品列表
		listView = (ListView) findViewById(R.id.hlist);
		
		// 实例化返回按钮
		headerLeft = (TextView) findViewById(R.id.tvHeaderLeft);
		// 实例化主title
		titleView = (TextView) findViewById(R.id.tvTitles);
		
		
		headerLeft.setOnClickListener(this);
		// When present, aid must be a decimal integer; any other text makes Integer.valueOf throw
		// NumberFormatException.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("aid")))
			activityId = Integer.valueOf(getIntent().getStringExtra("aid"));
		if(!TextUtils.isEmpty(getIntent().getStringExtra("title"))){	
			title = getIntent().getStringExtra("title");
		}
		titleView.setText(title);
		Log.d("ssdsdd--1",activityId+"");
		// 根据ID得到布局文件中的LinearLayout
		networkLayout = (LinearLayout) findViewById(R.id.networkLayout);
		// 如果没有网络
		if (!ApiClient.getInstance().isNetworkAvailable()) 
		{
			// 设置为可见
			networkLayout.setVisibility(View.VISIBLE);
		} 
		else 
		{
			// 不可见
			networkLayout.setVisibility(View.GONE);
		}
		// Uses instance, set to this at the top of onCreate, as the Context.
		headerImage = new ImageView(instance);
		// 下面是基础响应事件的绑定
		headerImage.setOnClickListener(new HeaderImageClickListener(this));
		listView.setOnItemClickListener(new MallItemClickListener(this));
		

		adapter = new MallTopicAdapter(this,listView);
		// 为listView设置适配器
		listView.addHeaderView(headerImage);
		listView.setAdapter(adapter);
		refreshView = (PullToRefreshView1) findViewById(R.id.pullToRefresh_s);
		refreshView.setOnRefreshListener(new MallRefreshListener(this));
		refreshView.setOnLoadMoreListener(new MallLoadMoreListener(this));
		// Runs last, once the adapter, the header and both listeners are in place.
		refreshView.startRefresh();

	}

	/**
	 * 在onDestory中，将instance设置为null
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Clearing the static reference lets the finished Activity be garbage-collected.
		instance = null;
	}

	/**
	 * 当点击Back键时调用onKeyDown()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A Back key-down is consumed (true) on either branch; every other key event gets the
		// default handling.
		boolean consume = true;
		// 如果是返回事件
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// 如果Activity的实例存在
			if (MallActivity.instance != null)
			{
				// 关闭当前Activity
				finish();
			}
			else
			{
				// 创建Activity跳转Intent
				Intent it = new Intent(this, MainActivity.class);

				it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// 开启MainActivity
				startActivity(it);
				// 关闭
				finish();
			}
		}
		else
		{
			consume = super.onKeyDown(keyCode, event);
		}
		return consume;
	}

	/**
	 * 当Activity失去焦点的时候调用
	 */
	@Override
	public void onPause()
	{
		super.onPause();
	}

	/**
	 * 当Activity得到焦点的时候调用
	 */
	@Override
	public void onResume()
	{
		// The network is checked again on each resume, because it may have changed while the
		// screen was in the background.
		super.onResume();
		// 如果当前没有网络
		if (!ApiClient.getInstance().isNetworkAvailable())
		{
			// 显示
			networkLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			// 都不显示
			networkLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 当窗口焦点改变时调用
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// 只有第一次的时候会响应
		if (hasFocus && firstWindowFocus)
		{
			firstWindowFocus = false;
		}
	}

}
