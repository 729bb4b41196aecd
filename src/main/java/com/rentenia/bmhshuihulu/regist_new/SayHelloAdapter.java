/*
 * GridView adapter that shows one card for each ShlUserEntity in users. Each card has an avatar, a
 * cleaned nickname, a shortened site, a formatted distance, a VIP badge, an age and a gender icon.
 * Cells are reused through a SayHelloViewHolder stored as the view's tag. addUsers and setData
 * fill the list but leave the notify call to the caller, while clear and clearData empty the list
 * and notify at once.
 */
package com.rentenia.bmhshuihulu.regist_new;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.entity.ShlUserEntity;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.DisplayUtils;
import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.AsyncImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

//打招呼适配器
public final class SayHelloAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This list is public and setData replaces it with a new one, so a reference held to the old
	 * list stops tracking the adapter's rows.
	 */
	public ArrayList<ShlUserEntity> users;
	private AsyncImageLoader loader = null;
	private GridView gridView;

	public SayHelloAdapter(Context c, GridView gridView) {
		this.context = c;
		users = new ArrayList<ShlUserEntity>();
		this.gridView = gridView;
	}

	public void clear() {
		users.clear();// 清空数据
		this.notifyDataSetChanged();
	}

	/**
	 * notifyDataSetChanged is not called here, so the grid shows the new rows only after the
	 * caller notifies. A null list is ignored.
	 */
	public void addUsers(List<ShlUserEntity> data) {
		if (data != null) {
			users.addAll(data);// 添加
		}
	}

	@Override
	public int getCount() {
		if (users.size() == 0)
			return 0;
		else
			return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SayHelloViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.say_hello_item, null);
			viewHolder = new SayHelloViewHolder();
			viewHolder.logo = (ImageView) convertView.findViewById(R.id.say_logo);// 头像
			viewHolder.userName = (TextView) convertView.findViewById(R.id.uname);// 昵称
			viewHolder.address = (TextView) convertView.findViewById(R.id.uaddress);// 地址
			viewHolder.distance = (TextView) convertView.findViewById(R.id.say_distance);// 距离
			viewHolder.birthday = (TextView) convertView.findViewById(R.id.say_birthday);// 年龄
			viewHolder.vipLogo = (ImageView) convertView.findViewById(R.id.say_vip_logo);// vip图标

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SayHelloViewHolder) convertView.getTag();
		}

		ShlUserEntity user = users.get(position);

		viewHolder.logo.setTag(user.getHeadImgURL());// 头像设置tag

		// 昵称
		String nickName = user.getUserName().trim();
		// trim is called on getUserName before this check, so a null name throws
		// NullPointerException rather than reaching isEmpty.
		if (!TextUtils.isEmpty(nickName)) {
			// ASCII and full-width punctuation are removed before the name is cut to five
			// characters. For example, "Tom!!(abc)xyz" becomes "Tomabcxyz" and then "Tomab".
			String regEx = "[`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(nickName);
			nickName = m.replaceAll("").trim();// 去除特殊字符
			if (nickName.length() > 5) {// 当长度大于5时截取
				nickName = nickName.substring(0, 5);
			}

		}
		viewHolder.userName.setText(nickName);

		// 地址/活动地点
		String address = user.getSite();
		if (!TextUtils.isEmpty(address)) {
			// A site longer than six characters keeps only its first six. A null or empty site is
			// passed unchanged to setText.
			if (address.length() > 6) {
				address = address.substring(0, 6);// 当大于6时截取
			}
		}
		viewHolder.address.setText(address);

		// 距离
		String dis = DensityUtil.formatDistance(user.getDistance());
		viewHolder.distance.setText(dis);

		// vip标识
		if (user.getVip().equals("1")) {
			// The badge shows only when the value is exactly "1". The else branch hides it again,
			// so a reused cell does not keep the previous user's badge.
			viewHolder.vipLogo.setVisibility(View.VISIBLE);
		} else {
			viewHolder.vipLogo.setVisibility(View.GONE);
		}

		// 生日无法解析时默认20岁
		int age = 20;
		try {
			// Date.getYear counts from 1900, hence the +1900. Only the text before the first '-'
			// is read as the birth year. A null birthday or any parse error leaves the default of
			// 20.
			age = new Date().getYear() + 1900 - Integer.parseInt(user.getBirthday().split("-")[0]);
		} catch (Exception e) {

		}
		viewHolder.birthday.setText(age + "岁");

		// Even gender codes get the female icon and odd ones the male icon. A non-numeric value
		// throws NumberFormatException, which is not caught here.
		if (Integer.valueOf(user.getGender()) % 2 == 0) {
			Drawable drawable = context.getResources().getDrawable(R.drawable.say_women);
			// setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is
			// set first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.birthday.setCompoundDrawables(drawable, null, null, null);
		} else {
			Drawable drawable = context.getResources().getDrawable(R.drawable.say_man);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			viewHolder.birthday.setCompoundDrawables(drawable, null, null, null);
		}

		// The avatar height is a third of the screen width minus 8dp. For example, a 1080px screen
		// where 8dp is 24px gives (1080 - 24) / 3 = 352.
		viewHolder.logo.getLayoutParams().height = (int) ((DisplayUtils.getScreenWidth() - DisplayUtils.dip2px(8.0F)) / (double) 3);

		// 加载图片
		ImageLoader.loadImage(viewHolder.logo, user.getHeadImgURL(), R.drawable.userphoto_logo2);

		return convertView;
	}

	/**
	 * Does the same as clear, including the immediate notify.
	 */
	public void clearData() {
		clear();
	}

	/** Replaces the rows with data (the caller notifies). */
	public void setData(List<ShlUserEntity> data) {
		// data is copied into a new list, so later changes to the caller's list do not show up
		// here. A null data throws NullPointerException.
		users = new ArrayList<ShlUserEntity>(data);
	}
}
