package com.rentenia.tools;

import android.util.SparseArray;
import android.view.View;

/**
 * The views of one list row, found by id once and kept, plus the data item last bound to the row.
 */
public class ViewHolder {
	private final View itemView;
	private final SparseArray<View> views = new SparseArray<View>();
	/** The data item last bound to this row. */
	public Object entity;

	public ViewHolder(View itemView) {
		this.itemView = itemView;
	}

	public View getView(int id) {
		// A view not found is stored as null, and SparseArray returns null for it, so it is looked
		// up again on every call.
		View view = views.get(id);
		if (view == null) {
			view = itemView.findViewById(id);
			views.put(id, view);
		}
		return view;
	}
}
