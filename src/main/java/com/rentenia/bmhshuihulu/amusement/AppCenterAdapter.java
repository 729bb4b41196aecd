/*
 * Binds a list of app entries to rows that show a logo, title, description, size and download
 * count, a badge and a button. Rows reuse an AppCenterViewHolder kept in the row's tag. Logos come
 * from AsyncImageLoader, and a late load reaches its row through AppCenterImageCallback, which
 * finds the ImageView in parentView by its URL tag. The button's text and its click both depend on
 * whether the entry's package is in the static installedPackages list: installed apps are
 * launched, and the rest are passed to SystemUpdateHelper for download.
 */
package com.rentenia.bmhshuihulu.amusement;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.bitmap.AbImageDownloader;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.showplaza.AppCenterEntity;
import com.rentenia.bmhshuihulu.sytemsupdate.SystemUpdateHelper;
import com.rentenia.tools.AsyncImageLoader;
import com.rentenia.tools.InstalledAppsHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用中心adapter
 * */
public final class AppCenterAdapter extends BaseAdapter implements View.OnClickListener {
    @SuppressWarnings("unused")
    private AssetManager assets;
    /**应用列表*/
    public List<AppCenterEntity> items = null;
    /**加载器*/
    @SuppressWarnings("unused")
    private AbImageDownloader imageDownloader = null;
    /** 分类id*/
    public int typeIds[] = { 130, 131, 80, 62, 71 };
    /**安装的应用*/
    public static List<String> installedPackages;
    /**父容器*/
    View parentView;
    /**新图片加载器*/
    private AsyncImageLoader imageLoader = null;
    /**上下文*/
    private Context context;
    /**布局填充器*/
    private LayoutInflater inflater = null;

    public AppCenterAdapter(Context context, View parentView) {
        super();
        this.inflater = LayoutInflater.from(context);
        // Starts empty; entries are added to this public list from outside, and getCount reads its
        // size directly.
        this.items = new ArrayList<AppCenterEntity>();
        this.context = context;
        if (installedPackages == null) {
            installedPackages = InstalledAppsHelper.getInstalledPackages(context);
        }
        this.parentView = parentView;
        // 加载多图片解决类
        assets = context.getAssets();
        imageLoader = new AsyncImageLoader();
    }

    // 判断应用是否安装的方法
    private boolean isInstalled(int pos) {
        // Checks the package name of the entry at pos against the cached installedPackages list;
        // pos must be a valid index into items.
        return InstalledAppsHelper.isInstalled(items.get(pos).getPackName(), installedPackages);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AppCenterViewHolder viewHolder;
        try {
            // A new row is inflated and its child views are looked up once into a holder. A
            // recycled row gets its holder back from the tag, so every field below must be set
            // again for the new position.
            if (convertView == null) {
                viewHolder = new AppCenterViewHolder(this);
                convertView = inflater.inflate(R.layout.app_center_item, null);
                viewHolder.logo = ((ImageView) convertView.findViewById(R.id.gameLogo));
                viewHolder.title = ((TextView) convertView.findViewById(R.id.tvName));
                viewHolder.description = ((TextView) convertView.findViewById(R.id.tvDesc));
                viewHolder.button = ((TextView) convertView.findViewById(R.id.gameBt));
                viewHolder.icon = ((ImageView) convertView.findViewById(R.id.iconIv));
                viewHolder.size = ((TextView) convertView.findViewById(R.id.sizeTv));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (AppCenterViewHolder) convertView.getTag();
            }
            AppCenterEntity item = items.get(position);
            viewHolder.title.setText(item.getTitle());
            viewHolder.description.setText(item.getDescription());
            // 读取图片
            viewHolder.logo.setTag(item.getLogo());
            Drawable cachedImage = imageLoader.loadDrawable(item.getLogo(), position, new AppCenterImageCallback(this));
            // A null result means the image is not cached yet, so the placeholder shows until the
            // callback delivers it.
            if (cachedImage == null) {
                viewHolder.logo.setImageResource(R.drawable.app_center_bg2);
            } else {
                viewHolder.logo.setImageDrawable(cachedImage);
            }
            if (isInstalled(position)) {
                viewHolder.button.setText("启动");
                viewHolder.button.setBackgroundResource(R.drawable.game_entrance_bt_xml);
            } else {
                viewHolder.button.setBackgroundResource(R.drawable.game_entrance_bt_xml);
                viewHolder.button.setText("下载");
            }
            // 文件大小|下载人数
            String size = "<html>" + item.getFileSize() + "MB | <font color='#d7000f'>" + item.getDownloads() + "人</font>下载</html> ";
            viewHolder.size.setText(Html.fromHtml(size));
            // The recommend badge takes priority over the news badge. Each branch sets visibility,
            // so a recycled row never keeps the previous entry's badge.
            if (item.getIsRecommend() > 0) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.drawable.appcenter_recommnet_icon);
            } else if (item.getIsShowlcon() == 1) {
                viewHolder.icon.setVisibility(View.VISIBLE);
                viewHolder.icon.setImageResource(R.drawable.appcenter_news_icon);
            } else {
                viewHolder.icon.setVisibility(View.INVISIBLE);
            }
            // onClick reads this position back from the tag to pick the entry.
            viewHolder.button.setTag(position);
            viewHolder.button.setOnClickListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gameBt:
                final int position = (Integer) v.getTag();
                // An installed app is launched by package name. Otherwise the entry's download
                // path, title and package go to the download helper, and the list is redrawn.
                if (isInstalled(position)) {
                    InstalledAppsHelper.launchApp(items.get(position).getPackName(), context);
                } else {
                    String url = items.get(position).getLoadPath();
                    String title = items.get(position).getTitle();
                    String packName = items.get(position).getPackName();
                    SystemUpdateHelper.instance.startDownload(context, url, title, packName);
                    notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
