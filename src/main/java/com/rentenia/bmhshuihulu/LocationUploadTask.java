/*
 * Passed by MainActivity.onCreate to LocationHelper.requestLocation as a Runnable. When run, it
 * logs the helper's latitude and longitude, then calls uploadLocation on the API client.
 */
package com.rentenia.bmhshuihulu;

import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.LocationHelper;
import com.rentenia.tools.Logger;

final class LocationUploadTask implements Runnable {

    final MainActivity activity;

    LocationUploadTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Logger.debug("位置location :" + LocationHelper.getInstance().getLatitude() + ":" + LocationHelper.getInstance().getLongitude());
        ApiClient.getInstance().uploadLocation();
    }
}
