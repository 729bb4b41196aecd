/*
 * Downloads an apk on a named background thread, then goes back to the main thread through
 * App.mainHandler. There it either starts the system installer on the saved file or shows a
 * failure toast. The file goes to the app's external files directory, or to its cache directory
 * when that is unavailable, and is named after the given package name. Both the app's own update
 * (SystemUpdateManager) and app-centre installs go through the shared instance.
 */
package com.rentenia.bmhshuihulu.sytemsupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.widgets.ToastUtil;
import com.rentenia.tools.DensityUtil;
import com.rentenia.tools.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an apk (the app's update or an app of the app centre) and hands it to the package
 * installer.
 */
public class SystemUpdateHelper {
    /**
     * Eagerly created single instance; the class keeps no other state.
     */
    public static final SystemUpdateHelper instance = new SystemUpdateHelper();

    /**
     * appId is passed on as the file name, so the apk is saved as <appId>.apk.
     */
    public void download(Activity activity, String url, String title, String appId) {
        startDownload(activity, url, title, appId);
    }

    /**
     * Saves url to &lt;external files dir, else cache dir&gt;/&lt;pkg&gt;.apk on a background thread,
     * then starts the installer.
     */
    public void startDownload(Context context, final String url, final String title, String pkg) {
        // Only the application context is captured by the thread and used to start the installer,
        // so the activity itself is not held while the download runs.
        final Context appContext = context.getApplicationContext();
        File dir = appContext.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is not available, so the cache
        // directory is used instead.
        if (dir == null) {
            dir = appContext.getCacheDir();
        }
        // The same pkg always maps to the same path; for example, "com.example" gives
        // "com.example.apk" in the chosen directory.
        final File file = new File(dir, pkg + ".apk");
        ToastUtil.show("开始下载" + title);
        new Thread("apk-download") {
            @Override
            public void run() {
                try {
                    save(url, file);
                    // The installer is started from the main thread, and only after save has
                    // returned without an exception.
                    App.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            // Required because the installer is started from the application
                            // context, not from an activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            appContext.startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    Logger.error("download " + url + ": " + e);
                    App.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(title + "下载失败");
                        }
                    });
                }
            }
        }.start();
    }

    private static void save(String url, File file) throws Exception {
        // A plain GET on the URL; the response body is copied to the file path.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            DensityUtil.copy(connection.getInputStream(), file.getPath());
        } finally {
            // Runs on both success and failure, so the connection is released either way.
            connection.disconnect();
        }
    }
}
