/*
 * Hosts the app's home screen. When AppColorDreamer.isMain is false it first shows a splash
 * fragment and defers all home setup until initMain is called. initMain then builds a four-page
 * ViewPager with a bottom tab bar, floating entry points and a series of popups. Other screens
 * reach it through numeric EventBus codes, which onMessageEvent turns into page switches, reloads
 * or popups. Ad callbacks from AdsManagerOm land here, and for reward videos completeReward grants
 * a hint or hands the reward to the main template fragment, based on mRewardCategory.
 * checkPurchaseSku applies purchases per SKU to stored hint, tool, VIP and week-card state, and
 * onKeyDown closes open popups one at a time before anything else.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.activity.main.SplashAdFragment;
import com.obtetro.coloringbynumber.activity.main.SplashFragment;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adapter.AdapterViewPager;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.appInterface.IShareTemplateListener;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.SocialEventBean;
import com.obtetro.coloringbynumber.dsweb.DsWebViewActivity;
import com.obtetro.coloringbynumber.fragment.BaseFragment;
import com.obtetro.coloringbynumber.fragment.ShareFragment;
import com.obtetro.coloringbynumber.fragment.StoryFragment;
import com.obtetro.coloringbynumber.fragment.UserLibraryFragment;
import com.obtetro.coloringbynumber.fragment.calendarFragment.CalendarFragment;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateMainFragment;
import com.obtetro.coloringbynumber.jsonBean.PicGiftBean;
import com.obtetro.coloringbynumber.jsonBean.UpgradeConfig;
import com.obtetro.coloringbynumber.logIn.ReportUtil;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.skin.MainBottomTab;
import com.obtetro.coloringbynumber.social.SocialWebFragment;
import com.obtetro.coloringbynumber.spf.SPFAdjust;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.DateUtil;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.OkHttpTools;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BestWeekWindow;
import com.obtetro.coloringbynumber.view.DisallowScrollPager;
import com.obtetro.coloringbynumber.view.MickeyEnterWindow;
import com.obtetro.coloringbynumber.view.PopGiftOwned;
import com.obtetro.coloringbynumber.view.PopJoinUs;
import com.obtetro.coloringbynumber.view.PopNewRateUs;
import com.obtetro.coloringbynumber.view.PopPicGift;
import com.obtetro.coloringbynumber.view.PopQQGift;
import com.obtetro.coloringbynumber.view.PopUpgrade;
import com.obtetro.coloringbynumber.view.PromotionWindow;
import com.qq.attribution.Analytics;
import com.tapque.ads.AdsManager;
import com.union.UnionManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener for the store icon and the purchase cancel button. It implements
 * AdsManagerListener so ad lifecycle events arrive here once initAd or initAdListener registers
 * the activity, and IPurchaseRewardOnClick, whose click plays a reward video.
 */
public class TemplateActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener, IPurchaseRewardOnClick {
    private CalendarFragment mCalendarFragment;
    private TemplateMainFragment mTemplateMainFragment;
    private DisallowScrollPager mViewPager;
    private MainBottomTab mTabLayout;
    private StoryFragment mStoryFragment;
    private LottieAnimationView mStoreLottieView, mLottieBestWeek;
    /**
     * Set by showRewardAd before a reward video plays. completeReward and trackRewardImpression
     * read it when the ad closes or completes, to decide what to grant and which label to log.
     * While it is null, neither method grants or logs anything.
     */
    private RewardCategory mRewardCategory;
    /**
     * Set to true only when a first weeks_card purchase is applied in checkPurchaseSku, and reset
     * to false at the end of that same call after the first-week popup is shown. A repeat
     * weeks_card purchase leaves it false, so the generic success dialog appears instead.
     */
    private boolean isNotAgainBuyWeeksCard = false;

    public static void launch(Context context) {
        context.startActivity(new Intent(context, TemplateActivity.class));
    }

    /**
     * Same as launch(Context), but puts the given int into the intent under the "delay" extra.
     */
    public static void launch(Context context, int delay) {
        Intent intent = new Intent(context, TemplateActivity.class);
        intent.putExtra("delay", delay);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template;
    }

    /**
     * The store icon inside mStoreContainer. Its measured size drives the layout of
     * mStoreLottieView in lazyInitView.
     */
    private ImageView mStoreIv;
    private View mStoreContainer;
    private RelativeLayout mTemplateRl, mBgLy2;
    private UserLibraryFragment mUserLibraryFragment;
    /**
     * Holds the four pages in tab order. onTabReselected walks this list, so its order must match
     * the adapter.
     */
    private ArrayList<BaseFragment> fragmentArrayList;
    private PopPicGift mPopPicGift;
    private PopGiftOwned mPopGiftOwned;
    private PopQQGift mPopQQGift;
    private PopJoinUs mPopJoinUs;
    private PopupWindow mRateUsPopupWindow;
    private PopUpgrade mPopUpgrade;
    private PopExitPic mPopExitPic;
    private AlertDialog mExitDialog;
    /**
     * Created once by checkAppVersion. An OkHttp Call can be executed only once, so its isExecuted
     * state is what keeps the upgrade check from being sent twice. onDestroy cancels it so a
     * pending request does not outlive the activity.
     */
    private Call upgradeCall;
    /**
     * Shared format for bonus image times. checkGiftPic uses it both to stamp update times and to
     * parse each image's stored active time, so stored strings must follow "yyyy-MM-dd HH:mm:ss".
     * Locale.ENGLISH keeps the digits independent of the device language.
     */
    private SimpleDateFormat socialGiftSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    @Override
    public void initView() {
        mTemplateRl = findViewById(R.id.template_rl);
        mBgLy2 = findViewById(R.id.rl_bg2);
        mViewPager = findViewById(R.id.template_view_pager);
        mTabLayout = findViewById(R.id.main_tabs);
        mStoreIv = findViewById(R.id.store_iv);
        mStoreContainer = findViewById(R.id.store_rl);
        // Until the home flow has started, the splash fragment fills fragment_container_view and
        // nothing else on the home screen is built. Something must later call initMain to build
        // the pages; otherwise home is built immediately.
        if (!AppColorDreamer.isMain) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            splashFragment = SplashFragment.newInstance();
            fragmentTransaction.replace(R.id.fragment_container_view, splashFragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else {
            initMain();
        }
        // An empty click listener still makes mBgLy2 clickable, so taps on it are consumed instead
        // of reaching the views below it. onResume hides it again on each resume.
        mBgLy2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    // 开屏页面
    private SplashFragment splashFragment;
    /**
     * Set by navigateSplashAdFragment. initMain removes it and sets it back to null, and
     * splashFragment follows the same rule for the first splash.
     */
    private SplashAdFragment splashAdFragment;

    // 前往开屏广告
    public void navigateSplashAdFragment() {
        // The replace swaps the ad splash into the same container, which detaches the first
        // splash. splashFragment still stays non-null until initMain removes it.
        // commitAllowingStateLoss lets the swap go through even after state has been saved, at the
        // cost of the change being lost if the state is restored.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        splashAdFragment = SplashAdFragment.newInstance();
        fragmentTransaction.replace(R.id.fragment_container_view, splashAdFragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    // 闪屏显示移除，进入首页正常流程
    public void initMain() {
        // Setting the flag first means later initView calls in this process go straight to
        // initMain instead of showing the splash. onNewIntent sets the same flag.
        AppColorDreamer.isMain = true;
        // onCreate skips the user bean before the database is open; it is open now.
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        // 移除闪屏页
        if (splashFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(splashFragment).commitAllowingStateLoss();
            splashFragment = null;
        }
        // 移除闪屏广告页
        if (splashAdFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(splashAdFragment).commitAllowingStateLoss();
            splashAdFragment = null;
        }
        // The splash container is set to GONE once both splash fragments are removed, so it no
        // longer draws or takes space over the home layout.
        findViewById(R.id.fragment_container_view).setVisibility(View.GONE);

        // Views are built before data on purpose. lazyInitData's resolveDeepLink can call
        // mTemplateMainFragment.showBonusFragment, and that fragment is only created by
        // setViewPagerAdapter inside lazyInitView.
        lazyInitView();
        lazyInitData();

        // UnionManager is initialised only after the home flow is running. onResume,
        // onActivityResult and the back-key fallback also forward to it.
        UnionManager.init(this);
    }


    /*
     * 懒加载 view 相关初始化事件
     * */
    void lazyInitView() {
        //记录进入首页的信息
        EventUtils.recordThinkDataEvent(this, "enter_home");
        // EventUtils.storeLocation is static shared state. It is set to "home" here and again in
        // onNewIntent whenever this activity is brought back to the front.
        EventUtils.storeLocation = "home";

        // 活动入口
        if (SPFUtils.getShowMaskActivity()) {
            // The mask entry is found and shown only when the stored flag is on. Otherwise it
            // keeps its layout visibility and gets no click handler.
            ImageView mMask = findViewById(R.id.iv_share_mask);
            mMask.setVisibility(View.VISIBLE);
            mMask.setOnClickListener(v -> DsWebViewActivity.launch(TemplateActivity.this, "activeButton"));
        }

        /* 首页 best week 浮层入口 */
        if (SPFUtils.getBestWeekEntryFloat()) {
            mLottieBestWeek = findViewById(R.id.lottie_best_week);
            mLottieBestWeek.setVisibility(View.VISIBLE);
            // If the float type is "lottie", the URL is played as an endlessly repeating Lottie
            // animation. Any other type treats the same URL as an image and loads it through Glide
            // into the same view.
            if ("lottie".equals(SPFUtils.getBestWeekEntryFloatType())) {
                mLottieBestWeek.setAnimationFromUrl(SPFUtils.getBestWeekEntryFloatUrl());
                mLottieBestWeek.setRepeatCount(LottieDrawable.INFINITE);
                mLottieBestWeek.playAnimation();
            } else {
                GlideApp.with(this).load(SPFUtils.getBestWeekEntryFloatUrl()).into(mLottieBestWeek);
            }
            mLottieBestWeek.setOnClickListener(v -> BestWeekActivity.launch(TemplateActivity.this, "activeButton"));
        }
        /* 首页 best week 浮层入口 end */

        if (checkStoreContainerShouldShow()) {
            mStoreLottieView = findViewById(R.id.store_lottie);
            checkPurchaseState(mStoreIv, mStoreLottieView);
            mStoreIv.setOnClickListener(this);
        }

        // Sizing the store Lottie view needs measured sizes, so it waits for the first layout
        // pass. Removing the listener first makes it run once. Example: store_rl is 160px wide,
        // store_iv is 120x120px, and Utils.dip2px returns 30 for 10f. Then marginRight =
        // (160-120)/2 = 20, the Lottie view becomes 120-60 = 60px square, and its right margin is
        // 20+30 = 50px.
        mStoreIv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                mStoreIv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int marginRight = (mStoreContainer.getWidth() - mStoreIv.getWidth()) / 2;
                layoutParams.width = mStoreIv.getWidth() - Utils.dip2px(TemplateActivity.this, 10f) * 2;
                layoutParams.height = mStoreIv.getHeight() - Utils.dip2px(TemplateActivity.this, 10f) * 2;
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                layoutParams.addRule(RelativeLayout.ABOVE, R.id.store_rl);
                layoutParams.rightMargin = marginRight + Utils.dip2px(TemplateActivity.this, 10f);
                if (mStoreLottieView != null) {
                    mStoreLottieView.setLayoutParams(layoutParams);
                }
            }
        });

        // The red dots come back at most once per date string. When the string
        // DateUtil.getCurrentDate gives for now differs from the stored one, it is saved and both
        // the calendar and theme dot flags are turned on. Opening again with the same string keeps
        // whatever the tab handlers have already cleared.
        String lastOpenDate = DateUtil.getCurrentDate(System.currentTimeMillis());
        if (!lastOpenDate.equals(SPFUtils.getLastOpenDateUI(TemplateActivity.this))) {
            SPFUtils.setLastOpenDateUI(TemplateActivity.this, lastOpenDate);
            SPFUtils.setCalendarIsShowRedDot(TemplateActivity.this, true);
            SPFUtils.setThemeIsShowRedDot(TemplateActivity.this, true);
        }

        setViewPagerAdapter();

        // Passing false means the back interstitial is considered only when the launching intent
        // carried show_back_interstitial_ad.
        checkBackInterstitialAd(false);

        // mickey ip activity 首页入口
        if (SPFTopicUtils.getIpActivityStart() && SPFTopicUtils.getMickeyEnterFloat()) {
            findViewById(R.id.rl_mickey_enter).setVisibility(View.VISIBLE);
            mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
            mIvMickeyEnterGif.setOnClickListener(v -> MickeyActivity.launch(mContext, "button_A"));
            mMickeyDot = findViewById(R.id.iv_mickey_dot);
            mMickeyDot.setVisibility(SPFTopicUtils.haveUnReceiveReward() ? View.VISIBLE : View.GONE);
            changeMickeyGif();
        }

        ReportUtil.upLoadData();
        // The upgrade check runs last and asynchronously. Its popup is posted back to mTemplateRl
        // when the response arrives.
        checkAppVersion();
    }

    /*
     * 懒加载 data 事件
     * */
    void lazyInitData() {
        SPFUtils.checkFirstEnterMainActivity();

        GameConfig.setFirstInitBlocBgkRes(false);

        // 检测是否有足够的空间
        if (Utils.checkNoFreeSpace(3)) {
            showStorageDialog();
        }

        //处理DeepLink
        resolveDeepLink();

        // 用户留存日志
        SPFAdjust.checkUserRetain();

        EventUtils.keyEventLCDay();
    }

    @Override
    protected void initData() {
        // Registration happens here and unregistration in onDestroy, so onMessageEvent is
        // delivered only while this activity is alive.
        EventBus.getDefault().register(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event == null) {
            return;
        }
        switch (event.getCode()) {
            case 1007:
                if (mUserLibraryFragment != null) {
                    mUserLibraryFragment.hideSettingWindow();
                }
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case 1009:
                changeMickeyGif();
                break;
            case 1010:
                showMickeyEnterPop();
                break;
            case 1011:
                showPromotionWindow(false);
                break;
            case 1005:
                // Codes 1005 and 1015 expect a String payload, and codes 1023 to 1025 expect a
                // SocialEventBean. A payload of another type fails the cast inside this
                // subscriber.
                showBestWeekWindow((String) event.getData());
                break;
            case 1022:
                showPromotionWindow(true);
                break;
            case 1020:
                showPopJoinUs();
                break;
            case 1016:
                if (mTemplateMainFragment != null) {
                    mTemplateMainFragment.reloadData();
                }
                break;
            case 1012:
                if (mTemplateMainFragment != null) {
                    mTemplateMainFragment.reloadData();
                }
                if (mStoryFragment != null) {
                    mStoryFragment.reloadData();
                }
                // Code 1012 reloads both the template and story pages, then re-applies the store
                // icon's purchase state.
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case 1015:
                refreshTemplateByName((String) event.getData());
                break;
            case 1008:
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(0);
                }
                break;
            case 1023:
            case 1024:
            case 1025:
                showSocialWebFragment((SocialEventBean) event.getData());
                break;
        }
    }

    /*
     *
     *
     * 广告初始化
     *
     *
     * */
    public void initAd() {
        // Both arguments are this activity. The separate AdsManager login is skipped while the
        // week-open flag is set.
        AdsManagerOm.init(this, this);
        if (!SPFUtils.getIsWeekOpen(this)) {
            AdsManager.instance().logIn(this);
        }
    }

    public void initAdListener() {
        // Points AdsManagerOm's callbacks back at this activity, so onAdClose and onComplete reach
        // completeReward here.
        AdsManagerOm.setAdListener(this);
    }

    public void switchSocialPage(int socialPageIndex) {
    }

    /*
        切换 ViewPager 页面
     */
    public void switchViewpagerIndex(int index) {
        // A no-op before initMain, since the pager is only looked up in initView but has no
        // adapter until setViewPagerAdapter.
        if (mViewPager != null) {
            mViewPager.setCurrentItem(index);
        }
    }

    /*
     * 在这里判断是否需要弹出Rate us 弹框
     *
     * */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The stored flag is cleared before the popup is shown, so repeated focus changes show it
        // only once. It also waits for at least 10 finished pictures: 9 never triggers it, 10
        // does. mUserPropertyBean is null until initMain, so nothing appears during the splash.
        if (hasFocus && SPFUtils.getShowRateUsWindow(this) && mUserPropertyBean != null && mUserPropertyBean.getPic_finished() >= 10) {
            SPFUtils.setShowRateUsWindow(this, false);
            showRateUsPopupWindow();
        }
    }

    public void hidePurchasePopupWindow() {
        // Pausing the store animation along with dismissing the popup keeps the two in step. The
        // animation is paused even when the popup was not showing.
        if (mStoreLottieView != null) {
            mStoreLottieView.pauseAnimation();
        }
        if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
            mPurchasePopupWindow.dismiss();
        }
    }

    /**
     * Set by doPurchaseFromTemplate. checkPurchaseSku clears it after the next applied purchase
     * and resumes the template flow.
     */
    private boolean mIsDoPurchaseFromTemplate;

    private void showBackInterstitialAd(boolean fromTemplate) {
        // VIP users never see this ad. For everyone else, either the intent extra or the caller's
        // flag is needed, and checkInterstitialAdTime must allow it. The trigger event and the
        // Adjust event are sent before the loaded-ad check, so they are recorded even when no
        // interstitial is available.
        if (SPFUtils.getIsVIPUser(this)) {
            return;
        }
        if (getIntent().getBooleanExtra("show_back_interstitial_ad", false) || fromTemplate) {
            if (AdsManagerOm.checkInterstitialAdTime()) {
                EventUtils.trackInterstitialTrigger(this, "out");
                Utils.sendAdjustEvent("ADJUST_EVENT_TOKEN");
                if (AdsManagerOm.isHasInterstitial(this)) {
                    AdsManagerOm.showAd(this, AdType.INTERSTITIAL, "IN_Quit_Template");
                }
            }
        }
    }

    /*
     * 设置左右滑动
     * */
    private void setViewPagerAdapter() {
        // A limit of 4 covers the 3 neighbours any of the four pages can have, so every page stays
        // created while swiping. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page
        // in the resumed state.
        mViewPager.setOffscreenPageLimit(4);
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTemplateMainFragment = new TemplateMainFragment();
        mUserLibraryFragment = new UserLibraryFragment();
        // The list order fixes the tab positions: 0 is the template page, 1 story, 2 calendar and
        // 3 the user library. The position checks in the tab listener depend on this order.
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(mTemplateMainFragment);
        mStoryFragment = StoryFragment.newInstance();
        fragmentArrayList.add(mStoryFragment);
        mCalendarFragment = CalendarFragment.newInstance();
        fragmentArrayList.add(mCalendarFragment);
        fragmentArrayList.add(mUserLibraryFragment);

        AdapterViewPager adapterViewPager = new AdapterViewPager(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, fragmentArrayList);
        mViewPager.setAdapter(adapterViewPager);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.initTabGif(getAssets());

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                // mTabTv and mTabDots are indexed by tab position. The selected tab gets the
                // select color, and onTabUnselected restores the other color.
                mTabLayout.mTabTv.get(position).setTextColor(getResources().getColor(R.color.main_tab_text_select_color));

                // Dot indices are offset from tab positions. The story tab (1) clears dot 0
                // together with the theme red-dot flag, and the calendar tab (2) clears dot 1
                // together with the calendar flag. A stored flag changes only if its dot was
                // visible.
                if (position == 1) {
                    ImageView imageView = mTabLayout.mTabDots.get(0);
                    if (imageView.getVisibility() == View.VISIBLE) {
                        SPFUtils.setThemeIsShowRedDot(TemplateActivity.this, false);
                        imageView.setVisibility(View.GONE);
                    }
                    EventUtils.recordThinkDataEvent(TemplateActivity.this, "check_story");
                }
                if (position == 2) {
                    EventUtils.recordThinkDataEvent(TemplateActivity.this, "check_daily");
                    ImageView imageView = mTabLayout.mTabDots.get(1);
                    if (imageView.getVisibility() == View.VISIBLE) {
                        SPFUtils.setCalendarIsShowRedDot(TemplateActivity.this, false);
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    checkStoreContainerShouldShow();
                }
                if (position == 3) {
                    EventUtils.recordThinkDataEvent(TemplateActivity.this, "check_artwork");
                    if (mUserLibraryFragment != null) {
                        mUserLibraryFragment.changeLocation();
                    }
                }

                // Only the template page keeps its turning running. Leaving position 0 stops it,
                // and returning to it starts it again.
                if (position != 0) {
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.stopTurning();
                    }
                } else {
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.startTurning();
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                int position = tab.getPosition();
                mTabLayout.mTabTv.get(position).setTextColor(getResources().getColor(R.color.main_tab_text_un_select_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting any tab scrolls every page back to the top, not only the selected
                // one.
                for (int i = 0; i < fragmentArrayList.size(); i++) {
                    if (fragmentArrayList.get(i) != null) {
                        fragmentArrayList.get(i).scrollToTop();
                    }
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Both flags are forced to true, so an activity brought back with a new intent never goes
        // back through the splash.
        AppColorDreamer.isInitSdk = true;
        AppColorDreamer.isMain = true;

        // setIntent must come before resolveDeepLink and checkBackInterstitialAd, because both
        // read getIntent(). Without it they would keep seeing the intent that first launched the
        // activity.
        setIntent(intent);

        EventUtils.storeLocation = "home";

        // 修改收藏页里面展示的底图
        if (intent.getBooleanExtra("change_template_color", false)) {
            refreshTemplateByName(intent.getStringExtra("svg_path"));
            if (mUserLibraryFragment != null) {
                mUserLibraryFragment.refreshPicCountState();
            }
            if (mCalendarFragment != null) {
                mCalendarFragment.notifyDataCalendar();
            }
        }

        checkPurchaseState(mStoreIv, mStoreLottieView);

        checkBackInterstitialAd(false);
        resolveDeepLink();

        showBackNative();
    }

    private void showBackNative() {
        // The exit popup is created once and reused. Its show is posted to mTemplateRl, so it runs
        // after the current message has finished handling the new intent.
        if (AdsManager.instance().isShowBackAd()) {
            if (mPopExitPic == null) {
                mPopExitPic = new PopExitPic(this);
            }

            mTemplateRl.post(() -> mPopExitPic.show(mTemplateRl));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is resolved by the first match in a fixed order: the gift, owned, join and upgrade
        // popups; then whatever the base class handles; then the purchase dialog, purchase popup,
        // week-card popup and rate-us popup; then the two pages; then the social page; and last
        // the share page. The upgrade popup and the purchase dialog swallow back without closing.
        // For the back key this method always returns true, and when nothing is open it only calls
        // UnionManager.onDestroy.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopGiftOwned != null && mPopGiftOwned.isShowing()) {
                mPopGiftOwned.dismiss();
                return true;
            }
            if (mPopPicGift != null && mPopPicGift.isShowing()) {
                mPopPicGift.dismiss();
                return true;
            }
            if (mPopJoinUs != null && mPopJoinUs.isShowing()) {
                mPopJoinUs.dismiss();
                return true;
            }
            if (mPopUpgrade != null && mPopUpgrade.isShowing()) {
                return true;
            }
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            if (mPurchaseDialog != null && mPurchaseDialog.isShowing()) {
                return true;
            }
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
                return true;
            }
            if (weekCardFirstPopWindow != null && weekCardFirstPopWindow.isShowing()) {
                weekCardFirstPopWindow.dismiss();
                return true;
            }
            if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
                hideRateUsPopupWindow();
                return true;
            }
            if (mTemplateMainFragment != null && mTemplateMainFragment.onKeyDown()) {
                return true;
            }
            if (mUserLibraryFragment != null && mUserLibraryFragment.onKeyDown()) {
                return true;
            }
            if (socialWebFragment != null) {
                hideSocialWebFragment();
                return true;
            }
            if (shareFragment != null) {
                hideTemplateCompleteFragment();
                return true;
            }
            UnionManager.onDestroy(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 展示退出弹框
     */
    private void showExitInterstitialAd() {
        // This only forwards to showExitDialog; no ad call is made on this path.
        showExitDialog();
    }

    /*
     *
     *
     * 屏幕方向发生变化时回调
     *
     *
     * */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // TemplateConfig is re-initialised before the page refreshes, so they read the new
        // configuration. Event 1000 then tells the other subscribers to refresh too.
        TemplateConfig.init(this);
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshView();
        }
        if (mStoryFragment != null) {
            mStoryFragment.RefreshAdapter();
        }
        EventBus.getDefault().post(new MessageEvent<>(1000));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.purchase_cancel_iv:
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                }
                break;
            // The store icon tap only records STORE as the purchase source and logs check_store.
            // No store screen is opened from here.
            case R.id.store_iv:
                EventUtils.sPurchaseSource = EventUtils.PurchaseSource.STORE;
                EventUtils.recordThinkDataEvent(this, "check_store", "sd_icon_id", "home");
                break;
        }
    }

    public boolean checkPermission() {
        // Returns true at once below API 23 or when write access is already granted. Otherwise it
        // requests both storage permissions with request code 100 and returns false, and the
        // user's answer arrives later through the framework's permission-result callback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int p = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (p == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[]
                        {
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                        }, 100);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        LogUtils.log("TemplateActivity_onAdShow");
        // Only reward videos are counted as plays here; other ad types are only logged.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardPlay(this);
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {
    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int errorCode, String errorMsg) {
    }

    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout frameLayout) {
    }

    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View view) {
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        LogUtils.log("TemplateActivity_onAdClose");
        // Closing a reward video logs the impression without the callback event, then runs
        // completeReward. Closing an interstitial clears the new-user first-reward flag.
        if (adType == AdType.REWARD_VIDEO) {
            trackRewardImpression(false);
            completeReward();
        } else if (adType == AdType.INTERSTITIAL) {
            SPFUtils.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        LogUtils.log("TemplateActivity_onComplete");
        if (adType == AdType.REWARD_VIDEO) {

            // Reads the user bean through GreenDaoUtils.queryUserPropertyBean, adds one to
            // reward_watched, and reports the new count as a user property before granting the
            // reward.
            if (GreenDaoUtils.queryUserPropertyBean() != null) {
                GreenDaoUtils.queryUserPropertyBean().setReward_watched(GreenDaoUtils.queryUserPropertyBean().getReward_watched() + 1);
                EventUtils.recordThinkDataUserProperty(this, "reward_watched", GreenDaoUtils.queryUserPropertyBean().getReward_watched());
            }

            trackRewardImpression(true);
            completeReward();
        }
    }

    private void completeReward() {
        if (mRewardCategory != null) {
            // PURCHASE_REWARD closes the store window and grants exactly one edit hint. PIC_REWARD
            // hands the reward to the template page. SIGN_IN_REWARD has no case here, so it grants
            // nothing in this method.
            switch (mRewardCategory) {
                case PURCHASE_REWARD:
                    hideStoreWindow();
                    // A read-modify-write that updateAppInfoBean persists: for example, 4 hints
                    // become 5.
                    GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + 1);
                    GreenDaoUtils.updateAppInfoBean();
                    showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, 1));
                    trackUserHintAcquired(1);
                    break;

                case PIC_REWARD:
                    if (mTemplateMainFragment != null) {
                        mTemplateMainFragment.onReward();
                    }
                    break;
            }
        }
    }

    private void trackRewardImpression(boolean isCallBack) {
        if (mRewardCategory != null) {
            // Each category logs under its own label ("hint_4", "pic" or "signIn"). The callback
            // event is added only when isCallBack is true, which only onComplete passes.
            switch (mRewardCategory) {
                case PURCHASE_REWARD:
                    EventUtils.trackRewardImpression(this, "hint_4");
                    if (isCallBack) {
                        EventUtils.trackRewardCallBack(this, "hint_4");
                    }
                    break;

                case PIC_REWARD:
                    EventUtils.trackRewardImpression(this, "pic");
                    if (isCallBack) {
                        EventUtils.trackRewardCallBack(this, "pic");
                    }
                    break;

                case SIGN_IN_REWARD:
                    EventUtils.trackRewardImpression(this, "signIn");
                    if (isCallBack) {
                        EventUtils.trackRewardCallBack(this, "signIn");
                    }
                    break;
            }
        }
    }

    public void doPurchaseFromTemplate() {
        // The flag must be set before the store flow starts, so that checkPurchaseSku can resume
        // the template purchase afterwards.
        mIsDoPurchaseFromTemplate = true;
        showStore(false);
    }

    public void showStore(boolean fromTemplate) {
    }

    @Override
    public void onPurchaseRewardClick(PurchaseBean purchaseBean) {
        // The bean argument is not read. The video plays only if one is loaded, and otherwise
        // string_27 is shown as a toast. The grant itself arrives later through onAdClose or
        // onComplete.
        if (AdsManagerOm.isHasRewardVideo(this)) {
            EventUtils.recordThinkDataEvent(this, "get_hint_4");
            EventUtils.trackRewardTrigger(this, "hint_4");
            AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, "reward");
        } else {
            Utils.makeText(R.string.string_27);
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown runs before super.onDestroy: EventBus is unregistered, the handler is released,
        // the upgrade call is cancelled and the exit popup is dismissed.
        Analytics.instance().reYunExitSdk();
        EventBus.getDefault().unregister(this);
        releaseHandler(mHandler);
        OkHttpTools.cancelCall(upgradeCall);
        if (mPopExitPic != null && mPopExitPic.isShowing()) {
            mPopExitPic.dismiss();
        }

        // 回收 Glide 内存
        GlideApp.get(getApplicationContext()).clearMemory();

        super.onDestroy();
    }

    private void hideRateUsPopupWindow() {
        if (mRateUsPopupWindow != null && mRateUsPopupWindow.isShowing()) {
            mRateUsPopupWindow.dismiss();
        }
    }

    private void showRateUsPopupWindow() {
        if (mRateUsPopupWindow == null) {
            // Created once and reused. It is shown at offset 0,0 with no gravity in the window
            // that holds mTemplateRl.
            mRateUsPopupWindow = new PopNewRateUs(this);
        }
        mRateUsPopupWindow.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
    }

    private void showExitDialog() {
        // Does nothing once the activity is finishing. The dialog is built once. Its positive
        // button dismisses the dialog and then ends the whole process with System.exit(0). Any
        // exception while building or showing it is swallowed.
        if (isFinishing()) {
            return;
        }
        try {
            if (mExitDialog == null) {
                mExitDialog = new AlertDialog.Builder(this)
                        .setNegativeButton(getString(R.string.dialog_cancel), (dialog, which) -> mExitDialog.dismiss())
                        .setPositiveButton(getString(R.string.quit), (dialog, which) -> {
                            mExitDialog.dismiss();
                            System.exit(0);
                        })
                        .setMessage(getString(R.string.quit_msg))
                        .create();
            }
            mExitDialog.show();
        } catch (Exception ignored) {
        }
    }

    public void refreshTemplateByName(String name) {
        // Null or empty names are ignored. Otherwise the template page refreshes that picture, and
        // event 1000 is posted, the same as after a configuration change.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshTemplateByName(name);
        }
        EventBus.getDefault().post(new MessageEvent<>(1000));
    }

    public void refreshTemplate() {
        // Refreshes only the sale state on the template page. Callers use this after VIP status
        // changes.
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.refreshPicSaleState();
        }
    }

    public void refreshTemplateNoUserWork() {
        // Reloads the template page's data and the library's picture counts, without touching user
        // artwork.
        if (mTemplateMainFragment != null) {
            mTemplateMainFragment.reloadData();
        }
        if (mUserLibraryFragment != null) {
            mUserLibraryFragment.refreshPicCountState();
        }
    }

    private void checkPurchaseSku(PurchaseBean purchaseBean) {
        if (purchaseBean == null) {
            return;
        }
        // Plain hint packs only add hints. first_purchase_430 and first_purchase_new_tool also end
        // the first-purchase offer and grant VIP, and the latter adds wand and brush counts. The
        // noAd SKUs only grant VIP. The first_purchase variants add hints and end the offer
        // without VIP. discount_gift_new_tool adds hints, wands and brushes. Unknown SKUs change
        // nothing but still reach the dialogs below.
        switch (purchaseBean.getPurchaseSku()) {
            case "hint_500_noAd":
            case "test_hint_80_noAd":
            case "hint_80_noAd":
            case "a_hint_80_noAd":
            case "test_hint_10":
            case "a_hint_10":
            case "a_hint_200_noAd":
            case "hint_10":
            case "hint_200_noAd":
            case "a_hint_500_noAd":
                // Adds the pack's hint count to the stored total; for example, 20 plus an 80-hint
                // pack gives 100, which updateAppInfoBean then persists.
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                break;
            case "first_purchase_430":
                SPFUtils.setFirstPurchase(this, false);
                SPFUtils.setVIPUser(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "a_noAd":
            case "test_noad":
            case "noAd":
                SPFUtils.setVIPUser(this, true);
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "first_purchase_new_tool":
                SPFUtils.setFirstPurchase(this, false);
                SPFUtils.setVIPUser(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                GreenDaoUtils.queryAppInfoBean().setToolBrushCount(GreenDaoUtils.queryAppInfoBean().getToolBrushCount() + purchaseBean.brushCount);
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(purchaseBean.getHintCount());
                refreshTemplate();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                break;
            case "test_first_purchase":
            case "a_first_purchase":
            case "first_purchase":
                SPFUtils.setFirstPurchase(this, false);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.updateAppInfoBean();
                checkPurchaseState(mStoreIv, mStoreLottieView);
                trackUserHintAcquired(purchaseBean.getHintCount());
                break;
            case "weeks_card": {
                // 已购买过周卡时只延长时长
                if (SPFUtils.getIsBuyWeeksCard(this)) {
                    SPFUtils.setWeeksCardDuration(this, SPFUtils.getWeeksCardDuration(this) + 7);
                    // This break leaves the switch, so a repeat weeks card only extends the
                    // duration by 7 and falls through to the generic success dialog.
                    break;
                }
                isNotAgainBuyWeeksCard = true;
                long netTime = SPFUtils.getNetTime(this);
                // A stored net time of 0 is treated as unknown, so the device clock is used for
                // the buy date instead.
                SPFUtils.setBuyWeeksCardDate(this, 0L == netTime ? System.currentTimeMillis() : netTime);
                SPFUtils.setIsBuyWeeksCard(this, true);
                SPFUtils.setWeeksCardDuration(this, 7);
                break;
            }
            case "discount_gift_new_tool":
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                GreenDaoUtils.queryAppInfoBean().setToolBrushCount(GreenDaoUtils.queryAppInfoBean().getToolBrushCount() + purchaseBean.brushCount);
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "one_gift":
                SPFUtils.setIsBuyOneGift(this, true);
                GreenDaoUtils.queryAppInfoBean().setEditHintCount(GreenDaoUtils.queryAppInfoBean().getEditHintCount() + purchaseBean.getHintCount());
                // The wand bonus from one_gift applies only when the new-tool version is on and
                // the user already owns the new tool. Hints are always added.
                if (SPFUtils.getNewToolVersion() && Utils.isUserOwnNewTool()) {
                    GreenDaoUtils.queryAppInfoBean().setToolWandCount(GreenDaoUtils.queryAppInfoBean().getToolWandCount() + purchaseBean.wandCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            default:
                break;
        }
        // After a weeks_card purchase the purchase popup is left open here. It is closed below
        // only on a first weeks card.
        if (!purchaseBean.getPurchaseSku().equals("weeks_card") && mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
            mPurchasePopupWindow.dismiss();
        }
        // The template continuation runs once per doPurchaseFromTemplate, after any SKU, including
        // an unknown one.
        if (mIsDoPurchaseFromTemplate) {
            mIsDoPurchaseFromTemplate = false;
            if (mTemplateMainFragment != null) {
                mTemplateMainFragment.startPurchaseRewardTemplate();
            }
        }
        if (isNotAgainBuyWeeksCard) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }
            isNotAgainBuyWeeksCard = false;
            // Integer division by 7: a 70-hint card passes 10, and a 75-hint card also passes 10.
            showWeekCardFirstPop(mTemplateRl, this, purchaseBean.getHintCount() / 7);
        } else if (purchaseBean.getPurchaseSku().equals("one_gift")) {
            showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
        } else {
            showPurchaseSuccessDialog(getString(R.string.string_23));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mBgLy2.setVisibility(View.GONE);
        UnionManager.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void checkAppVersion() {
        // Once the single Call has been enqueued, isExecuted is true, so later calls return here
        // and the check runs at most once per activity.
        if (upgradeCall != null && upgradeCall.isExecuted()) {
            return;
        }
        if (upgradeCall == null) {
            upgradeCall = OkHttpTools.getRequestCall("https://config.example/dream_upgrade.json");
        }
        // OkHttp delivers both callbacks on a background thread. Failures are ignored, so no popup
        // appears when the request fails.
        upgradeCall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    ResponseBody responseBody = response.body();
                    if (responseBody != null) {
                        // The title and content are read from the top level of the JSON, while the
                        // version fields come from updateConfig under the key named by the app's
                        // channel. A missing field or malformed JSON throws, and the exception is
                        // swallowed.
                        JSONObject jsonObject = new JSONObject(responseBody.string());

                        JSONObject appObject = jsonObject.getJSONObject("updateConfig");

                        String channelNAME = AdUtils.getAppChannelNAME(TemplateActivity.this);

                        if (appObject.has(channelNAME)) {
                            JSONObject channelObject = appObject.getJSONObject(channelNAME);
                            UpgradeConfig upgradeConfig = new UpgradeConfig();
                            upgradeConfig.channelName = channelNAME;
                            upgradeConfig.title = jsonObject.getString("title");
                            upgradeConfig.content = jsonObject.getString("content");
                            upgradeConfig.apkautoupdate = channelObject.getInt("apkautoupdate");
                            upgradeConfig.apkver = channelObject.getString("apkver");
                            upgradeConfig.apkaddr = channelObject.getInt("apkaddr");
                            upgradeConfig.apkurl = channelObject.getString("apkurl");
                            upgradeConfig.apkvercode = channelObject.getInt("apkvercode");
                            upgradeConfig.upgradeShop = channelObject.getString("upgradeShop");
                            //设置更新信息
                            if (mTemplateRl != null) {
                                // The popup is posted to mTemplateRl because this callback is not
                                // on the main thread.
                                mTemplateRl.post(() -> showUpgradeWindow(upgradeConfig));
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    private void showUpgradeWindow(final UpgradeConfig upgradeConfig) {
        // Nothing is shown when auto-update is 0 or the remote version code is 106 or lower: 106
        // is skipped, 107 shows the popup.
        if (upgradeConfig.apkautoupdate == 0 || 106 >= upgradeConfig.apkvercode) {
            return;
        }
        // The popup keeps the config it was created with. Later configs reuse the same instance.
        if (mPopUpgrade == null) {
            mPopUpgrade = new PopUpgrade(TemplateActivity.this, upgradeConfig);
        }
        mPopUpgrade.showAtLocation(this);
    }

    public void showRewardAd(RewardCategory rewardCategory) {
        // The category must be stored before the ad is shown, because the close and complete
        // callbacks read it to decide the grant.
        mRewardCategory = rewardCategory;
        AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, "reward");
    }

    private void resolveDeepLink() {
        try {
            Intent intent = getIntent();
            // Only VIEW intents whose URI host matches "colorbynumber" (ignoring case) are
            // handled. bonusType and bonusId come from the query string, and any exception is
            // swallowed, so a malformed link does nothing.
            if (Intent.ACTION_VIEW.equalsIgnoreCase(intent.getAction())) {
                Uri data = intent.getData();
                if (data != null && "colorbynumber".equalsIgnoreCase(data.getHost())) {
                    String bonusType = data.getQueryParameter("bonusType");
                    String bonusId = data.getQueryParameter("bonusId");

                    if ("gift".equalsIgnoreCase(bonusType)) {
                        // The gift can be claimed once: the first link sets the owned flag to 1
                        // and shows the QQ gift popup. Later links show the already-owned popup
                        // without opening the bonus page.
                        if (GameConfig.getJoinUsGiftOwned() == 0) {
                            GameConfig.setJoinUsGiftOwned(1);
                            showPopQQGift();
                        } else {
                            showPopGiftOwned(false);
                        }
                    } else if ("pic".equalsIgnoreCase(bonusType) || "allpic".equalsIgnoreCase(bonusType)) {
                        // 领取链接中的图片礼物
                        checkGiftPic(bonusType, bonusId);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void checkGiftPic(String bonusType, String bonusId) {

        // The database and network work runs inside map on an io thread, and only the result is
        // observed on the main thread. popType 0 means nothing new was unlocked, and 1 means
        // giftList holds the unlocked images.
        Observable.just(bonusType)
                .map(type -> {
                    PicGiftBean picGiftBean = new PicGiftBean();
                    List<ImgInfo> allBonusImg = GreenDaoUtils.queryAllBonusImg();
                    if (allBonusImg.isEmpty()) {
                        // 目前没有任何赠送记录
                        picGiftBean.popType = 0;
                    } else {
                        if ("pic".equalsIgnoreCase(bonusType)) {
                            ImgInfo giftImgInfo = null;
                            for (ImgInfo imgInfo : allBonusImg) {
                                // A null or non-numeric bonusId throws NumberFormatException here,
                                // which ends in onError and the owned popup. Only the first hidden
                                // image with a matching bonus id is unlocked.
                                if (Integer.parseInt(bonusId) == imgInfo.getBonusId() && imgInfo.getIsHide()) {
                                    imgInfo.setIsHide(false);
                                    imgInfo.setUpdateTime(socialGiftSdf.format(System.currentTimeMillis()));
                                    giftImgInfo = imgInfo;
                                    break;
                                }
                            }

                            if (giftImgInfo == null) {
                                picGiftBean.popType = 0;
                            } else {
                                List<ImgInfo> giftList = new ArrayList<>(1);
                                giftList.add(giftImgInfo);
                                picGiftBean.popType = 1;
                                picGiftBean.giftList = giftList;

                                // 将更新的存入数据库
                                GreenDaoUtils.insertBonusData(giftList);
                            }
                        } else if ("allpic".equalsIgnoreCase(bonusType)) {
                            long nowTime = 0;
                            try {
                                // The server's Date response header is taken as the current time.
                                // Any failure falls back to the device clock.
                                nowTime = new Date(Api.getApiService().getServerTime(NetUrlConfig.discoverUrl).execute().headers().get("date")).getTime();
                            } catch (Exception e) {
                                nowTime = System.currentTimeMillis();
                            }
                            String nowTimeStr = socialGiftSdf.format(nowTime);

                            List<ImgInfo> giftList = new LinkedList<>();
                            for (ImgInfo imgInfo : allBonusImg) {
                                // Every hidden image whose active time is not after now gets
                                // unlocked. For example, with now at "2000-01-02 00:00:00", an
                                // image active from "2000-01-01 12:00:00" is included, and one
                                // active from "2000-01-03 00:00:00" stays hidden.
                                if (socialGiftSdf.parse(imgInfo.getActiveTime()).getTime() <= nowTime && imgInfo.getIsHide()) {
                                    imgInfo.setUpdateTime(nowTimeStr);
                                    imgInfo.setIsHide(false);
                                    giftList.add(imgInfo);
                                }
                            }
                            if (giftList.size() == 0) {
                                picGiftBean.popType = 0;
                            } else {
                                // 将更新的存入数据库
                                GreenDaoUtils.insertBonusData(giftList);
                                picGiftBean.giftList = giftList;
                                picGiftBean.popType = 1;
                            }
                        } else {
                            picGiftBean.popType = 0;
                        }
                    }
                    return picGiftBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PicGiftBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(PicGiftBean picGiftBean) {
                        // popType 0 shows the already-owned popup and opens the bonus page.
                        // Otherwise the gift popup lists the unlocked images.
                        if (picGiftBean.popType == 0) {
                            showPopGiftOwned(true);
                        } else {
                            showPopGifGet(picGiftBean);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the map step, such as a parse failure, also end with the
                        // owned popup and the bonus page.
                        LogUtils.Loge("APP==bonus", e.getMessage());
                        showPopGiftOwned(true);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    private void showPopGifGet(PicGiftBean picGiftBean) {
        // Posting defers the popup until the view's queue runs. The popup is created once and
        // refilled with each gift bean.
        if (mTemplateRl != null) {
            mTemplateRl.post(() -> {
                if (mPopPicGift == null) {
                    mPopPicGift = new PopPicGift(TemplateActivity.this);
                }
                mPopPicGift.show(mTemplateRl, picGiftBean);
                if (mTemplateMainFragment != null) {
                    mTemplateMainFragment.showBonusFragment();
                }
            });
        }
    }

    private void showPopGiftOwned(boolean showBonusFragment) {
        if (mTemplateRl != null) {
            mTemplateRl.post(() -> {
                if (mPopGiftOwned == null) {
                    mPopGiftOwned = new PopGiftOwned(TemplateActivity.this);
                }
                mPopGiftOwned.show(mTemplateRl);

                // The bonus page is opened only for picture links. The gift-link path passes
                // false.
                if (showBonusFragment && mTemplateMainFragment != null) {
                    mTemplateMainFragment.showBonusFragment();
                }
            });
        }
    }

    private void showPopQQGift() {
        if (mTemplateRl != null) {
            // Created on first use and reused for each later gift link.
            mTemplateRl.post(() -> {
                if (mPopQQGift == null) {
                    mPopQQGift = new PopQQGift(TemplateActivity.this);
                }
                mPopQQGift.show(mTemplateRl);
            });
        }
    }

    private void showPopJoinUs() {
        mTemplateRl.post(() -> {
            if (mPopJoinUs == null) {
                mPopJoinUs = new PopJoinUs(TemplateActivity.this);
                // The has-shown flag is written only when the popup is first created. Later shows
                // reuse the same instance.
                GameConfig.setHasShowJoinUsWindow(true);
            }
            mPopJoinUs.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
        });
    }

    private boolean checkStoreContainerShouldShow() {
        // INVISIBLE rather than GONE keeps the container's size, so the store Lottie sizing still
        // has measurements. The return value tells callers whether to wire the store icon.
        if (AdUtils.checkChannelRemoveIap() || AdUtils.checkIsStoreReview(this)) {
            mStoreContainer.setVisibility(View.INVISIBLE);
            return false;
        }
        mStoreContainer.setVisibility(View.VISIBLE);
        return true;
    }

    public void hideTemplateCompleteFragment() {
        // Setting the field to null is what lets onKeyDown stop routing back presses to the share
        // page.
        if (shareFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(shareFragment).commitAllowingStateLoss();
            shareFragment = null;
        }
    }

    private ShareFragment shareFragment;

    private SocialWebFragment socialWebFragment;

    /**
     * 打开社区页面，已打开时重新加载
     */
    private void showSocialWebFragment(SocialEventBean bean) {
        // An open social page is reloaded in place with the new url and type instead of being
        // replaced.
        if (socialWebFragment != null) {
            socialWebFragment.reloadUrl(bean.url, bean.type);
            return;
        }
        socialWebFragment = SocialWebFragment.newInstance(bean.url, bean.type);
        // The social page and the share page both use fl_fragment, so showing one replaces the
        // other in that container.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, socialWebFragment).commitAllowingStateLoss();
    }

    private void hideSocialWebFragment() {
        if (socialWebFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(socialWebFragment).commitAllowingStateLoss();
            socialWebFragment = null;
        }
    }

    public void showTemplateCompleteFragment(long imgId, String type) {
        // Each call creates a new share fragment for the image id and type. The listener is
        // attached after the commit is queued.
        shareFragment = ShareFragment.newInstance(imgId, type, 0, 0, false, false, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_fragment, shareFragment).commitAllowingStateLoss();
        shareFragment.setShareListener(new IShareTemplateListener() {
            @Override
            public void onShareClose() {
                hideTemplateCompleteFragment();
            }

            @Override
            public void onShareNext() {

            }

            @Override
            public void onShareJoinComment(String shareUrl) {
                try {
                    // The url gets "?from_game=true" appended. Event 1025 with type 5 goes back
                    // through onMessageEvent to open the social page, and then the share page is
                    // removed.
                    shareUrl += "?from_game=true";
                    LogUtils.Loge("APP==social==share", shareUrl);
                    EventBus.getDefault().post(new MessageEvent<>(1025, new SocialEventBean(shareUrl, 5)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtils.Loge("APP==social==share", e.getMessage());
                }
            }

            @Override
            public void onShareClockIn(String moduleId) {
                try {
                    // The topic url embeds moduleId twice, once as the module parameter and once
                    // in the picture path. Event 1024 with type 4 carries the module id along.
                    String shareUrl = ServerSPF.getSocialUrl() + "/#/topic/6?module_id=" + moduleId + "&pic_share=http://api.example/resource/paintly/complete/" + moduleId + "_ok.jpg";
                    LogUtils.Loge("APP==social==share", shareUrl);
                    EventBus.getDefault().post(new MessageEvent<>(1024, new SocialEventBean(shareUrl, 4, moduleId)));
                    hideTemplateCompleteFragment();
                } catch (Exception e) {
                    LogUtils.Loge("APP==social==share", e.getMessage());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is forwarded to UnionManager together with mTemplateRl.
        UnionManager.onActivityResult(mTemplateRl, this, requestCode, resultCode, data);
    }

    private void checkBackInterstitialAd(boolean isDoPurchaseFromTemplate) {
        // A direct pass-through; callers name the flag for a purchase started from the template.
        showBackInterstitialAd(isDoPurchaseFromTemplate);
    }

    public void showBestWeekWindow(String id) {
        if (mTemplateRl != null) {
            // A new window is created for each event id, unlike the popups kept in fields.
            mTemplateRl.post(() -> {
                BestWeekWindow bestWeekWindow = new BestWeekWindow(this, id);
                bestWeekWindow.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
            });
        }
    }

    public void showMickeyEnterPop() {
        if (mTemplateRl != null) {
            mTemplateRl.post(() -> {
                MickeyEnterWindow mickeyEnterWindow = new MickeyEnterWindow(TemplateActivity.this);
                mickeyEnterWindow.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
            });
        }
    }

    public void showPromotionWindow(boolean isUrgent) {
        if (mTemplateRl != null) {
            mTemplateRl.post(() -> {
                PromotionWindow promotionWindow = new PromotionWindow(TemplateActivity.this, isUrgent);
                // The check runs inside the posted runnable because the activity may start
                // finishing between the post and its run. The window is still constructed in that
                // case, but it is not shown.
                if (!isFinishing() && !isDestroyed()) {
                    promotionWindow.showAtLocation(mTemplateRl, Gravity.NO_GRAVITY, 0, 0);
                }
            });
        }
    }

}
