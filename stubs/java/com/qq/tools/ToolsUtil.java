/* Stand-in for the com.qq.tools helper library (not served here): holds the application for the other helpers. */
package com.qq.tools;

import android.app.Application;
import android.content.Context;

public class ToolsUtil {

    private static Application sApplication;

    public static void init(Context context) {
        sApplication = (Application) context.getApplicationContext();
    }

    /**
     * Null until init has run.
     */
    public static Application getApplication() {
        return sApplication;
    }
}
