package com.obtetro.coloringbynumber.activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopupWindow;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    public static final int TOOL_BRUSH = 3;
    private int brushContinueTime;
    private long giftShowTime;
    public ImgInfo mCurSvg;
    private GivePaintGiftPopupWindow mGivePaintGiftPop;
    private boolean mIsObserveInterstitialCloseEvent;
    private boolean mIsObserveInterstitialInForAudioPic;
    private boolean mIsObserveInterstitialInForHintAnim;
    private boolean mIsObserveInterstitialInForTheme;
    private int mPathPaintCount;
    private int mPathTotalCount;
    private PopEnterPic mPopEnterPic;
    private int mToolBrushCount;
    private int mToolFindCount;
    private int toolMode;
    int toolNum;
    private int toolType;
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private float entityWidth = 500.0F;
    private float entityHeight = 500.0F;

    public RelativeLayout mEditLayout;
    private FrameLayout mBannerContainer;
    private ImageView mEditBackIv;
    public PathViewPro mPathView;
    BaseColorListView mSvgColorRecyclerView;
    public AdapterSelectPaintColor mSvgColorAdapter;
    private boolean isNeedForceSave;
    private boolean isBrushing;

    // 保存
    public boolean mIsInSave;
    // 生成video
    public boolean mIsGenerateVideo;

    private Disposable mProductSaveDisposable;
    private PopBackHome mPopBackHome;
    private PopExitPic mPopExitPic;

    int deviceWidth;
    int deviceHeight;

    // 移除水印的popupWindow
    private PopupWindow mRemoveWaterMarkPopupWindow;

    private PopToolDouble mPopToolDouble;

    @Override
    public void onComplete(AdType type, AdPlatform platform) {
        resetTimeLoop();
        LogUtils.log("onComplete");
        if (type == AdType.REWARD_VIDEO) {
            // Tracking must run before completeReward, which resets mRewardCategory to NONE; after
            // that no label in trackRewardImpression would match.
            trackRewardImpression(true);
            completeReward();
        }
    }

    @Override
    public void onAdClose(AdType type, AdPlatform platform) {
        LogUtils.log("onAdClose");
        resetTimeLoop();
        // 插屏广告关闭消息
        if (type == AdType.INTERSTITIAL) {
            // Every interstitial close drops any pending message 191 before deciding what follows.
            if (mHandler != null) {
                mHandler.removeMessages(191);
            }
            // 主题展示
            if (mIsObserveInterstitialInForTheme) {
                mIsObserveInterstitialInForTheme = false;
                showThemeIntroduce();
                return;
            }
            if (mIsObserveInterstitialInForAudioPic) {
                mIsObserveInterstitialInForAudioPic = false;
                initTemplateInfo(mCurSvg);
                return;
            }
            // The hint-animation case does not return; it falls through to the new-user flag and
            // the close-event check below.
            if (mIsObserveInterstitialInForHintAnim) {
                mIsObserveInterstitialInForHintAnim = false;
                // Schedule 189 after 3000 ms, but only when no hints are left and a reward video
                // is available.
                if (mToolFindCount == 0 && AdsManagerOm.isHasRewardVideo(this)) {
                    mHandler.sendEmptyMessageDelayed(189, 3000L);
                }
            }

            SPFUtils.setIsNewUserFirstReward143(this, false);
            // 广告关闭后
            if (mIsObserveInterstitialCloseEvent) {
                mIsObserveInterstitialCloseEvent = false;
                mHandler.sendEmptyMessage(137);
            }
        }
    }

    /**
     * 完成奖励后
     */
    private void completeReward() {
        // Runs once per finished reward video. The branch is picked by the mRewardCategory set
        // when the ad was requested, and the category is reset to NONE at the end.
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setReward_watched(mUserPropertyBean.getReward_watched() + 1);
            EventUtils.recordThinkDataUserProperty(this, "reward_watched", mUserPropertyBean.getReward_watched());
        }

        //完成奖励广告
        if (mRewardCategory == RewardCategory.PURCHASE_REWARD) {
            // 广告奖励关闭购买框
            hideStoreWindow();
            // The hint counter only grows when mAppInfoBean exists. If it is null, the reward is
            // still tracked but not credited. The double-pop callbacks below follow the same rule.
            if (mAppInfoBean != null) {
                mAppInfoBean.setEditHintCount(++mToolFindCount);
            }
            // 埋点
            trackUserHintAcquired(1);
            getColorHintToolCountInfo(1);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {

            // Crediting happens in the callback of the double popup. The callback does not read
            // mRewardCategory, which is reset to NONE when this method returns.
            showToolDoublePop(2, () -> {
                if (mAppInfoBean != null) {
                    mToolFindCount += 2;
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                // 埋点
                trackUserHintAcquired(2);
                getColorHintToolCountInfo(2);
            });
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT) {
            trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_POP_SHOW);
            if (!isFinishing() && !isDestroyed()) {
                mGivePaintGiftPop = new GivePaintGiftPopupWindow(this, toolType, toolNum);
                mGivePaintGiftPop.showPop(mEditLayout, new GivePaintGiftPopupWindow.OnReceiveAwardsListener() {
                    @Override
                    public void onReceiveAwards(int toolKind, int toolCount) {
                        EventUtils.recordThinkDataEvent(mContext, "Toolgift_popupget_1", EventUtils.assembleTemplateProperty(mCurSvg,
                                "tool_kind", "hint", "tool_count", String.valueOf(toolCount)));
                        addGiftTool(toolKind, toolCount, false);
                        if (mHandler != null) {
                            // The delay from SPFUtils is in seconds. For example, 5 becomes 5000
                            // ms before the next gift position is calculated.
                            mHandler.postDelayed(() -> calculateNextPaintGiftPosition(), SPFUtils.getShowToolGiftDelay() * 1000);
                        }
                    }

                    @Override
                    public void onDoubleAwards(int toolKind, int toolCount) {
                        // This re-arms the category after the reset at the end of completeReward,
                        // so the next finished video takes the PAINT_GIFT_DOUBLE branch.
                        mRewardCategory = RewardCategory.PAINT_GIFT_DOUBLE;
                        trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_DOUBLE_TAP);
                        EventUtils.trackRewardTrigger(mContext, "tool_gift");
                        showRewardAd("RC_DOUBLE_GIFT");
                    }
                });
            }
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {
            if (mGivePaintGiftPop != null) {
                EventUtils.recordThinkDataEvent(mContext, "Toolgift_popupget_2", EventUtils.assembleTemplateProperty(mCurSvg,
                        "tool_kind", "hint", "tool_count", String.valueOf(mGivePaintGiftPop.getToolNum() * 2)));
                // addGiftTool gets the base count plus true, while the event logs twice that
                // count. For example, a count of 3 is logged as 6.
                addGiftTool(mGivePaintGiftPop.getToolType(), mGivePaintGiftPop.getToolNum(), true);
                if (mHandler != null) {
                    mHandler.postDelayed(() -> calculateNextPaintGiftPosition(), SPFUtils.getShowToolGiftDelay() * 1000);
                }
            }
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            hideWaterMarkRewardPopupWindow();
            // 移除水印
            if (mPathView != null) {
                mPathView.setUserSubscription(true);
                mPathView.invalidate();
            }
        } else if (mRewardCategory == RewardCategory.TOOL_BRUSH) {
            showToolDoublePop(1, () -> {
                // The brush counter is only bumped when a stored AppInfoBean is found. It is only
                // written back when mAppInfoBean is set.
                if (GreenDaoUtils.queryAppInfoBean() != null) {
                    mToolBrushCount += 1;
                    if (mAppInfoBean != null) {
                        mAppInfoBean.setToolBrushCount(mToolBrushCount);
                    }
                }
                // 埋点
                trackUserBrushAcquired(1);
                setToolMode(TOOL_BRUSH);
                getColorHintToolCountInfo(1);
            });
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            showToolDoublePop(1, () -> {
                if (mAppInfoBean != null) {
                    mToolFindCount += 1;
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                // 埋点
                trackUserHintAcquired(1);
                getColorHintToolCountInfo(1);
            });
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            showToolDoublePop(3, () -> {
                if (mAppInfoBean != null) {
                    mToolFindCount += 3;
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
                trackUserHintAcquired(3);
                getColorHintToolCountInfo(3);
            });
        } else if (mRewardCategory == RewardCategory.EDIT_TOOL_DOUBLE) {
            // The counter credited depends on toolMode as it stands after setToolMode(mode).
            // TOOL_BRUSH (3) credits brushes and 1 credits hints. Any other mode credits nothing
            // but is still tracked as hints.
            int mode = mPopToolDouble.getCurMode();
            setToolMode(mode);
            int cnt = mPopToolDouble.getRewardCnt();
            if (toolMode == TOOL_BRUSH) {
                mToolBrushCount += cnt;
                if (mAppInfoBean != null) {
                    mAppInfoBean.setToolBrushCount(mToolBrushCount);
                }
            } else if (toolMode == 1) {
                mToolFindCount += cnt;
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
            }
            // 埋点
            trackUserHintAcquired(cnt);
            getColorHintToolCountInfo(cnt);
        }
        // Reached after every branch, including NONE, so a category is consumed by one completed
        // video.
        mRewardCategory = RewardCategory.NONE;
    }

    private void reCalculateToolTypeAndNum() {
        // ran is 0..99. The split is 40% type 1 with 2, 40% type 1 with 3, and 20% type 2 with 3.
        int ran = new Random().nextInt(100);
        if (ran < 40) {
            toolType = 1;
            toolNum = 2;
        } else if (ran < 80) {
            toolType = 1;
            toolNum = 3;
        } else {
            toolType = 2;
            toolNum = 3;
        }
        LogUtils.Loge("ABC==toolConfig", toolType + "==" + toolNum);
        // 更新
        if (mSvgColorAdapter != null) {
            // Push the new draw into the adapter and any existing gift popup so both show the same
            // gift.
            mSvgColorAdapter.toolType = toolType;
        }
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.setToolNum(toolNum);
            mGivePaintGiftPop.setToolType(toolType);
        }
    }

    /**
     * 创建中奖时间
     */
    private void initToolTypeAndNum() {
        // The stored value is in seconds. For example, 30 becomes 30000 ms.
        giftShowTime = SPFUtils.getEditGiftShowTime(this) * 1000;
        // These two are replaced by the random draw at the end of this method. Only giftShowTime
        // and brushContinueTime keep the values read here.
        toolType = 1;
        toolNum = SPFUtils.getEditGiftCount(this);
        brushContinueTime = SPFUtils.getBrushUseTime();
        reCalculateToolTypeAndNum();
    }

    @Override
    public void onPurchaseRewardClick(PurchaseBean purchaseBean) {
        // The category must be set before showRewardAd so that completion routes to the
        // PURCHASE_REWARD branch.
        mRewardCategory = RewardCategory.PURCHASE_REWARD;
        EventUtils.recordThinkDataEvent(this, "get_hint_4");
        EventUtils.trackRewardTrigger(this, "hint_4");
        showRewardAd("reward");
    }

    /**
     * Maps the pending category to a tracking label. PAINT_GIFT and PAINT_GIFT_DOUBLE share
     * "tool_gift". NONE and EDIT_TOOL_DOUBLE log nothing.
     */
    private void trackRewardImpression(boolean isComplete) {
        if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {
            EventUtils.trackRewardImpression(this, "hint_2");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "hint_2");
            }
        } else if (mRewardCategory == RewardCategory.TEMPLATE) {
            EventUtils.trackRewardImpression(this, "next");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "next");
            }
        } else if (mRewardCategory == RewardCategory.WATER_MARK) {
            EventUtils.trackRewardImpression(this, "watermark");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "watermark");
            }
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_TOP) {
            EventUtils.trackRewardImpression(this, "hint_1");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "hint_1");
            }
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_POPUP) {
            EventUtils.trackRewardImpression(this, "hint_3");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "hint_3");
            }
        } else if (mRewardCategory == RewardCategory.PURCHASE_REWARD) {
            EventUtils.trackRewardImpression(this, "hint_4");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "hint_4");
            }
        } else if (mRewardCategory == RewardCategory.SHARE_HINT_REPLENISH) {
            EventUtils.trackRewardImpression(this, "hint_6");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "hint_6");
            }
        }else if (mRewardCategory == RewardCategory.TOOL_BRUSH) {
            EventUtils.trackRewardImpression(this, "tool_brush");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "tool_brush");
            }
        } else if (mRewardCategory == RewardCategory.PAINT_GIFT) {
            EventUtils.trackRewardImpression(this, "tool_gift");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "tool_gift");
            }
        }  else if (mRewardCategory == RewardCategory.PAINT_GIFT_DOUBLE) {
            EventUtils.trackRewardImpression(this, "tool_gift");
            if (isComplete) {
                EventUtils.trackRewardCallBack(this, "tool_gift");
            }
        }
    }

    private boolean needSave;

    /**
     * 保存数据
     */
    protected void saveDrawInfoToDb(Runnable runnable) {
        // The save runs on an io thread, off the main looper, as the log line checks.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                LogUtils.Loge("ABC==pathView", Looper.getMainLooper() == Looper.myLooper());
                needSave = false;
                if (mCurSvg != null && mPathView != null && (mPathView.isHavePaint() || isNeedForceSave)) {
                    // Float division, so a zero total gives NaN or Infinity rather than an
                    // exception. For example, 30 of 120 paths gives 0.25.
                    float complete = (float) mPathPaintCount / mPathTotalCount;
                    mPathView.saveProduct(complete, true,
                            getIntent().getBooleanExtra("type_theme", false));
                }
                if (runnable != null) {
                    // Posted back through mHandler after the save attempt, whether or not anything
                    // was saved.
                    mHandler.post(runnable);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    /**
     * 每20秒保存一次
     */
    private void asyncSave() {
        // Observable.interval emits on the computation scheduler, so subscribeOn does not move
        // onNext to io. The first save comes 20 s after the call.
        Observable.interval(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each call starts a new timer and overwrites this field, so only the latest timer
                // can be disposed through it.
                mProductSaveDisposable = d;
            }

            @Override
            public void onNext(Long aLong) {
                if (mCurSvg != null && mPathView != null && (mPathView.isHavePaint() || isNeedForceSave)) {
                    float complete = (float) mPathPaintCount / mPathTotalCount;
                    mPathView.saveProduct(complete, false,
                            getIntent().getBooleanExtra("type_theme", false));
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled here. Once past this check, back is always consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // Back is swallowed while brushing or while the enter popup shows.
        if (isBrushing) {
            return true;
        }

        if (mPopEnterPic != null && mPopEnterPic.isShowing()) {
            return true;
        }

        if (mPopBackHome != null && mPopBackHome.isShowing()) {
            mPopBackHome.dismiss();
            return true;
        }

        if (mPopExitPic != null && mPopExitPic.isShowing()) {
            mPopExitPic.dismiss();
            return true;
        }

        // A non-null mPopToolDouble swallows back even when it is not showing.
        if (mPopToolDouble != null) {
            return true;
        }

        // Checked after this class's own popups, so they are dismissed first. If the base class
        // consumes the key, the checks below are skipped.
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

        if (mIsInSave || mIsGenerateVideo) {
            return true;
        }

        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
            return true;
        }

        // Leave only when no popup, dialog, save or video generation is in progress.
        startNextActivity(true);
        return true;
    }

    public void calculatePicPosition() {
        // The color list must be laid out first. Until it has children, this method re-posts
        // itself to the next frame.
        boolean isSvgColorViewPrepared = mSvgColorRecyclerView.getChildCount() != 0;
        if (!isSvgColorViewPrepared) {
            mSvgColorRecyclerView.post(() -> calculatePicPosition());
            return;
        }

        // Example at 1080x1920: back icon 100 plus 48 px gives 148. Banner 150 plus color bar 300
        // gives 450. Height is 1920-148-450=1322 and width is 1080-60=1020.
        int hasBar = mEditBackIv.getHeight() + Utils.dip2px(mContext, 16);
        int hasBanner = 0;
        if (mBannerContainer != null) {
            hasBanner = mBannerContainer.getHeight();
        }
        int hasColorBar = mSvgColorRecyclerView.getPaddingBottom() + mSvgColorRecyclerView.getHeight() + hasBanner;
        float space = Utils.dip2px(mContext, 10);
        float height = deviceHeight - hasBar - hasColorBar;
        float width = deviceWidth - 2 * space;
        float w = mPathView.mSvgCanvasInitialWidth;
        // Both ratios divide by the initial canvas width. With w=1000, rate=min(1.02, 1.322)=1.02.
        float rate = Math.min(width / w, height / w);
        float scape = entityHeight / entityWidth;
        float newWidth = width;
        float newHeight = w * rate * scape;
        float mPathTranX = space;
        // With scape 1, newHeight is 1020, so the picture is centered vertically:
        // (1322-1020)/2+148=299.
        float mPathTranY = (height - newHeight) / 2 + hasBar;
        mPathView.setInitMatrix(deviceWidth, deviceHeight, scape, rate, mPathTranX, mPathTranY, newWidth, height);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mPathView != null) {
            mPathView.onLowMemory();
        }
    }

}
