/* Stand-in for the union sign-in SDK (com.union, not served here): the SDK's lifecycle hooks; no account of this SDK is ever signed in. */
package com.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class UnionManager {

    public static void initSdk(Context context) {
    }

    public static void init(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    /**
     * The SDK's exit, which the home screen hands its back key to: the app closes.
     */
    public static void onDestroy(Activity activity) {
        activity.finish();
    }

    public static void onActivityResult(View view, Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * Whether a user is signed in through this SDK: never.
     */
    public static boolean isHwLogin() {
        return false;
    }
}
