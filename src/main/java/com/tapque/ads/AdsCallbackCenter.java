package com.tapque.ads;

import android.util.Log;

/**
 * Ad event messages (e.g. "REWARD_LOADED", "BANNER_CLICK"). The app has no game engine to pass
 * them to, so they are logged.
 */
public class AdsCallbackCenter {
    private static final String TAG = "AdsCallbackCenter";

    public static void sendMessageToEngine(String message) {
        Log.d(TAG, message);
    }
}
