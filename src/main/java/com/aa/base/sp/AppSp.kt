/*
 * Keeps running totals of ad revenue values and ad show counts in one BaseSp store, each under a
 * fixed key or a key built from a caller's string. Every method runs the same cycle: read the
 * current total with 0 as the default, add the argument (or 1 for counts), save the sum only while
 * it stays below half the type's maximum, and return the sum whether or not it was saved. The
 * methods share no state beyond the store and need no call order.
 */
package com.aa.base.sp

import com.obtetro.coloringbynumber.spf.sp.BaseSp

object AppSp : BaseSp("app_f12908u23c") {

    /**
     * Float totals are wrapped in try, so a failing read yields 0f, while a failing write still
     * returns the computed sum. Example: stored 1.5 plus 0.25 saves and returns 1.75.
     */
    fun addArpdauValueOnlyRewardAndInter(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("arpdau", 0f) + arpdau
            // Past the cap the stored total stops growing, so later calls return stored value plus
            // argument rather than a true running sum.
            if (result < Float.MAX_VALUE / 2) {
                setValue("arpdau", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * 只激励视频
     */
    fun addArpdauValueOnlyReward(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("arpdau_reward", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("arpdau_reward", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun addAdShowTimesOnlyRewardAndInter(): Int {
        // Count methods have no try, so a failing read or write propagates to the caller; a stored
        // 4 becomes 5 and is returned.
        return getIntValue("adshowtimestotal", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("adshowtimestotal", it)
        }
    }

    fun addAdShowTimesOnlyReward(): Int {
        return getIntValue("addAdShowTimesOnlyReward", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("addAdShowTimesOnlyReward", it)
        }
    }

    fun addAdShowTimesOverValue(key: String): Int {
        // Each key string gets its own counter, stored as key + "_addAdShowTimesOverValue"; key
        // "a" uses "a_addAdShowTimesOverValue".
        return getIntValue("${key}_addAdShowTimesOverValue", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("${key}_addAdShowTimesOverValue", it)
        }
    }

    fun addArpdauValue(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("arpdau_all", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("arpdau_all", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun addAdShowTimes(): Int {
        return getIntValue("adshowtimestotal_all", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("adshowtimestotal_all", it)
        }
    }

    fun addArpdau0Value(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("arpdau0", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("arpdau0", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun addLTV0Value(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("ltv0", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("ltv0", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun addEcpm(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("ecpm", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("ecpm", result)
            }
        } catch (e: Exception) {

        }
        return result
    }



    fun addPreTypeEcpm(arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("addPreTypeEcpm", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("addPreTypeEcpm", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    fun addPreTypeAdTimes(): Int {
        return getIntValue("addPreTypeAdTimes", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("addPreTypeAdTimes", it)
        }
    }

    /**
     * The type string is appended straight to the key, so each type keeps its own total; type "x"
     * is stored under "addEcpmWithx".
     */
    fun addEcpmWithType(type: String, arpdau: Float): Float {
        var result: Float = 0f
        try {
            result = getFloatValue("addEcpmWith${type}", 0f) + arpdau
            if (result < Float.MAX_VALUE / 2) {
                setValue("addEcpmWith${type}", result)
            }
        } catch (e: Exception) {

        }
        return result
    }

    /**
     * The type string is appended to "addAdShowWithType", giving one count per type, kept apart
     * from the totals of addEcpmWithType.
     */
    fun addAdShowWithType(type: String): Int {
        return getIntValue("addAdShowWithType${type}", 0).run {
            this + 1
        }.also {
            if (it < Int.MAX_VALUE / 2) setValue("addAdShowWithType${type}", it)
        }
    }
}
