/*
 * Checks for an app update. The server's answer is parsed as JSON, and an update dialog is shown
 * only when "code" is "Success", "msg" is an object and its VersionName is newer than
 * App.versionName. The listener learns the outcome. It gets onNoUpdate for a failed request,
 * unreadable JSON or no newer version. It gets onUpdatePostponed as soon as the dialog shows, and
 * onUpdateSkipped if the user declines. Nothing is reported once the activity is finishing.
 */
package com.rentenia.bmhshuihulu.sytemsupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.rentenia.bmhshuihulu.App;
import com.rentenia.bmhshuihulu.R;
import com.rentenia.bmhshuihulu.net.ApiClient;
import com.rentenia.tools.Logger;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version and offers it when it is newer than App.versionName.
 */
public class SystemUpdateManager {
    /**
     * Created lazily under the class lock by getInstance.
     */
    private static SystemUpdateManager instance;

    public static synchronized SystemUpdateManager getInstance() {
        if (instance == null) {
            instance = new SystemUpdateManager();
        }
        return instance;
    }

    /**
     * The request is asynchronous; exactly one listener call follows per answer, unless the
     * activity is finishing by then.
     */
    public void checkUpdate(final Activity activity, final SystemUpdateListener listener) {
        ApiClient.getInstance().checkUpdate(new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                // The screen may have moved on meanwhile.
                if (activity.isFinishing()) {
                    return;
                }
                try {
                    // A reply that is not a JSON object throws JSONException, which is logged and
                    // ends in onNoUpdate below.
                    JSONObject json = new JSONObject(t);
                    // optJSONObject gives null when "msg" is missing or not an object, and the
                    // check below turns that into onNoUpdate.
                    JSONObject msg = json.optJSONObject("msg");
                    if ("Success".equals(json.optString("code")) && msg != null
                            && isNewer(msg.optString("VersionName"), App.versionName)) {
                        // The return keeps onNoUpdate from running when the dialog is shown.
                        showDialog(activity, listener, msg);
                        return;
                    }
                } catch (JSONException e) {
                    Logger.error("checkUpdate: " + e.getMessage());
                }
                listener.onNoUpdate();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // A request failure is reported as onNoUpdate, just like a reply without a newer
                // version.
                if (!activity.isFinishing()) {
                    listener.onNoUpdate();
                }
            }
        });
    }

    private void showDialog(final Activity activity, final SystemUpdateListener listener, JSONObject msg) {
        final String url = msg.optString("DownloadUrl");
        // Download title: app name followed by the offered VersionName; it appears in the start
        // and failure toasts.
        final String title = activity.getString(R.string.app_name) + msg.optString("VersionName");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        new AlertDialog.Builder(activity)
                .setTitle("发现新版本" + msg.optString("VersionName"))
                .setMessage(msg.optString("Description"))
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saved under the app's own package name, then handed to the installer.
                        // Choosing update makes no further listener call.
                        SystemUpdateHelper.instance.startDownload(activity, url, title, activity.getPackageName());
                    }
                })
                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onUpdateSkipped();
                    }
                })
                .show();
        // The caller waits for the user's choice instead of moving on by itself.
        listener.onUpdatePostponed();
    }

    /**
     * Compares dotted versions number by number ("1.10" is newer than "1.9"); a part that is not a
     * number counts as 0.
     */
    static boolean isNewer(String remote, String local) {
        // The dot is escaped because split takes a regular expression.
        String[] r = remote.split("\\.");
        String[] l = local.split("\\.");
        // The shorter version is padded with zeros. For "1.10" against "1.9", the first parts are
        // equal (1 = 1), then 10 > 9 gives true.
        for (int i = 0; i < Math.max(r.length, l.length); i++) {
            int a = i < r.length ? toInt(r[i]) : 0;
            int b = i < l.length ? toInt(l[i]) : 0;
            if (a != b) {
                // The first differing part decides; for example, "2.0" against "1.9" returns true
                // at the first part.
                return a > b;
            }
        }
        // All parts equal, for example "1.2" against "1.2.0", means not newer.
        return false;
    }

    private static int toInt(String part) {
        try {
            // Spaces around a part are ignored, so " 3" counts as 3; a part like "3b" counts as 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
