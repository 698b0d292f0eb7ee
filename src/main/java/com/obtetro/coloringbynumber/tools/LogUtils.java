/*
 * Static logging helpers keyed by a tag; log passes its tag string to Logger.d as a debug message.
 */
package com.obtetro.coloringbynumber.tools;

import com.orhanobut.logger.Logger;

public class LogUtils {
    public static void Loge(String TAG,Object msg){
    }

    public static void log(String TAG) {
        Logger.d(TAG);
    }

    public static void i(String TAG,Object msg){
    }

    public static void adsLog(String s) {
    }
}
