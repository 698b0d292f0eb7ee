/*
 * Abstract base for the app's screens: onCreate loads the user and app beans from GreenDao,
 * switches the window to immersive fullscreen, then calls the subclass's getLayoutId, initView and
 * initData in that order. The lifecycle hooks report foreground and background changes to
 * ThinkingManager, pause and resume SoundServer music, save the beans on pause, and use mIsActive
 * to notice a return from background. The rest is shared UI that subclasses call: a purchase store
 * popup built from PayUtils' purchase list, whose buttons start PayUtils.startPay with the
 * caller's OnPayResult, plus dialogs and a week card popup. It also drives the task gift "Mickey"
 * indicator, whose task completion is checked on an RxJava io thread and applied on the main
 * thread.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.adPop.PopAppBack;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adapter.AdapterPurchase;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.pay.PayUtils;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.SoundServer;
import com.obtetro.coloringbynumber.tools.Utils;
import com.picfun.paymediation.OnPayResult;
import com.qq.analytics.ThinkingManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Bound to the main looper, so every message is handled on the UI thread and passed to
     * disposeHandlerMsg, which subclasses override; onDestroy clears its queue through
     * releaseHandler.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            disposeHandlerMsg(msg);
        }
    };

    /**
     * Starts true and is set false in onStop once the app process is no longer foreground;
     * onResume flips it back to true, and that transition is the one path that reaches
     * loadSplashAd.
     */
    public boolean mIsActive = true;
    /**
     * Copied from the latest showStorePopupWindow call; the popup's click listeners read this
     * field when clicked, so whether purchase_start is tracked follows the most recent call, not
     * the call that built the popup.
     */
    private boolean mIsShowStoreWindow;
    public boolean mIsOnPause;

    public Context mContext;

    /**
     * Both dialogs are created on first use and reused; onDestroy dismisses and nulls them.
     */
    protected AlertDialog mPurchaseDialog;
    protected AlertDialog mStorageDialog;
    public PainByNumberInfoBean mAppInfoBean;
    public UserPropertyBean mUserPropertyBean;

    /**
     * Built once per activity instance; later showStorePopupWindow calls reuse it, so the
     * OnPayResult, close listener and reward callback given on the first call stay attached to its
     * buttons.
     */
    protected PopupWindow mPurchasePopupWindow;
    private TextView mPurchaseDiscountGiftContentTv;
    private TextView mPurchaseDiscountGiftRealPrice;
    private RelativeLayout mPurchaseFirstRl;
    private TextView mPurchaseFirstContentTv;
    private TextView mPurchaseFirstRealPrice;
    private RelativeLayout mPurchaseNoAdRl;
    private TextView mPurchaseNoAdContentTv;
    private TextView mPurchaseNoAdRealPrice;
    private RelativeLayout purchaseOneGiftRl;
    private TextView purchaseOneGiftTv;
    private TextView purchaseOneGiftBuyTv;

    /**
     * The purchase beans are picked out by item name while the popup is built and keep their
     * values for the life of the activity.
     */
    protected PurchaseBean mNoAdPurchaseBean;
    private PurchaseBean mFirstPurchaseBean;
    private PurchaseBean mDiscountGiftPurchaseBean;

    private PurchaseBean mWeeksCardPurchaseBean;
    private PurchaseBean mOneGiftPurchaseBean;

    private AdapterPurchase mAdapterPurchase;
    /**
     * Holds the item most recently chosen, set just before PayUtils.startPay or the reward
     * callback runs; setmPurchaseBean lets other code set it too.
     */
    public PurchaseBean mPurchaseBean;

    private PopAppBack mPopAppBack;
    private PopExitPic mPopSaveSuc;
    public SoundServer mSoundServer;

    //任务礼物
    public GifImageView mIvMickeyEnterGif;
    /**
     * The Mickey views and GIF are public and stay null unless assigned from outside this class;
     * every Mickey method skips those that are null.
     */
    public  RelativeLayout mMickeyRoot;
    public LottieAnimationView mMickeyTaskHint;
    public GifDrawable mMickeyGif;
    /**
     * Subscription from checkMickeyState, kept so onStop can dispose it and stop a late result
     * from starting the animation.
     */
    private Disposable mMickeyStateDisposable;
    public ImageView mMickeyDot;
    //每周特惠礼包弹窗
    public PopupWindow weekCardFirstPopWindow;

    /**
     * The beans are queried before setContentView and before the initView and initData hooks run,
     * so subclasses can read them there; for TemplateActivity before SDK init they stay null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        Utils.setCurrentActivityName(getLocalClassName());
        // TemplateActivity loads the database beans here only once the SDK flag is set; otherwise
        // the user bean waits for initMain, when the database is open.
        if (AppColorDreamer.isInitSdk || !(this instanceof TemplateActivity)) {
            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
            mAppInfoBean = GreenDaoUtils.queryAppInfoBean();
        }
        // getSupportActionBar returns null when the theme has no action bar; the catch absorbs the
        // resulting exception.
        try {
            getSupportActionBar().hide();
        } catch (Exception e) {

        }
        mSoundServer = new SoundServer();
        setContentView(getLayoutId());
        View decorView = getWindow().getDecorView();
        // The LAYOUT flags let content draw behind the system bars, the HIDE and FULLSCREEN flags
        // hide them, and IMMERSIVE_STICKY makes bars revealed by a swipe hide again on their own.
        int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION  // hide nav bar  隐藏导航栏
                | View.SYSTEM_UI_FLAG_FULLSCREEN // hide status bar 隐藏状态栏
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;   // 沉浸模式
        decorView.setSystemUiVisibility(uiOptions);
        // Display cutout mode exists from API 28; short-edges mode lets the window extend into a
        // notch on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            getWindow().getAttributes().layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        // initView runs before initData, so data code can rely on views already being bound.
        initView();
        initData();

    }

    @Override
    protected void onResume() {
        // ThinkingData
        if (AppColorDreamer.isInitSdk) {
            // ThinkingManager is only called once the SDK flag is set, here and in onPause.
            ThinkingManager.instance().applicationDidBecomeActive();
        }
        super.onResume();
        // Resuming any activity other than TemplateActivity sets the SDK flag, so the checks below
        // pass from then on; until the flag is set and isMain is true, onResume does nothing else.
        checkInitSdk();
        if (!AppColorDreamer.isInitSdk) return;
        if (!AppColorDreamer.isMain) return;
        mSoundServer.resumeMusic();
        mIsOnPause = false;
        // Example: the user leaves from this screen, so onStop sets mIsActive false; on return it
        // is reset to true and, unless the user is VIP or AdUtils reports store review,
        // loadSplashAd runs. Each activity keeps its own flag.
        if (!mIsActive) {
            mIsActive = true;
            boolean isVipUser = SPFUtils.getIsVIPUser(this);
            if (isVipUser) return;
            if (AdUtils.checkIsStoreReview(this)) return;
            loadSplashAd();
        }
    }

    private void showAppBackPop(){
        if (mPopAppBack == null) {
            mPopAppBack = new PopAppBack(this);
        }
        getWindow().getDecorView().post(() ->mPopAppBack.show(getWindow().getDecorView()));
    }

    /**
     * Closes the back popup if it is open, then records the splash_trigger event and sends an
     * Adjust event.
     */
    private void loadSplashAd() {
        if (mPopAppBack != null && mPopAppBack.isShowing()) {
            mPopAppBack.dismiss();
        }
        EventUtils.recordThinkDataEvent(this, "splash_trigger");
        Utils.sendAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
    }

    /**
     * The popup is created once; post puts show on the decor view's message queue, so it runs
     * after the current call returns instead of inside it.
     */
    public void showClickSavePop() {
        if (mPopSaveSuc == null) {
            mPopSaveSuc = new PopExitPic(this);
        }
        getWindow().getDecorView().post(() -> mPopSaveSuc.show(getWindow().getDecorView()));
    }

    @Override
    protected void onPause() {
        // ThinkingData
        if (AppColorDreamer.isInitSdk) {
            ThinkingManager.instance().applicationDidEnterBackground();
        }
        super.onPause();
        mIsOnPause = true;
        mSoundServer.pauseMusic();
        // The beans are saved on every pause, but only after SDK init, matching the gated load in
        // onCreate.
        if (AppColorDreamer.isInitSdk) {
            GreenDaoUtils.updateAppInfoBean();
            GreenDaoUtils.updateUserPropertyBean();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // A screen going behind another screen of the app leaves the process foreground, so only a
        // real move to the background clears mIsActive.
        if (AppColorDreamer.isInitSdk) {
            if (!isAppOnForeground()) {
                LogUtils.log("app进入后台" + getLocalClassName());
                mIsActive = false;
            }

            // Disposing here drops any pending checkMickeyState result, so the animation does not
            // start while the activity is stopped.
            if (mMickeyStateDisposable != null) mMickeyStateDisposable.dispose();
        }
    }

    /**
     * Only TemplateActivity leaves the flag untouched; every other activity sets it on each
     * resume.
     */
    private void checkInitSdk() {
        if (this instanceof TemplateActivity) return;
        AppColorDreamer.isInitSdk = true;
    }

    /**
     * Scans the running processes for one whose name equals this package and whose importance is
     * IMPORTANCE_FOREGROUND; a null process list counts as background.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null){
            return false;
        }

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                return true;
            }
        }

        return false;
    }




    /**
     * Dialogs and popups are dismissed before super.onDestroy so no window outlives the
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (mPurchaseDialog != null) {
            mPurchaseDialog.dismiss();
            mPurchaseDialog = null;
        }
        if (mStorageDialog != null) {
            mStorageDialog.dismiss();
            mStorageDialog = null;
        }
        hideStoreWindow();
        hideWeekCardFirstPop();
        if (mPopSaveSuc != null && mPopSaveSuc.isShowing()) {
            mPopSaveSuc.dismiss();
        }
        if (mPopAppBack != null && mPopAppBack.isShowing()) {
            mPopAppBack.dismiss();
        }
        // Removing all pending messages keeps queued work from reaching disposeHandlerMsg after
        // the activity is gone; music is stopped on the same path.
        releaseHandler(mHandler);
        mSoundServer.stopMusic();
        super.onDestroy();
    }

    /**
     * Back is consumed while the save popup shows, and it closes the purchase popup when that is
     * open. Otherwise it returns false, and each screen closes itself on back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode){
            case KeyEvent.KEYCODE_BACK:
                if (mPopSaveSuc != null && mPopSaveSuc.isShowing()) {
                    return true ;
                }
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                    return true ;
                }
                break;
        }
        return false;
    }

    /**
     * Null entries are skipped; removeCallbacksAndMessages with a null token removes every message
     * and callback of that handler.
     */
    public void releaseHandler(Handler... handlers){
        for (int i = 0; i < handlers.length; i++){
            if (handlers[i] != null) {
                handlers[i].removeCallbacksAndMessages(null);
                handlers[i] = null;
            }

        }
    }

    /**
     * Empty by default; subclasses override it to act on messages sent to mHandler.
     */
    public void disposeHandlerMsg(Message msg){

    }

    /**
     * Called from onCreate in the order getLayoutId, initView, initData.
     */
    protected abstract void initData();
    public abstract int getLayoutId();
    public abstract void initView();


    /**
     * Only dismisses; the window object is kept so the next showStorePopupWindow reuses it.
     */
    protected void hideStoreWindow() {
        if (mPurchasePopupWindow != null) {
            mPurchasePopupWindow.dismiss();
        }
    }

    /**
     * A login status of 0 sends the user to LogInActivity and returns before any popup work. The
     * popup is otherwise built only on the first call. With isShowStoreWindow true it is shown.
     * With false it is not shown; instead the first-purchase row is clicked directly if it is
     * visible.
     */
    protected void showStorePopupWindow(View view, OnPayResult result, View.OnClickListener listener, boolean isShowStoreWindow, IPurchaseRewardOnClick iRewardOnClick) {
        if (ServerSPF.getLogInStatus() == 0){
            EventUtils.recordThinkDataEvent(this, "tapLogIn");
            LogInActivity.launch(this);
            return;
        }

        mIsShowStoreWindow = isShowStoreWindow;
        if (mPurchasePopupWindow == null) {
            // Picks the layout: the older store layout unless both the new tool version flag and
            // Utils.isUserOwnNewTool are true. Example: flag true and tool not owned gives the
            // older layout.
            boolean newToolVersion = SPFUtils.getNewToolVersion();
            boolean userOwnNewTool = newToolVersion && Utils.isUserOwnNewTool();
            if (!newToolVersion || !userOwnNewTool ){
                View popularView = LayoutInflater.from(this)
                        .inflate(R.layout.popupwindow_new_store, null);
                //关闭
                popularView.findViewById(R.id.purchase_cancel_iv).setOnClickListener(listener);
                //技术支持
                TextView help = popularView.findViewById(R.id.purchase_help_tv);
                help.setOnClickListener(v -> FeedbackActivity.launch(this));
                help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                //首次礼包
                mPurchaseFirstRl = popularView.findViewById(R.id.purchase_first_rl);
                mPurchaseNoAdContentTv = popularView.findViewById(R.id.purchase_name_tv);
                mPurchaseFirstContentTv = popularView.findViewById(R.id.purchase_first_name_tv);
                mPurchaseFirstRealPrice = popularView.findViewById(R.id.purchase_fist_get_tv);
                //移除广告
                mPurchaseNoAdRl = popularView.findViewById(R.id.purchase_no_ad_rl);
                mPurchaseNoAdRealPrice = popularView.findViewById(R.id.purchase_no_ad_get_tv);
                //一次礼品
                purchaseOneGiftRl = popularView.findViewById(R.id.purchase_one_gift_rl);
                purchaseOneGiftTv = popularView.findViewById(R.id.purchase_one_gift_name_tv);
                purchaseOneGiftBuyTv = popularView.findViewById(R.id.purchase_one_gift_get_tv);
                //RecyclerView
                RecyclerView recyclerView = popularView.findViewById(R.id.purchase_list_view);
                // Copied into a new ArrayList so the removals below change only this local list,
                // which ends up holding the items for the RecyclerView.
                List<PurchaseBean> list = new ArrayList<>(PayUtils.getPurchaseList(BaseActivity.this));
                // Matching ignores case, and several names share one slot; when two match, the
                // later one in list order wins. Example: "noad" then "a_noad" leaves the a_noad
                // bean in mNoAdPurchaseBean. Items that match no name stay in the list.
                for (int i = 0; i < list.size(); i++) {
                    if ("first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    } else if ("first_purchase_430".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    } else if ("test_first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    }else if ("a_first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    }else if ("test_noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    } else if ("noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    } else if ("a_noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    }else if ("weeks_card".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mWeeksCardPurchaseBean = list.get(i);
                    }else if ("one_gift".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mOneGiftPurchaseBean = list.get(i);
                    }
                }
                // The weeks card item is taken out of the list, and no row in this method displays
                // it.
                if (mWeeksCardPurchaseBean != null) {
                    list.remove(mWeeksCardPurchaseBean);
                }
                if (mOneGiftPurchaseBean != null) {
                    list.remove(mOneGiftPurchaseBean);
                    if (!TextUtils.isEmpty(mOneGiftPurchaseBean.getPurchaseContent())) {
                        String NOTwArray[];
                        String permanentContent = mOneGiftPurchaseBean.getPurchaseContent();
                        NOTwArray = permanentContent.split(",");
                        StringBuilder sb = null;
                        // Content that splits into exactly two comma parts is shown on two lines,
                        // e.g. "10 hints,5 tools" becomes "10 hints\n10 tools" style with a line
                        // break; any other count, such as "a,b,c", is shown unchanged.
                        if (NOTwArray.length == 2) { //传来的串可以按逗号分离成2部分
                            sb = new StringBuilder(NOTwArray[0]+"\n"+NOTwArray[1]);
                        }
                        purchaseOneGiftTv.setText(sb != null ? sb.toString() : permanentContent);
                    } else {
                        // With no content, the text is the purchase_content string formatted with
                        // the bean's hint count.
                        purchaseOneGiftTv.setText(getString(R.string.purchase_content, mOneGiftPurchaseBean.getHintCount()));
                    }

                    // The price is rounded to a whole number after a yuan sign, e.g. 5.99 shows as
                    // "¥ 6".
                    purchaseOneGiftBuyTv.setText("¥ " + Math.round(mOneGiftPurchaseBean.getPurchaseRealPrice()));
                    // Each row click records the chosen bean in mPurchaseBean, tracks
                    // purchase_start only when mIsShowStoreWindow is true, and starts payment with
                    // the OnPayResult from the building call.
                    purchaseOneGiftRl.setOnClickListener(v -> {
                        mPurchaseBean = mOneGiftPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(this, mOneGiftPurchaseBean, result);
                    });
                } else {
                    // Without a matching bean the row is hidden, so it can't start a payment for a
                    // null item.
                    purchaseOneGiftRl.setVisibility(View.GONE);
                }
                if (mFirstPurchaseBean != null) {
                    list.remove(mFirstPurchaseBean);
                    if (!TextUtils.isEmpty(mFirstPurchaseBean.getPurchaseContent())) {
                        String NOTwArray[];
                        String permanentContent = mFirstPurchaseBean.getPurchaseContent();
                        NOTwArray = permanentContent.split(",");
                        StringBuilder sb = null;
                        if (NOTwArray.length == 2) { //传来的串可以按逗号分离成2部分
                            sb = new StringBuilder(NOTwArray[0]+"\n"+NOTwArray[1]);
                        }
                        mPurchaseFirstContentTv.setText(sb != null ? sb.toString() : permanentContent);
                    } else {
                        // The first-purchase fallback also appends string_13 after the formatted
                        // hint text.
                        mPurchaseFirstContentTv.setText(getString(R.string.purchase_content, mFirstPurchaseBean.getHintCount())+getString(R.string.string_13));
                    }
                    mPurchaseFirstRealPrice.setText("¥ " + Math.round(mFirstPurchaseBean.getPurchaseRealPrice()));
                    mPurchaseFirstRl.setOnClickListener(view12 -> {
                        mPurchaseBean = mFirstPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(this, mFirstPurchaseBean, result);
                    });
                } else {
                    mPurchaseFirstRl.setVisibility(View.GONE);
                }
                if (mNoAdPurchaseBean != null) {
                    list.remove(mNoAdPurchaseBean);
                    // When the no-ad content is empty the row keeps the text from the layout.
                    if (!TextUtils.isEmpty(mNoAdPurchaseBean.getPurchaseContent())) {
                        mPurchaseNoAdContentTv.setText(mNoAdPurchaseBean.getPurchaseContent());
                    }
                    mPurchaseNoAdRealPrice.setText("¥ " + Math.round(mNoAdPurchaseBean.getPurchaseRealPrice()));
                    mPurchaseNoAdRl.setOnClickListener(view12 -> {
                        mPurchaseBean = mNoAdPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(BaseActivity.this, mNoAdPurchaseBean, result);
                    });
                } else {
                    mPurchaseNoAdRl.setVisibility(View.GONE);
                }
                // Whatever is left in the list goes to the adapter; an item named
                // reward_video_purchase calls iRewardOnClick, if one was given, instead of
                // starting payment.
                mAdapterPurchase = new AdapterPurchase(list, BaseActivity.this);
                mAdapterPurchase.setIPurchaseItemClickListener(purchaseBean -> {
                    mPurchaseBean = purchaseBean;
                    if ("reward_video_purchase".equalsIgnoreCase(purchaseBean.getPurchaseItemName())) {
                        if (iRewardOnClick != null) {
                            iRewardOnClick.onPurchaseRewardClick(mPurchaseBean);
                        }
                    } else {
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(BaseActivity.this, purchaseBean, result);
                    }
                });
                recyclerView.setAdapter(mAdapterPurchase);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                //购买弹框
                mPurchasePopupWindow = new PopupWindow(popularView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Clipping off lets the full-screen popup extend past the screen bounds, over the
                // system bar area; it uses an animation style from the analytics library's
                // resources.
                mPurchasePopupWindow.setClippingEnabled(false);
                mPurchasePopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
            }else {
                // In this layout no no-ad row is bound, so mPurchaseNoAdRl stays null and the
                // no-ad and weeks card items are not removed, so both reach the adapter list. A
                // missing bean leaves its row as inflated instead of hiding it.
                View popularView = LayoutInflater.from(this)
                        .inflate(R.layout.popupwindow_new_tool_store, null);
                //关闭
                popularView.findViewById(R.id.purchase_cancel_iv).setOnClickListener(listener);
                //技术支持
                TextView help = popularView.findViewById(R.id.purchase_help_tv);
                help.setOnClickListener(v -> FeedbackActivity.launch(this));
                help.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                //折扣礼包
                mPurchaseDiscountGiftContentTv = popularView.findViewById(R.id.discount_gift_name_tv);
                mPurchaseDiscountGiftRealPrice = popularView.findViewById(R.id.discount_gift_get_tv);
                //首次礼包
                mPurchaseFirstRl = popularView.findViewById(R.id.purchase_first_rl);
                mPurchaseFirstContentTv = popularView.findViewById(R.id.purchase_first_name_tv);
                mPurchaseFirstRealPrice = popularView.findViewById(R.id.purchase_fist_get_tv);
                //一次礼品
                purchaseOneGiftRl = popularView.findViewById(R.id.purchase_one_gift_rl);
                purchaseOneGiftTv = popularView.findViewById(R.id.purchase_one_gift_name_tv);
                purchaseOneGiftBuyTv = popularView.findViewById(R.id.purchase_one_gift_get_tv);
                //RecyclerView
                RecyclerView recyclerView = popularView.findViewById(R.id.purchase_list_view);
                List<PurchaseBean> list = new ArrayList<>(PayUtils.getPurchaseList(BaseActivity.this));
                for (int i = 0; i < list.size(); i++) {
                    if ("first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    } else if ("first_purchase_430".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    } else if ("test_first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    }else if ("a_first_purchase".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mFirstPurchaseBean = list.get(i);
                    }else if ("test_noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    } else if ("noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    } else if ("a_noad".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mNoAdPurchaseBean = list.get(i);
                    }else if ("weeks_card".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mWeeksCardPurchaseBean = list.get(i);
                    }else if ("one_gift".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mOneGiftPurchaseBean = list.get(i);
                    }else if ("first_purchase_new_tool".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        // Two extra names apply to this layout only: first_purchase_new_tool also
                        // fills the first-purchase slot, and discount_gift_new_tool is the only
                        // source of the discount gift bean.
                        mFirstPurchaseBean = list.get(i);
                    }else if ("discount_gift_new_tool".equalsIgnoreCase(list.get(i).getPurchaseItemName())) {
                        mDiscountGiftPurchaseBean = list.get(i);
                    }
                }

                if (mDiscountGiftPurchaseBean != null) {
                    list.remove(mDiscountGiftPurchaseBean);
                    if (!TextUtils.isEmpty(mDiscountGiftPurchaseBean.getPurchaseContent())) {
                        // Every comma becomes a line break here, whatever the count; e.g. "a,b,c"
                        // gives three lines.
                        mPurchaseDiscountGiftContentTv.setText(mDiscountGiftPurchaseBean.getPurchaseContent().replace(",","\n"));
                    }
                    mPurchaseDiscountGiftRealPrice.setText("¥ " + Math.round(mDiscountGiftPurchaseBean.getPurchaseRealPrice()));
                    // For the discount gift the click listener sits on the price text, not on a
                    // row container.
                    mPurchaseDiscountGiftRealPrice.setOnClickListener(view12 -> {
                        mPurchaseBean = mDiscountGiftPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(BaseActivity.this, mDiscountGiftPurchaseBean, result);
                    });
                }

                if (mOneGiftPurchaseBean != null) {
                    list.remove(mOneGiftPurchaseBean);
                    if (!TextUtils.isEmpty(mOneGiftPurchaseBean.getPurchaseContent())) {
                        purchaseOneGiftTv.setText(mOneGiftPurchaseBean.getPurchaseContent().replace(",","\n"));
                    }
                    purchaseOneGiftBuyTv.setText("¥ " + Math.round(mOneGiftPurchaseBean.getPurchaseRealPrice()));
                    purchaseOneGiftRl.setOnClickListener(v -> {
                        mPurchaseBean = mOneGiftPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(this, mOneGiftPurchaseBean, result);
                    });
                }

                if (mFirstPurchaseBean != null) {
                    list.remove(mFirstPurchaseBean);
                    if (!TextUtils.isEmpty(mFirstPurchaseBean.getPurchaseContent())) {
                         mPurchaseFirstContentTv.setText(mFirstPurchaseBean.getPurchaseContent().replace(",","\n"));
                    }
                    mPurchaseFirstRealPrice.setText("¥ " + Math.round(mFirstPurchaseBean.getPurchaseRealPrice()));
                    mPurchaseFirstRl.setOnClickListener(view12 -> {
                        mPurchaseBean = mFirstPurchaseBean;
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(BaseActivity.this, mFirstPurchaseBean, result);
                    });
                }

                mAdapterPurchase = new AdapterPurchase(list, BaseActivity.this);
                mAdapterPurchase.setIPurchaseItemClickListener(purchaseBean -> {
                    mPurchaseBean = purchaseBean;
                    if ("reward_video_purchase".equalsIgnoreCase(purchaseBean.getPurchaseItemName())) {
                        if (iRewardOnClick != null) {
                            iRewardOnClick.onPurchaseRewardClick(mPurchaseBean);
                        }
                    } else {
                        if (mIsShowStoreWindow) {
                            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);
                        }
                        PayUtils.startPay(BaseActivity.this, purchaseBean, result);
                    }
                });
                recyclerView.setAdapter(mAdapterPurchase);
                recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

                //购买弹框
                mPurchasePopupWindow = new PopupWindow(popularView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mPurchasePopupWindow.setClippingEnabled(false);
                mPurchasePopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
            }
        }


        // These checks run on every call, not only when the popup is built. A VIP user loses the
        // no-ad row, a cleared first-purchase flag hides that row, and a bought one-time gift
        // hides its row. Nothing here makes a row visible again, so a hidden row stays hidden for
        // this popup.
        if (isShowStoreWindow) {
            boolean vipUser = SPFUtils.getIsVIPUser(this);
            if (vipUser) {//如果是VIP则不显示去广告
                if (mPurchaseNoAdRl != null) {
                    mPurchaseNoAdRl.setVisibility(View.GONE);
                }
            }
            boolean firstPurchase = SPFUtils.getFirstPurchase(this);
            if (!firstPurchase) {//首充礼包
                if (mPurchaseFirstRl != null) {
                    mPurchaseFirstRl.setVisibility(View.GONE);
                }
            }

            boolean boughtOneGift = SPFUtils.getIsBuyOneGift(BaseActivity.this);//如果买过一次，按钮隐藏
            if (boughtOneGift) {
                if (purchaseOneGiftRl != null) {
                    purchaseOneGiftRl.setVisibility(View.GONE);
                }
            }

            // The anchor view supplies the window token; with NO_GRAVITY at 0,0 the full-size
            // popup covers the screen.
            mPurchasePopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

        } else {
            // performClick runs the row's listener, which starts payment for the first-purchase
            // bean; that listener skips tracking because mIsShowStoreWindow is false, so
            // purchase_start is tracked once, below.
            if (mPurchaseFirstRl != null && mPurchaseFirstRl.getVisibility() == View.VISIBLE) {
                mPurchaseFirstRl.performClick();
            }

            EventUtils.trackPurchaseItemEvent(this, "purchase_start", mFirstPurchaseBean);
        }
    }

    protected void showStorageDialog() {

        // Title and message are set only when the dialog is first created; the show is skipped
        // while the activity is finishing, since a dialog needs a live window.
        if (mStorageDialog == null) {
            mStorageDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setPositiveButton(getString(R.string.quit), (dialogInterface, i) -> {
                        if (mStorageDialog != null) {
                            mStorageDialog.dismiss();
                        }
                    })
                    .create();
            mStorageDialog.setTitle("存储空间不足");
            mStorageDialog.setMessage("请清除存储空间,以便正常涂色,不影响游戏体验");
        }
        if (!isFinishing()) {
            mStorageDialog.show();
        }
    }

    protected void showPurchaseSuccessDialog(String message) {
        if (mPurchaseDialog == null) {
            mPurchaseDialog = new androidx.appcompat.app.AlertDialog.Builder(this)
                    .setPositiveButton(getString(R.string.string_7), (dialogInterface, i) -> {
                        if (mPurchaseDialog != null) {
                            mPurchaseDialog.dismiss();
                        }
                    })
                    .create();
        }
        // Unlike the storage dialog, the message is replaced on each call, so one dialog serves
        // every purchase result.
        mPurchaseDialog.setMessage(message);
        if (!isFinishing()) {
            mPurchaseDialog.show();
        }
    }

    /**
     * Empty by default; subclasses override it.
     */
    public void requestSkipSplashAd(boolean b) {

    }

    protected void checkPurchaseState(ImageView dot, LottieAnimationView lottieView) {
        // Both views are required; with either one null nothing changes.
        if (lottieView == null || dot == null) return;
        lottieView.setRenderMode(RenderMode.HARDWARE);
        lottieView.setRepeatMode(ValueAnimator.RESTART);
        // Set to repeat Integer.MAX_VALUE times, so the sale animation keeps looping while shown.
        lottieView.setRepeatCount(Integer.MAX_VALUE);
        // While the first-purchase offer is still available the shop icon shows the sale animation
        // and sale icon; otherwise it shows the plain shop icon and hides the animation.
        boolean firstPurchase = SPFUtils.getFirstPurchase(this);
        if (firstPurchase) {
            lottieView.setAnimation("icon_shop_sale.json");
            lottieView.playAnimation();
            dot.setImageResource(R.drawable.icon_sale);
        } else {
            dot.setImageResource(R.drawable.icon_shop);
            lottieView.pauseAnimation();
            lottieView.setVisibility(View.GONE);
        }
    }

    public void trackUserHintAcquired(int count) {
        // Does nothing while the user bean is null. Example: 12 hints acquired and count 3 gives
        // 15, set on the bean and reported. hint_own comes from a fresh query of the app info
        // bean, not from mAppInfoBean.
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setHint_acquired(mUserPropertyBean.getHint_acquired() + count);
            EventUtils.recordThinkDataUserProperty(this, "hint_acquired", mUserPropertyBean.getHint_acquired());
            EventUtils.recordThinkDataUserProperty(this, "hint_own", GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        }
    }

    public void setmPurchaseBean(PurchaseBean mPurchaseBean) {
        this.mPurchaseBean = mPurchaseBean;
    }

    public void showWeekCardFirstPop(ViewGroup parent, View.OnClickListener listener,int position) {
        // Created once; the same listener handles the body and the close button, so it must tell
        // them apart by view id. The popup is shown again on every call.
        if (weekCardFirstPopWindow == null) {
            View popupView = LayoutInflater.from(this)
                    .inflate(R.layout.popwindow_week_card_first, null);
            popupView.findViewById(R.id.week_card_first_ll).setOnClickListener(listener);
            popupView.findViewById(R.id.week_card_first_pop_close).setOnClickListener(listener);
            weekCardFirstPopWindow = new PopupWindow(popupView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            weekCardFirstPopWindow.setClippingEnabled(false);
            weekCardFirstPopWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

        }

        weekCardFirstPopWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hideWeekCardFirstPop() {
        if (weekCardFirstPopWindow != null && weekCardFirstPopWindow.isShowing()) {
            weekCardFirstPopWindow.dismiss();
        }
    }

    public void changeMickeyGif() {
        try {
            if (mIvMickeyEnterGif != null) {
                // The tag stores the level last loaded as a decimal string, and only IOException
                // is caught, so any other tag value would throw. The GIF is reloaded only with no
                // tag or a higher level. Example: tag "2" and level 3 loads mickey_3.gif; level 2
                // again keeps the current one.
                String tag = (String) mIvMickeyEnterGif.getTag();
                int level = SPFTopicUtils.getTaskLevel();
                if (tag == null || (level > Integer.parseInt(tag))) {
                    mIvMickeyEnterGif.setTag(String.valueOf(level));
                    mMickeyGif = new GifDrawable(getAssets(), "mickey_" + SPFTopicUtils.getTaskLevel() + ".gif");
                    // Stopped right after loading, so the GIF stays still until
                    // startMickeyAnimation plays it.
                    mMickeyGif.stop();
                    mIvMickeyEnterGif.setImageDrawable(mMickeyGif);
                }
            }

            // The dot shows only while a task reward is waiting to be received.
            if(mMickeyDot != null) {
                boolean haveUnReceiveReward = SPFTopicUtils.haveUnReceiveReward();
                mMickeyDot.setVisibility(haveUnReceiveReward ? View.VISIBLE : View.GONE);
            }
        }catch (IOException e){
            e.printStackTrace();
        }
    }

    /**
     * The GIF plays while the hint animation plays once; when the hint ends it is hidden, the GIF
     * stops, and all listeners are removed, so each call leaves exactly one end listener attached.
     */
    public void startMickeyAnimation() {
        if (mMickeyGif != null) {
            mMickeyGif.start();
        }
        if (mMickeyTaskHint != null) {
            mMickeyTaskHint.setVisibility(View.VISIBLE);
            mMickeyTaskHint.setRepeatCount(0);
            mMickeyTaskHint.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation, boolean isReverse) {
                    mMickeyTaskHint.setVisibility(View.GONE);
                    mMickeyTaskHint.removeAllAnimatorListeners();
                    if (mMickeyGif != null) {
                        mMickeyGif.stop();
                    }
                }
            });
            mMickeyTaskHint.playAnimation();
        }
    }

    public void checkMickeyState() {
        // The current task is evaluated on an io thread and the result applied on the main thread.
        // A true result plays the animation and clears the current task, so a finished task
        // triggers only once. Errors such as a non-numeric count in parseInt reach onError and are
        // dropped.
        if (SPFTopicUtils.getCurrentTask() != null) {
            Observable.just(SPFTopicUtils.getCurrentTask()).map(taskBean -> {
                int openDay = SPFTopicUtils.getOpenDay();
                boolean shareIpMickey = SPFTopicUtils.getShareIpMickey();
                boolean shareTheme = SPFTopicUtils.getShareTheme();
                boolean openShop = SPFTopicUtils.getOpenShop();
                // Each type compares a stored progress value with the task's threshold. Example:
                // type "105" with login_day "3" and an open day count of 4 returns true.
                switch (taskBean.task_type) {
                    // 登录天数
                    case "105":
                        if (openDay >= Integer.parseInt(taskBean.login_day)) return true;
                        break;
                    // 分享
                    case "103":
                        if ("0".equals(taskBean.share_type)) {
                            if (shareIpMickey) return true;
                        } else if ("1".equals(taskBean.share_type)) {
                            if (shareTheme) return true;
                        }
                        break;
                    // 打开商店
                    case "104":
                        if ("0".equals(taskBean.action_type)) {
                            if (openShop) return true;
                        }
                        break;
                    // 完成主题
                    case "102":
                        // Completion counts the finished templates of the task's theme, e.g. 5
                        // finished against theme_finish_num "5" returns true.
                        int size = GreenDaoUtils.queryThemeFinishedTemplateSize(taskBean.theme_id);
                        if (size >= Integer.parseInt(taskBean.theme_finish_num)) return true;
                        break;
                    // 使用道具
                    case "101":
                        // Writes a tool use value of 1 through setToolUsed, then reads getToolUsed
                        // back and compares it with tool_num.
                        SPFTopicUtils.setToolUsed(1);
                        LogUtils.log("使用提示道具任务");
                        int toolUsed = SPFTopicUtils.getToolUsed();
                        if (toolUsed >= Integer.parseInt(taskBean.tool_num)) return true;
                        break;
                    default:
                        break;
                }
                // Unknown types, and known types below their threshold, return false, which leaves
                // the task in place.
                return false;
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Boolean>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                    // Stored so onStop can cancel the check.
                    mMickeyStateDisposable = d;
                }

                @Override
                public void onNext(@NonNull Boolean aBoolean) {
                    // Runs on the main thread because of observeOn, so it can touch views
                    // directly.
                    if (aBoolean) {
                        startMickeyAnimation();
                        SPFTopicUtils.setCurrentTask(null);
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }
}
