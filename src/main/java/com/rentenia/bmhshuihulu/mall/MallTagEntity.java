/*
 * Collects public static string keys and a cache_time value shared across the mall code, plus a
 * timestamp helper. mall_pro_info_list is the prefix both list fragments append a typeId to for
 * their cached responses. The fields are not final, so any code can reassign them.
 */
package com.rentenia.bmhshuihulu.mall;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MallTagEntity implements Serializable{
	public static int cache_time = 21600;// 缓存时间
	public static String mall_ads = "mallindex_ads";// 商城首页的广告
	public static String mall_pro = "mallindex_pro";// 商城首页的热卖推荐
	public static String mall_pro_list = "mall_pro_list";// 真正通用的列表模板
	/**
	 * saveCache and getCache append the typeId, e.g. typeId 2 gives "mall_pro_info_list2";
	 * changing this value changes where cached lists are found.
	 */
	public static String mall_pro_info_list = "mall_pro_info_list";// 商品里面的广告和商品列表
	public static String play_game = "play_game";// 人气游戏
	public static String play_game_ads = "play_game_ads";// 人气游戏广告
	public static String jiqing_game = "jiqing_game";// 精品热点功能的新游
	public static String remen_game = "remen_game";// 精品热点功能的新游
	public static String girl_ads = "girl_ads";// 粉色的广告
	public static String girl_pro = "gril_pro";// 粉色的区域

	public static String self_mall = "self_mall";// 自营最新上架
	public static String recomm_mall = "recomm_mall";// 推荐的广告
	public static String recomm_mall_list = "recomm_mall_list";// 推荐的list
	public static String recomm_mall_no_list = "recomm_mall_no_list";// 推荐里list
																			// 错误
	public static String recomm_hot_word = "recomm_hot_word";//推荐的热词
	
	public static String dynamic_list = "dynamic_list";//商城首页动态信息
	
	public static String mall_activity_list = "mall_activity_list";//商城 首页 活动

	/**
	 * A new SimpleDateFormat is made per call, which avoids sharing that non-thread-safe class;
	 * the result is a 19-character 24-hour timestamp in the default time zone.
	 */
	public static String getCurrentTime() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentTime = Calendar.getInstance().getTime();
		return df.format(currentTime);
	}
}
