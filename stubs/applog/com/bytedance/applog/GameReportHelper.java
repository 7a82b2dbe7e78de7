/*
 * Stand-in for the ByteDance applog SDK's game events (see AppLog): each event is recorded in
 * AppLog.events.
 */
package com.bytedance.applog;

public final class GameReportHelper {
    private GameReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.events.add("register:" + method + ":" + isSuccess);
    }

    public static void onEventLogin(String method, boolean isSuccess) {
        AppLog.events.add("login:" + method + ":" + isSuccess);
    }

    /**
     * Only records a string, leaving out contentId and contentNumber; the applog SDK sends the
     * event.
     */
    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.events.add("purchase:" + contentType + ":" + contentName + ":" + paymentChannel + ":" + currency
                + ":" + isSuccess + ":" + currencyAmount);
    }
}
