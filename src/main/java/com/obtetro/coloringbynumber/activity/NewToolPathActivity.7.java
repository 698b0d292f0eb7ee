package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.CountDownTimer;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.appInterface.ITopicListener;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopupWindow;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener,
        IPurchaseRewardOnClick, OnPayResult, IPaintViewListener,
        PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    int toolNum;

    private long giftShowTime;
    private int mPaintGiftCount;
    private int mPathPaintCount;
    private int mPathTotalCount;

    private CountDownTimer mPaintGiftTimeDown;
    private SimpleDateFormat sdSs;
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;
    private boolean isNotAgainBuyWeeksCard = false;

    private ConstraintLayout mLottieGiftIdleVg;
    private TextView mLottieGiftIdleHintTv;

    public AdapterSelectPaintColor mSvgColorAdapter;

    private GivePaintGiftPopupWindow mGivePaintGiftPop;

    private int mToolFindCount;
    private int mToolBrushCount;

    private TextView tv_gift_time_down;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_num;

    private FrameLayout mBannerContainer;
    public ImgInfo mCurSvg;
    private LottieAnimationView mEditPurchaseLottieView;
    private boolean mEditPurchaseStateChange;
    private ImageView mEditPurchaseStoreIv;

    public RelativeLayout mEditLayout;
    public PathViewPro mPathView;

    LottieAnimationView mLottieGiftReward_1;

    LottieAnimationView mLottieGiftStar;

    ConstraintLayout mLottieGiftMoveVg;

    View lottie_gift_reward_1_recover;

    LottieAnimationView mLottieGiftReward;

    BaseColorListView mSvgColorRecyclerView;

    /**
     * Negative positions are ignored. A finished color is removed from the palette. Unless every
     * path is painted, selection moves to the next color that still has paths, and -1 means there
     * is none.
     */
    private void colorBlockFinishPaint(int position, int colorPosition) {
        if (position < 0 || colorPosition < 0) {
            return;
        }

        mSvgColorAdapter.remove(position);
        if (mPathPaintCount != mPathTotalCount) {
            int selectNextColorId = selectNextColorId(position, colorPosition);
            if (selectNextColorId != -1) {
                // Redraws only when the selection actually changes.
                if (mPathView != null && mPathView.getSelectPathId() != selectNextColorId) {
                    mPathView.setSelectPathId(selectNextColorId);
                    mPathView.invalidate();
                }

                if (mSvgColorAdapter != null && mSvgColorAdapter.getClickPathId() != selectNextColorId) {
                    //选中不为空的下一个数字
                    mSvgColorAdapter.setClickPathId(selectNextColorId);
                    mSvgColorAdapter.notifyDataSetChanged();
                }
            }
        }
        // The list's animation flag is cleared whether or not a next color was found.
        if (mSvgColorRecyclerView != null) {
            mSvgColorRecyclerView.setAnimationIng(false);
        }

    }

    /**
     * 移除礼物
     */
    private void showPaintGiftAnimation(int position) {
        // Plays the star burst at the window position of the item's star view. The item removal
        // and the countdown start only when the burst ends. If that view is not available, nothing
        // plays and no countdown starts.
        trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_SHOW);
        int[] location1 = new int[2];
        if (mSvgColorAdapter != null) {
            LottieAnimationView viewByPosition = (LottieAnimationView) mSvgColorAdapter.getViewByPosition(mSvgColorRecyclerView,
                    position, R.id.star_lottie);
            if (viewByPosition != null) {
                viewByPosition.getLocationInWindow(location1);
                mLottieGiftStar.setVisibility(View.VISIBLE);
                mLottieGiftStar.setX(location1[0]);
                mLottieGiftStar.setY(location1[1]);
                mLottieGiftStar.setAnimation("lottie_gift_star.json");
                mLottieGiftStar.addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mSvgColorAdapter.notifyItemRemoved(position);
                        startGiftTimeDownAnimation(true);
                        mLottieGiftStar.setVisibility(View.GONE);
                    }
                });

                mLottieGiftStar.playAnimation();
            }
        }
    }


    final void startGiftTimeDownAnimation(boolean delete) {
        // Without these views the reward cannot be shown, so no gift is consumed and no countdown
        // starts.
        if (mLottieGiftIdleVg == null || lottie_gift_reward_1_recover == null || mLottieGiftMoveVg == null) {
            return;
        }
        mLottieGiftIdleVg.setVisibility(View.VISIBLE);
        mLottieGiftIdleHintTv.setText(String.format("+%s", toolNum));
        mLottieGiftReward.setAnimation(getGiftIdleLottieFileName());
        // The idle reward loops until the countdown's exit animation finishes.
        mLottieGiftReward.setRepeatCount(ValueAnimator.INFINITE);
        mLottieGiftReward.setRepeatMode(ValueAnimator.RESTART);

        // When a gift was just removed, the moving group is reset to the recover anchor at full
        // scale and hidden as the idle loop starts.
        if (delete) {
            mLottieGiftReward.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    int[] location2 = new int[2];

                    lottie_gift_reward_1_recover.getLocationInWindow(location2);

                    mLottieGiftMoveVg.setScaleX(1f);
                    mLottieGiftMoveVg.setScaleY(1f);
                    mLottieGiftMoveVg.setX(location2[0]);
                    mLottieGiftMoveVg.setY(location2[1]);

                    mLottieGiftReward_1.removeAllAnimatorListeners();
                    mLottieGiftMoveVg.clearAnimation();
                    mLottieGiftMoveVg.setVisibility(View.INVISIBLE);
                }
            });
        }

        mLottieGiftReward.playAnimation();
        showAlphaInAnimation(tv_gift_time_down, 200L);
        startGiftTimeDown();
    }

    private void startGiftTimeDown() {
        // Using a gift decrements the remaining count, and the new count is written back to the
        // image so a reopened image keeps it.
        mPaintGiftCount--;
        if (mCurSvg != null) {
            mCurSvg.setToolGiftCount(mPaintGiftCount);
        }

        int countDownInterval = 100;

        // Over one minute the label shows minutes and seconds and ticks once a second; otherwise
        // it shows seconds and milliseconds and ticks every 100 ms. For example, 90000 ms starts
        // as "01:30", and 5000 ms starts as "05:00".
        if (giftShowTime > 1000 * 60) {
            sdSs = new SimpleDateFormat("mm:ss", Locale.getDefault());
            countDownInterval = 1000;
        } else {
            sdSs = new SimpleDateFormat("ss:SS", Locale.getDefault());
            countDownInterval = 100;
        }


        // Cancels any running countdown so only one timer drives the label.
        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
        }

        mPaintGiftTimeDown = new CountDownTimer(giftShowTime, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_gift_time_down.setText(sdSs.format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                if (tv_gift_time_down == null || mLottieGiftIdleVg == null) {
                    return;
                }

                // The label slides up 68 dp and the group 86 dp, both over 300 ms with no fill, so
                // both are hidden when the group's slide ends.
                int translationY1 = Utils.dip2px(Utils.getApp(), 68);
                int translationY2 = Utils.dip2px(Utils.getApp(), 86);

                TranslateAnimation translateAnimation1 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -translationY1,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f);
                translateAnimation1.setDuration(300);
                translateAnimation1.setFillAfter(false);

                TranslateAnimation translateAnimation2 = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, -translationY2,
                        Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f);
                translateAnimation2.setDuration(300);
                translateAnimation2.setFillAfter(false);

                translateAnimation2.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (tv_gift_time_down == null || mLottieGiftIdleVg == null) {
                            return;
                        }
                        mLottieGiftReward.removeAllAnimatorListeners();
                        tv_gift_time_down.setVisibility(View.GONE);
                        mLottieGiftIdleVg.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                tv_gift_time_down.startAnimation(translateAnimation1);
                mLottieGiftIdleVg.startAnimation(translateAnimation2);

                if (mHandler != null) {
                    // The next gift is placed only after the configured delay in seconds. If the
                    // activity is paused when the delay ends, this chain stops and no further gift
                    // is scheduled.
                    mHandler.postDelayed(() -> {
                        if (!mIsOnPause)
                            calculateNextPaintGiftPosition();
                    }, SPFUtils.getShowToolGiftDelay() * 1000);
                }
            }
        }.start();

    }

    private void calculateNextPaintGiftPosition() {
        LogUtils.log("calculateNextPaintGiftPosition");
        reCalculateToolTypeAndNum();
        // Recomputes the tool type and amount first, so each gift may offer a different reward.
        if (mPaintGiftCount > 0) {
            // Later gifts need more than two colors and may land on any index in the list.
            if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 2) {
                Random random = new Random();
                int nextInt = random.nextInt(mSvgColorInfoArrayList.size());
                trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_ACTIVE);
                if (mSvgColorAdapter != null) {
                    mSvgColorAdapter.startGifAnimation(nextInt);
                }
            }
        }
    }


    private void initToolGif() {
        // A stored count of 0 on an image not yet marked fixed becomes -1 once, so that count is
        // recomputed below. After that, 0 stays 0.
        if (mCurSvg != null && mCurSvg.getToolGiftCount() == 0 && !mCurSvg.getFixToolGiftCount()) {
            mCurSvg.setFixToolGiftCount(true);
            mCurSvg.setToolGiftCount(-1);
        }

        if (mCurSvg != null && mCurSvg.getToolGiftCount() == -1) {
            // The gift count scales with the number of paths: up to 100 gives 0, up to 200 gives
            // 1, up to 500 gives 2, and more gives 3. For example, 350 paths give 2 gifts.
            if (mPathTotalCount <= 100) {
                mPaintGiftCount = 0;
            } else if (mPathTotalCount <= 200) {
                mPaintGiftCount = 1;
            } else if (mPathTotalCount <= 500) {
                mPaintGiftCount = 2;
            } else {
                mPaintGiftCount = 3;
            }
            mCurSvg.setToolGiftCount(mPaintGiftCount);
        } else {
            if (mCurSvg != null) {
                mPaintGiftCount = mCurSvg.getToolGiftCount();
            }
        }

        LogUtils.log("礼物数量:" + mPaintGiftCount);

        // This override happens after the count is persisted, so the stored count is unchanged and
        // only this session shows no gifts.
        if (AdUtils.checkIsStoreReview(this)) {
            mPaintGiftCount = 0;
        }

        if (mPaintGiftCount > 0) {
            if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0) {
                Random random = new Random();

                int nextInt;

                // The first gift lands on one of the first six colors, or on any color when there
                // are fewer than six.
                if (mSvgColorInfoArrayList.size() < 6) {
                    nextInt = random.nextInt(mSvgColorInfoArrayList.size());
                } else {
                    nextInt = random.nextInt(6);
                }

                if (mSvgColorAdapter != null) {
                    trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_ACTIVE);
                    mSvgColorAdapter.startGifAnimation(nextInt);
                }
            }
        }
    }

    /**
     * 添加礼物工具
     *
     * @param count 数量
     */
    private void addGiftTool(int toolType, int count, boolean isDouble) {
        if (mGivePaintGiftPop != null) mGivePaintGiftPop.dismiss();
        // A count of 0 does nothing. A doubled reward adds twice the count. Type 1 adds find hints
        // and switches to mode 1; type 2 adds brushes and switches to mode 3. Any other type is
        // ignored.
        if (count != 0) {
            if (isDouble) {
                count *= 2;
            }

            switch (toolType) {
                case 1:
                    //点数增加
                    if (mAppInfoBean != null) {
                        mToolFindCount = mToolFindCount + count;
                        mAppInfoBean.setEditHintCount(mToolFindCount);
                    }

                    trackUserHintAcquired(count);
                    setToolMode(1);
                    getColorHintToolCountInfo(count);
                    break;
                case 2:
                    //笔刷增加
                    if (mAppInfoBean != null) {
                        mToolBrushCount = mToolBrushCount + count;
                        mAppInfoBean.setToolBrushCount(mToolBrushCount);
                    }
                    trackUserBrushAcquired(count);
                    setToolMode(3);
                    getColorHintToolCountInfo(count);
                    break;
            }
        }
    }

    /**
     * Adds to the cumulative acquired total, and reports the stored brush count as owned. The
     * stored count therefore has to be updated before this call.
     */
    public void trackUserBrushAcquired(int option) {
        if (mUserPropertyBean != null && mAppInfoBean != null) {
            mUserPropertyBean.setBrush_acquired(mUserPropertyBean.getBrush_acquired() + option);
            EventUtils.recordThinkDataUserProperty(this, "brush_acquired", mUserPropertyBean.getBrush_acquired());
            EventUtils.recordThinkDataUserProperty(this, "brush_own", mAppInfoBean.getToolBrushCount());
        }
    }


    private void initToolState() {
        if (mAppInfoBean != null) {
            mToolFindCount = mAppInfoBean.getEditHintCount();
            mToolBrushCount = mAppInfoBean.getToolBrushCount();
        }

        // A count of zero or below shows the ad state instead of a number.
        if (mToolFindCount <= 0) {
            showToolAdState(1);
        } else {
            tv_tool_find_num.setText(String.valueOf(mToolFindCount));
        }
        if (mToolBrushCount <= 0) {
            showToolAdState(3);
        } else {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }

        // Find mode is the default on entry.
        setToolMode(1);
    }

    public void setTopicListener(ITopicListener topicListener) {
        this.mTopicListener = topicListener;
    }

    private ITopicListener mTopicListener;

    private void checkPurchaseSku(PurchaseBean purchaseBean) {
        // A null purchase is ignored, so no popup or dialog appears.
        if (purchaseBean == null) {
            return;
        }
        switch (purchaseBean.getPurchaseSku()) {
            case "a_noAd":
            case "test_noad":
            case "noAd":
                // These SKUs make the user VIP, so the banner is hidden and the store entry is
                // refreshed.
                mEditPurchaseStateChange = true;
                SPFUtils.setVIPUser(this, true);
                hideBanner();
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                break;
            case "test_first_purchase":
            case "a_first_purchase":
            case "first_purchase":
                mEditPurchaseStateChange = true;
                mToolFindCount = mToolFindCount + mPurchaseBean.getHintCount();
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                // These first-purchase SKUs add hints and clear the first-purchase flag.
                SPFUtils.setFirstPurchase(this, false);
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "first_purchase_430":
            case "first_purchase_new_tool":
                mEditPurchaseStateChange = true;
                SPFUtils.setFirstPurchase(this, false);
                SPFUtils.setVIPUser(this, true);
                mToolFindCount = mToolFindCount + mPurchaseBean.getHintCount();
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                hideBanner();
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "hint_500_noAd":
            case "test_hint_80_noAd":
            case "hint_80_noAd":
            case "a_hint_80_noAd":
            case "test_hint_10":
            case "a_hint_10":
            case "a_hint_200_noAd":
            case "hint_10":
            case "hint_200_noAd":
            case "discount_gift_new_tool":
            case "a_hint_500_noAd":
                mToolFindCount = mToolFindCount + mPurchaseBean.getHintCount();
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            case "weeks_card":
                // A repeat weekly card purchase adds 7 days to the remaining duration. A first
                // purchase records its start date and flags the first-purchase popup.
                if (SPFUtils.getIsBuyWeeksCard(this)) {
                    SPFUtils.setWeeksCardDuration(this, SPFUtils.getWeeksCardDuration(this) + 7);
                } else {
                    isNotAgainBuyWeeksCard = true;
                    long netTime = SPFUtils.getNetTime(this);
                    // A stored network time of 0 means none is known, so the device clock is used
                    // instead.
                    SPFUtils.setBuyWeeksCardDate(this, 0L == netTime ? System.currentTimeMillis() : netTime);
                    SPFUtils.setIsBuyWeeksCard(this, true);
                    SPFUtils.setWeeksCardDuration(this, 7);
                }
                break;
            case "one_gift":
                SPFUtils.setIsBuyOneGift(this, true);
                mToolFindCount = mToolFindCount + mPurchaseBean.getHintCount();
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                GreenDaoUtils.updateAppInfoBean();
                changeColorHintCount(mToolFindCount);
                trackUserHintAcquired(mPurchaseBean.getHintCount());
                break;
            default:
                break;
        }

        // A weekly card purchase leaves the purchase popup open, unless it is a first purchase
        // (handled below).
        if (!purchaseBean.getPurchaseSku().equals("weeks_card") && mPurchasePopupWindow != null &&
                mPurchasePopupWindow.isShowing()) {
            mPurchasePopupWindow.dismiss();
        }

        if (isNotAgainBuyWeeksCard) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }

            // The flag is cleared before showing the popup so the next purchase does not reuse it.
            // The popup shows the hint count divided by 7: for example, 70 gives 10.
            isNotAgainBuyWeeksCard = false;
            showWeekCardFirstPop(mEditLayout, this, purchaseBean.getHintCount() / 7);
        } else if (purchaseBean.getPurchaseSku().equals("one_gift")) {
            showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
        } else {
            showPurchaseSuccessDialog(getString(R.string.string_23));
        }
    }


    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View adView) {
        if (mBannerContainer != null) {
            // Existing views are removed first so the container holds at most one banner.
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(adView);
        }
    }


    @Override
    public void onBannerLoaded(AdPlatform adPlatform, FrameLayout bannerView) {
        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
            mBannerContainer.addView(bannerView);
        }
    }

    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {
        // A loaded reward video updates the tool ad state, and plays at once when the reward
        // condition holds.
        if (adType == AdType.REWARD_VIDEO) {
            adLoadChangeToolState();

            if (checkShowRewardCondition()) {
                AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, "RV_REMOVE_WATER");
            }
        }
    }

    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int errorCode, String errorMsg) {
        // A failed banner or native banner clears the container so no stale ad stays visible.
        if (adType == AdType.BANNER) {
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        } else if (adType == AdType.NATIVE_BANNER) {
            if (mBannerContainer != null) {
                mBannerContainer.removeAllViews();
            }
        }
    }

    @Override
    public void onAdShow(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
            resetTimeLoop();
            mHandler.sendEmptyMessage(159);
            EventUtils.trackRewardPlay(this);
        } else if (adType == AdType.INTERSTITIAL) {
            if (mHandler != null) {
                mHandler.removeMessages(191);
            }
        }
    }
}
