/*
 * Hosts the topic board: one radio button per topic column in a horizontal menu, and a pager with
 * one TopicListPageView per column. loadMenus builds the buttons and fragments together, so button
 * index i always opens page i. The fragments go into the static fragments list, which
 * TopicListPageView.onCreateView also reads. onCreate wires up the views and listeners before it
 * calls loadMenus, because loadMenus uses menuGroup, pager and noDataLayout. A network prompt sits
 * inside noDataLayout, and a second back press within two seconds closes the screen.
 */
package com.rentenia.bmhshuihulu.aiba;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.AdView;
import com.rentenia.bmhshuihulu.ColumnData;
import com.rentenia.bmhshuihulu.ColumnEntity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.widgets.ParentViewPager;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.PersistentCache;

import java.util.ArrayList;
import java.util.List;

public class TopicListActivity extends FragmentActivity {
    
	/**
	 * Static and shared across instances; loadMenus replaces it with a fresh list each run, and
	 * TopicListPageView looks up its siblings here by their "cid" argument.
	 */
	public static List<Fragment> fragments = new ArrayList<Fragment>();
	
	private LayoutInflater layoutInflater;
	
	HorizontalScrollView menuScroll;
	ParentViewPager pager;
	TopicPagerAdapter pagerAdapter;
	RadioGroup menuGroup;
	private ImageView postImage;
	
	RelativeLayout noDataLayout;
	
	private List<ColumnEntity> columns = null;
	private PersistentCache menuCache;
    private AdView adView;
    private Handler handler;
    
    private long lastBackPressTime = 0;
    
    /**
     * 根据栏目数据创建菜单按钮和对应的页面
     */
    private void loadMenus() {
        
        // Any exception aborts the rest of the build silently, so noDataLayout stays as it was and
        // onResume can try again.
        try {
            
            // Tracks the loop counter and becomes the button's tag, so the click handler can turn
            // a tag back into a pager position.
            int index = 0;
            
            
            List<ColumnEntity> topicColumns=ColumnData.instance.getPopicColumns();
            int N = topicColumns.size();
            // Sized to the column count; each column adds exactly one fragment, which keeps
            // fragment order matched to button order.
            fragments = new ArrayList<Fragment>(N);
            //加载menus
            for (int i = 0; i < N; ++i) {
                ColumnEntity column = topicColumns.get(i);
                
                RadioButton menuBtn = new RadioButton(this);
                /*
                 * 将dp的单位转换为px的单位
                 * 并设置按钮的大小
                 * px
                 */
                menuBtn.setWidth(DensityUtil.dip2px(100));
                float textSize = 16;
                menuBtn.setGravity(Gravity.CENTER);
                menuBtn.setTextSize(textSize);
                menuBtn.setTextColor(Color.BLACK);
                
                /*
                 * 将dp的单位转换为px的单位
                 * 并设置按钮的padding
                 * px
                 */
                int pd = DensityUtil.dip2px(8);
                menuBtn.setPadding(pd, pd, pd, pd);
                menuBtn.setText(column.getTitle());
                if(column.getTitle().equals("有声有色")){
                    menuBtn.setText("有声有色"+"    ");
                }
                menuBtn.setButtonDrawable(R.drawable.transparent);
                // Stored as an Integer; the listener parses its toString() back to an int rather
                // than casting it.
                menuBtn.setTag(index);
                menuBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int index = Integer.parseInt(v.getTag().toString());
                        pager.setCurrentItem(index);
                    }
                });
                
                menuGroup.addView(menuBtn);
                
                // The column's type id becomes the fragment's "cid" argument as a string;
                // TopicListPageView parses it back in its own onCreate.
                int categoryId=column.getTypeid();
                Bundle bundle = new Bundle();  
                bundle.putString("cid", String.valueOf(categoryId));
                TopicListPageView fragment = new TopicListPageView();
                fragment.setArguments(bundle);               
                fragments.add(fragment);
                
                index++;  
            }
            
            // If there are no columns, getChildAt(0) returns null. The call below then throws into
            // the catch before noDataLayout is hidden.
            RadioButton menuBtn = (RadioButton)menuGroup.getChildAt(0);  
            // Marks index 0 as the selected menu on the group's tag, matching the highlight
            // applied to the first button.
            menuGroup.setTag(0);
            menuBtn.setBackgroundResource(R.drawable.mall_buttom_s);
            menuBtn.setTextColor(0xFFEB1264);
            
            // Hidden only after at least one button was built and highlighted.
            noDataLayout.setVisibility(View.GONE);
            
            pager.getAdapter().notifyDataSetChanged();
            // Only the first page refreshes on load; other pages are left to their own lifecycle.
            if(fragments.size() > 0) ((TopicListPageView)fragments.get(0)).postRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
	
	public final Handler getHandler() {
		return this.handler;
	}
	@Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    
	    // A result code of 1 reloads page 1 of whichever fragment is showing, for example after
	    // returning from a post.
	    if (1 == resultCode) {
	        int mCurrPosition = pager.getCurrentItem();
	        ((TopicListPageView)pagerAdapter.getItem(mCurrPosition)).loadPage(1);
	    
	    }
	};
	 
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@SuppressLint({ "UseValueOf", "UseSparseArrays", "HandlerLeak" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		menuCache = new PersistentCache("topic_menus", (byte) 0);
		
		setContentView(R.layout.topic_list);
		
		/*
		 * 找到控件并初始化
		 */
		menuScroll = (HorizontalScrollView)findViewById(R.id.topic_list_horScrollView_menus);
        postImage = (ImageView)findViewById(R.id.topic_list_imageView_post);
        noDataLayout = (RelativeLayout)findViewById(R.id.rlNodata);
        adView = (AdView) findViewById(R.id.aiba_main_activity_adView_baidu);
        
		menuGroup = (RadioGroup)findViewById(R.id.topic_list_radioGroup_menus);
		
		pagerAdapter=new TopicPagerAdapter(this, getSupportFragmentManager());
		
		pager = (ParentViewPager)findViewById(R.id.topic_list_viewPager_pages);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new TopicListPageChangeListener(this));
		postImage.setOnClickListener(new PostButtonClickListener(this, this));
		adView.setListener(new TopicAdListener(this));
        // Created before loadMenus so the handler exists once the fragments start working.
        this.handler = new HideProgressHandler(this);
		loadMenus();
		layoutInflater = LayoutInflater.from(this);
		View v = LayoutInflater.from(this).inflate(R.layout.network_set_view, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The network-settings view is added into noDataLayout, so it only shows while
        // noDataLayout itself is visible.
        v.findViewById(R.id.setBt).setOnClickListener(new NetworkSetClickListener(TopicListActivity.this));
        //消费掉事件避免穿透
        v.setOnTouchListener(new TouchConsumer(this));
        noDataLayout.addView(v);
        
        ApiClient.getInstance();
        // Decides the prompt's visibility once, at creation; it is not re-checked here later.
        if (!ApiClient.isNetworkAvailable()) {
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // Example: the first press at t=10000 ms shows the toast and records 10000; a press at
        // 11500 ms is within 2000 ms and finishes. Because lastBackPressTime starts at 0, the very
        // first press always shows the toast.
        if (keyCode == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_DOWN) {
            if(System.currentTimeMillis()-lastBackPressTime>2000){
                ToastUtil.show("再按一次退出界面！");
                lastBackPressTime=System.currentTimeMillis();
            }else {
                finish();
            }
            // The back key is consumed either way, so the default back handling never runs.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		// Retries only when no menus were ever built (noDataLayout still visible and the group
		// empty), so an already loaded screen is left alone.
		if(noDataLayout.getVisibility() == View.VISIBLE && menuGroup.getChildCount() == 0) {
		    menuGroup.removeAllViews();
            loadMenus();
        }
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
}
