/* Stand-in for the com.qq.tools helper library (not served here): the library's shared preferences file. */
package com.qq.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class CommPrefersUtils {

    /**
     * Null until ToolsUtil.init has run.
     */
    public static SharedPreferences getSharedPreferences() {
        if (ToolsUtil.getApplication() == null) {
            return null;
        }
        return ToolsUtil.getApplication().getSharedPreferences("comm_prefers", Context.MODE_PRIVATE);
    }
}
