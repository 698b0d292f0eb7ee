/* Stand-in for the ReYun tracking SDK (com.reyun.tracking.sdk, not served here): records each call as a log line; it has no attribution service, so the attribution listener is never called. */
package com.reyun.tracking.sdk;

import android.app.Application;
import android.provider.Settings;
import android.util.Log;

import java.util.Map;

public class Tracking {

    private static final String TAG = "Tracking";
    private static Application sApplication;

    public static void setAttributionQueryListener(IAttributionQueryListener listener) {
    }

    public static void initWithKeyAndChannelId(Application application, String appKey, String channelId) {
        sApplication = application;
        Log.i(TAG, "init appKey=" + appKey + " channel=" + channelId);
    }

    /**
     * The device's ANDROID_ID; null before init.
     */
    public static String getDeviceId() {
        if (sApplication == null) {
            return null;
        }
        return Settings.Secure.getString(sApplication.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static void setEvent(String eventName) {
        Log.i(TAG, "event " + eventName);
    }

    public static void setEvent(String eventName, Map<String, Object> params) {
        Log.i(TAG, "event " + eventName + " " + params);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i(TAG, "register " + accountId);
    }

    public static void setPayment(String transactionId, String currencyType, String paymentType, float amount) {
        Log.i(TAG, "payment " + transactionId + " " + currencyType + " " + paymentType + " " + amount);
    }

    public static void exitSdk() {
        Log.i(TAG, "exit");
        sApplication = null;
    }

    public interface IAttributionQueryListener {
        void onComplete(int code, String message);
    }
}
