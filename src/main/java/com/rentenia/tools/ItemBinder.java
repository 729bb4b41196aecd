package com.rentenia.tools;

import android.view.View;

/**
 * Per-row hook of widgets.TemplateAdapter.
 */
public interface ItemBinder {
	/** Called by the adapter for a view it has nothing to show in; the text says why. */
	void onEmpty(View view, String key);

	/** Whether the row in holder must be bound again for entity. */
	boolean needsUpdate(ViewHolder holder, Object entity);

	/** Binds what the mapping does not cover. */
	void bindView(ViewHolder holder, View itemView, Object entity, int position);
}
