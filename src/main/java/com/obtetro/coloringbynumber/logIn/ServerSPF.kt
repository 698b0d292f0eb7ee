/*
 * Keeps login, profile and social settings as properties of a singleton, each delegated to the
 * base class's int, string or boolean helper with an optional default. logOut resets the profile
 * URL, nick name and login status.
 */
package com.obtetro.coloringbynumber.logIn

import android.annotation.SuppressLint
import kotlin.jvm.JvmStatic

/**
 * Login and social settings stored in the "server_spf" shared preferences.
 */
@SuppressLint("StaticFieldLeak")
object ServerSPF:SPFDelegate(){
    override fun getSharedPreferencesName(): String {
        return "server_spf"
    }

    /**
     * JvmStatic lets Java code call each accessor directly on ServerSPF instead of through
     * INSTANCE; the same holds for every property below.
     */
    @JvmStatic
    var cid: Int by int()
    @JvmStatic
    var uid: String by string("")
    @JvmStatic
    var nickName: String by string("")
    @JvmStatic
    var profileUrl:String by string("")
    @JvmStatic
    var logInStatus:Int by int()
    @JvmStatic
    var haveLogIn:Boolean by boolean()
    @JvmStatic
    var regTime:String? by string()

    @JvmStatic
    var pushDataIntervalTime:Int by int(60)

    @Deprecated("改为用户AB测试")
    @JvmStatic
    var showShareSocialEntrance by boolean()

    @JvmStatic
    var userSex by int()
    @JvmStatic
    var userOpenType by int()
    @JvmStatic
    var userCity by string("")
    @JvmStatic
    var isFirstEnterSocial by boolean(true)

    @JvmStatic
    var isUseLocalCache by boolean()


    @JvmStatic
    var openId:String by string("")
    @JvmStatic
    var socialUrl:String by string("http://social.example/")

    @JvmStatic
    fun logOut(){
        profileUrl = ""
        nickName = ""
        logInStatus = 0
    }



}
