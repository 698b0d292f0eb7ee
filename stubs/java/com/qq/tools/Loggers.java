/* Stand-in for the com.qq.tools helper library (not served here): error logging. */
package com.qq.tools;

import android.util.Log;

public class Loggers {

    private static final String TAG = "Loggers";

    public static void LogE(String msg) {
        Log.e(TAG, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
