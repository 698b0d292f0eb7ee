package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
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
import com.obtetro.coloringbynumber.appInterface.IShareTemplateListener;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.fragment.ShareFragment;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.picfun.paymediation.OnPayResult;
import java.util.LinkedList;
import java.util.List;

/**
 * Colouring edit screen. Its handler messages drive ads, hints, the recommendation icon, sharing
 * and video sharing, and it listens for pop, payment and paint-view events.
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener,
        AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {


    public ImgInfo mCurSvg;//当前图片
    public AdapterSelectPaintColor mSvgColorAdapter;
    BaseColorListView mSvgColorRecyclerView;
    public RelativeLayout mEditLayout;//编辑区布局

    private int toolMode;

    private int mToolFindCount;//拥有区域提示道具个数
    private TextView tv_tool_find_num;//拥有区域提示道具个数


    private ImageView mEditBackIv;

    private boolean mIsInShare;

    private LottieAnimationView mRewardHintRl; // 奖励开启提示
    private ImageView mRecommendH5Iv;  // h5推荐

    private PopExitPic mPopExitPic;
    private PopEnterPic mPopEnterPic;
    private boolean mIsObserveInterstitialInForTheme;
    private boolean mIsObserveInterstitialInForAudioPic;
    private boolean mIsObserveInterstitialInForHintAnim;
    private PopToolDouble mPopToolDouble;

    private ImageView mIvHelp;
    private TextView mTvShareSave;
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    private LinearLayoutManager mColorLayoutManager;
    private int longPressColorXOffset;
    private FrameLayout mBannerContainer;

    private boolean isStory;
    private Vibrator vib;
    //设计图尺寸
    private float entityWidth = 500;
    private float entityHeight = 500;
    private long clickTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    public void disposeHandlerMsg(Message msg) {
        super.disposeHandlerMsg(msg);
        switch (msg.what) {
            case 142: {
                resetTimeLoop();
                break;
            }
            case 101: { // 展示分享插屏广告
                showShareInterstitialAd();
                break;
            }
            case 189: {
                showHintToolNormalAnim("edit", 1);
                break;
            }
            case 162: {
                Utils.makeText(R.string.string_15);
                break;
            }
            case 159: { // 隐藏奖励动作
                if (mRewardHintRl != null) {
                    mRewardHintRl.setVisibility(View.GONE);
                    mRewardHintRl.setClickable(false);
                }
                break;
            }
            case 191: {
                // Only one pending flag is handled per message, in the order theme, audio picture,
                // hint animation. Any other flag stays set until the next 191 arrives.
                if (mIsObserveInterstitialInForTheme) {
                    mIsObserveInterstitialInForTheme = false;
                    showThemeIntroduce();
                } else if (mIsObserveInterstitialInForAudioPic) {
                    mIsObserveInterstitialInForAudioPic = false;
                    initTemplateInfo(mCurSvg);
                } else if (mIsObserveInterstitialInForHintAnim) {
                    mIsObserveInterstitialInForHintAnim = false;
                    // The hint animation is scheduled 3 s after the interstitial only when no find
                    // tools are left and a reward video is available.
                    if (mToolFindCount == 0 && AdsManagerOm.isHasRewardVideo(this)) {
                        // 插屏结束后展示提示动画
                        mHandler.sendEmptyMessageDelayed(189, 3 * 1000);
                    }
                }
                break;
            }
            case 164: { // 设置区域提示道具数量
                if (tv_tool_find_num != null) {
                    // The count is shown as a plain decimal string.
                    tv_tool_find_num.setText(mToolFindCount + "");
                }
                break;
            }
            case 175: {
                if (SPFTopicUtils.getIpActivityStart()) return;
                if (AdUtils.checkIsStoreReview(this)) return;
                // mContext is cast to this activity. Nothing is shown once the activity is
                // destroyed or the share screen is open.
                if (Utils.checkDestroy((NewToolPathActivity) mContext) || mIsInShare) return;
                EventUtils.recordThinkDataEvent(mContext, "show_testin_ad", "location", "edit");
                mRecommendH5Iv.setVisibility(View.VISIBLE);
                mRecommendH5Iv.setOnClickListener(this);
                GlideApp.with(mContext)
                        .asDrawable()
                        .override(Utils.dip2px(mContext, 72), Utils.dip2px(mContext, 72))
                        .load(GlideUrlUtil.addHeader(SPFUtils.getEditRecommendImgUrl(mContext)))
                        .error(R.drawable.redp)
                        .into(mRecommendH5Iv);
                // The recommendation icon is hidden again 60 s after being shown, through message
                // 176.
                mHandler.sendEmptyMessageDelayed(176, 60 * 1000);
                break;
            }
            case 176: {
                mRecommendH5Iv.setVisibility(View.GONE);
                break;
            }
            case 141:{
                mTvShareSave.setText(getString(R.string.string_16));
                break;
            }
            case 137: {
                trackEditEvent(mCurSvg, EditEvent.ENTER_SHARING);
                // A missing svg_path extra becomes -1. The design size is truncated to int and is
                // 500 x 500 unless changed.
                ShareFragment shareFragment = ShareFragment.newInstance(getIntent().getLongExtra("svg_path", -1),
                        getIntent().getStringExtra("svg_name"), (int) entityWidth, (int) entityHeight,
                        getIntent().getBooleanExtra("type_theme", false), isStory,false);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_share, shareFragment)
                        .commitAllowingStateLoss();
                shareFragment.setShareListener(new IShareTemplateListener() {
                    @Override
                    public void onShareClose() {
                        startNextActivity(true);
                    }

                    @Override
                    public void onShareNext() {
                        trackEditEvent(mCurSvg, EditEvent.TAP_NEXT);
                        startNextActivity(true);
                    }

                    @Override
                    public void onShareJoinComment(String shareUrl) {
                        // The flag is added with '?'. Example: "a/b" becomes "a/b?from_game=true".
                        String targetUrl = shareUrl + "?from_game=true";
                        startSocialComment(targetUrl);
                    }

                    @Override
                    public void onShareClockIn(String clockShareUrl) {
                        startSocial();
                    }
                });
                // Back and help buttons fade out over 1 s while the share fragment takes over.
                showAlphaOutAnimation(mEditBackIv, 1000);
                showAlphaOutAnimation(mIvHelp, 1000);
                break;
            }
            case 102: { // 分享视频
                shareMp4();
                break;
            }
        }
    }


    private void hideBanner() {
        if (null != mBannerContainer) {
            mBannerContainer.removeAllViews();
            // The field is nulled after use, so later clearBanner calls hit the null check in
            // showGoneAnimation and do nothing.
            mBannerContainer.getLayoutParams().height = 0;
            mBannerContainer = null;
        }
    }

    private void clearBanner(long delay) {
        // Pending 172 messages are removed before the banner slides out.
        mHandler.removeMessages(172);
        showGoneAnimation(mBannerContainer, delay);
    }


    private void showAlphaInAnimation(final View view, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        // Duration 0 sets full alpha at once with no animator.
        if (duration == 0) {
            view.setAlpha(1.0f);
        } else {
            view.animate().alpha(1.0f).setDuration(duration).start();
        }
    }

    private void showAlphaOutAnimation(final View view, long duration) {
        // Views already GONE are skipped. The fade leaves alpha at 0, and showAlphaInAnimation
        // sets it back to 1.
        if (view == null || view.getVisibility() == View.GONE) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
        } else {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    view.setVisibility(View.GONE);
                }
            });
            animator.setDuration(duration);
            animator.start();
        }
    }

    private void changeViewGone(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
    }

    private void changeViewVisible(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showScaleAnimation(View view) {
        if (view != null) {
            ScaleAnimation animator = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // A repeat count of -1 is Animation.INFINITE. The view pulses between 0.9 and 1.0
            // about its centre, 1 s each way.
            animator.setRepeatCount(-1);
            animator.setRepeatMode(Animation.REVERSE);
            animator.setDuration(1000);
            view.startAnimation(animator);
        }
    }

    public void showVisibleAnimation(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            // The view slides up from one own height below into place. It is made visible right
            // after start so the slide is seen.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(duration);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    private void showGoneAnimation(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
        } else {
            // The view slides down by its own height and is set GONE only when the slide ends.
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            view.startAnimation(animation);
        }
    }

    private void sendShareMsg(long delay) {
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = delay;
        // The requested delay travels in msg.obj as a boxed Long, and the message fires 50 ms
        // later than that. Example: delay 1000 fires at 1050 ms with obj 1000.
        mHandler.sendMessageDelayed(msg, delay + 50);
    }

    @Override
    public void addAudioView(PointF pointF) {
        // Story pictures get no audio icons, and a null point adds nothing. Each icon is added
        // only when its audio field is non-empty.
        if (isStory) {
            return;
        }
        if (pointF != null) {
            if (!TextUtils.isEmpty(mCurSvg.getAudio1())) {
                //需要是大的播放按钮
                Drawable audioPlay = getResources().getDrawable(R.drawable.share_audio);
                Drawable audioTitle1 = getResources().getDrawable(R.drawable.icon_1);
                RelativeLayout voice1 = enableAudioIcon(pointF, audioPlay, audioTitle1, 2, getSpecifiedAudioUrl(mCurSvg, 0), 1);
                mEditLayout.addView(voice1);
            }
            if (!TextUtils.isEmpty(mCurSvg.getAudio2())) {
                //需要是大的播放按钮
                Drawable audioPlay = getResources().getDrawable(R.drawable.share_audio);
                Drawable audioTitle1 = getResources().getDrawable(R.drawable.icon_2);
                RelativeLayout voice2 = enableAudioIcon(pointF, audioPlay, audioTitle1, 1, getSpecifiedAudioUrl(mCurSvg, 1), 2);
                mEditLayout.addView(voice2);
            }
        }
    }

    /**
     * @param fileName     lottie资源目录
     * @param lottieIcon   播放光波lottie
     * @param audioPath    音频地址
     * @param itemAudio    点击区域
     * @param audioSwitch  音频序号
     */
    private void assembleAudioLottie(String fileName, ImageView lottieIcon, String audioPath, View itemAudio, int audioSwitch) {
        // 加载动图
        LottieDrawable lottieDrawable = new LottieDrawable();
        // The composition loads asynchronously. Until it arrives, lottieIcon has no drawable set
        // and a tap starts an empty LottieDrawable.
        LottieCompositionFactory.fromAsset(this, fileName + "/voice_in.json").addListener(composition -> {
            lottieDrawable.setComposition(composition);
            lottieDrawable.setRepeatCount(0);
            lottieIcon.setImageDrawable(lottieDrawable);
            lottieDrawable.addAnimatorListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Sound is started from the animation's start callback, so the tap handler
                    // only needs to start the drawable; audio and wave animation always begin
                    // together.
                    mSoundServer.playTemplateAudioOnly(audioPath, 0);
                }
            });
        });

        itemAudio.setOnClickListener(view -> {
            // Taps within 300 ms of the previous tap are dropped. clickTime is one field shared by
            // every audio icon, so a tap on icon 2 right after icon 1 is also ignored.
            if (System.currentTimeMillis() - clickTime <= 300) {
                return;
            }
            clickTime = System.currentTimeMillis();
            // While isSoundPrepare() reports true the tap is dropped before the audio event is
            // recorded.
            if (mSoundServer.isSoundPrepare())
                return;
            EventUtils.recordAudioEvent(NewToolPathActivity.this, mCurSvg, audioSwitch, "finish");
            lottieDrawable.start();
        });
    }

    private RelativeLayout enableAudioIcon(PointF pointF, Drawable audioPlay, Drawable audioTitle1, int n, String audioPath, int audioSwitch) {
        RelativeLayout itemAudio = new RelativeLayout(this);
        // The container and the centred wave icon both take the play drawable's intrinsic size.
        // Children are drawn background, title, then wave on top.
        RelativeLayout.LayoutParams paramsAudio = new RelativeLayout.LayoutParams(audioPlay.getIntrinsicWidth(), audioPlay.getIntrinsicHeight());
        paramsAudio.leftMargin = (int) pointF.x;
        // Icons stack upward from the point by their own height. Example: height 60, y 500 gives
        // top 380 for n=2 (audio1) and 440 for n=1 (audio2); both share leftMargin x.
        paramsAudio.topMargin = (int) pointF.y - audioPlay.getIntrinsicHeight() * n;
        itemAudio.setLayoutParams(paramsAudio);

        ImageView bgView = new ImageView(this);
        bgView.setImageDrawable(audioPlay);
        itemAudio.addView(bgView);
        ImageView titleAudio1 = new ImageView(this);
        titleAudio1.setImageDrawable(audioTitle1);
        itemAudio.addView(titleAudio1);

        ImageView lottieIcon = new ImageView(this);
        RelativeLayout.LayoutParams lottieParams = new RelativeLayout.LayoutParams(audioPlay.getIntrinsicWidth(), audioPlay.getIntrinsicHeight());
        lottieParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lottieIcon.setLayoutParams(lottieParams);
        itemAudio.addView(lottieIcon);
        assembleAudioLottie("share", lottieIcon, audioPath, itemAudio, audioSwitch);
        return itemAudio;
    }

    @Override
    public void onLongPress(int colorId) {
        RecyclerView.ItemAnimator animator = mSvgColorRecyclerView.getItemAnimator();
        // A colour list without an item animator gets no long-press handling at all.
        if (mSvgColorAdapter == null || animator == null) {
            return;
        }
        List<SvgEntity.SvgColorInfo> svgColorInfoList = mSvgColorAdapter.getData();
        for (SvgEntity.SvgColorInfo colorInfo : svgColorInfoList) {
            if (colorInfo.getColorId() != colorId) {
                continue;
            }
            trackEditEvent(mCurSvg, EditEvent.LONG_PRESS);
            int position = mSvgColorAdapter.getData().indexOf(colorInfo);
            notifyPathViewUpdateItem(colorId, position);
            // The scroll waits for the item animator's change duration, so it runs after the
            // change started by notifyPathViewUpdateItem. Only the first matching colorId is
            // handled.
            mHandler.postDelayed(() -> {
                vibrate();
                mColorLayoutManager.scrollToPositionWithOffset(position, longPressColorXOffset);
            }, animator.getChangeDuration());
            break;
        }
    }

    /**
     * 震动
     */
    private void vibrate() {
        // A failure getting the vibrator service is ignored. vib then stays null and no vibration
        // happens.
        try {
            if (null == vib) {
                vib = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            }
        } catch (Exception e) {
            //ignore
        }
        if (null != vib) {
            vib.vibrate(15);
        }
    }

    /**
     * 获取图片音频
     *
     * @param templateEntity 图片model
     * @return mp3数组
     */
    private String[] getPreLoadAudioUrl(ImgInfo templateEntity) {
        List<String> audioArr = new LinkedList<>();
        String audio1 = templateEntity.getAudio1();
        String audio2 = templateEntity.getAudio2();
        String mp3 = templateEntity.getAudios();
        if (!TextUtils.isEmpty(audio1)) {
            audioArr.add(audio1);
        }
        if (!TextUtils.isEmpty(audio2)) {
            audioArr.add(audio2);
        }
        // Entries in getAudios() are used only when a domain is set. Each comma-separated piece is
        // prefixed with it. Example: domain "d/" and "a.mp3,b.mp3" give "d/a.mp3", "d/b.mp3" after
        // audio1 and audio2.
        if (!TextUtils.isEmpty(mp3)) {
            String domain = templateEntity.getAudioDomain();
            if (!TextUtils.isEmpty(domain)) {
                String s = ",";
                if (mp3.contains(s)) {
                    String[] arr = mp3.split(s);
                    for (String audio : arr) {
                        audioArr.add(domain + audio);
                    }
                } else {
                    audioArr.add(domain + mp3);
                }
            }
        }
        return audioArr.toArray(new String[0]);
    }

    /**
     * 判断是不是音频图片
     *
     * @param templateEntity 图片model
     * @return true：音频图片
     */
    private boolean checkIsAudioPic(ImgInfo templateEntity) {
        String audio1 = templateEntity.getAudio1();
        String audio2 = templateEntity.getAudio2();
        String mp3 = templateEntity.getAudios();
        // True if any of the three fields is non-empty, even when getAudios() has no domain and so
        // adds nothing to the preload list.
        return !TextUtils.isEmpty(audio1) || !TextUtils.isEmpty(audio2) || !TextUtils.isEmpty(mp3);
    }

    private String getSpecifiedAudioUrl(ImgInfo templateEntity, int audioSwitch) {
        // Story pictures resolve audio through Utils.getAudioUrl. Otherwise 0 selects audio1 and
        // any other value selects audio2.
        if(isStory){
            return Utils.getAudioUrl(templateEntity, audioSwitch);
        }
        if (audioSwitch == 0) {
            return templateEntity.getAudio1();
        } else {
            return templateEntity.getAudio2();
        }
    }

    public void showEditNative() {
        if (mPopExitPic == null) {
            mPopExitPic = new PopExitPic(this);
        }
        // The exit pop is created lazily, but it is not shown while the enter pop is showing.
        if (mPopEnterPic != null && mPopEnterPic.isShowing()) {
            return;
        }
        // Posting to mEditLayout runs show on the UI thread after work already queued on that
        // view.
        mEditLayout.post(() -> mPopExitPic.show(mEditLayout));
    }

    /**
     * 显示道具翻倍弹窗
     * @param toolCategory 翻倍的道具类型
     * @param autoRunnable 传给弹窗的动作
     */
    private void showToolDoublePop(int toolCategory, Runnable autoRunnable) {
        if (mPopToolDouble == null) {
            mPopToolDouble = new PopToolDouble(this);
        }
        mEditLayout.post(() -> mPopToolDouble.show(mEditLayout, this, toolMode, toolCategory, autoRunnable));
    }

    @Override
    public void onClickCancel() {

    }

    /**
     * 弹窗点击确认
     */
    @Override
    public void onClickConfirm() {
        startNextActivity(true);
    }

    /**
     * 道具翻倍弹窗点击看视频
     */
    @Override
    public void onPopToolDoubleClickWatchReward() {
        mRewardCategory = RewardCategory.EDIT_TOOL_DOUBLE;
        // The pop is dismissed only when a reward video is available. showRewardAd is called in
        // either case, after mRewardCategory is set.
        if (AdsManagerOm.isHasRewardVideo(this)) {
            mPopToolDouble.dismiss();
        }
        showRewardAd("edit_tool_double");
    }

    /**
     * 道具翻倍弹窗点击取消
     */
    @Override
    public void onPopToolDoubleClickCancel() {

    }

    /**
     * Two 300 ms scales restart each other from their end callbacks, giving an endless 1 to 1.1 to
     * 1 pulse with no stop condition of its own.
     */
    public void initAni(View view) {

        ScaleAnimation scaleAnimationFadeIn = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationFadeIn.setDuration(300);
        ScaleAnimation scaleAnimationFadeOut = new ScaleAnimation(1.1f, 1f, 1.1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimationFadeOut.setDuration(300);
        scaleAnimationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleAnimationFadeOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        scaleAnimationFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.startAnimation(scaleAnimationFadeIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(scaleAnimationFadeIn);
    }

    private void showInterstitialAd() {
    }
}
