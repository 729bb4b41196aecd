/*
 * Tab bar and pager for four app-listing pages. initView creates four HaveAdvertisementFregment
 * instances, each with its own tabType and tabId, and one RadioButton per title inside a
 * horizontal scroller. Each button carries its index as a tag and gets a TabClickListener, and the
 * pager gets a TabPagerAdapter and a TabPageChangeListener built on this view. The context given
 * to any constructor has to be a FragmentActivity, because the support FragmentManager is taken
 * from it.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.widgets.ParentViewPager;
import com.rentenia.tools.DensityUtil;

import java.util.ArrayList;

public class SlidingTabView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Pages in tab order: index i matches the radio button tagged i and tab title i.
	 */
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<View> tabContainers = new ArrayList<View>();
	private ArrayList<String> tabTitles = new ArrayList<String>();
	private FragmentManager fragmentManager;
	private TabPagerAdapter pagerAdapter;
	private LayoutInflater inflater;
	/**
	 * One id per tab, indexed by tab position in the loop, so this array needs at least as many
	 * entries as tabTitles.
	 */
	private int[] containerIds = { R.id.amusement_container_0, R.id.amusement_container_1, R.id.amusement_container_2,
			R.id.amusement_container_3 };
	private int currentIndex = 0;

	/** The pager and the four tab pages of this view. */
	public ParentViewPager viewPager;
	RadioGroup radioGroup;
	HorizontalScrollView tabScroll;
	private Context context;
	public HaveAdvertisementFregment rankingFragment;
	public HaveAdvertisementFregment videoFragment;
	public HaveAdvertisementFregment chatFragment;
	public HaveAdvertisementFregment dialogueFragment;

	public SlidingTabView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public SlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public SlidingTabView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * 初始化页面
	 */
	private void initView() {
		// Throws ClassCastException unless the context is a FragmentActivity.
		fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
		inflater = LayoutInflater.from(context);
		addView(inflater.inflate(R.layout.widget_sliding_tabhost, null));
		viewPager = (ParentViewPager) findViewById(R.id.vp);
		tabScroll = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

		// tabType is sent with the banner request, and tabId with the app-list request; tabId also
		// picks the ReceiverFront key. Both have to be set before the fragment's onCreateView
		// runs.
		rankingFragment = new HaveAdvertisementFregment();
		rankingFragment.tabType = 114;
		rankingFragment.tabId = 6;
		videoFragment = new HaveAdvertisementFregment();
		videoFragment.tabType = 115;
		videoFragment.tabId = 2;
		chatFragment = new HaveAdvertisementFregment();
		chatFragment.tabType = 116;
		chatFragment.tabId = 1;
		dialogueFragment = new HaveAdvertisementFregment();
		dialogueFragment.tabType = 117;
		dialogueFragment.tabId = 3;

		fragments.add(0, rankingFragment);
		fragments.add(1, videoFragment);
		fragments.add(2, chatFragment);
		fragments.add(3, dialogueFragment);

		tabTitles.add("榜单");
		tabTitles.add("真人视频");
		tabTitles.add("美女聊天");
		tabTitles.add("两性对话");
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		radioGroup.removeAllViews();
		try {

			// The index tag lets the shared listener type tell which tab was hit, and the
			// transparent drawable replaces the radio button's check mark.
			for (int i = 0, len = tabTitles.size(); i < len; i++) {
				RadioButton radioButton = new RadioButton(context);
				radioButton.setButtonDrawable(R.drawable.transparent);
				radioButton.setWidth(DensityUtil.dip2px(100));
				radioButton.setGravity(Gravity.CENTER);
				radioButton.setPadding(DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8), DensityUtil.dip2px(8));
				radioButton.setText(tabTitles.get(i));
				radioButton.setTextSize(16);
				radioButton.setTextColor(Color.BLACK);
				radioButton.setTag(i);
				radioGroup.addView(radioButton);
				radioButton.setOnClickListener(new TabClickListener(this));
				FrameLayout container = new FrameLayout(context);
				container.setId(containerIds[i]);
				tabContainers.add(container);
			}
			((RadioButton) radioGroup.getChildAt(0)).setBackgroundResource(R.drawable.mall_buttom_s);
			((RadioButton) radioGroup.getChildAt(0)).setTextColor(0xffeb1264);

			// No adapter exists yet here: the one made below shows every page once it is set.
			if (pagerAdapter != null) {
				pagerAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Set after the loop so the adapter sees all four fragments. An exception in the loop is
		// printed, and the adapter is still attached.
		pagerAdapter = new TabPagerAdapter(this, fragmentManager);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
		// Keeps both animation and scrolling drawing caches.
		viewPager.setPersistentDrawingCache(ViewGroup.PERSISTENT_ALL_CACHES);
	}

	/**
	 * Tab buttons use TabClickListener instances, so this handler does nothing.
	 */
	@Override
	public void onClick(View v) {

	}
}
