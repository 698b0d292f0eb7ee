/* Stand-in for the com.qq.analytics ThinkingData wrapper (not served here): records each analytics event and property it is given as a log line, and keeps the ids it is told. */
package com.qq.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import org.json.JSONObject;

public class ThinkingManager {

    private static final String TAG = "ThinkingManager";
    private static final ThinkingManager INSTANCE = new ThinkingManager();

    private Context mContext;
    private String mReYunId;

    public static ThinkingManager instance() {
        return INSTANCE;
    }

    public void initThinkingData(Context context, String appName, String appKey, String serverUrl) {
        mContext = context.getApplicationContext();
        Log.i(TAG, "init appName=" + appName + " appKey=" + appKey + " serverUrl=" + serverUrl);
    }

    public void setThinkingDataDebugLog() {
        Log.i(TAG, "debug log on");
    }

    public void applicationDidBecomeActive() {
        Log.i(TAG, "app active");
    }

    public void applicationDidEnterBackground() {
        Log.i(TAG, "app background");
    }

    public void logThinkingDataEvent(String eventName, JSONObject properties) {
        Log.i(TAG, "event " + eventName + " " + properties);
    }

    public void logTaskEventWithPage(String page, String type, String action, boolean status, String params) {
        Log.i(TAG, "task page=" + page + " type=" + type + " action=" + action + " status=" + status + " params=" + params);
    }

    public void logShowEventWithPage(String page, String type, String action, String params) {
        Log.i(TAG, "show page=" + page + " type=" + type + " action=" + action + " params=" + params);
    }

    public void logClickEventWithPage(String page, String type, String action, String params) {
        Log.i(TAG, "click page=" + page + " type=" + type + " action=" + action + " params=" + params);
    }

    public void sdkAdShowCount(String action) {
        Log.i(TAG, "sdk ad show " + action);
    }

    public void setUserProperty(JSONObject properties, boolean once) {
        Log.i(TAG, "user property " + properties + " once=" + once);
    }

    public void setReYunId(String reYunId) {
        mReYunId = reYunId;
        Log.i(TAG, "reyun id " + reYunId);
    }

    public String getReYunId() {
        return mReYunId;
    }

    public void setAfId(String afId) {
        Log.i(TAG, "af id " + afId);
    }

    public void setAttributionType(String attributionType) {
        Log.i(TAG, "attribution type " + attributionType);
    }

    public void updateTrackerNetwork(String mediaSource, String campaign, String adGroup, String adSet, String subChannel) {
        Log.i(TAG, "tracker network " + mediaSource + " " + campaign + " " + adGroup + " " + adSet + " " + subChannel);
    }

    /**
     * The app's first install time in milliseconds; 0 before initThinkingData.
     */
    public long getFirstInstallDate() {
        if (mContext == null) {
            return 0;
        }
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
