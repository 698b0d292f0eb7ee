package com.obtetro.coloringbynumber.sm

import android.content.Context
import com.obtetro.coloringbynumber.spf.sp.ReYunSp
import com.qq.attribution.Analytics

/**
 * 热云初始化. The two user flags are kept in ReYunSp; init starts the SDK (through
 * Analytics.initReyun) only when the user has tapped a picture and has not refused.
 */
object ReYunUtils {
    private const val APP_KEY = "YOUR_REYUN_APP_KEY"
    private const val KEY_USER_REJECT = "user_reject"
    private const val KEY_USER_TRIGGER_TAP_PIC = "user_trigger_tap_pic"

    fun init(context: Context) {
        if (ReYunSp.getBooleanValue(KEY_USER_REJECT, false)
            || !ReYunSp.getBooleanValue(KEY_USER_TRIGGER_TAP_PIC, false)
        ) {
            return
        }
        Analytics.instance().initReyun(context, APP_KEY, "_default_")
    }

    fun setUserReject(reject: Boolean) {
        ReYunSp.setValue(KEY_USER_REJECT, reject)
    }

    fun setUserTriggerTapPic(trigger: Boolean) {
        ReYunSp.setValue(KEY_USER_TRIGGER_TAP_PIC, trigger)
    }
}
