/*
 * Holds daily sign-in state as SPFDelegate properties stored in the "spf_signIn" file. It covers
 * morning and night status flags, the sign-in date, the gift type and count for each session, and
 * the date and status of the sign-in popup.
 */
package com.obtetro.coloringbynumber.tools

import com.obtetro.coloringbynumber.logIn.SPFDelegate

object SignInConfig : SPFDelegate() {

    override fun getSharedPreferencesName(): String {
        return "spf_signIn"
    }

    /**0空状态  1已签到*/
    @JvmStatic
    var morningSignInStatus by int()

    /**0空状态  1已签到*/
    @JvmStatic
    var nightSignInStatus by int()

    @JvmStatic
    var signInDate by string()

    @JvmStatic
    var morningSignInGiftType by int(0)
    @JvmStatic
    var nightSignInGiftType by int(1)

    @JvmStatic
    var morningSignInGiftNum by int(3)
    @JvmStatic
    var nightSignInGiftNum by int(1)

    /**
     * 显示最后一次签到弹窗是哪一天
     */
    @JvmStatic
    var signWindowShowDate by string()

    /**
     * 签到弹窗是否显示过
     */
    @JvmStatic
    var windowShowStatus by int()
}
