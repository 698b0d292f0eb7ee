/*
 * Fires two one-time retention tracking events from a stored install time, keeping a flag for each
 * in the "paintly_adjust_spf" file. Once a flag is set it is never reset here, so each event fires
 * at most once. checkUserRetain does nothing while userInstallMillis is zero, so the install time
 * must be stored first.
 */
package com.obtetro.coloringbynumber.spf

import com.obtetro.coloringbynumber.logIn.SPFDelegate
import com.qq.attribution.Analytics
import java.text.SimpleDateFormat
import java.util.Locale

/**
 *
 * 用于记录所有的一次性操作(保留操作)
 **/
object SPFAdjust : SPFDelegate() {


    override fun getSharedPreferencesName(): String {
        return "paintly_adjust_spf"
    }

    /**
     *  用户安装时间
     */
    @JvmStatic
    var userInstallMillis by long()


    /**
     *  检查用户是否已经触发调用存留
     */
    private var userRetainCheckStatus: Int by int()


    private var eventInstallInNextDay: Int by int()
    private var eventInstallOver24Hour: Int by int()

    /**
     * 调用用户存留的判断
     */
    @JvmStatic
    fun checkUserRetain() {
        if (userInstallMillis != 0L) {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            val currentTimeMillis = System.currentTimeMillis()
            val currentTimeStr = simpleDateFormat.format(currentTimeMillis)
            val userInstallTimeStr = simpleDateFormat.format(userInstallMillis)
            // Compares calendar days in the device's default time zone. An install at 23:00 and a
            // call at 01:00 the next day give different dates, so event_1 fires after only two
            // hours.
            if (eventInstallInNextDay == 0) {
                if (!userInstallTimeStr.equals(currentTimeStr, true)) {
                    eventInstallInNextDay = 1
                    Analytics.instance().setTrackingEvent("event_1")
                }
            }
            if (eventInstallOver24Hour == 0) {
                val i = currentTimeMillis - userInstallMillis
                // Inclusive window of 86,400,000 to 172,800,000 ms after install. A call at 30
                // hours fires event_2; if the first call comes at 50 hours, it misses the window
                // and the flag stays 0.
                if (i in 24 * 60 * 60 * 1000 + 0..(2 * 24 * 60 * 60 * 1000)) {
                    eventInstallOver24Hour = 1
                    Analytics.instance().setTrackingEvent("event_2")
                }
            }
        }
    }
}
