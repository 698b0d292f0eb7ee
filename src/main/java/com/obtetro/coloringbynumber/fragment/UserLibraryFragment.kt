/*
 * Drives the user library screen: a three-page pager of the user's works, a header with profile,
 * sync time and finished-picture progress, and a settings popup that opens further popups.
 * initView registers the fragment on EventBus, builds the pager, and calls changeUI, which loads
 * the profile and starts a remote sync when logInStatus is 1. fetchRemoteData counts pending
 * items, runs three sync steps on the IO dispatcher in order, then refreshes counts and posts bus
 * events. Incoming bus codes 1013, 1014 and 1026 refresh the sync time, rerun changeUI or open
 * settings. The host activity calls onKeyDown so that popups close before the back press goes
 * further, and onDestroy unregisters the bus subscription that initView made.
 */
package com.obtetro.coloringbynumber.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.color.by.number.dreamer.wow.BuildConfig
import com.color.by.number.dreamer.wow.R
import com.google.android.material.appbar.AppBarLayout
import com.obtetro.coloringbynumber.AppColorDreamer
import com.obtetro.coloringbynumber.activity.FeedbackActivity
import com.obtetro.coloringbynumber.activity.SkinActivity
import com.obtetro.coloringbynumber.activity.TemplateActivity
import com.obtetro.coloringbynumber.database.MessageEvent
import com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment.UserWorkCompleteFragment
import com.obtetro.coloringbynumber.logIn.LogInActivity
import com.obtetro.coloringbynumber.logIn.ProfileImgTransform
import com.obtetro.coloringbynumber.logIn.ServerSPF
import com.obtetro.coloringbynumber.skin.SkinSettingText
import com.obtetro.coloringbynumber.skin.UserTitleSkinTabLayout
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper
import com.obtetro.coloringbynumber.tools.AdUtils
import com.obtetro.coloringbynumber.tools.EventUtils
import com.obtetro.coloringbynumber.tools.GameConfig
import com.obtetro.coloringbynumber.tools.LogUtils
import com.obtetro.coloringbynumber.tools.SPFUtils
import com.obtetro.coloringbynumber.tools.Utils
import com.obtetro.coloringbynumber.view.PopBlockBgSel
import com.obtetro.coloringbynumber.view.PopPolicy
import com.obtetro.coloringbynumber.view.ShadowTextView
import com.obtetro.coloringbynumber.view.UserWorkCountProgressView

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import me.grantland.widget.AutofitTextView

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UserLibraryFragment : BaseFragment(), View.OnClickListener {
    // 数据库中需要远程同步的数目
    internal var needSyncCount = 0
    /**
     * Reset to 0 with needSyncCount at the start of each fetchRemoteData and shown as the first
     * number of the sync progress text; internal visibility lets the sync helpers that receive
     * this fragment reach both counters.
     */
    internal var fetchCount = 0

    /**
     * Not read or assigned anywhere in this class; the policy popup is held in mPolicyPop instead.
     */
    private var mPolicyPopWindow: PopupWindow? = null
    /**
     * Built on the first showLogOutPop and reused afterwards.
     */
    private var mLogoutPop: PopupWindow? = null

    /**
     * Set in onAttach; null-checked before popups are shown and purchases started.
     */
    private var mActivity: TemplateActivity? = null

    /**
     * Parallel to titles by index: page 0 incomplete works, 1 completed works, 2 themes. The
     * adapter reads both lists by position, so they must stay the same length and order.
     */
    private val fragments: MutableList<BaseFragment> = ArrayList()
    private val titles: MutableList<String> = ArrayList()


    private var updateHintView: View? = null
    private var skinHintView: View? = null

    private var mUpgradeAppHintView: View? = null

    /**
     * Kept in a field besides the list so onKeyDown can offer back presses to it directly.
     */
    private var mUserWorkCompleteFragment: UserWorkCompleteFragment? = null
    private var mUserWorkIncompleteFragment: UserWorkIncompleteFragment? = null

    /**
     * Lives inside the settings popup, so it stays null until showSettingPop first builds that
     * popup.
     */
    private var logOutTv: View? = null


    override fun getLayoutResID(): Int = R.layout.my_fragment

    override fun initData() {

    }

    /**
     * Registration must come first so events posted during setup reach onMessageEvent. changeUI
     * runs before the pager is built, because it only touches the header and the sync state.
     */
    override fun initView() {
        //注册事件
        EventBus.getDefault().register(this)

        changeUI()
        // 图片完成进度显示
        refreshPicCountState()

        view!!.findViewById<ImageView>(R.id.id_setting).setOnClickListener {
            showSettingPop()
        }

        mUpgradeAppHintView = contentView.findViewById(R.id.fragment_upgrade_app_view)

        // 创建Fragment
        mUserWorkCompleteFragment = UserWorkCompleteFragment.newInstance()
        mUserWorkIncompleteFragment = UserWorkIncompleteFragment.newInstance()

        // 添加到列表中
        fragments.add(mUserWorkIncompleteFragment!!)
        fragments.add(mUserWorkCompleteFragment!!)
        fragments.add(UserWorkThemeFragment.newInstance())

        titles.add(getString(R.string.string_unfinish))
        titles.add(getString(R.string.string_finish))
        titles.add(getString(R.string.string_99_61))

        // With three pages, a limit of 3 keeps every page alive while the user swipes between
        // them.
        view!!.findViewById<ViewPager>(R.id.uw_view_pager).offscreenPageLimit = 3
        view?.findViewById<ViewPager>(R.id.uw_view_pager)?.let{
            // This behaviour lets only the visible page reach RESUMED; the other pages stop at
            // STARTED.
            it.adapter = object : FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                override fun getItem(position: Int): Fragment {
                    return fragments[position]
                }

                override fun getCount(): Int {
                    return fragments.size
                }

                override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                    super.destroyItem(container, position, obj)
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return titles[position]
                }
            }
        }



        val tab: UserTitleSkinTabLayout = contentView.findViewById(R.id.uw_tabs)
        // The tabs are linked after the adapter is set, so the tab layout can read the page titles
        // from it.
        tab.setupWithViewPager(view?.findViewById<ViewPager>(R.id.uw_view_pager))
        tab.setCustomView(titles)

        activity?.let{
            SkinHelper.instance.addSkinView(it, tab)
        }


        // The first tap sets haveLogIn and hides the dot for good; the check below restores the
        // same state when the view is recreated.
        view!!.findViewById<AutofitTextView>(R.id.login_tv).setOnClickListener {
            context?.let{
                EventUtils.recordThinkDataEvent(it, "tapLogIn")
                LogInActivity.launch(it)
            }
            view!!.findViewById<View>(R.id.logInDotView).visibility = View.GONE
            ServerSPF.haveLogIn = true
        }

        if (ServerSPF.haveLogIn) {
            view!!.findViewById<View>(R.id.logInDotView).visibility = View.GONE
        } else {
            view!!.findViewById<View>(R.id.logInDotView).visibility = View.VISIBLE
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any activity other than TemplateActivity throws ClassCastException here.
        mActivity = context as TemplateActivity
    }

    /**
     * Forwards to every child page, then expands the app bar with animation so the header shows
     * again.
     */
    override fun scrollToTop() {
        for (i in 0..fragments.size - 1) {
            fragments[i].scrollToTop()
        }

        view?.findViewById<AppBarLayout>(R.id.user_abl)?.setExpanded(true, true)
    }

    /**
     * Uses ChangeLocationCount, counted on the IO dispatcher, to choose between the incomplete
     * works page (0) and the completed works page (1). For example, a count of 0 selects page 1.
     */
    fun changeLocation(){
        lifecycleScope.launch {
            // 判断未完成作品列表有无作品，如果有作品，默认展示未完成作品，如果无作品，显示已完成作品
            val count = withContext(Dispatchers.IO){ ChangeLocationCount.count()}
            if (count == 0) {
                view?.findViewById<ViewPager>(R.id.uw_view_pager)?.setCurrentItem(1)
            } else {
                view?.findViewById<ViewPager>(R.id.uw_view_pager)?.setCurrentItem(0)
            }
        }
    }

    /**
     * Builds the popup only on the first call. Later calls reuse it and just refresh the skin red
     * dot and the logout entry, which can change between shows.
     */
    private fun showSettingPop() {
        if (mActivity == null) return
        EventUtils.recordThinkDataEvent(mActivity!!, "check_setting")
        if (mSettingPopUpWindow == null) {
            val view =
                    View.inflate(mActivity, R.layout.setting, null)// 设置pop视图

            // During store review, or when the channel rules remove in-app purchases, the
            // remove-ads row and its divider are hidden.
            if (AdUtils.checkIsStoreReview(mActivity!!) || AdUtils.checkChannelRemoveIap()) {
                view.findViewById<View>(R.id.remove_ads).visibility = View.GONE
                view.findViewById<View>(R.id.remove_ads_line).visibility = View.GONE
            }


            mSettingPopUpWindow = PopupWindow(
                    view,
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT)
            mSettingPopUpWindow!!.animationStyle = R.style.anim_setting_pop

            updateHintView = view.findViewById(R.id.update_hint_view)
            skinHintView = view.findViewById(R.id.skin_hint_view)

            val copyrightLayout = view.findViewById<TextView>(R.id.id_copyright_layout)
            // 帮助
            val feedBackLayout = view.findViewById<TextView>(R.id.id_feedback_layout)
            //隐私政策
            val privacyPolicy = view.findViewById<TextView>(R.id.privacy_policy)

            val hideFinishPicSwitch = view.findViewById<SwitchCompat>(R.id.switch_hide_finish_pic)
            val longPressColorSelSwitch = view.findViewById<SwitchCompat>(R.id.switch_long_press_color_sel)

            //块背景选择
            val blockBgIv = view.findViewById<ImageView>(R.id.block_sel_sample_iv)
            // Sets the sample to the block background currently stored in GameConfig.
            blockBgIv.setImageResource(GameConfig.getResIdByName(GameConfig.getBlockResName()))
            val blockBgLayout = view.findViewById<View>(R.id.rl_sel_block_bg)
            blockBgLayout.setOnClickListener {
                showBlockBgSelWindow(blockBgIv)
            }

            //隐藏完成图片
            hideFinishPicSwitch.isChecked = GameConfig.getHideFinishPic()
            // 长按填色
            longPressColorSelSwitch.isChecked = GameConfig.getLongPressColorChange()

            // Settings are saved when the popup closes, not on each toggle.
            mSettingPopUpWindow!!.setOnDismissListener {
                val isChecked = hideFinishPicSwitch.isChecked
                if (isChecked != GameConfig.getHideFinishPic()) {
                    GameConfig.setHideFinishPic(isChecked)
                    // Code 1016 is posted only when the hide setting really changed. Toggling on
                    // and back off before closing posts nothing.
                    EventBus.getDefault().post(MessageEvent<Any>(1016))
                }
                // 设置长按填色开关状态
                GameConfig.setLongPressColorChange(longPressColorSelSwitch.isChecked)
            }

            privacyPolicy.setOnClickListener {
                showPolicyWindow()
            }

            copyrightLayout.setOnClickListener {
                openDocument()
            }

            feedBackLayout.setOnClickListener {
                FeedbackActivity.launch(mActivity)
            }
            view.findViewById<View>(R.id.id_setting_x).setOnClickListener(this@UserLibraryFragment)

            // 去更新
            view.findViewById<View>(R.id.id_upgrade_app_layout).setOnClickListener(this@UserLibraryFragment)

            // The font is loaded from assets only while the popup is built, because the popup is
            // built only once.
            val typeface = Typeface.createFromAsset(AppColorDreamer.getInstance().assets, "Arial Rounded Bold.ttf")

            //关注抖音
            val goToDouyinTv = view.findViewById<TextView>(R.id.go_to_douyin)
            goToDouyinTv.typeface = typeface
            goToDouyinTv.paint.isFakeBoldText = true
            goToDouyinTv.setOnClickListener(this@UserLibraryFragment)

            view.findViewById<View>(R.id.remove_ads).setOnClickListener(this@UserLibraryFragment)
            //加入QQ群
            val goToQQTv: TextView = view.findViewById(R.id.go_to_qq)
            goToQQTv.typeface = typeface
            goToQQTv.paint.isFakeBoldText = true
            goToQQTv.setOnClickListener(this@UserLibraryFragment)

            // The same channel check that hides remove-ads also hides the skin entry and its
            // divider.
            if (AdUtils.checkChannelRemoveIap()) {
                view.findViewById<FrameLayout>(R.id.fl_skin).visibility = View.GONE
                view.findViewById<View>(R.id.skin_line).visibility = View.GONE
            }

            //皮肤
            val idSkinSettingText = view.findViewById<SkinSettingText>(R.id.id_skin_setting)
            idSkinSettingText.setOnClickListener {
                openSkinSetting()
            }

            logOutTv = view.findViewById(R.id.logoutTv)
            logOutTv?.setOnClickListener {
                showLogOutPop()
            }


        }
        // openSkinSetting clears this flag, so after the user opens skins the dot stays hidden on
        // later shows.
        if (SPFUtils.getUserIsShowRedDot(Utils.getApp())){
            skinHintView?.visibility = View.VISIBLE
        } else {
            skinHintView?.visibility = View.GONE
        }

        // Only logInStatus 1 shows logout; any other value hides it.
        if (ServerSPF.logInStatus == 1) {
            logOutTv?.visibility = View.VISIBLE
        } else {
            logOutTv?.visibility = View.GONE
        }


        // Shown centred over the activity's decor view. Nothing is shown if the activity is gone.
        mActivity?.window?.decorView?.let{
            mSettingPopUpWindow?.showAtLocation(it, Gravity.CENTER, 0, 0)
        }
    }

    /**
     * The catch keeps a missing browser from crashing the fragment. For example,
     * ActivityNotFoundException from startActivity is logged and ignored.
     */
    private fun openDocument() {
        try {
            val uri = Uri.parse("https://docs.example/doc/copyright")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the red-dot flag before launching, so the next settings show hides the skin hint.
     */
    private fun openSkinSetting() {
        if (mContext!= null) {
            SPFUtils.setUserIsShowRedDot(mContext, false)
            SkinActivity.launch(mContext, false)
        }
    }

    /**
     * Created once, and only after mContext exists. If mContext is null the first time, nothing is
     * shown, and a later call tries again.
     */
    private fun showPolicyWindow() {
        if (mPolicyPop == null) {
            if (mContext != null) {
                mPolicyPop = PopPolicy(mContext!!)
            }
        }
        mActivity?.window?.decorView?.let{
            mPolicyPop?.show(it)
        }

    }

    private var mPolicyPop: PopPolicy? = null
    /**
     * The sample view is bound only when the popup is first created. This holds because the
     * settings popup, which owns sampleIv, is also built only once.
     */
    private fun showBlockBgSelWindow(sampleIv: ImageView) {
        if (mBlockBgSelPop == null) {
            if (mContext != null) {
                mBlockBgSelPop = PopBlockBgSel(mContext!!)
                mBlockBgSelPop?.setSampleView(sampleIv)
            }
        }

        mActivity?.window?.decorView?.let{
            mBlockBgSelPop?.show(it)
        }
    }

    private var mBlockBgSelPop: PopBlockBgSel? = null

    /**
     * Confirm clears the login through ServerSPF.logOut, reruns changeUI and hides the logout
     * entry in settings. Cancel only dismisses.
     */
    private fun showLogOutPop() {
        if (mContext != null) {
            if (mLogoutPop == null) {
                val view = View.inflate(mContext, R.layout.pop_logout, null)
                mLogoutPop = PopupWindow(
                        view,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT)

                view.findViewById<View>(R.id.logoutConfirmTv).setOnClickListener {
                    ServerSPF.logOut()
                    changeUI()
                    logOutTv?.visibility = View.GONE

                    mLogoutPop?.dismiss()
                }

                view.findViewById<View>(R.id.logoutCancelTv).setOnClickListener {
                    mLogoutPop?.dismiss()
                }
            }

            mActivity?.window?.decorView?.let{
                mLogoutPop?.showAtLocation(it, Gravity.CENTER, 0, 0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Shared click handler for the settings popup rows registered with this fragment as listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_setting_x -> {
                mSettingPopUpWindow?.dismiss()
            }
            R.id.id_upgrade_app_layout -> {
                if (mActivity != null) {
                    Utils.makeText(R.string.string_24)
                }
            }
            R.id.go_to_qq -> {
                Utils.joinQQGroup(mContext, SPFUtils.getQqGroup(), 1)
            }
            R.id.remove_ads -> {
                // VIP users get a toast instead of a second purchase flow.
                if (SPFUtils.getIsVIPUser(mActivity)) {
                    Utils.makeText("您已是VIP用户")
                } else {
                    mActivity?.doPurchaseFromTemplate()
                }
            }
        }
    }

    private fun getEmailContent(): String {
        val content =     getString(R.string.email_content, BuildConfig.VERSION_NAME, Build.VERSION.RELEASE, Build.MODEL)
        return content
    }

    /**
     * Returns true when a back press was consumed. Popups opened from settings are checked before
     * the child pages, and settings itself is checked last. So a back press closes the innermost
     * layer first, for example the block background picker before the settings behind it.
     */
    fun onKeyDown(): Boolean {
        if (mBlockBgSelPop != null && mBlockBgSelPop!!.isShowing) {
            mBlockBgSelPop!!.dismiss()
            return true
        }

        if (mPolicyPop != null && mPolicyPop!!.isShowing) {
            mPolicyPop!!.dismiss()
            return true
        }

        if (mLogoutPop != null && mLogoutPop!!.isShowing) {
            mLogoutPop!!.dismiss()
            return true
        }

        // Each child list may consume the press itself, for example to leave its own mode, before
        // settings is considered.
        if (mUserWorkIncompleteFragment != null){
            if (mUserWorkIncompleteFragment!!.onKeyDown()){
                return true
            }
        }

        if (mUserWorkCompleteFragment != null){
            if (mUserWorkCompleteFragment!!.onKeyDown()){
                return true
            }
        }

        if (mSettingPopUpWindow != null && mSettingPopUpWindow!!.isShowing) {
            mSettingPopUpWindow!!.dismiss()
            return true
        } else {
            return false
        }
    }

    fun hideSettingWindow() {
        if (mSettingPopUpWindow != null && mSettingPopUpWindow!!.isShowing) {
            mSettingPopUpWindow!!.dismiss()
        }
    }

    /**
     * Loads the profile image at a 66dp square, then refreshes the sync time and counts. Only
     * called from changeUI when logged in.
     */
    private fun updateUserInfo() {
        if (mContext != null) {
            Glide.with(mContext!!).load(ServerSPF.profileUrl)
                    .override(Utils.dip2px(mContext, 66f), Utils.dip2px(mContext, 66f))
                    .transform(ProfileImgTransform(3f))
                    .into(view!!.findViewById<ImageView>(R.id.profile_iv))
        }

        view?.findViewById<ShadowTextView>(R.id.nickname_tv)?.setText(ServerSPF.nickName)

        refreshSyncDataTime()
        refreshPicCountState()
    }

    /**
     * Runs the two queries one after the other on the IO dispatcher, then updates the text and the
     * progress bar on the main thread. For example, 3 finished and 1 unfinished gives "3/4" and
     * progress 0.75. When the total is 0, progress is 0 instead of a division by zero.
     */
    fun refreshPicCountState() {
        lifecycleScope.launch {
            val unFinishCount: Long = withContext(Dispatchers.IO){ queryUnFinishPicCount() }
            val finishCount: Long = withContext(Dispatchers.IO){ queryFinishPicCount()}
            val total = unFinishCount + finishCount
            // 进度显示
            view?.findViewById<ShadowTextView>(R.id.picCountTv)?.text = String.format("%s/%s", finishCount, total)
            view?.findViewById<UserWorkCountProgressView>(R.id.picCountPv)?.let{
                var progress: Float = if (total > 0) finishCount.toFloat() / total.toFloat() else 0f

                it.setProgress(progress)
            }
        }
    }

    /**
     * Formats the current time to the minute, so it records when this method ran rather than a
     * stored sync time. Every caller invokes it after a sync event or step.
     */
    private fun refreshSyncDataTime() {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
        view?.findViewById<ShadowTextView>(R.id.sync_time_tv)?.text = String.format("上次数据同步时间:\n%s", format.format(System.currentTimeMillis()))
    }

    override fun needLazyInit(): Boolean {
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        //解除注册事件
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handlers can touch views directly. A null event is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>?) {
        if (event != null) {
            if (event.getCode() == 1013) {
                refreshSyncDataTime()
            }

            if (event.getCode() == 1014) {
                changeUI()
            }

            if (event.getCode() == 1026) {
                showSettingPop()
            }
        }
    }

    /**
     * Does nothing unless logInStatus is 1. Both counters are reset before the coroutine starts so
     * that the progress text starts at 0.
     */
    private fun fetchRemoteData() {
        if (ServerSPF.logInStatus == 1) {
            fetchCount = 0
            needSyncCount = 0
            lifecycleScope.launch{
                try {
                    // 获取同步的数目
                    needSyncCount = withContext(Dispatchers.IO){ PendingSyncCount.count()}
                    // With nothing pending the coroutine ends early, and the completion handler
                    // sees 0 and skips all refreshing.
                    if (needSyncCount == 0) {
                        return@launch
                    }

                    view?.findViewById<ShadowTextView>(R.id.sync_time_tv)?.text = String.format("数据同步中:\n%d/%d", fetchCount, needSyncCount)

                    // 同步用户作品
                    withContext(Dispatchers.IO){ChangeProductSync.run(this@UserLibraryFragment)}

                    withContext(Dispatchers.IO){collectRemoteThemeFlow()}

                    withContext(Dispatchers.IO){ReadHistorySync.run(this@UserLibraryFragment)}

                } catch (e: Exception) {
                    if (mContext != null) {
                        Toast.makeText(mContext, e.message, Toast.LENGTH_SHORT).show()
                    }
                    LogUtils.Loge("DEV==server==userLib", e.message)
                }
            }.apply {
                // Runs on success, failure or cancellation. If PendingSyncCount itself threw,
                // needSyncCount is still 0 and nothing is refreshed. If a later step threw, the
                // counts, sync time and events 1000, 1001 and 1012 still go out.
                invokeOnCompletion {
                    if (needSyncCount == 0) {
                        return@invokeOnCompletion
                    }

                    refreshPicCountState()
                    refreshSyncDataTime()
                    EventBus.getDefault().post(MessageEvent<Any>(1000))
                    EventBus.getDefault().post(MessageEvent<Any>(1001))
                    EventBus.getDefault().post(MessageEvent<Any>(1012))
                }
            }
        }

    }

    /**
     * The logged-out state changes nothing here; the logout confirm handler hides the logout entry
     * itself.
     */
    private fun changeUI(){
        if (ServerSPF.logInStatus == 1) {
            updateUserInfo()
            fetchRemoteData()
        }
    }

    /**
     * Null until the first showSettingPop; onClick, onKeyDown and hideSettingWindow all tolerate
     * null.
     */
    private var mSettingPopUpWindow: PopupWindow? = null
}
