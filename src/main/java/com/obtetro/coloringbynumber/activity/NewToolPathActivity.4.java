package com.obtetro.coloringbynumber.activity;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.SocialEventBean;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;

import org.greenrobot.eventbus.EventBus;

public class NewToolPathActivity extends BaseActivity implements View.OnClickListener
        , AdsManagerListener
        , IPurchaseRewardOnClick
        , OnPayResult
        , IPaintViewListener
        , PopBackHome.IPopBackHomeAction
        , PopToolDouble.IPopDoubleAction {

    public RelativeLayout mEditLayout;
    public PathViewPro mPathView;
    private ImageViewToolBrush iv_tool_brush;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_num;
    private LottieAnimationView iv_tool_find;
    private TextView tv_gift_time_down;

    LottieAnimationView mAudioSoundPrepareLottie;
    private ConstraintLayout mLottieGiftIdleVg;
    LottieAnimationView mLottieGiftReward_1;
    View lottie_gift_reward_1_recover;
    ConstraintLayout mLottieGiftMoveVg;
    private FragmentContainerView fragmentContainerViewToolGuide;
    private String mClickUrl;
    private String downLoadUrl;

    private AnimationDrawable mToolBrushFrameAnimation;
    private int brushContinueTime;
    private boolean isBrushing;
    private PopBackHome mPopBackHome;
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    public ImgInfo mCurSvg;
    private int mToolFindCount;
    private int mToolBrushCount;
    private FrameLayout mAudioPicFinishFl;
    private ImageView mEditBackIv;
    private LinearLayout mEditPurchaseStoreLl;
    private CircleProgressView mCircleProgressView;
    private CountDownTimer mBrushTimer;
    private CountDownTimer mPaintGiftTimeDown;
    private boolean mIsInShare;
    private  FloatingScaleView mScalePicture;
    public AdapterSelectPaintColor mSvgColorAdapter;
    private ImageView mRecommendH5Iv;
    public boolean mIsGenerateVideo;
    private String mPicFlag;
    boolean mIsCancelAudioAnimation;
    private View mShareView;

    @Override
    public void onClick(View view) {
        // While a brush is running, only the brush, back, hint and idle-gift taps get through;
        // every other tap is dropped so the canvas cannot change mid-brush.
        if (isBrushing) {
            if (view.getId() != R.id.iv_tool_brush
                    && view.getId() != R.id.id_back
                    && view.getId() != R.id.iv_tool_find
                    && view.getId() != R.id.lottie_gift_idle_vg) {
                return;
            }
        }
        // Video generation blocks every tap, including the ones still allowed during brushing.
        if (mIsGenerateVideo) {
            return;
        }
        switch (view.getId()) {
            case R.id.edit_store_iv:
                if (mIsInShare) {
                    return;
                }
                EventUtils.sPurchaseSource = EventUtils.PurchaseSource.STORE;
                EventUtils.recordThinkDataEvent(this, "check_store", "sd_icon_id", "editor");
                showStorePopupWindow(mEditLayout, this, this,  true, this);
                break;
            case R.id.id_back:
                if (mIsInShare) {
                    return;
                }
                showExitPop();
                break;
            case R.id.iv_help:
                showGuidePop(true);
                break;
            case R.id.iv_tool_brush:
                if (mIsInShare) {
                    return;
                }
                // Store-review builds start the brush without checking the remaining count.
                // startBrushTimeCountDown still decrements it, so the count can go below zero
                // here.
                if (AdUtils.checkIsStoreReview(this)) {//商店审核版本
                    if (isBrushing) {//正在刷子中取消本次点击
                        return;
                    }
                    startBrushMode();
                    setToolMode(3);
                    break;
                }
                // The tool mode switches to brush before the count check, so it changes even when
                // the reward ad is offered instead.
                setToolMode(3);
                if (mToolBrushCount > 0) {
                    if (isBrushing) {
                        return;
                    }
                    trackEditEvent(mCurSvg, EditEvent.TAP_BRUSH);
                    startBrushMode();
                } else {
                    mRewardCategory = RewardCategory.TOOL_BRUSH;
                    trackEditEvent(mCurSvg, EditEvent.GET_BRUSH);
                    EventUtils.trackRewardTrigger(this, "tool_brush");
                    showRewardAd("rv_tool_brush");
                }
                break;
            case R.id.iv_tool_find:
                if (mIsInShare) {
                    return;
                }
                // The reward category is set before the brushing check, so a reward granted from
                // the branch below is credited to this hint.
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;
                setToolMode(1);
                // During brushing, a hint with uses left does nothing. Only an exact count of zero
                // offers the reward ad.
                if (isBrushing) {
                    if (mToolFindCount == 0) {
                        trackEditEvent(mCurSvg, EditEvent.GET_HINT_1);
                        EventUtils.trackRewardTrigger(this, "hint_1");
                        showRewardAd("RV_TOOL_LIGHT");
                    }
                    return;
                }
                // Test and store-review builds scroll to a colour area without spending a hint.
                if (AdUtils.checkIsTestVersion(this) || AdUtils.checkIsStoreReview(this)) {
                    mPathView.scrollToColorArea();
                    return;
                }
                if (mToolFindCount > 0) {
                    if (SPFTopicUtils.getIpActivityStart()) {
                        checkMickeyState();
                    }
                    // The count drops before the scroll. When it reaches zero, showToolAdState(1)
                    // switches the label to the ad text.
                    mToolFindCount--;
                    trackEditEvent(mCurSvg, EditEvent.USE_HINT);
                    if (mPathView != null) {
                        mPathView.scrollToColorArea();
                        if (mUserPropertyBean != null) {
                            mUserPropertyBean.setHint_used(mUserPropertyBean.getHint_used() + 1);
                            EventUtils.recordThinkDataUserProperty(this, "hint_used", mUserPropertyBean.getHint_used());
                        }
                    }
                    tv_tool_find_num.setText(String.valueOf(mToolFindCount));
                    if (mToolFindCount <= 0) {
                        showToolAdState(1);
                    }
                    if (mAppInfoBean != null) {
                        mAppInfoBean.setEditHintCount(mToolFindCount);
                        EventUtils.recordThinkDataUserProperty(this, "hint_own", mAppInfoBean.getEditHintCount());
                    }
                } else {
                    trackEditEvent(mCurSvg, EditEvent.GET_HINT_1);
                    EventUtils.trackRewardTrigger(this, "hint_1");
                    showRewardAd("RV_TOOL_LIGHT");
                }
                break;
            case R.id.popup_hint_animation_view: {
                if (mIsInShare) {
                    return;
                }
                trackEditEvent(mCurSvg, EditEvent.GET_HINT_2);
                EventUtils.trackRewardTrigger(this, "hint_2");
                // This is a separate reward category from the top hint button, so the two sources
                // stay distinct.
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_LEFT;
                showRewardAd("RV_TOOL_DOWN");
                break;
            }
            case R.id.recommend_iv:
                requestSkipSplashAd(true);
                EventUtils.recordThinkDataEvent(this, "tap_testin_ad", "location", "edit");
                // Fallback target used when no click URL has been set.
                if (TextUtils.isEmpty(mClickUrl)) {
                    mClickUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
                }
                Utils.jump2AppUrl(this, "", mClickUrl);
                break;
            case R.id.rl_save:
            case R.id.rl_share_douyin:
            case R.id.rl_share_local:
            case R.id.rl_social:
                sharePic(view);
                break;
            case R.id.purchase_cancel_iv:
                if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                    mPurchasePopupWindow.dismiss();
                }
                break;
            case R.id.share_next_tv:
                trackEditEvent(mCurSvg, EditEvent.TAP_NEXT);
                startNextActivity(true);
                break;
            case R.id.share_cancel_iv:
                startNextActivity(true);
                break;
            case R.id.remove_water_mark_rl:
                mRewardCategory = RewardCategory.WATER_MARK;
                EventUtils.trackRewardTrigger(this, "watermark");
                showRewardAd("RV_REMOVE_WATER");
                break;
            case R.id.remove_water_mark_dismiss_iv:
                hideWaterMarkRewardPopupWindow();
                break;
            case R.id.audio_pic_finish_fl:
                if (mIsCancelAudioAnimation) {
                    return;
                }
                // Playback starts only when nothing is playing or preparing. Setting
                // mIsCancelAudioAnimation makes every later tap on this panel return early.
                boolean isPlaying = mSoundServer.isSoundPlaying() || mSoundServer.isSoundPrepare();
                if (!isPlaying) {//离线语音播放
                    EventUtils.recordAudioEvent(this, mCurSvg, 2, "complete");
                    mIsCancelAudioAnimation = true;
                    findViewById(R.id.iv_audio_play_click_iv).setVisibility(View.GONE);
                    mAudioSoundPrepareLottie.cancelAnimation();
                    mAudioSoundPrepareLottie.setVisibility(View.GONE);
                    LottieAnimationView animationView = (LottieAnimationView) findViewById(R.id.lottie_audio_playing);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    //播放完成语音动画
                    mSoundServer.playSound(getSpecifiedAudioUrl(mCurSvg,1), mp -> {
                        animationView.cancelAnimation();
                        animationView.setVisibility(View.GONE);
                        if (mPathView != null) {//发送分享图片事件
                            // Once playback ends, the finish state and the share message both use
                            // 800 ms, while the panel fades over 300 ms.
                            mPathView.showFinishState(800L,false);
                            showAlphaOutAnimation(mAudioPicFinishFl, 300L);
                            sendShareMsg(800L);
                        }
                    });
                }
                break;
            case R.id.lottie_gift_move_vg:
                // With a reward video ready, the moving gift snaps back to the idle gift's window
                // position at scale 1 and is hidden. Its listeners are removed first so a running
                // animation does not move it again. The ad request below runs either way.
                if (AdsManagerOm.isHasRewardVideo(this)) {
                    if (mLottieGiftReward_1 != null) {
                        mLottieGiftReward_1.removeAllAnimatorListeners();
                    }
                    if (lottie_gift_reward_1_recover != null) {
                        int[] giftIdleLoc = new int[2];
                        lottie_gift_reward_1_recover.getLocationInWindow(giftIdleLoc);
                        mLottieGiftMoveVg.setScaleX(1.0F);
                        mLottieGiftMoveVg.setScaleY(1.0F);
                        mLottieGiftMoveVg.setX(giftIdleLoc[0]);
                        mLottieGiftMoveVg.setY(giftIdleLoc[1]);
                        mLottieGiftMoveVg.clearAnimation();
                        mLottieGiftMoveVg.setVisibility(View.INVISIBLE);
                    }
                }
                mRewardCategory = RewardCategory.PAINT_GIFT;
                trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_TAP);
                EventUtils.trackRewardTrigger(this, "tool_gift");
                showRewardAd("rv_gift");
                break;
            case R.id.lottie_gift_idle_vg:
                // With a reward video ready, the idle gift and its countdown are hidden and the
                // countdown is cancelled before the ad is requested.
                if (AdsManagerOm.isHasRewardVideo(this)) {
                    mLottieGiftIdleVg.setVisibility(View.GONE);
                    tv_gift_time_down.setVisibility(View.GONE);
                    if (mPaintGiftTimeDown != null) {
                        mPaintGiftTimeDown.cancel();
                    }

                }
                mRewardCategory = RewardCategory.PAINT_GIFT;
                trackEditEvent(mCurSvg, EditEvent.TOOL_GIFT_TAP);
                EventUtils.trackRewardTrigger(this, "tool_gift");
                showRewardAd("rv_gift");
                break;
            case R.id.promotion_iv:
                // With no download URL, the jump is delegated to the promotion helper. Otherwise
                // the stored URL is opened directly.
                if (TextUtils.isEmpty(downLoadUrl)) {
                    SPFPromotionUtils.jumpPromotionApp(this, "float_icon", mPicFlag);
                } else {
                    EventUtils.recordThinkDataEvent(this, "1001_Jump_button", "themename", mPicFlag);
                    Utils.jump2App(this, "", downLoadUrl);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The exit popup is created once and reused. Showing it is posted to the main looper, so it
     * runs after the current click handling finishes.
     */
    private void showExitPop() {
        if (mPopBackHome == null) {
            mPopBackHome = new PopBackHome(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mPopBackHome.show(fragmentContainerViewToolGuide, NewToolPathActivity.this);
            }
        });
    }

    /**
     * The tapped view is kept in mShareView for use after the permission check. The social button
     * skips that check entirely.
     */
    private void sharePic(View view) {
        if (mIsGenerateVideo) {
            return;
        }
        mShareView = view;
        if (view.getId() == R.id.rl_save) {
            trackEditEvent(mCurSvg, EditEvent.TAP_SAVE);
        }
        if (view.getId() == R.id.rl_social) {
            trackEditEvent(mCurSvg, EditEvent.TAP_SOCIAL);
            startSocial();
            return;
        }
        checkUserPermission();
    }

    /**
     * Saves the drawing, then posts events 1015 and 1024 and closes the screen. If anything in the
     * callback throws, it is only logged and the activity stays open.
     */
    private void startSocial() {
        saveDrawInfoToDb(() -> {
            String url = ServerSPF.getSocialUrl() + "/#/topic/6?module_id=" + mCurSvg.getName() + "&pic_share=http://api.coloring.example/resource/paintly/complete/" + mCurSvg.getName() + "_ok.jpg";
            try {
                LogUtils.Loge("APP==social==share", url);
                EventBus.getDefault().post(new MessageEvent<>(1015, mCurSvg.getName()));
                EventBus.getDefault().post(new MessageEvent<>(1024, new SocialEventBean(url, 4, mCurSvg.getName())));
                finish();
            } catch (Exception e) {
                LogUtils.Loge("APP==social==share", e.getMessage());
            }
        });
    }

    /**
     * Same flow as startSocial, but posts event 1025 with type 5 and the given URL.
     */
    private void startSocialComment(String payUrl) {
        saveDrawInfoToDb(() -> {
            try {
                LogUtils.Loge("APP==social==share", payUrl);
                EventBus.getDefault().post(new MessageEvent<>(1015, mCurSvg.getName()));
                EventBus.getDefault().post(new MessageEvent<>(1025, new SocialEventBean(payUrl, 5)));
                finish();
            } catch (Exception e) {
                LogUtils.Loge("APP==social==share", e.getMessage());
            }
        });
    }

    /**
     * When reduceOrEnlarge() is true the picture zooms to its minimum and the button shows the
     * enlarge icon. Otherwise it zooms to its maximum and shows the reduce icon.
     */
    private void onKeyScalePicture() {
        EventUtils.recordThinkDataEvent(this, "tap_zoom");
        if (mPathView != null) {
            if (mPathView.reduceOrEnlarge()) {
                mScalePicture.setMode(true);
                mScalePicture.setImageResource(R.drawable.path_scale_enlarge_state);
                mPathView.onekeyScaleToMin();
            } else {
                mScalePicture.setMode( false);
                mScalePicture.setImageResource(R.drawable.path_scale_reduce_state);
                mPathView.onekeyScaleToMax();
            }
        }
    }

    /**
     * Restores full alpha and scale after the widgets have been animated. The recommend icon's
     * visibility is left as it is.
     */
    private void someWidgetVisible() {
        mEditBackIv.setVisibility(View.VISIBLE);
        mEditBackIv.setAlpha(1F);
        mEditBackIv.setScaleX(1F);
        mEditBackIv.setScaleY(1F);
        mCircleProgressView.setVisibility(View.VISIBLE);
        mCircleProgressView.setAlpha(1F);
        mCircleProgressView.setScaleX(1F);
        mCircleProgressView.setScaleY(1F);
        mEditPurchaseStoreLl.setVisibility(View.VISIBLE);
        mEditPurchaseStoreLl.setAlpha(1F);
        mEditPurchaseStoreLl.setScaleX(1F);
        mEditPurchaseStoreLl.setScaleY(1F);
        mRecommendH5Iv.setAlpha(1F);
        mRecommendH5Iv.setScaleX(1F);
        mRecommendH5Iv.setScaleY(1F);
    }

    /**
     * isBrushing is set first so that onClick filters taps from this point. The canvas is locked
     * for the whole brush.
     */
    private void startBrushMode() {
        isBrushing = true;
        if (mPathView != null) {
            mPathView.setLockCanvas(true);
            mPathView.startBrushMode();
        }
        startBrushTimeCountDown();
    }

    /**
     * A quick stop only cancels the timer and clears the flag. The tool labels, brush icon and
     * path view are left as they are.
     */
    private void stopBrushMode(boolean isQuick) {
        if (!isQuick) {
            // Refreshes the brush label and then the hint label, since the hint icon was swapped
            // when brushing started.
            showToolAdState(3);
            showToolAdState(1);
            iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
        }
        if (!isQuick && mPathView != null && mSvgColorAdapter != null) {
            mPathView.stopBrushMode();
            mPathView.setLockCanvas(false);
            mPathView.setSelectPathId(mSvgColorAdapter.getClickPathId());
            mPathView.invalidate();
        }
        stopBrushTimeCountDown();
        isBrushing = false;
    }

    /**
     * Each start spends one brush and counts one use in the user properties.
     */
    public void startBrushTimeCountDown() {
        LogUtils.log("startBrushTimeCountDown");
        startBrushAnimation();
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setBrush_used(mUserPropertyBean.getBrush_used() + 1);
            EventUtils.recordThinkDataUserProperty(this, "brush_used", mUserPropertyBean.getBrush_used());
        }
        mToolBrushCount--;
        // The stored and displayed brush count only change while it stays at zero or above.
        if (mToolBrushCount >= 0) {
            if (mAppInfoBean != null) {
                mAppInfoBean.setToolBrushCount(mToolBrushCount);
            }
            if (tv_tool_brush_num != null) {
                tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
            }
        }
        iv_tool_brush.setShowBorder(true);
        // Seconds are converted to milliseconds in int arithmetic before widening. For example, 10
        // gives 10000 ms, ticking about 200 times at 50 ms.
        final long continueTime = brushContinueTime * 1000;
        mBrushTimer = new CountDownTimer(continueTime, 50L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The sweep is the fraction of time left. With 5000 of 10000 ms remaining it is
                // 0.5.
                iv_tool_brush.setSweepAngle((float) millisUntilFinished / ((float) continueTime));
            }

            @Override
            public void onFinish() {
                // The sweep resets to full before stopBrushMode(false) restores the tools and
                // unlocks the canvas.
                iv_tool_brush.setSweepAngle(1F);
                stopBrushMode(false);
            }
        };
        trackEditEvent(mCurSvg, EditEvent.USE_BRUSH);
        mBrushTimer.start();
    }

    private void startBrushAnimation() {
        // Nothing happens unless both tool views exist.
        if (iv_tool_find == null || iv_tool_brush == null) return;
        // The hint icon switches to its no-ad image while brushing.
        iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);
        // The frame animation is built only once and reused. Each frame lasts 200 ms and it loops
        // until stopped.
        if (mToolBrushFrameAnimation == null) {
            mToolBrushFrameAnimation = new AnimationDrawable();
            int[] brushIds = {R.drawable.tool_brush_act,
                    R.drawable.tool_brush_act1, R.drawable.tool_brush_act2,
                    R.drawable.tool_brush_act3, R.drawable.tool_brush_act4,
                    R.drawable.tool_brush_act5, R.drawable.tool_brush_act6
            };
            for (int i = 0; i < 6; i++) {
                Drawable drawable = getResources().getDrawable(brushIds[i]);
                mToolBrushFrameAnimation.addFrame(drawable, 200);
            }
            mToolBrushFrameAnimation.setOneShot(false);
        }
        iv_tool_brush.setBackground(mToolBrushFrameAnimation);
        mToolBrushFrameAnimation.start();
    }

    /**
     * The timer is cancelled and nulled, so repeated calls do nothing more. The frame animation
     * stops, but the brush background stays until stopBrushMode(false) replaces it.
     */
    public void stopBrushTimeCountDown() {
        if (mBrushTimer != null) {
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
        if (iv_tool_brush != null) {
            iv_tool_brush.setShowBorder(false);
        }
        if (mToolBrushFrameAnimation != null) {
            mToolBrushFrameAnimation.stop();
        }
    }

    /**
     * Only switches the hint tool to its ad state when no hints are left.
     */
    private void adLoadChangeToolState() {
        if (mToolFindCount == 0 && iv_tool_find != null && tv_tool_find_num != null) {
            iv_tool_find.setAnimation("hint_tool_anim.json");
            tv_tool_find_num.setText(getString(R.string.light_ad));
            showHintToolNormalAnim("edit", 1);
        }
    }

    /**
     * Tag 1 refreshes the hint tool and tag 3 the brush tool. Any other tag is ignored.
     */
    private void showToolAdState(int tag) {
        LogUtils.log("toolMode=" + tag);
        switch (tag) {
            case 1://hint
            {
                if (mToolFindCount > 0) {//提示剩余次数
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        tv_tool_find_num.setText(String.valueOf(mToolFindCount));
                    }
                } else {//展示广告，提示0次剩余
                    // Negative counts are clamped to zero here.
                    mToolFindCount = 0;
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        tv_tool_find_num.setText(getString(R.string.light_ad));
                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        showHintToolNormalAnim("edit",0);
                    }
                }
            }
            break;
            case 3://brush
            {
                if (mToolBrushCount > 0) {//提示剩余次数
                    if (iv_tool_brush != null && tv_tool_brush_num != null) {
                        iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
                        tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
                    }
                } else {//展示广告，提示0次剩余
                    // Negative brush counts, such as those from store-review brushing, are clamped
                    // to zero here.
                    mToolBrushCount = 0;
                    if (iv_tool_brush != null && tv_tool_brush_num != null) {
                        iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
                        tv_tool_brush_num.setText(getString(R.string.light_ad));
                    }
                }
            }
            break;
            default:
                break;
        }
    }
}
