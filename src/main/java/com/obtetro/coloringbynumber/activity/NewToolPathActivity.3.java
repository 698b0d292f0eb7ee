package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFUserConfigUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.SocialConfigSPF;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.tools.XmlParserUtils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.ToolGuidePopWindow;
import com.picfun.paymediation.OnPayResult;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

/**
 * Editor screen for a path-based coloring template. It also hosts the finish and share view, the
 * first-run tool guide and the audio-story finish sequence.
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {
    /**************************************UI************************************/
    private ConstraintLayout cl_tool;
    private FragmentContainerView fragmentContainerViewToolGuide;
    private FrameLayout mAudioPicFinishFl;
    LottieAnimationView mAudioSoundPrepareLottie;
    private FrameLayout mBannerContainer;
    private ToolGuidePopWindow mGuidePop;
    private ImageView mIvHelp;
    private ImageView mIvShareDouyin;
    private ImageView mIvShareLocal;
    private ImageView mIvShareSave;
    private ImageView mIvShareSocial;
    private ImageView mPromotionIv;
    private ImageView mRecommendH5Iv;
    private TextView mTvShareSave;
    private TextView mTvShareSocial;
    private ImageView mEditBackIv;
    private LottieAnimationView mEditPurchaseLottieView;
    private LinearLayout mEditPurchaseStoreLl;
    private LottieAnimationView mRewardHintRl;
    private FloatingScaleView mScalePicture;
    private ImageView mShareCancelIv;
    public ViewStub mShareVs;
    private ConstraintLayout mLottieGiftIdleVg;
    ConstraintLayout mLottieGiftMoveVg;
    private ImageView iv_arc_bottom_bg;
    LottieAnimationView mLottieGiftStar;
    private TextView tv_gift_time_down;
    BaseColorListView mSvgColorRecyclerView;
    public AdapterSelectPaintColor mSvgColorAdapter;
    public View mShareLayoutContainerView;
    private CircleProgressView mCircleProgressView;
    /**************************************UI************************************/
    /**************************************Others************************************/
    private boolean isBrushing;
    private boolean isEnterWithReward;
    private boolean isRecordFirstPicEvent;
    private boolean mIsAudioPic;
    private boolean mEditPurchaseStateChange;
    private boolean mIsInShare;
    private boolean mIsRecordFinishEvent;
    private boolean mIsTemplateColorChange;
    private boolean newUser220;
    boolean mIsCancelAudioAnimation;

    private int mPathPaintCount;
    private int mPathTotalCount;
    private boolean isStory;
    private boolean isEnterWithSocial;
    private long mStartPaintTime;

    private boolean isNeedForceSave;
    private CountDownTimer mPaintGiftTimeDown;
    private Disposable mLoadSvgDisposable;
    private Disposable mProductSaveDisposable;
    /**************************************Others************************************/
    /**************************************Object************************************/
    public PathViewPro mPathView;
    public ImgInfo mCurSvg;
    /**************************************Object************************************/

    public void showFinishFlag(long delay) {
        // Finishing switches the screen into share mode. next() reads mIsInShare to report
        // QUIT_SHARING instead of QUIT_EDITOR.
        isBrushing = false;
        mIsInShare = true;

        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }

        // The first-finish preference is set before the one-time events fire, so those events are
        // recorded once per stored preference, not once per template.
        if (!SPFUtils.getFirstFinish(this)) {
            SPFUtils.setFirstFinish(this, true);

            if ((newUser220 && SPFUtils.getNewUser220Type() == 1) ||
                    SPFUtils.getNewUser220Type() == 3) {
                EventUtils.recordThinkDataEvent(this, "newuser_period_done");
            }


            if (AdUtils.checkIsSpecialChannel(this)) {
                SPFUtils.setShowRateUsWindow(this, true);
            }

            Utils.sendAdjustEvent("3irac8");
        }

        if (mPromotionIv != null) {
            mPromotionIv.setVisibility(View.GONE);
        }

        if (mRewardHintRl != null) {
            mRewardHintRl.setVisibility(View.GONE);
        }

        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.pauseAnimation();
        }

        findViewById(R.id.bg_bottom_white).setVisibility(View.GONE);
        changeViewGone(tv_gift_time_down, mLottieGiftStar, mLottieGiftIdleVg, mLottieGiftMoveVg, mScalePicture, mSvgColorRecyclerView, iv_arc_bottom_bg, mCircleProgressView, cl_tool, mEditPurchaseStoreLl, mRecommendH5Iv);

        if (mMickeyRoot!= null){
            mMickeyRoot.setVisibility(View.GONE);
        }

        // This check must run before setIsFinish(true) further down, or isFinish() is already true
        // and firstpic_done is never sent. play_duration is whole seconds: 90400 ms rounds to 90.
        // pic_progress is a percentage: 45 of 60 paths gives 75. With mPathTotalCount at zero the
        // float division gives NaN or Infinity, which Math.round turns into 0 or
        // Integer.MAX_VALUE.
        if (isRecordFirstPicEvent) {
            if (!checkPicError()) {
                if (mPathView != null) {
                    if (!mPathView.isFinish()) {
                        EventUtils.recordThinkDataEvent(this, "firstpic_done",
                                EventUtils.assembleTemplateProperty(mCurSvg, "play_duration", Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f)
                                        , "pic_progress", Math.round(((float) mPathPaintCount / mPathTotalCount) * 100f)));
                    }
                }
            }

        }

        if (mIsRecordFinishEvent) {
            if (mPathView != null) {
                trackEditEvent(mCurSvg, EditEvent.FINISH_PIC);
            }
            EventUtils.eventFinish(Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f), mCurSvg.getEnterLocation());
            if (mUserPropertyBean != null) {
                // The stored finished count and the in-memory user property are only increased
                // when mUserPropertyBean exists.
                int templateFinishedCount = SPFUserConfigUtils.getTemplateFinishedCount();
                SPFUserConfigUtils.setTemplateFinishedCount(templateFinishedCount + 1);
                mUserPropertyBean.setPic_finished(mUserPropertyBean.getPic_finished() + 1);
                EventUtils.recordThinkDataUserProperty(this, "pic_finished", mUserPropertyBean.getPic_finished());
                EventUtils.keyEventFinishTemplate(mUserPropertyBean.getPic_finished());
                EventUtils.keyEventPackageRule();
            }

            // Both flags must be set. The finish flag is cleared before posting, so the 1005 event
            // goes out at most once until the flag is set again.
            if (SPFUtils.getBestWeekEntryWindow() && SPFUtils.getBestWeekEntryWindowFinish()) {
                SPFUtils.setBestWeekEntryWindowFinish(false);
                EventBus.getDefault().post(new MessageEvent<>(1005, "popview_2"));
            }
        }

        if (mAppInfoBean != null) {
            // This count grows on every call, unlike the guarded events above.
            mAppInfoBean.setFinishTemplatePaintCount(mAppInfoBean.getFinishTemplatePaintCount() + 1);
        }

        clearBanner(delay);
        if (mPathView != null) {
            // Locking the canvas stops further painting input once the finish state is shown.
            mPathView.setLockCanvas(true);
            mPathView.setIsFinish(true);
        }

        // The audio finish sequence runs only when the caller passes exactly 1000 ms. Any other
        // delay, or a non-audio picture, takes the plain share path.
        if (mIsAudioPic && delay == 1000L) {
            changeViewGone(mEditBackIv);
            changeViewGone(mIvHelp);
            if (mPathView != null) {
                mPathView.showFinishState(delay, true);
            }
            showVisibleAnimation(mAudioPicFinishFl, delay);
            // Timeline: after the delay the container starts its bounce loop. 170 ms later the
            // sound lottie plays, and 170 ms after it ends the share interstitial step runs.
            mHandler.postDelayed(() -> {
                showAudioDefineAnimation(mAudioPicFinishFl);
                if (mAudioSoundPrepareLottie != null) {
                    mHandler.postDelayed(() -> {
                        mAudioSoundPrepareLottie.playAnimation();
                        // A new listener is attached on each pass, after playAnimation() has
                        // started. onAnimationEnd is still reported, because the end comes on a
                        // later frame.
                        mAudioSoundPrepareLottie.addAnimatorListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                mHandler.postDelayed(() -> showShareInterstitialAd(), 170L);
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        });
                    }, 170L);
                }

            }, delay);
        } else {
            if (mPathView != null) {
                mPathView.showFinishState(delay, false);
            }
            sendShareMsg(delay);
        }

    }


    /**
     * Repeating bounce: a 500 ms scale dip to 0.95 and overshoot to 1.05, then a 2500 ms pause, so
     * one cycle every 3 seconds. The loop stops only when mIsCancelAudioAnimation is set. The flag
     * is read only at the end of a cycle, so a running cycle always completes.
     */
    private void showAudioDefineAnimation(View targetView) {
        ObjectAnimator scaleX;
        ObjectAnimator scaleY;
        scaleX = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, 0.95f, 1.05f, 1f);
        scaleY = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, 0.95f, 1.05f, 1f);

        AnimatorSet defineSet = new AnimatorSet();
        defineSet.playTogether(scaleX, scaleY);
        defineSet.setInterpolator(new LinearInterpolator());
        defineSet.setDuration(500);
        defineSet.start();
        // Adding the listener after start() still catches the end, since the end is reported on a
        // later frame.
        defineSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (mIsCancelAudioAnimation) {
                    return;
                }
                mHandler.postDelayed(() -> {
                    showAudioDefineAnimation(targetView);
                }, 2500);
            }
        });
    }

    private void showShareInterstitialAd() {
        resetTimeLoop();
        mHandler.sendEmptyMessage(137);
        showEditNative();
    }

    /**
     * A ViewStub can be inflated only once. Keeping its reference marks it as inflated, and the
     * story layout must be set before inflate().
     */
    private void initShareView() {
        if (mShareVs == null) {
            mShareVs = findViewById(R.id.share_vs);

            if (isStory) {
                mShareVs.setLayoutResource(R.layout.story_share);
            }

            mShareVs.inflate();
        }

        if (isStory) {
            checkVoicesCount();
        }


        // Lookups and click listeners are redone on every call, so calling this again rebinds to
        // the same inflated views.
        mShareCancelIv = findViewById(R.id.share_cancel_iv);
        mShareCancelIv.setOnClickListener(this);

        mShareLayoutContainerView = findViewById(R.id.share_total_rl);
        mShareLayoutContainerView.setOnClickListener(this);
        mIvShareSave = (ImageView) mShareLayoutContainerView.findViewById(R.id.iv_save);
        mIvShareLocal = (ImageView) mShareLayoutContainerView.findViewById(R.id.iv_share_local);
        mIvShareDouyin = (ImageView) mShareLayoutContainerView.findViewById(R.id.iv_share_douyin);
        mIvShareSocial = (ImageView) mShareLayoutContainerView.findViewById(R.id.iv_social);
        mTvShareSave = mShareLayoutContainerView.findViewById(R.id.tv_save);
        mTvShareSocial = mShareLayoutContainerView.findViewById(R.id.tv_social);

        mShareLayoutContainerView.findViewById(R.id.rl_save).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.rl_share_local).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.rl_share_douyin).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.share_next_tv).setOnClickListener(this);

        View socialView = mShareLayoutContainerView.findViewById(R.id.rl_social);

        int userCommunityType = SocialConfigSPF.getUserCommunityType();

        // Social sharing is hidden for theme and story entries regardless of the community
        // settings. Otherwise it needs community type 1 and the show-button flag.
        if (getIntent().getBooleanExtra("type_theme", false) || isStory) {
            socialView.setVisibility(View.GONE);
        } else {
            if (userCommunityType == 1 && SocialConfigSPF.getShowShareBtn()) {
                socialView.setVisibility(View.VISIBLE);
                socialView.setOnClickListener(this);
            } else {
                socialView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows one voice slot per preloaded audio URL, capped at the number of slots in the layout.
     * Slots beyond the URL count keep their layout visibility. In each slot, the child at index 1
     * must be the ImageView.
     */
    private void checkVoicesCount() {
        ViewGroup voiceContainer = findViewById(R.id.story_voice_ll);
        if (mIsAudioPic) {
            int count = getPreLoadAudioUrl(mCurSvg).length;
            int childCount = voiceContainer.getChildCount();

            for (int i = 0; i < count; i++) {
                if (i < childCount) {
                    FrameLayout frameLayout = (FrameLayout) voiceContainer.getChildAt(i);
                    frameLayout.setVisibility(View.VISIBLE);
                    ImageView voiceIv = (ImageView) frameLayout.getChildAt(1);
                    bindViewClick(voiceIv, frameLayout, i);
                }
            }
            voiceContainer.setVisibility(View.VISIBLE);

        } else {
            voiceContainer.setVisibility(View.GONE);
        }
    }

    private void bindViewClick(ImageView voiceIv, View itemView, int voicePosition) {
        assembleAudioLottie("story", voiceIv, getSpecifiedAudioUrl(mCurSvg, voicePosition), itemView, voicePosition);
    }

    /**
     * -2 means there is nothing to select. Each side is updated only when its id differs, which
     * avoids redundant redraws. The old position is stored before the new one is set, so both rows
     * are rebound.
     */
    private void notifyPathViewUpdateItem(int paintId, int position) {
        if (paintId != -2) {
            if (mPathView != null && mPathView.getSelectPathId() != paintId) {
                mPathView.setSelectPathId(paintId);
                mPathView.invalidate();
            }

            if (mSvgColorAdapter != null && mSvgColorAdapter.getClickPathId() != paintId) {
                mSvgColorAdapter.setClickPathId(paintId);
                mSvgColorAdapter.setBeforeSelectedPosition(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.setSelectedPosition(position);
                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getSelectedPosition());
                mSvgColorAdapter.notifyItemChanged(mSvgColorAdapter.getBeforeSelectedPosition());
            }
        }
    }

    /**
     * Runs only after the drawing is saved. Routing depends on the launch extras: theme plus story
     * returns to StoryActivity, theme alone returns result 112 with the refresh flag set,
     * type_finish just closes, and anything else opens TemplateActivity.
     */
    private void next(boolean isBackInterstitial) {
        if (isRecordFirstPicEvent) {
            if (mCurSvg != null) {
                if (!checkPicError()) {
                    if (mPathView != null) {
                        if (!mPathView.isFinish()) {
                            EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "firstpic_undone",
                                    EventUtils.assembleTemplateProperty(mCurSvg, "play_duration", Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f)
                                            , "pic_progress", Math.round(((float) mPathPaintCount / mPathTotalCount) * 100f)));
                        }
                        // Recorded whether or not the picture is finished, as "y" or "n".
                        EventUtils.recordThinkDataUserProperty(NewToolPathActivity.this, "firstpic_done", mPathView.isFinish() ? "y" : "n");
                    }
                }
            }
        }

        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
            mPaintGiftTimeDown = null;
        }

        if (mLoadSvgDisposable != null) {
            mLoadSvgDisposable.dispose();
        }

        if (mIsInShare) {
            trackEditEvent(mCurSvg, EditEvent.QUIT_SHARING);
        } else {
            trackEditEvent(mCurSvg, EditEvent.QUIT_EDITOR);
        }

        if(mRewardHintRl!=null){
            mRewardHintRl.removeAllAnimatorListeners();
        }

        if (mSvgColorAdapter != null) {
            mSvgColorAdapter.setISvgColorAnimationListener(null);
        }

        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.pauseAnimation();
            mEditPurchaseLottieView.removeAllAnimatorListeners();
        }

        if (mBannerContainer != null) {
            mBannerContainer.removeAllViews();
        }

        hideWaterMarkRewardPopupWindow();

        if (getIntent().getBooleanExtra("type_theme", false)) {
            if (isStory) {
                Intent intent = new Intent(this, StoryActivity.class);
                if (mCurSvg != null && mPathView != null) {
                    intent.putExtra("show_back_interstitial_ad", isBackInterstitial);
                    intent.putExtra("svg_path", mCurSvg.getName());
                    // Once mIsTemplateColorChange is set it stays true, so a later exit still
                    // sends change_template_color.
                    if (isEnterWithReward || mPathView.isHavePaint() || mEditPurchaseStateChange || isNeedForceSave) {
                        mIsTemplateColorChange = true;
                    }
                    if (mIsTemplateColorChange) {
                        intent.putExtra("change_template_color", true);
                    }
                }
                startActivity(intent);
                finish();
            } else {
                TemplateConfig.isRefresh = true;
                setResult(112);
                finish();
            }

        } else if (getIntent().getBooleanExtra("type_finish", false)) {
            finish();
        } else {
            Intent intent = new Intent(this, TemplateActivity.class);
            if (mCurSvg != null && mPathView != null) {
                // Entries from the social feature never request the back interstitial.
                intent.putExtra("show_back_interstitial_ad", isEnterWithSocial ? false : isBackInterstitial);
                intent.putExtra("svg_path", mCurSvg.getName());
                if (isEnterWithReward || mPathView.isHavePaint() || mEditPurchaseStateChange || isNeedForceSave) {
                    mIsTemplateColorChange = true;
                }
                if (mIsTemplateColorChange) {
                    intent.putExtra("change_template_color", true);
                }
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * 返回上一界面
     */
    protected void startNextActivity(boolean isBackInterstitial) {
        // Double taps are dropped so that saving and navigation run only once.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        AdsManagerOm.hideBanner();
        hideBanner();

        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }

        stopBrushTimeCountDown();
        stopTimeLoop();

        XmlParserUtils.sStartParseSvg = false;

        if (mPathView != null) {
            mPathView.setShowShareAnim(false);
        }

        // Navigation waits for the save callback, so finish() is not reached before the drawing
        // has been saved.
        saveDrawInfoToDb(() -> next(isBackInterstitial));
    }


    /**
     * The container is shown before the fragment is added and hidden again when the guide
     * completes. The completion callback removes the fragment and clears mGuidePop, so a second
     * call builds a fresh one.
     */
    private void showGuidePop(boolean isShowNewExample) {
        mGuidePop = ToolGuidePopWindow.newInstance(isShowNewExample);
        mGuidePop.setCompleteListener(() -> {
            if (mIvHelp != null) {
                mIvHelp.setVisibility(View.VISIBLE);
            }
            if (mGuidePop != null) {
                // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws
                // after state is saved. The cost is that the transaction may be lost on restore.
                getSupportFragmentManager().beginTransaction()
                        .remove(mGuidePop)
                        .commitAllowingStateLoss();
                mGuidePop = null;
            }

            fragmentContainerViewToolGuide.setVisibility(View.GONE);
        });
        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_container_view_tool_guide, mGuidePop);
        fragmentTransaction.commitAllowingStateLoss();
    }

}
