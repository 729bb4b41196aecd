package com.rentenia.tools;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Map;

/**
 * Binds a data item to a row through a named view mapping, with hooks for the caller.
 * <p>
 * A mapping is a string-array resource named mappingName (package com.rentenia.bmhshuihulu)
 * whose items read "key=viewIdName": the value under key (a Map entry, or else a public field of
 * that name) is shown in the view R.id.viewIdName: a TextView gets it as text, an ImageView loads
 * it as an image URL.
 */
public interface ViewBinder {
	/** Called after a mapped TextView got value as its text; may decorate it. */
	void bindText(View view, String value);

	/** Whether the row is to be bound to data; false leaves the row as it is. */
	boolean canBind(ViewHolder holder, Object data);

	/** Binds what the mapping does not cover. */
	void bindItem(ViewHolder holder, View itemView, Object data, int position);

	/**
	 * Binds data to itemView using the mapping mappingName. The row's ViewHolder is kept as the
	 * item view's tag and its entity is set to data. When binder is also an ImageViewCallback, it
	 * loads the mapped images; otherwise ImageLoader does.
	 */
	static void bind(View itemView, Object data, int position, String mappingName, ViewBinder binder) {
		ViewHolder holder;
		// A recycled row reuses its holder and cached views. A tag of any other type is replaced
		// by a new holder.
		if (itemView.getTag() instanceof ViewHolder) {
			holder = (ViewHolder) itemView.getTag();
		} else {
			holder = new ViewHolder(itemView);
			itemView.setTag(holder);
		}
		// canBind runs before any view is touched. False also leaves holder.entity as it was.
		if (!binder.canBind(holder, data))
			return;

		Resources res = itemView.getResources();
		String pkg = "com.rentenia.bmhshuihulu";
		// An unknown mappingName gives id 0, and getStringArray then throws
		// Resources.NotFoundException.
		for (String item : res.getStringArray(res.getIdentifier(mappingName, "array", pkg))) {
			// Each item must contain '='. For example, "title=tv_title" gives key "title" and view
			// id name "tv_title".
			int eq = item.indexOf('=');
			// An id name that matches no view in the row gives null, and the item is skipped.
			View view = holder.getView(res.getIdentifier(item.substring(eq + 1).trim(), "id", pkg));
			if (view == null)
				continue;
			Object raw = valueOf(data, item.substring(0, eq).trim());
			// A missing value shows as "", so a recycled row does not keep the previous row's
			// text.
			String value = raw == null ? "" : raw.toString();
			if (view instanceof TextView) {
				((TextView) view).setText(value);
				binder.bindText(view, value);
			} else if (view instanceof ImageView) {
				if (binder instanceof ImageViewCallback) {
					((ImageViewCallback) binder).onLoadStart((ImageView) view, value);
				} else {
					ImageLoader.loadImage((ImageView) view, value);
				}
			}
		}
		// bindItem runs after the mapped views, so it can override them. holder.entity still holds
		// the previous data during this call.
		binder.bindItem(holder, itemView, data, position);
		holder.entity = data;
	}

	/**
	 * The value under key: a Map entry, or a public field of that name (null when there is none).
	 */
	private static Object valueOf(Object data, String key) {
		// A Map lookup uses the key as a String. A missing key gives null, which is shown as "".
		if (data instanceof Map)
			return ((Map<?, ?>) data).get(key);
		try {
			// getField finds public fields only, inherited ones included. A non-Map data must not
			// be null here.
			return data.getClass().getField(key).get(data);
		} catch (NoSuchFieldException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
}
