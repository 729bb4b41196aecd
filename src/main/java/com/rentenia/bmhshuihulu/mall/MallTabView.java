/*
 * Builds the mall's tab strip and page pager from ColumnData.instance.getMallColumns(). Each
 * column becomes one fragment: typeid -1 gives MallProBaseFragment, -2 gives RecommClassFregment,
 * and any other typeid gives BaseAction, with both list kinds on channel 2. Each title becomes a
 * RadioButton tagged with its index, and the first is highlighted. The fragments, titles and
 * buttons share indexes, and the pager is given MallPagerAdapter and TabPageChangeListener once
 * the tabs exist.
 */
package com.rentenia.bmhshuihulu.mall;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rentenia.bmhshuihulu.ColumnEntity;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.ColumnData;
import com.rentenia.bmhshuihulu.mall.proprietary.RecommClassFregment;
import com.rentenia.bmhshuihulu.widgets.ParentViewPager;
import com.rentenia.tools.DensityUtil;

import java.util.ArrayList;

public class MallTabView extends RelativeLayout {

	ParentViewPager viewPager = null;

	HorizontalScrollView tabScroll = null;
	/**
	 * Index i here matches titles index i and the tab button tagged i.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private MallPagerAdapter pagerAdapter;
	private FragmentManager fragmentManager;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Holds one FrameLayout per tab, created only for the first eight tabs.
	 */
	private ArrayList<View> pageViews = new ArrayList<View>();// 每个列表保存一个对象
	RadioGroup tabGroup = null;
	private ArrayList<String> titles = new ArrayList<String>();
	/**
	 * Eight container ids, so tabs beyond the eighth get no FrameLayout.
	 */
	private int containerIds[] = new int[] { R.id.amusement_container_0, R.id.amusement_container_1, R.id.amusement_container_2, R.id.amusement_container_3, R.id.amusement_container_4,
			R.id.amusement_container_5, R.id.amusement_container_6, R.id.amusement_container_7 };

	public MallTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setupTabs();
	}

	public MallTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.setupTabs();

	}

	public MallTabView(Context context) {
		super(context);
		this.context = context;
		this.setupTabs();
	}

	private void setupTabs() {
		// The cast fails with ClassCastException unless the view's context is a FragmentActivity.
		fragmentManager = (((FragmentActivity) context).getSupportFragmentManager());
		inflater = LayoutInflater.from(context);
		this.addView(inflater.inflate(R.layout.mall_sliding_tabhost, null));
		viewPager = (ParentViewPager) findViewById(R.id.vp);
		tabScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		int index = 0;
		for (ColumnEntity column : ColumnData.instance.getMallColumns()) {
			
			// Fragment fields are set directly before the fragment is attached, since nothing is
			// passed through arguments.
			if (column.getTypeid() == -1) {// 首页
				MallProBaseFragment homeFragment = new MallProBaseFragment();
				homeFragment.channel = 2;
				homeFragment.typeId = column.getTypeid();
				fragments.add(index, homeFragment);
			}else if(column.getTypeid()==-2)//推荐
			{
				RecommClassFregment recommFragment=new RecommClassFregment();
				// This fragment gets neither a channel nor a typeId here.
				fragments.add(index, recommFragment);
			} else {
				BaseAction columnFragment = new BaseAction();
				columnFragment.channel = 2;
				columnFragment.typeId = column.getTypeid();
				fragments.add(index, columnFragment);
			}
			titles.add(column.getTitle());
			index++;
		}
		tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// Clears any buttons from the inflated layout so only generated tabs remain.
		tabGroup.removeAllViews();
		try {
			for (int i = 0; i < titles.size(); i++) {

				RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(R.drawable.transparent);
				// Each tab is a fixed 100dp wide, so many columns overflow into the horizontal
				// scroll.
				radioButton.setWidth(DensityUtil.dip2px(100));
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8));

				radioButton.setText(titles.get(i));
				radioButton.setTextSize(16);
				radioButton.setTextColor(0xFF000000);
				// The tag carries the tab's index i as an Integer.
				radioButton.setTag(Integer.valueOf(i));
				tabGroup.addView(radioButton);
				radioButton.setOnClickListener(new TabClickListener(this));
				// Guards the containerIds bounds when there are more than eight columns.
				if (i < containerIds.length) {
					FrameLayout fl = new FrameLayout(context);
					fl.setId(containerIds[i]);
					pageViews.add(fl);
				}
			}

			// With no columns, getChildAt(0) returns null and the resulting exception is caught
			// below, so setup still reaches the adapter lines.
			RadioButton radioButton = (RadioButton) tabGroup.getChildAt(0);
			// The first tab starts selected, matching the pager's initial page 0.
			radioButton.setBackgroundResource(R.drawable.mall_buttom_s);
			radioButton.setTextColor(0xffeb1264);

			// No adapter exists yet here: the one made below shows every page once it is set.
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after the try block, so the pager is set up even if building the tabs failed.
		pagerAdapter = new MallPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		viewPager.setPersistentDrawingCache(ViewPager.PERSISTENT_ALL_CACHES);
	}

}
