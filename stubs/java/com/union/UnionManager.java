/* Stand-in for the union sign-in SDK (com.union, not served here): the SDK's lifecycle hooks, a sign-in that answers at once with one stand-in account per platform, and on the huawei build the Huawei account sign-in that init makes (isHwLogin true from then on; false on other channels). */
package com.union;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.logIn.ServerUtil;
import com.obtetro.coloringbynumber.tools.AdUtils;

import org.greenrobot.eventbus.EventBus;

public class UnionManager {

    private static boolean sHwLogin;

    public static void initSdk(Context context) {
    }

    /**
     * On the huawei build the SDK signs in with the Huawei account here, which succeeds at once.
     */
    public static void init(Activity activity) {
        if (AdUtils.checkAppFor082101230509(activity)) {
            sHwLogin = true;
        }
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
     * Signs in on the platform pt ("wechat", "qq", "douyin"). As the SDK's callback does, the answer comes after the
     * call returns, on the main thread: the account's user info in the form the account host takes, posted as the
     * login result (MessageEvent 1017).
     */
    public static void login(Activity activity, String pt) {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new MessageEvent<>(1017,
                ServerUtil.getUserInfoData(pt, "stand-in-" + pt + "-openid", "Stand-in " + pt, "", "", "", -1, ""))));
    }

    /**
     * Whether the Huawei account is signed in: from init on the huawei build, never on other channels.
     */
    public static boolean isHwLogin() {
        return sHwLogin;
    }
}
