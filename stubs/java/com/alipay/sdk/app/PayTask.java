// Stand-in for the Alipay client SDK's PayTask. There is no Alipay here: every payment answers
// unpaid (resultStatus 6001, user cancelled) unless a test sets another status with setResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static volatile String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer ("9000" = paid). */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    /**
     * Pays the signed order string. Returns "resultStatus={code};memo={...};result={...}".
     * The real client blocks, so callers run it off the main thread.
     */
    public String pay(String orderInfo) {
        // Returns at once; the real client blocks while the user pays.
        String status = resultStatus;
        return "resultStatus={" + status + "};memo={" + ("9000".equals(status) ? "" : "用户中途取消")
                + "};result={" + ("9000".equals(status) ? orderInfo : "") + "}";
    }
}
