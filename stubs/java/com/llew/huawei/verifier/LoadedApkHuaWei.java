/* Stand-in for the LoadedApkHuaWei hook library (com.llew.huawei.verifier, not served here): it works around a receiver limit of Huawei devices, which don't exist here, so the hook does nothing. */
package com.llew.huawei.verifier;

import android.app.Application;

public class LoadedApkHuaWei {

    public static void hookHuaWeiVerifier(Application application) {
    }
}
