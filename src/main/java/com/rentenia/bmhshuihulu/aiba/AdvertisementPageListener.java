/*
 * Turns a banner tap into an opened ad. The tapped item from the fragment's recommendList is
 * copied into a new AdvertisementEntity, using its title, its url and its pic as the image path,
 * and handed to AdOpener with the fragment's activity. Nothing happens when the list or the item
 * is null.
 */
package com.rentenia.bmhshuihulu.aiba;

import com.rentenia.bmhshuihulu.amusement.AsmTuiJianEntity;
import com.rentenia.bmhshuihulu.viewpager.weight.AdvertisementListener;
import com.rentenia.bmhshuihulu.yueba.guanggao.AdvertisementEntity;
import com.rentenia.tools.AdOpener;

final class AdvertisementPageListener implements AdvertisementListener
{

  final TopicDetailFragment fragment;

  AdvertisementPageListener(TopicDetailFragment fragment)
  {
    super();
    this.fragment = fragment;
  }
  @Override
  public  final void onAdvertisementSelected(int position) {
    if (fragment.recommendList != null) {
        // position has to be a valid index of recommendList, or get throws.
        AsmTuiJianEntity adItem = (AsmTuiJianEntity) fragment.recommendList.get(position);
        if (adItem != null) {
            AdvertisementEntity advertisement = new AdvertisementEntity();
            advertisement.setTitle(adItem.getTitle());
            advertisement.setUrl(adItem.getUrl());
            advertisement.setImagePath(adItem.getPic());
            AdOpener.open(advertisement, fragment.getActivity());
        }
    }
  }
}
