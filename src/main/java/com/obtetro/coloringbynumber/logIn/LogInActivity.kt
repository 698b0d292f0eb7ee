/*
 * Runs a sign-in screen with three login buttons, a close button and a tip panel, and registers
 * the activity on EventBus in initView. An accepted tap on a login button shows the auth overlay
 * and calls UnionManager.login with the chosen type string. The result arrives as a MessageEvent
 * with code 1017. disposeLogIn sends it to the server, and on success logInSuc stores the parsed
 * user fields in ServerSPF, posts event 1014 and closes. logInType is the shared state that ties
 * the start event, the end event and the user property to one attempt.
 */
package com.obtetro.coloringbynumber.logIn

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.lifecycleScope

import com.color.by.number.dreamer.wow.R
import com.obtetro.coloringbynumber.activity.BaseActivity
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.database.SocialEventBean
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.LogUtils
import com.union.UnionManager

import java.text.SimpleDateFormat
import java.util.Locale

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the three login buttons and the background view, so onClick
 * tells them apart by view id.
 */
class LogInActivity : BaseActivity(),View.OnClickListener {

    /**
     * Set by onClick to one of three type strings before the login call. It stays empty until the
     * first accepted tap and is reused in every later event report.
     */
    private var logInType = ""
    /**
     * Time of the last tap that passed the debounce, in epoch milliseconds. Zero lets the first
     * tap through.
     */
    private var clickTime = 0L
    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        initLogInDes()
        findViewById<View>(R.id.btn_login_wechat).setOnClickListener(this)
        findViewById<View>(R.id.btn_login_qq).setOnClickListener(this)
        findViewById<View>(R.id.btn_login_douyin).setOnClickListener(this)
        // Closing skips both the checkbox check and the debounce, and goes straight to
        // startPreviousActivity.
        findViewById<ImageView>(R.id.auth_close).setOnClickListener {
            startPreviousActivity()
        }
        findViewById<View>(R.id.auth_bg_screen).setOnClickListener(this)
        // Paired with the unregister in onDestroy. Without it, onMessageEvent never receives the
        // login result.
        EventBus.getDefault().register(this)


        findViewById<ImageView>(R.id.iv_fcm_tip).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_fcm_tp).visibility = View.VISIBLE
        }
        // The empty listener makes the tip panel clickable, so taps on it are consumed instead of
        // reaching the views below.
        findViewById<RelativeLayout>(R.id.rl_fcm_tp).setOnClickListener {
            //do nothing
        }
        findViewById<ImageView>(R.id.iv_fcm_close).setOnClickListener {
            findViewById<RelativeLayout>(R.id.rl_fcm_tp).visibility = View.GONE
        }

    }

    /**
     * 接收登陆结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent<String>) {
        // Only code 1017 is handled. disposeLogIn is a suspend function, so it runs in a coroutine
        // tied to this activity's lifecycle.
        if (messageEvent.code == 1017) {
            lifecycleScope.launch {
                disposeLogIn(messageEvent.data)
            }
        }

    }

    override fun initData() {

    }

    private fun initLogInDes() {
        val ss =
            SpannableString("登录即表示同意《隐私政策》和《服务协议》")
        val span1: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5B93EF") //设置文字颜色
                ds.isUnderlineText = false //设置下划线 true:有
            }

            override fun onClick(widget: View) {
                try {

                    // FLAG_ACTIVITY_NEW_TASK and the catch keep a tap from crashing when no app
                    // can open the link. Here the error is logged, while span2 ignores it.
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("https://docs.qq.com/doc/DWlRkYk9tbXZlV0Zk"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: Exception) {
                    LogUtils.Loge("DEV==", e.message)
                }

            }
        }
        val span2: ClickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = Color.parseColor("#5B93EF") //设置文字颜色
                ds.isUnderlineText = false //设置下划线 true:有
            }

            override fun onClick(widget: View) {
                try {
                    val intent = Intent("android.intent.action.VIEW", Uri.parse("https://docs.qq.com/doc/DWmh2a3FWelN6Z3VU"))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(intent)
                } catch (e: Exception) {
                }
            }
        }
        // The text before the first title is 7 characters, so index1 is 7 and the span covers 7 to
        // 13. The second title follows one joining character, so index2 is 14 and its span ends at
        // 20, the string's length. The +6 is each bracketed title's length, so the spans shift if
        // the text changes.
        val index1 = ss.indexOf("《隐私政策》", 0, false)
        val index2 = ss.indexOf("《服务协议》", 0, false)
        ss.setSpan(
            span1,
            index1,
            index1 + 6,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        ss.setSpan(
            span2,
            index2,
            index2 + 6,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        findViewById<TextView>(R.id.login_des_tv).text = ss
        findViewById<TextView>(R.id.login_des_tv).movementMethod = LinkMovementMethod.getInstance()

    }

    override fun onClick(v: View?) {
        // Example: an accepted tap at 10000 ms sets clickTime. A tap at 11500 ms is dropped (1500
        // < 2000), while one at 12000 ms goes through. clickTime is updated before the checkbox
        // test, so a tap refused for the checkbox still starts a new window.
        if (System.currentTimeMillis() - clickTime < 2000L) {
            //避免重复登陆
            return
        } else {
            clickTime = System.currentTimeMillis()
        }
        if (findViewById<CheckBox>(R.id.checkbox_login).isChecked.not()) {
            Toast.makeText(v?.context, "请先勾选\"我已阅读并同意《隐私政策》和《服务条款》\"", Toast.LENGTH_SHORT)
                .show()
            return
        }
        // The background view also routes here but matches no branch, so it starts no login.
        when (v?.id) {
            R.id.btn_login_douyin -> {
                logInType = "douyin"
                findViewById<androidx.constraintlayout.widget.Group>(R.id.auth_group).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.auth_tv).text = "认证中"
                douyinLogin()
            }

            R.id.btn_login_qq -> {
                logInType = "qq"
                findViewById<androidx.constraintlayout.widget.Group>(R.id.auth_group).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.auth_tv).text = "认证中"
                qqLogin()
            }
            R.id.btn_login_wechat -> {
                logInType = "wechat"
                findViewById<androidx.constraintlayout.widget.Group>(R.id.auth_group).visibility =
                    View.VISIBLE
                findViewById<TextView>(R.id.auth_tv).text = "认证中"
                weChatLogin()
            }
        }
        // Sends the start event for any non-null view, using whatever logInType currently holds.
        if (v!=null){
            EventUtils.logInEvent(this, "logInStart", logInType, "")
        }
    }

    private fun douyinLogin() {
        UnionManager.login(this, logInType)
    }

    private fun qqLogin() {
        UnionManager.login(this, logInType)
    }

    private fun weChatLogin() {
        UnionManager.login(this, logInType)
    }

    /**
     * 处理登陆结果并上报服务器
     */
    private suspend fun disposeLogIn(data: String) {
        // A cancelled login hides the overlay and sends nothing to the server or to the event log.
        if ("cancel".equals(data, ignoreCase = true)) {
            findViewById<Group>(R.id.auth_group).visibility =
                View.GONE
            return
        }
        // The server reply is a string. The literal error or an empty body counts as failure
        // before any JSON parsing.
        val response = ServerUtil.reportData2Server("commlogin", data)
        if ("error".equals(response, ignoreCase = true)) {
            logInError(Exception(response))
            return
        }
        if (response.isEmpty()){
            logInError(Exception("empty response"))
            return
        }
        // A JSONException from the synchronous parsing in logInSuc lands here. Failures inside its
        // launched coroutine are handled there instead.
        try {
            logInSuc(response)
        } catch (e: JSONException) {
            logInError(e)
        }
    }

    private fun logInSuc(data: String) {
        findViewById<TextView>(R.id.auth_tv).text = "数据同步中"
        LogUtils.Loge("DEV==server==logInSuc", data)
        // Expects an object with user (integer cid, string uid) and opendb (Nickname, AvatarURL).
        // Any missing key throws JSONException back to disposeLogIn.
        val data = JSONObject(data)
        val user = data.getJSONObject("user")
        //服务器返回用户cid
        val cid = user.getInt("cid")
        //服务器返回用户uid
        val uid = user.getString("uid")
        //用户信息
        val opendb = data.getJSONObject("opendb")
        val nickname = opendb.getString("Nickname")//昵称
        val base64 = ServerUtil.base64Decode(nickname)//解码昵称
        val url = opendb.getString("AvatarURL")//头像链接
        // Must run before ServerSPF.uid is overwritten below. It compares the previously stored
        // uid with the new one, ignoring case, and would always be true if done afterwards.
        val isLocal = ServerSPF.uid.equals(uid, true)
        ServerSPF.isUseLocalCache = isLocal//是否是本地用户使用本地数据
        ServerSPF.nickName = base64
        ServerSPF.profileUrl = url
        ServerSPF.uid = uid
        ServerSPF.cid = cid
        // Locale.ENGLISH keeps the formatted digits ASCII whatever the device locale is.
        ServerSPF.regTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.ENGLISH).format(System.currentTimeMillis())
        // Runs only after ServerSPF is filled. On any exception the login status is reset to 0 and
        // the error is shown. On success, event 1014 is posted before the screen closes.
        lifecycleScope.launch {
            try {
                EventUtils.logInEvent(this@LogInActivity,"logInEnd",logInType,"suc")
                EventUtils.recordThinkDataUserProperty(this@LogInActivity,"loginType",logInType)
                ReportUtil.uploadAndRestoreData(data)
                EventBus.getDefault().post(MessageEvent<String>(1014))
                startPreviousActivity()
            } catch (ex: Exception) {
                ServerSPF.logInStatus = 0//失败则设置成未登陆
                logInError(ex)
                LogUtils.Loge("DEV==server error", ex.message)
            }
        }
    }

    private fun startPreviousActivity(){
        if (intent.getBooleanExtra("startFromWeb",false)){
            val reason = intent.getIntExtra("reason",-1)
            // A missing or -1 reason is sent as 3. For example, launch(context, true, "r") yields
            // router r and reason 3.
            EventBus.getDefault().post(MessageEvent<SocialEventBean>(1023,SocialEventBean(intent.getStringExtra("router"),if (reason==-1) 3 else reason)))
        }
        finish()
    }

    /**
     * Logs the end event with the exception message, hides the overlay and shows the message as a
     * toast, falling back to a fixed text when the message is null.
     */
    fun logInError(exception: Exception) {
        EventUtils.logInEvent(this,"logInEnd",logInType, exception.message)
        findViewById<Group>(R.id.auth_group).visibility =
            View.GONE
        Toast.makeText(this, exception.message ?: "认证失败", Toast.LENGTH_SHORT).show()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Every key press is reported as handled without calling the superclass.
        return true
    }


    private fun saveUserInfo(city: String, sex: Int, openType: Int) {
        ServerSPF.userCity = city
        ServerSPF.userSex = sex
        ServerSPF.userOpenType = openType
    }

    override fun onStop() {
        super.onStop()
        mIsActive = true
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    companion object{
        @JvmStatic
        @JvmOverloads
        fun launch(context : Context,startFromWeb :Boolean = false,router:String = "",reason:Int = -1){
            val intent = Intent(context, LogInActivity::class.java)
            intent.putExtra("startFromWeb",startFromWeb)
            intent.putExtra("router",router)
            intent.putExtra("reason",reason)
            context.startActivity(intent)
        }

    }



}
