package com.rentenia.bmhshuihulu.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rentenia.tools.ImageLoader;
import com.rentenia.tools.ImageViewCallback;
import com.rentenia.tools.ItemBinder;
import com.rentenia.tools.ViewBinder;
import com.rentenia.tools.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List adapter whose rows are the layout layoutRes, each filled from one Map row through the view
 * mapping mappingName (see {@link ViewBinder#bind}). The item binder binds the rest of the row and
 * decides whether a recycled row needs binding again; the thumbnail loader loads the mapped images.
 */
public class TemplateAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final int layoutRes;
	private final String mappingName;
	private final List<Map> items = new ArrayList<Map>();
	private ItemBinder itemBinder;
	private ImageViewCallback thumbnailLoader;
	private final RowBinder rowBinder = new RowBinder();

	public TemplateAdapter(Context context, int layoutRes, String mappingName) {
		this.inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
		this.mappingName = mappingName;
	}

	/**
	 * Neither clear nor addItem notifies the list; the owner calls notifyDataSetChanged after
	 * changing items.
	 */
	public void clear() {
		items.clear();
	}

	public void addItem(Map item) {
		items.add(item);
	}

	public void setItemBinder(ItemBinder itemBinder) {
		this.itemBinder = itemBinder;
	}

	public void setThumbnailLoader(ImageViewCallback thumbnailLoader) {
		this.thumbnailLoader = thumbnailLoader;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when the items before it change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is bound again every time; canBind lets the item binder skip rows that
		// need no update.
		View itemView = convertView != null ? convertView : inflater.inflate(layoutRes, parent, false);
		ViewBinder.bind(itemView, items.get(position), position, mappingName, rowBinder);
		return itemView;
	}

	/** Passes the mapping's hooks on to the item binder and the thumbnail loader. */
	private final class RowBinder implements ViewBinder, ImageViewCallback {
		@Override
		public void bindText(View view, String value) {
			// Only an empty value is passed on, with the reason "no value".
			if (itemBinder != null && value.length() == 0) {
				itemBinder.onEmpty(view, "no value");
			}
		}

		@Override
		public boolean canBind(ViewHolder holder, Object data) {
			// With no item binder, every row is bound.
			return itemBinder == null || itemBinder.needsUpdate(holder, data);
		}

		@Override
		public void bindItem(ViewHolder holder, View itemView, Object data, int position) {
			if (itemBinder != null) {
				itemBinder.bindView(holder, itemView, data, position);
			}
		}

		@Override
		public void onLoadStart(ImageView view, String url) {
			if (thumbnailLoader != null) {
				thumbnailLoader.onLoadStart(view, url);
			} else {
				// Without a thumbnail loader, ImageLoader loads the URL into the view.
				ImageLoader.loadImage(view, url);
			}
		}
	}
}
