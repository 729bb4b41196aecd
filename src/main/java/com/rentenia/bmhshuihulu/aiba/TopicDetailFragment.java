package com.rentenia.bmhshuihulu.aiba;

import android.support.v4.app.Fragment;

import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementLayout;

import java.util.List;

/**
 * A page of TopicDetailActivity's pager: the slider with the ads of the topic's column at the top
 * (a tap opens the ad, AdvertisementPageListener). TopicDetailFragmentNew builds the rest of the
 * page.
 */
public class TopicDetailFragment extends Fragment {

	/** The slider's ads (AsmTuiJianEntity), null until they have arrived. */
	List<AsmTuiJianEntity> recommendList;

	AdvertisementLayout adLayout;

	/** The topic's column ("cid"); its ad slot, as on the column's list, gives the ads. */
	int categoryId;

	boolean adRequesting;

	/** The slider for the page's view; its ads come with loadAds. */
	final AdvertisementLayout createAdLayout() {
		// Reset so the new slider loads its ads again rather than keeping those of the last view.
		recommendList = null;
		adLayout = new AdvertisementLayout(getActivity());
		adLayout.setDefaultImage(R.drawable.default_guang_gao);
		adLayout.setActionListener(new AdvertisementPageListener(this));
		return adLayout;
	}

	/** Asks for the ads of the column's ad slot, unless they are there or on their way. */
	final void loadAds() {
		if (adLayout == null || recommendList != null || adRequesting)
			return;
		int adId = 0;
		// categoryIds and adIds are read as parallel arrays; the last match wins.
		for (int i = 0; i < TopicListPageView.categoryIds.length; i++) {
			if (TopicListPageView.categoryIds[i] == categoryId)
				adId = TopicListPageView.adIds[i];
		}
		// A column without an ad slot never asks.
		if (adId == 0)
			return;
		// Set before the request, so a second call while the request runs returns early.
		adRequesting = true;
		ApiClient.getInstance().loadAdList(adId, new TopicDetailAdCallBack(this));
	}
}
