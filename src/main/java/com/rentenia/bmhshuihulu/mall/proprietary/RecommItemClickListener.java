package com.rentenia.bmhshuihulu.mall.proprietary;

import android.view.View;
import android.widget.AdapterView;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;
import com.rentenia.tools.AdOpener;

/**
 * A recommended row opens its product's detail; a special-offer row (an in-app "activity://" link)
 * is opened by AdOpener.
 */
final class RecommItemClickListener implements AdapterView.OnItemClickListener {

	private final RecommClassFregment fregment;

	RecommItemClickListener(RecommClassFregment fregment) {
		this.fregment = fregment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the adapter data directly, so the list's rows must match that data one
		// to one and in order.
		AsmTuiJianEntity item = fregment.adapter.data.get(position);
		if (item.getUrl() != null && item.getUrl().startsWith("activity://")) {
			// AdOpener takes an AdvertisementEntity, so the item's title, url and picture are
			// copied into a new one.
			AdvertisementEntity ad = new AdvertisementEntity();
			ad.setTitle(item.getTitle());
			ad.setUrl(item.getUrl());
			ad.setImagePath(item.getPic());
			AdOpener.open(ad, fregment.getActivity());
		} else {
			ProductDetatilActivity.start(fregment.getActivity(), item.getUrl());
		}
	}
}
