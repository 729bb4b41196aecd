package com.rentenia.bmhshuihulu.viewpager.weight;

/**
 * Click listener of {@link AdvertisementLayout}: told the position of the ad that was tapped.
 */
public interface AdvertisementListener {
	void onAdvertisementSelected(int position);
}
