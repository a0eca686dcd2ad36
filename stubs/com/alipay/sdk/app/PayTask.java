// Stands in for the Alipay SDK's com.alipay.sdk.app.PayTask (billing). It answers unpaid (6001)
// unless a test's own call PayTask.setPaid(true) made it paid (9000).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static boolean paid;
    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Only tests call this. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Called off the UI thread. With showLoading the loading helper shows its dialog on the
     * activity's UI thread while paying and dismisses it after.
     */
    public String pay(String orderInfo, boolean showLoading) {
        com.alipay.sdk.k.a loading = showLoading ? new com.alipay.sdk.k.a(activity) : null;
        if (loading != null) {
            loading.b();
        }
        String result = paid
                ? "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}"
                : "resultStatus={6001};memo={用户中途取消};result={}";
        if (loading != null) {
            loading.c();
        }
        return result;
    }
}
