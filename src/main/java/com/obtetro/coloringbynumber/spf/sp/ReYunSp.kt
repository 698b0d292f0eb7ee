/*
 * Keeps state in the "ry" preferences file under short fixed keys: an enable flag, an enable
 * timestamp, an IP string, a risk level and a delay value. retryInit hands back to ReYunUtils to
 * clear the rejection and initialise again.
 */
package com.obtetro.coloringbynumber.spf.sp

import android.content.Context
import com.obtetro.coloringbynumber.sm.ReYunUtils
import com.obtetro.coloringbynumber.tools.LogUtils

object ReYunSp : BaseSp("ry") {
    fun setReYunEnable(b: Boolean) {
        setValue("is_reyun_ok", b)
    }

    /**
     * Returns false while the current time is before enableTime. Otherwise it reads the risk
     * level, logs one tag for an empty or "reject" value and another for any other value, and
     * returns false in both branches.
     */
    private fun isReYunEnable(): Boolean {
        val b = System.currentTimeMillis() - enableTime < 0L
        if (b) {
            LogUtils.i("ry not ok 1", "ap_pi_a")
            return false
        } else {
            val rl = getRiskLevel()
            if (rl.isNullOrEmpty() || rl == "reject") {
                LogUtils.i("ry not ok 2", "ap_pi_a")
                return false
            } else {
                LogUtils.i("ry not ok 3", "ap_pi_a")
                return false
            }
        }
    }

    /**
     * Defaults to 300,000 ms (five minutes) until set.
     */
    var outAppAfterSetupTime:Long
        get() = getLongValue("s3",5*60*1000L)
        set(value) {
            setValue("s3", value)
        }

    var enableTime:Long
        get() = getLongValue("eabt",0L)
        set(value) {
            setValue("eabt", value)
        }

    fun getIp(): String = getStringValue("ip","")

    fun setIp(ip:String) {
        setValue("ip", ip)
    }

    fun setRiskLevel(riskLevel:String) {
        setValue("rkll",riskLevel)
    }

    fun getRiskLevel():String = getStringValue("rkll","")

    fun retryInit(context: Context) {
        // The rejection flag is cleared before init, so init runs with it reset.
        ReYunUtils.setUserReject(false)
        ReYunUtils.init(context)
    }
}
