/*
 * Shows one coloring theme as a grid of pictures under a header, fetched by the presenter from a
 * URL passed in the launch intent. The presenter calls bindData, and initAdapter then sets up the
 * grid; taps are routed through onItemChildClick. A tap opens the painting screen, asks for a
 * theme purchase, offers a rewarded video or starts a share, depending on purchase state and each
 * picture's sale type. The reward flow is split across calls: showVideoPop or showRewardImmediate
 * records the pending picture, and the ad callbacks later finish it in completeReward. EventBus
 * registration made in initView is undone in onDestroy, and a retry from the error view re-runs
 * initData.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.PreViewImageActivity;
import com.obtetro.coloringbynumber.activity.TopicNewToolActivity;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adapter.AdapterTheme;
import com.obtetro.coloringbynumber.base.BaseMvpActivity;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.decoration.ThemeItemDecoration;
import com.obtetro.coloringbynumber.dsweb.DsWebViewActivity;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.pay.PayUtils;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.presenter.ITemplateRewardWindowImpl;
import com.obtetro.coloringbynumber.tools.AdTestSPFUtils;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.UnlockThemePopupWindow;
import com.picfun.paymediation.OnPayResult;
import com.tapque.ads.AdsManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeActivity extends BaseMvpActivity<ThemeActivityPresenter> implements ThemeActivityContract.View, BaseQuickAdapter.OnItemChildClickListener, AdsManagerListener, OnPayResult, View.OnClickListener {
    /**
     * Intent key that carries the theme URL from launch into initData.
     */
    private static final String EXTRA_THEME_URL = "extra_theme_url";

    private AdapterTheme mAdapter;
    private ConstraintLayout mErrorView;
    private Button mBtnTryAgain;
    private ConstraintLayout mLoadingView;
    private RelativeLayout mToolbar;
    private RecyclerView mRecyclerView;
    private UserPropertyBean mUserPropertyBean;
    /**
     * Purchase fields are copied from the header in bindData and read later by buyTheme and
     * showUnlockPop, so they are only meaningful after data has been bound.
     */
    private int purchaseId;
    private double purchasePrice;
    /**
     * Scroll distance, in pixels, over which the toolbar fades in; scrollDy is the running sum of
     * every dy the RecyclerView reports.
     */
    private int topHeight;
    private int scrollDy = 0;
    private TextView mTitle;
    private ImageView mIvBack;
    private ImageView mThemeToolBarShare; //分享
    private String shareImgUrl;
    private String themeId;
    private String themeFlag;
    private String themeImgUrl;
    /**
     * Share state read in onStop: 1 after sharing a share-locked picture, 2 after sharing from the
     * toolbar, -1 when no share is pending.
     */
    private int shareAction = -1;
    private String themeUrl;

    private RelativeLayout mRlBuy;
    private Button mBtnBuy;
    /**
     * True once the theme is owned or the store-review check passes; while true, every picture
     * opens directly without any sale check.
     */
    private boolean isPurchaseTheme;

    private UnlockThemePopupWindow mUnlockPop;

    // reward
    private ITemplateRewardWindowImpl<ThemeActivity, ThemeActivity> mITemplateRewardWindowImpl;
    /**
     * Picture and category of the pending reward, set before the ad is shown and read by
     * completeReward once an ad callback arrives.
     */
    private ImgInfo mRewardImgInfo;
    private RewardCategory mRewardCategory;
    /**
     * Set to true only when the remove-ads store is opened from the reward popup; buyTheme resets
     * it to false.
     */
    private boolean mIsPurchaseNoAd;
    /**
     * Adapter position of the tapped reward picture, so only that row is redrawn after the reward
     * completes.
     */
    private int refreshItemPosition;
    private PopExitPic mPopExitPic;

    /**
     * Starts the screen with the theme URL as an extra; the URL is passed through to the presenter
     * without being checked.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, ThemeActivity.class);
        intent.putExtra(EXTRA_THEME_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected ThemeActivityPresenter createPresenter() {
        return new ThemeActivityPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_theme;
    }

    @Override
    public void initView() {
        // Registered here and unregistered in onDestroy, so onMessageEvent is live for the whole
        // life of the activity.
        EventBus.getDefault().register(this);

        mErrorView = findViewById(R.id.error_view);
        mBtnTryAgain = findViewById(R.id.btn_try_again);
        mLoadingView = findViewById(R.id.loading_view);

        mRlBuy = findViewById(R.id.rl_theme_buy);
        mBtnBuy = findViewById(R.id.btn_theme_buy);
        // The bottom buy bar passes false, which marks the purchase source as the theme page
        // rather than the unlock popup.
        mBtnBuy.setOnClickListener(view -> buyTheme(false));

        // Holds whatever Utils.dip2px returns for 155; the scroll listener below divides by it, so
        // it must be set before any scroll happens.
        topHeight = Utils.dip2px(this, 155);

        mToolbar = findViewById(R.id.theme_title);
        mThemeToolBarShare = findViewById(R.id.theme_tool_bar_share);
        mThemeToolBarShare.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.theme_recycler);
        mTitle = findViewById(R.id.title);
        mIvBack = findViewById(R.id.back);
        mIvBack.setOnClickListener(view -> {
            startTemplateActivity();
        });
        // The toolbar starts fully transparent and fades in as the list scrolls.
        mToolbar.setAlpha(0);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                scrollDy += dy;

                // Alpha grows linearly with scroll and is clamped at 1; for example, with
                // topHeight 400 and scrollDy 100 the alpha is 0.25, and from 400 upward it stays
                // 1.0.
                if (scrollDy < topHeight) {
                    float alpha = (float) scrollDy / topHeight;
                    mToolbar.setAlpha(alpha);

                } else {
                    mToolbar.setAlpha(1.0f);
                }

            }
        });


        // The Mickey entry float is shown only when both flags are on; otherwise its views are
        // never looked up and changeMickeyGif is not called.
        if (SPFTopicUtils.getIpActivityStart() && SPFTopicUtils.getMickeyEnterFloat()) {
            RelativeLayout rlMickeyEnter = findViewById(R.id.rl_mickey_enter);
            rlMickeyEnter.setVisibility(View.VISIBLE);
            mMickeyTaskHint = findViewById(R.id.lottie_mickey_task_hint);
            mMickeyTaskHint.setAnimation("mickey_reward_hint.json");

            mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
            mIvMickeyEnterGif.setOnClickListener(view -> {
                MickeyActivity.launch(mContext, "button_other");
            });

            ImageView ivDot = findViewById(R.id.iv_mickey_dot);
            // The dot tells the user a reward is waiting to be collected.
            ivDot.setVisibility(SPFTopicUtils.haveUnReceiveReward() ? View.VISIBLE : View.GONE);
            changeMickeyGif();
        }

        showNativePop();
    }

    private void showNativePop() {
        // The exit popup needs the toolbar to be attached to a window, so show is posted to run
        // after the view's pending layout work.
        if (AdsManager.instance().isShowBackAd()) {
            if (mPopExitPic == null) {
                mPopExitPic = new PopExitPic(this);
            }
            mToolbar.post(() -> {
                mPopExitPic.show(mToolbar);
            });
        }
    }

    /**
     * Registers this activity as the ad callback target; it is called again after returning from
     * painting and before a reward ad, so callbacks come back here.
     */
    private void initAd() {
        // init ad
        AdsManagerOm.setAdListener(this);
    }


    @Override
    protected void initData() {
        // Loads the user property record whose pic_taped counter onItemChildClick increases; if it
        // is null, the counter step is skipped.
        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        themeUrl = getIntent().getStringExtra(EXTRA_THEME_URL);
        if (mPresenter != null) {
            // The presenter reports back through showProgressBar, bindData or showErrorView;
            // initData also runs again from the retry button.
            mPresenter.getData(getIntent().getStringExtra(EXTRA_THEME_URL));
        }

        initAd();
    }

    private void startTemplateActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled: the superclass gets the first chance to consume it, and
        // otherwise the screen finishes and the key counts as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            startTemplateActivity();
            return true;

        } else {
            // Other keys return false without reaching the superclass handler.
            return false;
        }
    }

    @Override
    public void bindData(List<ThemeMultipleItem> itemList) {
        // The first item is expected to hold the theme header; if the list is empty or its header
        // is null, no theme fields are set and only the adapter is set up.
        if (itemList.size() > 0) {
            ThemeBean.Header header = itemList.get(0).header;
            if (header != null) {
                themeId = header.themeId;
                EventUtils.recordThinkDataEvent(this, "check_theme_inner", "theme_name", header.title);

                // Color.parseColor throws IllegalArgumentException unless bgEnd is a hex color
                // such as RRGGBB or AARRGGBB once the "#" is added.
                mToolbar.setBackgroundColor(Color.parseColor("#" + header.bgEnd));

                shareImgUrl = header.shareImg;

                themeFlag = header.title;
                purchaseId = header.purchaseId;
                purchasePrice = header.purchasePrice;

                // Ownership comes from the presenter's record of purchases, then a store-review
                // build forces it to true, which also keeps the buy bar hidden.
                isPurchaseTheme = mPresenter.isPurchasedTheme(themeFlag, header.themeId);

                if (AdUtils.checkIsStoreReview(this)) {
                    isPurchaseTheme = true;
                }

                mTitle.setText(header.title);

                // The buy bar appears only when the channel keeps in-app purchase, the header sets
                // android_iap to 1, and the theme is not yet owned.
                if (!AdUtils.checkChannelRemoveIap() && header.android_iap == 1 && !isPurchaseTheme) {
                    mBtnBuy.setText("购买 ¥" + header.amount);
                    mRlBuy.setVisibility(View.VISIBLE);
                }
            }
        }
        initAdapter(itemList);
    }

    @Override
    public void hidePurchaseTheme() {
        // Run once the purchase is known to be owned: the buy bar and any open unlock popup are
        // both removed.
        mRlBuy.setVisibility(View.GONE);
        hideUnlockPop();
    }

    @Override
    public void showProgressBar() {
        mIvBack.setImageResource(R.drawable.img_11);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        mLoadingView.setVisibility(View.GONE);
        mIvBack.setImageResource(R.drawable.icon_theme_back);
    }

    @Override
    public void showErrorView() {
        mThemeToolBarShare.setVisibility(View.GONE);

        mIvBack.setImageResource(R.drawable.img_11);
        mErrorView.setVisibility(View.VISIBLE);

        mBtnTryAgain.setOnClickListener(view -> {
            EventUtils.recordThinkDataEvent(this, "network_retry", "location", "theme_inner");

            hideErrorView();

            initData();
        });
    }

    @Override
    public void hideErrorView() {
        mIvBack.setImageResource(R.drawable.icon_theme_back);
        mErrorView.setVisibility(View.GONE);
    }

    @Override
    public void onBannerLoaded(AdPlatform platform, FrameLayout bannerView) {

    }

    @Override
    public void onNewBannerLoaded(AdPlatform platform, View bannerView) {

    }

    @Override
    public void buyThemeSuccess() {
        // The flag is set at once, while the adapter work is posted with runOnUiThread so it runs
        // on the main thread whichever thread calls this.
        isPurchaseTheme = true;
        runOnUiThread(() -> {
            mPresenter.addPurchaseTheme(themeFlag);

            if (mAdapter != null) {
                // The adapter gets the new ownership state and redraws every row, so locked
                // pictures show as open.
                mAdapter.setPurchase(isPurchaseTheme);
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initAdapter(final List<ThemeMultipleItem> data) {
        // The adapter, layout manager and decoration are built only on the first call; later calls
        // keep the existing adapter and only set the click listener again.
        if (mAdapter == null) {
            boolean tabletDevice = Utils.isTabletDevice(this);
            // Tablets get three columns and other devices two.
            GridLayoutManager manager = new GridLayoutManager(this, tabletDevice ? 3 : 2);

            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (mAdapter != null) {
                        ThemeMultipleItem item = mAdapter.getItem(position);
                        if (item != null) {
                            // Item types of 5 and above are grid cells taking one column, and any
                            // lower type takes the full row; on a phone, two type-5 items sit side
                            // by side while a header fills the width.
                            if (item.getItemType() >= 5) {
                                return 1;
                            } else {
                                return tabletDevice ? 3 : 2;
                            }
                        }
                    }
                    // Falls back to a full row when the adapter is not yet set or the position has
                    // no item.
                    return tabletDevice ? 3 : 2;
                }
            });

            mAdapter = new AdapterTheme(data, isPurchaseTheme);
            ThemeItemDecoration itemDecoration = new ThemeItemDecoration(tabletDevice ? 3 : 2, Utils.dip2px(this, 24), Utils.dip2px(this, 16), data);
            mRecyclerView.addItemDecoration(itemDecoration);
            mRecyclerView.setAdapter(mAdapter);
            mRecyclerView.setLayoutManager(manager);

        }
        mAdapter.setOnItemChildClickListener(this);
    }

    /**
     * isFromUnlock separates purchases started from the unlock popup from those started with the
     * buy bar, for purchase-source tracking.
     */
    private void buyTheme(boolean isFromUnlock) {
        // A login status of 0 sends the user to log in and stops; the purchase has to be started
        // again after login.
        if (ServerSPF.getLogInStatus() == 0) {
            EventUtils.recordThinkDataEvent(this, "tapLogIn");
            LogInActivity.launch(this);
            return;
        }

        if (isFromUnlock) {
            EventUtils.sPurchaseSource = EventUtils.PurchaseSource.THEME_WINDOW;
        } else {
            EventUtils.sPurchaseSource = EventUtils.PurchaseSource.THEME;
        }

        // The SKU is the numeric purchaseId as a string, and the theme title is used as both the
        // name and the content of the purchase.
        mPurchaseBean = new PurchaseBean();
        mPurchaseBean.setPurchaseSku(String.valueOf(purchaseId));
        mPurchaseBean.setThemeName(themeFlag);
        mPurchaseBean.setPurchaseRealPrice(purchasePrice);
        mPurchaseBean.setPurchaseContent(themeFlag);

        EventUtils.trackPurchaseItemEvent(this, "purchase_start", mPurchaseBean);

        mIsPurchaseNoAd = false;
        // This activity is also the payment result listener, so outcomes return through its
        // OnPayResult methods.
        PayUtils.startPay(this, mPurchaseBean, this);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A second tap in quick succession is ignored before any counting or navigation.
        if (Utils.isFastDoubleClick())
            return;

        if (mUserPropertyBean != null) {
            // Every accepted tap raises the stored pic_taped count by one and sends the new total
            // as a user property.
            mUserPropertyBean.setPic_taped(mUserPropertyBean.getPic_taped() + 1);
            EventUtils.recordThinkDataUserProperty(this, "pic_taped", mUserPropertyBean.getPic_taped());
        }

        ThemeMultipleItem item = (ThemeMultipleItem) adapter.getItem(position);
        if (adapter.getItem(0) != null) {
            ThemeMultipleItem mainItem = (ThemeMultipleItem) adapter.getItem(0);
            if (mainItem != null) {
                // The header thumbnail of item 0 is kept in themeImgUrl for the preview screen and
                // for refreshTheme.
                themeImgUrl = mainItem.header.thumbnail;
            }
        }
        if (item == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.cv_item:
                item.imgInfo.setEnterLocation("theme");
                EventUtils.recordThinkDataEvent(this, "tap_pic", EventUtils.assembleTemplateProperty(item.imgInfo));
                // Owned themes skip all sale checks and open the picture at once.
                if (isPurchaseTheme) {
                    startPaintActivity(item.imgInfo);
                } else {

                    // On channels without in-app purchase, a purchase-locked picture is switched
                    // to reward-locked in place, so the checks below offer a video instead of a
                    // purchase.
                    if (AdUtils.checkChannelRemoveIap()) {
                        if (item.imgInfo.getSaleType() == SaleConstant.SALE_PURCHASE) {
                            item.imgInfo.setSaleType(SaleConstant.SALE_REWARD);
                        }
                    }

                    // Sale type sets the order of checks: purchase, then reward (not VIP and not
                    // yet used), then share (not VIP and not yet shared), and anything else opens
                    // directly.
                    if (item.imgInfo.getSaleType() == SaleConstant.SALE_PURCHASE) {

                        showUnlockPop();

                    } else if (!SPFUtils.getIsVIPUser(this) && item.imgInfo.getSaleType() == SaleConstant.SALE_REWARD && item.imgInfo.getIsSubscriptionUsed() == 0) {
                        refreshItemPosition = position;
                        // With the test trigger on, the popup shows only on the first reward tap
                        // of each day; later taps go straight to the video if one is ready, and
                        // otherwise fall back to the popup.
                        if (AdTestSPFUtils.getRewardPicTestTrigger(mContext)) {
                            // 触发策略A
                            boolean isShowedToday = AdTestSPFUtils.getRewardPicPopDailyShowed(mContext);
                            boolean isHasRewardVideo = AdsManagerOm.isHasRewardVideo(ThemeActivity.this);
                            if (isShowedToday && isHasRewardVideo) {
                                showRewardImmediate(item.imgInfo);
                            } else {
                                // 当天首次弹出提示dialog
                                AdTestSPFUtils.setRewardPicPopDailyShowed(mContext, true);
                                showVideoPop(item.imgInfo);
                            }
                        } else {
                            // 触发策略B
                            showVideoPop(item.imgInfo);
                        }
                    } else if (!SPFUtils.getIsVIPUser(this) && item.imgInfo.getSaleType() == SaleConstant.SALE_SHARE && !item.imgInfo.getIsShare()) {
                        if (mPresenter != null) {
                            // Starting the share unlocks the picture: it is marked shared and
                            // saved right away, and shareAction 1 lets onStop refresh the grid
                            // when the user leaves for the share screen.
                            mPresenter.shareImgToWx(this, shareImgUrl, themeFlag);
                            item.imgInfo.setIsShare(true);
                            mPresenter.updateImgInfo(item.imgInfo);
                            shareAction = 1;
                            mIsActive = true;
                        }
                    } else {
                        startPaintActivity(item.imgInfo);
                    }
                }
                break;
            case R.id.rl_link:
                LogUtils.log(item.themeId);
                // Link action 1 does something only for the topic_miqi theme, where it opens the
                // Mickey screen; any other theme with action 1 does nothing.
                if (item.link.action == 1) {
                    if ("topic_miqi".equals(item.themeId)) {
                        MickeyActivity.launch(this, "button_other");
                    }
                } else {
                    // For other actions, two known theme ids get their own pages, and any other
                    // theme opens the link URL from the item.
                    if ("topic_tusezhanyi".equals(item.themeId)) {
                        DsWebViewActivity.launch(this, "theme");
                    } else if ("topic_miqi".equals(item.themeId)) {
                        //点击商城跳转webview
                        String url = SPFTopicUtils.getMickeyShopUrl();
                        EventUtils.recordThinkDataEvent(this, "taskreward_activity_shop", "location", "theme", "url", url);
                        WebViewActivity.launch(this, url);
                    } else {
                        //点击跳转webview
                        EventUtils.recordThinkDataEvent(this, "theme_link", "theme_name", themeFlag, "link_name", item.link.url);
                        WebViewActivity.launch(this, item.link.url);
                    }
                }
                break;
            case R.id.theme_header_img_title:
                Intent intent = new Intent(this, PreViewImageActivity.class);
                // The preview gets the thumbnail saved earlier in this method, so it is set even
                // on the first tap.
                intent.putExtra("theme_url", themeImgUrl);
                startActivity(intent);
                overridePendingTransition(R.anim.picture_anim_enter, R.anim.picture_anim_fade_in);
                break;
            case R.id.voice1_lottie:
                LottieAnimationView voice1Lottie = (LottieAnimationView) adapter.getViewByPosition(mRecyclerView, position, R.id.voice1_lottie);
                playSound(voice1Lottie, item.imgInfo.getAudio1());
                EventUtils.recordAudioEvent(this, item.imgInfo, 1, "menu");
                break;
            case R.id.voice2_lottie:
                // The second voice clip plays only when isPainted is 2; otherwise an unfinished
                // hint fades in over 300 ms and starts fading out 1500 ms after the tap, so it
                // stays fully visible for about 1200 ms.
                if (item.imgInfo.getIsPainted() != 2) {
                    View unFinish = adapter.getViewByPosition(mRecyclerView, position, R.id.tv_theme_unFinish);
                    if (unFinish != null) {
                        unFinish.animate().alpha(1.f).setDuration(300).start();
                        unFinish.postDelayed(() -> {
                            unFinish.animate().alpha(0.f).setDuration(300).start();
                        }, 1500);
                    }
                } else {
                    LottieAnimationView voice2Lottie = (LottieAnimationView) adapter.getViewByPosition(mRecyclerView, position, R.id.voice2_lottie);
                    playSound(voice2Lottie, item.imgInfo.getAudio2());
                    EventUtils.recordAudioEvent(this, item.imgInfo, 2, "menu");
                }
                break;
            default:
                break;
        }
    }

    private void showUnlockPop() {
        if (mUnlockPop == null) {
            mUnlockPop = new UnlockThemePopupWindow(this);
            // The price is written only when the popup is first created, so a purchasePrice that
            // changes later does not reach it.
            mUnlockPop.setPrice("立即解锁 ¥" + purchasePrice);
        }
        // The unlock listener is set on every show and always starts a purchase marked as coming
        // from the popup.
        mUnlockPop.setIUnlockOnClick(() -> buyTheme(true));
        mUnlockPop.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
    }

    private void hideUnlockPop() {
        if (mUnlockPop != null) {
            mUnlockPop.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // After a share from a locked picture the whole grid is redrawn to show the unlocked
        // state; both share paths then reset shareAction to -1 so this runs once.
        if (shareAction == 1) {   //进入分享页
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            mIsActive = true;
            shareAction = -1;
        }
        if (shareAction == 2) {
            mIsActive = true;
            shareAction = -1;
        }
    }

    private void startPaintActivity(ImgInfo info) {
        startPaintActivity(info, false);
    }

    private void startPaintActivity(ImgInfo info, boolean isRewarded) {

        // Topic templates open their own tool screen; other templates open the path tool with
        // request code 1, and that result comes back through onActivityResult.
        if ("topic".equalsIgnoreCase(info.getTemplateType())) {
            TopicNewToolActivity.launch(this, info.getId(), isRewarded);
        } else {
            Intent intent = new Intent(this, NewToolPathActivity.class);
            intent.putExtra("svg_path", info.getId());
            intent.putExtra("enter_with_reward", isRewarded);
            intent.putExtra("type_theme", true);
            // The theme id is passed as the picture flag, and the Mickey extra is added only for
            // the topic_miqi theme.
            intent.putExtra("pic_flag", themeId);
            if ("topic_miqi".equals(themeId)) {
                intent.putExtra("type_theme_mickey", true);
            }
            startActivityForResult(intent, 1);
        }

        // Runs for both branches, so the click state is refreshed whichever tool screen was
        // opened.
        EventUtils.refreshClickState(info, EventUtils.ClickPosition.TEMPLATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 112 is acted on; the static refresh flag is cleared before refreshing,
        // so a single change causes a single refresh.
        if (resultCode == 112) {
            if (TemplateConfig.isRefresh) {
                TemplateConfig.isRefresh = false;
                refreshTheme();
            }
            // Registers this activity as the ad listener again after the painting screen, and
            // offers the exit popup once more.
            initAd();
            showNativePop();
        }
    }

    private void refreshTheme() {
        // The database write runs on an io thread and the UI update on the main thread; the
        // emitted value only carries the chain through.
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // A work-theme record is saved only when the theme URL, thumbnail and title
                    // are all non-empty; otherwise nothing is written, but the grid still
                    // refreshes.
                    if (!TextUtils.isEmpty(themeUrl)) {
                        if (!TextUtils.isEmpty(themeImgUrl) && !TextUtils.isEmpty(themeFlag)) {
                            UserWorkThemeBean bean = new UserWorkThemeBean(themeUrl, themeImgUrl, themeFlag, System.currentTimeMillis());
                            bean.needSave = 1;
                            GreenDaoUtils.insertUserWorkTheme(bean);
                        }
                    }
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        // Code 1001 is posted on the default bus after the grid refreshes, so
                        // other subscribers can react to the saved theme.
                        EventBus.getDefault().post(new MessageEvent<String>(1001));
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void showBackInterstitialAd() {
        if (this.getIntent() == null)
            return;

        if (SPFUtils.getIsVIPUser(this)) {
            return;
        }

        if (!AdsManagerOm.checkInterstitialAdTime()) {
            return;
        }

        EventUtils.trackInterstitialTrigger(this, "out");
        Utils.sendAdjustEvent("47p8oc");
        if (AdsManagerOm.isHasInterstitial(this))
            AdsManagerOm.showAd(this, AdType.INTERSTITIAL, "IN_Quit_Template");
    }

    /*******************************  reward  *************************************/
    public void showVideoPop(ImgInfo info) {

        // 记录当前要解锁的图
        mRewardImgInfo = info;

        // 设置
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;

        EventUtils.sPurchaseSource = EventUtils.PurchaseSource.PIC;
        EventUtils.templateName = info.getName();

        if (mITemplateRewardWindowImpl == null) {
            mITemplateRewardWindowImpl = new ITemplateRewardWindowImpl<>(this, this);
        }

        // The popup is shown only while the activity is still alive, because showing a PopupWindow
        // on a finishing or destroyed window can fail.
        if (!isFinishing() && !isDestroyed()) {
            mITemplateRewardWindowImpl.showRewardPopupWindow(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
            // 根据传入的参数内容，加载并展示图片信息
            mITemplateRewardWindowImpl.loadImgIntoImageView(info);
        }
    }

    /**
     * Skips the popup and plays the video directly; if none is ready, a toast shows and no reward
     * is left pending except the stored picture.
     */
    public void showRewardImmediate(ImgInfo info) {
        mRewardImgInfo = info;
        mRewardCategory = RewardCategory.TEMPLATE_SIMPLE;
        EventUtils.trackRewardTrigger(this, "pic");
        Utils.sendAdjustEvent("60n4bm");
        if (AdsManagerOm.isHasRewardVideo(this)) {
            AdsManagerOm.showAd(ThemeActivity.this, AdType.REWARD_VIDEO, "RV_THEME_UNLOCK");
        } else {
            Utils.makeText(getString(R.string.string_12));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.template_reward_remove_ad:
                // The flag is set before the store popup opens, so payment results can tell a
                // remove-ads purchase from a theme purchase.
                mIsPurchaseNoAd = true;
                showStorePopupWindow(null, ThemeActivity.this, ThemeActivity.this, false, null);
                break;
            case R.id.template_reward_watch_reward_click_holder:
                EventUtils.trackRewardTrigger(ThemeActivity.this, "pic");
                Utils.sendAdjustEvent("60n4bm");
                // Tracks the reward trigger before playing the video; showRewardAd shows a hint in
                // the popup if no video is loaded.
                showRewardAd();
                break;
            case R.id.template_reward_cancel:
                if (mITemplateRewardWindowImpl != null) {
                    mITemplateRewardWindowImpl.hideRewardPopupWindow();
                }
                break;
            case R.id.theme_tool_bar_share:
                // Without storage permission, the request is made and the share stops; the user
                // must tap share again after granting it.
                if (checkWritePermission()) {
                    if (mAdapter != null && mAdapter.getData().size() > 0) {
                        ThemeMultipleItem mainItem = mAdapter.getItem(0);
                        if (mainItem != null && mainItem.header != null) {
                            // shareAction 2 makes onStop only reset the share state, because a
                            // toolbar share does not change any picture.
                            shareAction = 2;
                            mPresenter.shareImgToWx(this, mainItem.header.shareImg, themeFlag);
                            // The share is counted toward the Mickey activity only while that
                            // activity is running.
                            if (SPFTopicUtils.getIpActivityStart()) {
                                SPFTopicUtils.setShareTheme(true);
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    private boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int hasWRITE_EXTERNAL_STORAGE = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasWRITE_EXTERNAL_STORAGE != PackageManager.PERMISSION_GRANTED) {
                // Write and read storage are requested together under request code 333, and the
                // method returns false at once without waiting for the answer.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        333);
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    private void showRewardAd() {
        // The listener is set again right before showing, so the reward callbacks come to this
        // activity and not to a screen that took over ad callbacks.
        AdsManagerOm.setAdListener(this);
        if (AdsManagerOm.isHasRewardVideo(this)) {
            AdsManagerOm.showAd(ThemeActivity.this, AdType.REWARD_VIDEO, "RV_THEME_UNLOCK");
        } else {
            showRewardLoadFailedHint();
        }
    }

    private void showRewardLoadFailedHint() {
        if (mITemplateRewardWindowImpl != null) {
            // Shown inside the reward popup, so nothing appears if the popup was never created.
            mITemplateRewardWindowImpl.showRewardNotRewardHint();
        }
    }

    /*******************************  reward  *************************************/

    /*************************AD Listener*****************************/
    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        // Only reward videos are tracked here; other ad types shown on this screen are ignored.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardPlay(ThemeActivity.this);
        }
    }

    @Override
    public void onAdClose(AdType adType, AdPlatform adPlatform) {
        LogUtils.Loge("Ads", "onAdClose");
        // Closing a reward video also runs completeReward; whichever of close and complete arrives
        // first unlocks the picture, and the later call finds mRewardCategory already null.
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardImpression(ThemeActivity.this, themeFlag);
            completeReward();
        } else if (adType == AdType.INTERSTITIAL) {
            // An interstitial close clears the stored new-user flag.
            SPFUtils.setIsNewUserFirstReward143(this, false);
        }
    }

    @Override
    public void onComplete(AdType adType, AdPlatform adPlatform) {
        LogUtils.Loge("Ads", "onComplete");
        if (adType == AdType.REWARD_VIDEO) {
            EventUtils.trackRewardImpression(ThemeActivity.this, themeFlag);
            EventUtils.trackRewardCallBack(ThemeActivity.this, themeFlag);
            completeReward();
        }
    }

    /**
     * The popup is hidden first, then the pending picture is marked used, its row is redrawn and
     * it opens in reward mode; clearing mRewardCategory stops a second ad callback from opening it
     * again.
     */
    private void completeReward() {
        if (mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.hideRewardPopupWindow();
        }
        if (mRewardCategory != null && mRewardImgInfo != null) {
            if (mRewardCategory == RewardCategory.TEMPLATE_SIMPLE) {
                mRewardImgInfo.setIsSubscriptionUsed(1);
                EventUtils.recordThinkDataEvent(ThemeActivity.this, "reward_pic", EventUtils.assembleTemplateProperty(mRewardImgInfo));
                refreshItem(refreshItemPosition);
                startPaintActivity(mRewardImgInfo, true);
            }
            mRewardCategory = null;
        }
    }

    /**
     * Redraws only the given row; the position comes from refreshItemPosition, stored when the
     * reward picture was tapped.
     */
    public void refreshItem(int positionUI) {
        if (mAdapter != null) {
            mAdapter.notifyItemChanged(positionUI);
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {

    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int errorCode, String msg) {

    }

    /**
     * The bus is unregistered and the popups are dismissed before super.onDestroy, so no listener
     * or window outlives the activity.
     */
    @Override
    protected void onDestroy() {
        LogUtils.log("onDestroy_theme");
        EventBus.getDefault().unregister(this);

        hideUnlockPop();

        if (mPopExitPic != null) {
            mPopExitPic.dismiss();
        }

        if (mITemplateRewardWindowImpl != null) {
            mITemplateRewardWindowImpl.hideRewardPopupWindow();
        }
        // Releases the ad manager after the popups, together with the unregister above, before the
        // superclass teardown.
        AdsManagerOm.release();

        super.onDestroy();
    }

    public void playSound(LottieAnimationView lottieAnimationView, String url) {
        try {
            // Does nothing for a null view or when the sound server reports the same URL as the
            // current one, so repeated taps do not restart the clip.
            if (lottieAnimationView != null && !mSoundServer.checkTheUrlSame(url)) {
                // The current icon is captured before any change so it can be put back when
                // playback ends; if it is null, the looping play animation stays on screen
                // afterward.
                Drawable outDrawable = lottieAnimationView.getDrawable();
                // Three animations are chained: voice_in plays once, voice_play then loops while
                // the clip plays, and voice_out runs from the playback callback before the icon is
                // restored.
                LottieCompositionFactory.fromAsset(ThemeActivity.this, "theme/voice_in.json").addListener(composition -> {
                    LottieDrawable inDrawable = new LottieDrawable();
                    inDrawable.setComposition(composition);
                    // Clears listeners on the new drawable so only the end listener below chains
                    // to the next step.
                    inDrawable.removeAllAnimatorListeners();
                    inDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            //SoundIn动画结束后播放SoundPlay动画
                            LottieCompositionFactory.fromAsset(ThemeActivity.this, "theme/voice_play.json").addListener(composition -> {
                                LottieDrawable playDrawable = new LottieDrawable();
                                playDrawable.setComposition(composition);
                                playDrawable.setRepeatCount(LottieDrawable.INFINITE);
                                lottieAnimationView.setImageDrawable(playDrawable);
                                playDrawable.start();
                                //播放音乐，根据音乐状态执行SoundOut动画
                                mSoundServer.playSound(url, mediaPlayer -> {
                                    if (outDrawable != null) {
                                        LottieCompositionFactory.fromAsset(ThemeActivity.this, "theme/voice_out.json").addListener(composition2 -> {
                                            LottieDrawable offDrawable = new LottieDrawable();
                                            offDrawable.setComposition(composition2);
                                            offDrawable.removeAllAnimatorListeners();
                                            offDrawable.addAnimatorListener(new AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(Animator animation) {
                                                    //SoundOut动画结束恢复原状态
                                                    lottieAnimationView.setImageDrawable(outDrawable);
                                                }
                                            });

                                            lottieAnimationView.setImageDrawable(offDrawable);
                                            offDrawable.start();
                                        });
                                    }
                                });
                            });
                        }
                    });
                    lottieAnimationView.setImageDrawable(inDrawable);
                    inDrawable.start();
                });
            }
        } catch (Exception e) {
            // Only exceptions raised while setting up the chain are caught here; errors inside the
            // later async listeners fall outside this try.
            LogUtils.Loge("CJY==sound", e.getMessage());
        }
    }

    /**
     * Delivered on the main thread; event code 1015 closes this screen, and any other code or a
     * null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event != null) {
            if (event.getCode() == 1015) {
                finish();
            }
        }
    }
}
