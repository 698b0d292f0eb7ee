/*
 * Runs the paint-by-number editor. It loads a template record from the database, reads or
 * downloads its SVG, parses it on an IO thread and hands the result to the path view and a palette
 * list, then counts filled blocks until the picture is done and the share screen opens. Control
 * runs through initData, scheduleIntroduceAndAd, a theme introduction when one applies,
 * initTemplateInfo, onPostExecute and startEditLayout. After that, path-view callbacks keep the
 * per-color counts and the progress ring current. Hint and brush counters are mirrored into
 * mAppInfoBean and topped up by rewarded videos, gifts and purchases, while mRewardCategory names
 * the reward that is pending.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.appInterface.IShareTemplateListener;
import com.obtetro.coloringbynumber.appInterface.ISvgColorAnimationListener;
import com.obtetro.coloringbynumber.appInterface.ITopicListener;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.SocialEventBean;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.fragment.ShareFragment;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.pay.PurchaseBean;
import com.obtetro.coloringbynumber.qd.VipActivity;
import com.obtetro.coloringbynumber.qd.VipSp;
import com.obtetro.coloringbynumber.skin.SkinImageView;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.GlideUrlUtil;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUserConfigUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ScanFileUtil;
import com.obtetro.coloringbynumber.tools.ShareToBaseAction;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SingleMediaScanner;
import com.obtetro.coloringbynumber.tools.SocialConfigSPF;
import com.obtetro.coloringbynumber.tools.TikTokUtil;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.tools.XmlParserUtils;
import com.obtetro.coloringbynumber.view.AutoChangeSourceImageView;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopupWindow;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.ToolGuidePopWindow;
import com.picfun.paymediation.OnPayResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import me.grantland.widget.AutofitTextView;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 新上色页面
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener,
        AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener,
        PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    /**
     * The two values toolMode takes through setToolMode. showToolAdState,
     * getColorHintToolCountInfo and showColorHintToolCountAnimator use them to pick the hint views
     * or the brush views. completeReward uses them to choose which counter a doubled reward feeds.
     * There the mode comes from PopToolDouble.getCurMode, so toolMode can hold other values, and
     * in that case those methods skip their tool-specific work.
     */
    public static final int TOOL_FIND = 0x001;
    public static final int TOOL_BRUSH = 0x003;

    /**
     * Created lazily in shareMp4 the first time a share button reaches it, then reused for each
     * later local share.
     */
    public ShareToBaseAction shareToAction;

    /**
     * Set on the IO thread in initData when the stored product for this template has isRemotePic.
     * saveDrawInfoToDb, asyncSave and next then treat the picture as changed even if nothing was
     * painted in this session.
     */
    private boolean isNeedForceSave;
    /**
     * Supplied through setTopicListener. initEditView calls its initEditView once, right after the
     * path-view stub is inflated, so the listener has to be set before the SVG finishes loading.
     */
    private ITopicListener mTopicListener;
    /**
     * Taken from the "pic_flag" intent extra. initView turns null into an empty string, so the
     * promotion checks in initEditView and onClick receive a non-null flag.
     */
    private String mPicFlag;

    /**
     * Turned on by showFinishFlag and turned off by onPostExecute when colors remain. While it is
     * true, store, back and tool taps are ignored, the idle timer stays at zero and
     * showLottieAnimation does nothing.
     */
    private boolean mIsInShare;

    /**
     * hasGift and giftPosition hold a gift color that onPaintColor found complete until the
     * palette's next layout pass. The layout listener consumes it and clears hasGift, so a second
     * layout does not replay the gift.
     */
    private boolean hasGift;
    private int giftPosition;
    /**
     * Decided at the end of startEditLayout. The first palette tap that sees it true clears it and
     * shows the long-press explanation one time.
     */
    private boolean shouldShowLongPressSelColorToast;
    private String iconUrl;
    /**
     * Filled in initEditView. When downLoadUrl is empty, a promotion tap goes through
     * SPFPromotionUtils. When it is set (the story float icon), the tap opens that address
     * directly.
     */
    private String downLoadUrl;
    /**
     * Read from preferences in initEditView. The recommend icon falls back to a fixed address only
     * when this is empty.
     */
    private String mClickUrl;
    /**
     * Guards showWaterMarkRewardWindow against re-entry while it builds and shows the popup. It is
     * cleared again as soon as the popup is on screen.
     */
    private boolean isClickWaterMark;
    private FloatingScaleView mScalePicture;

    /**
     * mPathTotalCount is the number of fillable blocks across all colors, and mPathPaintCount is
     * the number already filled. Progress is paint / total, so 150 of 300 gives 50. When the two
     * are equal, onPaintColor and onAllColorFinish treat the picture as finished.
     */
    private int mPathTotalCount;
    private int mPathPaintCount;

    private Vibrator vib;
    /**
     * Set in startEditLayout when editing begins. checkPicError reads 0 as "the editor never
     * started", which suppresses the duration-based analytics events.
     */
    private long mStartPaintTime;
    /**
     * The template record loaded in initData. Nearly every later step reads it, and trackEditEvent
     * drops events while it is null.
     */
    public ImgInfo mCurSvg;
    /**
     * mIsSaveSuccess sends later share taps straight to shareMp4 instead of rendering the video
     * again. mIsInSave and mIsGenerateVideo block the back key, and mIsGenerateVideo also blocks
     * clicks, while a video is being produced.
     */
    public boolean mIsSaveSuccess;
    public boolean mIsInSave;
    public boolean mIsGenerateVideo;

    /**
     * mLoadSvgDisposable is disposed in next. mProductSaveDisposable (the 20-second autosave) is
     * disposed in showFinishFlag, startNextActivity and onDestroy.
     */
    private Disposable mLoadSvgDisposable;
    private Disposable mProductSaveDisposable;
    /**
     * True while iv_tool_find is playing its hint animation, so showHintToolNormalAnim does not
     * restart it. The animation's end listener resets it.
     */
    private boolean mIsLottieAnim;

    /**
     * Key for the SVG file and the saved image and video. It is the numeric id when getNewUser220
     * is set and the template name otherwise.
     */
    public String mSvgName;
    /**
     * True when the template has any audio field (see checkIsAudioPic). It adds the finish button,
     * the introduction audio row and autoplay of the first clip.
     */
    private boolean mIsAudioPic;
    private long startTime = 0L;

    /**
     * Created once by initBannerAd when the preference asks for this banner instead of a network
     * one. onDestroy frees its memory.
     */
    private AutoChangeSourceImageView mAutoChangeSourceImageView;
    private FrameLayout mBannerContainer;

    /**
     * Replaced by startGiftTimeDown on every countdown: "mm:ss" for gifts lasting over a minute,
     * "ss:SS" otherwise.
     */
    private SimpleDateFormat sdSs;

    /**
     * Names the reward the next rewarded-video completion pays for. Each tap that requests a video
     * sets it, and completeReward resets it to NONE after paying.
     */
    private RewardCategory mRewardCategory = RewardCategory.NONE;
    public AdapterSelectPaintColor mSvgColorAdapter;
    /**
     * mSvgColorInfoArrayList holds the palette rows still shown, meaning colors with at least one
     * unfilled block. The adapter is built on this list, so changes to it must be followed by
     * adapter notifications.
     */
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;
    /**
     * Maps a color id to its block count. onPostExecute subtracts filled blocks, so the values it
     * keeps are the blocks still open per color.
     */
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;

    /**
     * Seconds of idle editing counted by startTimeLoop. Ad events, share messages and paint steps
     * reset it through resetTimeLoop.
     */
    private int mTimeCount;
    private Disposable mTimerDisposable;

    /**
     * Forces the "change_template_color" extra in next. startEditLayout clears it, and next sets
     * it again when anything marks the picture as changed.
     */
    private boolean mIsTemplateColorChange;
    /**
     * Each flag names the step to run after an interstitial closes: the hint animation, the theme
     * introduction, loading the template, or opening the share screen. onAdClose, and message 191
     * in disposeHandlerMsg, consume the first one that is set and clear it.
     */
    private boolean mIsObserveInterstitialInForHintAnim;
    private boolean mIsObserveInterstitialInForTheme;
    private boolean mIsObserveInterstitialInForAudioPic;
    private boolean mIsObserveInterstitialCloseEvent;
    /**
     * Set once the finished audio button is tapped. It stops the breathing loop in
     * showAudioDefineAnimation and ignores further taps on the button.
     */
    boolean mIsCancelAudioAnimation;

    //"绘画成功"提示
    private LinearLayout ll_tip_success;
    /**
     * mTipSuccessInitX and mTipSuccessInitY are captured from the first layout of ll_tip_success.
     * A value of 0 means "not measured yet", and getColorHintToolCountInfo then waits for a
     * layout.
     */
    private ImageView iv_tip_success;
    private TextView tv_tip_success_num;
    private float mTipSuccessInitX, mTipSuccessInitY;
    //动画
    LottieAnimationView mLottieGiftReward;
    LottieAnimationView mLottieGiftReward_1;
    View lottie_gift_reward_1_recover;

    LottieAnimationView mLottieGiftStar;
    TextView mLottieGiftMoveTv;
    ConstraintLayout mLottieGiftMoveVg;

    LottieAnimationView mAudioSoundPrepareLottie;
    private LinearLayoutManager mColorLayoutManager;

    /**
     * Brush duration in seconds, from SPFUtils.getBrushUseTime. The timers multiply it by 1000, so
     * 8 becomes an 8000 ms countdown.
     */
    private int brushContinueTime;
    private ConstraintLayout cl_tool;
    /**
     * Time of the last audio-icon tap. Taps within 300 ms of it are ignored in
     * assembleAudioLottie.
     */
    private long clickTime;
    private FragmentContainerView fragmentContainerViewToolGuide;
    private View.OnLayoutChangeListener giftListener;
    /**
     * How long a collected gift stays on screen, in milliseconds. initToolTypeAndNum converts the
     * stored seconds, so 45 becomes 45000.
     */
    private long giftShowTime;
    /**
     * True while a brush countdown runs. Most clicks, palette taps and the back key are ignored
     * while it is set, and the idle timer stays at zero.
     */
    private boolean isBrushing;
    private boolean isColorItemFinish;
    /**
     * Set from intent extras. isEnterWithReward suppresses the entry interstitial and marks the
     * template changed on exit. isEnterWithSocial turns off the back interstitial in next.
     */
    private boolean isEnterWithReward;
    private boolean isEnterWithSocial;
    /**
     * Set when this is the user's first picture. next and showFinishFlag then report whether that
     * first picture was completed.
     */
    private boolean isRecordFirstPicEvent;
    private boolean isStory;
    /**
     * Decided in initTemplateInfo. It selects the texture file location and the path view's
     * texture rendering.
     */
    private boolean isTextureTemplate;
    private ImageView iv_arc_bottom_bg;
    private ImageViewToolBrush iv_tool_brush;
    private LottieAnimationView iv_tool_find;
    /**
     * 65 dp in pixels. onLongPress scrolls the chosen color row so it sits this far from the
     * list's left edge.
     */
    private int longPressColorXOffset;
    private FrameLayout mAudioPicFinishFl;
    /**
     * The running brush countdown. onPause cancels it and sets needRecoverBrushTimer, and onResume
     * rebuilds it for the time that was left.
     */
    private CountDownTimer mBrushTimer;
    private CircleProgressView mCircleProgressView;
    private ImageView mEditBackIv;
    public RelativeLayout mEditLayout;
    private LottieAnimationView mEditPurchaseLottieView;
    /**
     * Set by checkPurchaseSku after a no-ads or first-purchase buy, so next passes
     * "change_template_color" even when nothing was painted.
     */
    private boolean mEditPurchaseStateChange;
    private ImageView mEditPurchaseStoreIv;
    private LinearLayout mEditPurchaseStoreLl;
    private RelativeLayout mEditStoreRl;
    private ConstraintLayout mErrorView;
    private GivePaintGiftPopupWindow mGivePaintGiftPop;
    private ToolGuidePopWindow mGuidePop;
    private boolean mIsRecordFinishEvent;
    private ImageView mIvHelp;
    private ImageView mIvShareDouyin;
    private ImageView mIvShareLocal;
    private ImageView mIvShareSave;
    private ImageView mIvShareSocial;
    private ViewStub mLongPressSelColorView;
    private TextView mLottieGiftIdleHintTv;
    private ConstraintLayout mLottieGiftIdleVg;
    /**
     * Gifts still to hand out on this picture. startGiftTimeDown lowers it and writes it back to
     * the template record.
     */
    private int mPaintGiftCount;
    private CountDownTimer mPaintGiftTimeDown;
    public PathViewPro mPathView;
    private Snackbar mPermissionSnackBar;
    private PopBackHome mPopBackHome;
    private PopEnterPic mPopEnterPic;
    private PopExitPic mPopExitPic;
    private PopToolDouble mPopToolDouble;
    private ImageView mPromotionIv;
    private ImageView mRecommendH5Iv;
    private TextView mRemoveWaterMarkGetTv;
    private TextView mRemoveWaterMarkLoadFailedTv;
    private ProgressBar mRemoveWaterMarkPb;
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private LottieAnimationView mRewardHintRl;
    private RelativeLayout mRlIntroduce;
    private ImageView mShareCancelIv;
    public View mShareLayoutContainerView;
    private View mShareView;
    public ViewStub mShareVs;
    private SingleMediaScanner mSingleMediaScanner;
    BaseColorListView mSvgColorRecyclerView;
    private ConstraintLayout mSvgParsePb;
    /**
     * Brushes owned. startBrushTimeCountDown lowers it, and rewards and gifts raise it, mirroring
     * the value into mAppInfoBean.
     */
    private int mToolBrushCount;
    private AnimationDrawable mToolBrushFrameAnimation;
    /**
     * Hints owned. A hint tap lowers it, and rewards, gifts and purchases raise it. When it is 0
     * the hint tool shows the ad label.
     */
    private int mToolFindCount;
    private TextView mTvShareSave;
    private TextView mTvShareSocial;
    private ViewStub mVsPathView;
    private boolean needRecoverBrushTimer;
    /**
     * Set in onResume and cleared by saveDrawInfoToDb. onStop therefore saves once per visible
     * period unless a save has already run.
     */
    private boolean needSave;
    private boolean newUser220;
    private Disposable newUserFirstPaintRecordTimeDisposable;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    /**
     * toolMode picks which tool the reward animations and doubling popup refer to. toolType (1 for
     * hints, 2 for brushes) and toolNum describe the next paint gift. reCalculateToolTypeAndNum
     * rerolls them after each gift.
     */
    private int toolMode;
    int toolNum;
    private int toolType;
    private TextView tv_gift_time_down;
    private TextView tv_no_ad_hint;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_hint_num;
    private TextView tv_tool_find_num;
    /**
     * Default 500×500 until onPostExecute reads the parsed size. calculatePicPosition takes the
     * aspect ratio from these values, and message 137 passes them to the share fragment.
     */
    private float entityWidth = 500.0F;
    private float entityHeight = 500.0F;
    /**
     * Limits selectNextColorId to one interstitial per activity instance.
     */
    private boolean isShowInter = false;
    /**
     * Set only on a first weeks-card purchase, and consumed at the end of checkPurchaseSku to show
     * the first-week popup instead of the plain success dialog.
     */
    private boolean isNotAgainBuyWeeksCard = false;

    /**
     * Skipped after the picture is finished. The view is made clickable only while it plays: the
     * end listeners added in initRewardHintRlLottie switch clickability off again.
     */
    private void showLottieAnimation(LottieAnimationView lottie) {
        if (mIsInShare) {
            return;
        }
        if (lottie != null) {
            lottie.setClickable(true);
            lottie.setVisibility(View.VISIBLE);
            lottie.setRenderMode(RenderMode.HARDWARE);
            lottie.playAnimation();
        }
    }

    /**
     * Shows the loading view and reads the intent, then looks the template up on an IO thread, by
     * id first and by name when the id finds nothing. In RxJava 2, a null returned from map
     * becomes an error, so a missing record reaches onError and shows the retry view. The retry
     * button runs this whole method again.
     */
    @Override
    public void initData() {
        SPFUtils.checkFirstEnterTemplate();
        showProgressBar();

        // Must come first, because giftShowTime, brushContinueTime and the gift kind it sets are
        // read later by the gift and brush timers.
        initToolTypeAndNum();

        EventUtils.storeLocation = "editor";
        newUser220 = SPFUtils.getNewUser220();
        isEnterWithReward = getIntent().getBooleanExtra("enter_with_reward", false);
        isEnterWithSocial = getIntent().getBooleanExtra("enter_with_social", false);

        // -1 is the "no id" default. The name extra is then the only way to find the template.
        long picId = getIntent().getLongExtra("svg_path", -1);
        String svgName = getIntent().getStringExtra("svg_name");
        Observable.just(picId)
                .map(id -> {
                    ImgInfo templateImgInfo = GreenDaoUtils.queryTemplateById(id);
                    if (templateImgInfo == null && !TextUtils.isEmpty(svgName)) {
                        templateImgInfo = GreenDaoUtils.queryTemplate(svgName);
                    }
                    UserWork product = GreenDaoUtils.queryProductByImgInfo(templateImgInfo);
                    if (product != null && product.isRemotePic) {
                        isNeedForceSave = true;
                    }
                    return templateImgInfo;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ImgInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ImgInfo imgInfo) {
                        mCurSvg = imgInfo;
                        // Marks records opened from the "my" list, and showFinishFlag reports this
                        // enter location with the finish event.
                        if ("my".equals(getIntent().getStringExtra("from_location"))) {
                            mCurSvg.setEnterLocation("my");
                        }
                        mIsAudioPic = checkIsAudioPic(mCurSvg);
                        if (mIsAudioPic) {
                            mSoundServer.preloadSound(getPreLoadAudioUrl(imgInfo));
                        }
                        // Users flagged by getNewUser220 key their files by numeric id. Everyone
                        // else keys them by template name. Every file read and write later uses
                        // this value.
                        if (SPFUtils.getNewUser220()) {
                            mSvgName = String.valueOf(picId);
                        } else {
                            mSvgName = mCurSvg.getName();
                        }

                        // Only an isPainted value of 2 turns the finish bookkeeping off. Reopening
                        // such a record therefore does not count as a new finish in
                        // showFinishFlag.
                        if (mCurSvg.getIsPainted() != 2) {
                            mIsRecordFinishEvent = true;
                        }

                        // First picture ever. The help button is hidden because showGuidePop runs
                        // automatically from onPostExecute in that case.
                        if (SPFUtils.getFirstPaint(NewToolPathActivity.this)) {
                            EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "firstpic_start", EventUtils.assembleTemplateProperty(mCurSvg));
                            isRecordFirstPicEvent = true;
                            mIvHelp.setVisibility(View.GONE);
                        }
                        scheduleIntroduceAndAd();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Loge("CJY==initDataError", e.getMessage());
                        showErrorView();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Decides whether an interstitial should come before editing. show_ad stays true only when
     * this is not a store-review build, the user is not VIP, the screen was not entered with a
     * reward, an interstitial is loaded and the ad interval allows one. showInterstitialInAd calls
     * onAdClose directly, so the flag set here is consumed at once. For example, with show_ad true
     * and an unseen introduction, mIsObserveInterstitialInForTheme makes onAdClose run
     * showThemeIntroduce.
     */
    private void scheduleIntroduceAndAd() {
        AdsManagerOm.setAdListener(this);
        boolean show_ad = true;
        if (AdUtils.checkIsStoreReview(this)) {
            show_ad = false;
        }
        if (SPFUtils.getIsVIPUser(this)) {
            show_ad = false;
        }
        if (isEnterWithReward) {
            show_ad = false;
        }
        if (!AdsManagerOm.isHasInterstitial(this)) {
            show_ad = false;
        }

        if (!AdsManagerOm.checkInterstitialAdTime()) {
            show_ad = false;
        }

        // When an ad is due, the three-second hint animation waits until the interstitial path (or
        // the theme skip button) consumes this flag, instead of being scheduled in
        // startEditLayout.
        if (show_ad) {
            mIsObserveInterstitialInForHintAnim = true;
        }
        if (mCurSvg != null) {
            if (mCurSvg.getIsShowIntroduce()) {
                // The introduction is shown at most once per record. The cleared flag reaches the
                // database when startEditLayout calls updateTemplate.
                mCurSvg.setIsShowIntroduce(false);
                if (show_ad) {
                    mIsObserveInterstitialInForTheme = true;
                    showInterstitialInAd();
                } else {
                    showThemeIntroduce();
                }
            } else {
                if (show_ad) {
                    mIsObserveInterstitialInForAudioPic = true;
                    showInterstitialInAd();
                } else {
                    initTemplateInfo(mCurSvg);
                }
            }
        }
    }

    /**
     * Loads the parsed SVG. A file already on disk is parsed on an IO thread. Otherwise the method
     * checks free space, downloads the content URL, writes it to disk and parses it in the same IO
     * chain. Both paths end in onPostExecute on the main thread, or in the error view.
     */
    private void initTemplateInfo(ImgInfo xmlName) {
        if (xmlName == null) return;
        isTextureTemplate = Utils.isTexture(xmlName);
        // Theme templates ignore Utils.isTexture and treat any name starting with "t" as textured.
        // This changes which folder existSvgFile and the parser look in.
        if (getIntent().getBooleanExtra("type_theme", false)) {
            isTextureTemplate = mCurSvg.getName().startsWith("t");
        }
        startTime = System.currentTimeMillis();
        if (Utils.existSvgFile(mSvgName, isTextureTemplate)) {
            Observable.just(mSvgName)
                    .map(svgName -> {
                        // Set before parsing on both paths. startNextActivity clears it when the
                        // user leaves, which the parser can observe during a long parse.
                        XmlParserUtils.sStartParseSvg = true;
                        SvgEntity entity = new SvgEntity();
                        entity.setTexture(isTextureTemplate);
                        XmlParserUtils.parseSvg(entity, mSvgName, true);
                        return entity;
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            onPostExecute(svgEntity);
                        }

                        // A local file that fails to parse is deleted, so that existSvgFile is
                        // false on the retry and the next attempt downloads a fresh copy.
                        @Override
                        public void onError(Throwable e) {
                            File file = new File(Utils.getFileAbsolutePath(mSvgName, isTextureTemplate));
                            if (file.exists()) {
                                file.delete();
                            }
                            showErrorView();
                            Utils.makeTextLong(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } else {
            // With too little free space the download is not attempted. The error view stays
            // behind the storage dialog, so the retry button is available afterwards.
            if (Utils.checkNoFreeSpace(3)) {
                showErrorView();
                showStorageDialog();
                return;
            }
            Api.getApiService()
                    .downloadFileFromNet(xmlName.getContentUrl())
                    .subscribeOn(Schedulers.io())
                    .map(ResponseBody::byteStream)
                    .map(inputStream -> {
                        XmlParserUtils.sStartParseSvg = true;
                        FileSaveUtils.writePathFile(mSvgName, inputStream, isTextureTemplate);
                        SvgEntity entity = new SvgEntity();
                        entity.setTexture(isTextureTemplate);
                        XmlParserUtils.parseSvg(entity, mSvgName, true);
                        return entity;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            onPostExecute(svgEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.log(e.getMessage());
                            showErrorView();
                            Utils.makeTextLong(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Either builds the rotating banner image once and puts it into the banner container, or asks
     * the ad manager for a network banner and sends the matching analytics event.
     */
    private void initBannerAd() {
        if (SPFUtils.getIsShowPalmistryBanner(this)) {
            if (mAutoChangeSourceImageView == null) {
                mAutoChangeSourceImageView = new AutoChangeSourceImageView(this);
                mAutoChangeSourceImageView.startDisplayBanner();
                if (mBannerContainer != null) {
                    mBannerContainer.removeAllViews();
                    mBannerContainer.addView(mAutoChangeSourceImageView);
                }
            }
        } else {
            requestTTBanner();
            Utils.sendAdjustEvent("1mshab");
        }
    }

    /**
     * Skipped after hideBanner, which sets mBannerContainer to null, so a VIP purchase keeps
     * banners away for the rest of this screen.
     */
    private void requestTTBanner() {
        if (mBannerContainer != null) {
            AdsManagerOm.showBanner(this, mBannerContainer);
        }
    }

    /**
     * Screen size in pixels, read in initView. The theme header height and calculatePicPosition
     * rely on these values.
     */
    int deviceWidth;
    int deviceHeight;

    /**
     * Builds only the shell of the screen: loading and error views, back and help buttons, the
     * retry handler and the VIP entry. The editor itself is inflated later from a ViewStub in
     * initEditView, once the SVG is parsed.
     */
    @Override
    public void initView() {
        AppColorDreamer.isInitSdk = true;

        mPicFlag = getIntent().getStringExtra("pic_flag");
        if (TextUtils.isEmpty(mPicFlag)) {
            mPicFlag = "";
        }

        fragmentContainerViewToolGuide = findViewById(R.id.fragment_container_view_tool_guide);
        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);


        isStory = getIntent().getBooleanExtra("is_story", false);

        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        deviceHeight = getResources().getDisplayMetrics().heightPixels;

        mSvgParsePb = findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.error_view);

        mEditBackIv = findViewById(R.id.id_back);
        mEditBackIv.setOnClickListener(this);
        mIvHelp = findViewById(R.id.iv_help);
        mIvHelp.setOnClickListener(this);


        //尝试再试一次
        Button btnTryAgain = findViewById(R.id.btn_try_again);
        // Retry runs the full load again, including the database lookup and the interstitial
        // decision, not only the SVG download.
        btnTryAgain.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(mContext, "network_retry", "location", "template_svg");
            initData();
        });

        RelativeLayout vip_rl = findViewById(R.id.vip_rl);
        vip_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(NewToolPathActivity.this, VipActivity.class));
            }
        });


        // Starts an endless pulse on the VIP entry (see initAni).
        initAni(vip_rl);
    }

    /**
     * Also hides the error view, so a retry from the error screen goes back to the spinner.
     */
    private void showProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public void hideProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
    }

    /**
     * Swaps the spinner for the error view. Its retry button calls initData.
     */
    private void showErrorView() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the theme introduction overlay before the template loads. For a non-theme intent it
     * only hides the overlay and returns. Otherwise it loads header images, applies the record's
     * background and text colors, and fades the overlay in over 300 ms before staggering in the
     * text. The template starts loading only when the skip button finishes its dismissal
     * animation.
     */
    private void showThemeIntroduce() {
        mRlIntroduce = findViewById(R.id.rl_theme_introduce);
        boolean isTheme = getIntent().getBooleanExtra("type_theme", false);
        if (!isTheme) {
            mRlIntroduce.setVisibility(View.GONE);
            return;
        }
        ImageView theme_bg_top = findViewById(R.id.iv_theme_bg_top);
        ImageView theme_bg_bottom = findViewById(R.id.iv_theme_bg_bottom);

        // Both header images get half the screen width as height. On a 1080-pixel-wide screen each
        // one is 540 pixels tall.
        theme_bg_top.getLayoutParams().height = deviceWidth / 2;
        theme_bg_bottom.getLayoutParams().height = deviceWidth / 2;

        if (!TextUtils.isEmpty(mCurSvg.getIntroduceBg_top())) {
            GlideApp.with(NewToolPathActivity.this).load(GlideUrlUtil.addHeader(mCurSvg.getIntroduceBg_top())).into(theme_bg_top);
        }
        if (!TextUtils.isEmpty(mCurSvg.getIntroduceBg_bottom())) {
            GlideApp.with(NewToolPathActivity.this).load(GlideUrlUtil.addHeader(mCurSvg.getIntroduceBg_bottom())).into(theme_bg_bottom);
        }
        // An empty click listener makes the overlay consume taps, so touches do not reach the
        // editor views underneath.
        mRlIntroduce.setOnClickListener(view -> {
        });
        // Colors are stored as hex without the leading '#'. "FFEEDD" becomes "#FFEEDD", and a
        // malformed or empty value leaves the default background because the parse exception is
        // swallowed.
        try {
            mRlIntroduce.setBackgroundColor(Color.parseColor("#" + mCurSvg.getIntroduceBg_color()));
        } catch (Exception ignored) {
        }
        final AutofitTextView mThemeTitle = findViewById(R.id.theme_title);
        final TextView mThemeDetail = findViewById(R.id.theme_detail);
        final LinearLayout mThemeSkip = findViewById(R.id.ll_theme_skip);
        TextView tvThemeSkip = findViewById(R.id.tv_theme_skip);
        final View audioInfoView = findViewById(R.id.ll_theme_audio);
        ImageView audioInfoIcon = findViewById(R.id.audio_info_icon_iv);
        TextView audioInfoText = findViewById(R.id.audio_info_text_tv);
        // The text color defaults to white and falls back to white when the stored value cannot be
        // parsed.
        int color = Color.WHITE;
        try {
            if (!TextUtils.isEmpty(mCurSvg.getContentColor())) {
                color = Color.parseColor("#" + mCurSvg.getContentColor());
            }
        } catch (Exception ignored) {
        }
        // For audio templates, the audio row's stroke, icon tint and text take the same content
        // color as the title. The stroke is 1 dp wide.
        if (mIsAudioPic) {
            GradientDrawable backgroundDrawable = (GradientDrawable) audioInfoView.getBackground();
            backgroundDrawable.setStroke(Utils.dip2px(NewToolPathActivity.this, 1), color);
            Drawable drawable = audioInfoIcon.getDrawable();
            DrawableCompat.setTint(drawable, color);
            audioInfoText.setTextColor(color);
        }
        final LottieAnimationView mThemeLottieSkip = findViewById(R.id.lottie_skip);
        // The button disables itself first, so a second tap cannot start another dismissal that
        // would load the template twice. If an interstitial flag for the hint animation is still
        // pending it is consumed here, and message 189 is scheduled after 3 s when no hints are
        // left and a reward video is ready.
        mThemeSkip.setOnClickListener(view -> {
            mThemeSkip.setClickable(false);
            dismissThemeIntroduceAnimation(audioInfoView, mThemeTitle, mThemeDetail, mThemeSkip, mThemeLottieSkip);
            if (mIsObserveInterstitialInForHintAnim) {
                mIsObserveInterstitialInForHintAnim = false;
                if (mToolFindCount == 0 && AdsManagerOm.isHasRewardVideo(NewToolPathActivity.this)) {
                    mHandler.sendEmptyMessageDelayed(189, 3000);
                }
            }
        });
        mThemeTitle.setText(mCurSvg.getTitle());

        mThemeDetail.setText(mCurSvg.getIntroduce());
        mThemeDetail.setTextColor(color);
        mThemeTitle.setTextColor(color);
        tvThemeSkip.setTextColor(color);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        mRlIntroduce.setAnimation(animation);
        mRlIntroduce.setVisibility(View.VISIBLE);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // "black" (in any case) selects the dark skip animation, and any other value
                // selects the light one.
                startTranslateAnimation(audioInfoView, mThemeTitle, mThemeDetail, mThemeSkip, mThemeLottieSkip, "black".equalsIgnoreCase(mCurSvg.getContinue_btn_color()));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Fades and slides the title and details up from 40 pixels below over 1 s each, then brings in
     * the skip row. For audio templates the audio row enters together with the skip row. The same
     * pair of property holders is shared by every animator here.
     */
    private void startTranslateAnimation(final View audio_info, final View mThemeTitle, final View mThemeDetail, final LinearLayout mThemeSkip, final LottieAnimationView mThemeLottieSkip, final boolean isBlack) {
        PropertyValuesHolder propertyValues_title_alpha = PropertyValuesHolder.ofFloat("alpha", 0.0f, 1.0f);
        PropertyValuesHolder propertyValues_title_translationY = PropertyValuesHolder.ofFloat("translationY", 40, 0);
        ObjectAnimator objectAnimator_title = ObjectAnimator.ofPropertyValuesHolder(mThemeTitle, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_title.setDuration(1000);

        ObjectAnimator objectAnimator_detail = ObjectAnimator.ofPropertyValuesHolder(mThemeDetail, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_detail.setDuration(1000);

        ObjectAnimator objectAnimator_theme_skip = ObjectAnimator.ofPropertyValuesHolder(mThemeSkip, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_theme_skip.setDuration(1000);

        ObjectAnimator objectAnimator_audio = null;
        if (mIsAudioPic) {
            objectAnimator_audio = ObjectAnimator.ofPropertyValuesHolder(audio_info, propertyValues_title_alpha, propertyValues_title_translationY);
            objectAnimator_audio.setDuration(1000);
        }

        // The skip animation asset is loaded and played only when the skip row starts to appear,
        // so it does not run while the row is still invisible.
        objectAnimator_theme_skip.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                String loadAssert = isBlack ? "lottie_theme_skip_black.json" : "lottie_theme_skip_white.json";
                mThemeLottieSkip.setAnimation(loadAssert);
                mThemeLottieSkip.playAnimation();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        if (objectAnimator_audio == null) {
            animatorSet.play(objectAnimator_theme_skip).after(300).after(objectAnimator_detail).after(objectAnimator_title);
        } else {
            animatorSet.play(objectAnimator_audio).after(300).with(objectAnimator_theme_skip).after(objectAnimator_detail).after(objectAnimator_title);
        }
        animatorSet.start();
    }

    /**
     * Reverse of startTranslateAnimation, ending in initTemplateInfo. If the overlay is already
     * gone, the template loads at once. Otherwise the skip row (with the audio row) fades up by
     * 100 pixels in 500 ms, then details, title and the whole overlay fade together for another
     * 500 ms.
     */
    private void dismissThemeIntroduceAnimation(final View audio_info, final View mThemeTitle, final View mThemeDetail, final LinearLayout mThemeSkip, final LottieAnimationView mThemeLottieSkip) {
        if (mRlIntroduce.getVisibility() == View.GONE) {
            initTemplateInfo(mCurSvg);
            return;
        }
        PropertyValuesHolder propertyValues_title_alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.0f);
        PropertyValuesHolder propertyValues_title_translationY = PropertyValuesHolder.ofFloat("translationY", 0, -100);

        ObjectAnimator objectAnimator_intro = ObjectAnimator.ofPropertyValuesHolder(mRlIntroduce, propertyValues_title_alpha);
        objectAnimator_intro.setDuration(500);
        objectAnimator_intro.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRlIntroduce.setVisibility(View.GONE);
            }
        });
        ObjectAnimator objectAnimator_audio = null;
        if (mIsAudioPic) {
            objectAnimator_audio = ObjectAnimator.ofPropertyValuesHolder(audio_info, propertyValues_title_alpha, propertyValues_title_translationY);
            objectAnimator_audio.setDuration(500);
        }

        ObjectAnimator objectAnimator_theme_skip = ObjectAnimator.ofPropertyValuesHolder(mThemeSkip, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_theme_skip.setDuration(500);


        ObjectAnimator objectAnimator_detail = ObjectAnimator.ofPropertyValuesHolder(mThemeDetail, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_detail.setDuration(500);

        ObjectAnimator objectAnimator_title = ObjectAnimator.ofPropertyValuesHolder(mThemeTitle, propertyValues_title_alpha, propertyValues_title_translationY);
        objectAnimator_title.setDuration(500);
        objectAnimator_title.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The looping skip animation is stopped once the title is gone, so nothing
                // animates under a hidden overlay.
                mThemeLottieSkip.cancelAnimation();
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        if (objectAnimator_audio == null) {
            animatorSet.play(objectAnimator_theme_skip).before(objectAnimator_detail).before(objectAnimator_title).before(objectAnimator_intro);
        } else {
            animatorSet.play(objectAnimator_theme_skip).with(objectAnimator_audio).before(objectAnimator_detail).before(objectAnimator_title).before(objectAnimator_intro);
        }

        animatorSet.start();
        // The listener is attached right after start(). It still fires because the set ends
        // asynchronously, about one second later.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {

                initTemplateInfo(mCurSvg);
            }
        });
    }

    private void setToolMode(int mode) {
        toolMode = mode;
    }


    /**
     * Recounts everything from scratch, not just one color. Each row's paint count is zeroed, then
     * every filled block adds one to the total and to the row whose color id equals the block's
     * path id. If, for example, 120 of 120 blocks turn out filled, the finish flow starts after
     * 1000 ms.
     */
    @Override
    public void onAllColorFinish() {
        if (mPathView.getSvgEntity() != null && mSvgColorInfoArrayList != null && mSvgColorRecyclerView != null && mSvgColorAdapter != null) {
            mPathPaintCount = 0;
            for (int i = 0; i < mSvgColorInfoArrayList.size(); ++i) {
                mSvgColorInfoArrayList.get(i).setPaintCount(0);
            }
            for (int i = 0; i < mPathView.getSvgEntity().getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = (SvgPathWrapper) mPathView.getSvgEntity().getSvgBlockPathWrapperList().get(i);
                if (pathWrapper != null && pathWrapper.isFillColor()) {
                    ++mPathPaintCount;
                    if (mSvgColorInfoArrayList != null) {
                        for (int index = 0; index < mSvgColorInfoArrayList.size(); ++index) {
                            SvgEntity.SvgColorInfo colorInfo = mSvgColorInfoArrayList.get(index);
                            if (colorInfo.getColorId() == pathWrapper.getPathId()) {
                                colorInfo.setPaintCount(colorInfo.getPaintCount() + 1);
                            }
                        }
                    }
                }
            }
            recordPathProgress();
            if (mPathPaintCount == mPathTotalCount) {
                showFinishFlag(1000);
            }
        }
    }

    /**
     * Called after a block of colorId is painted. The total of filled blocks is recounted over
     * every color, but only the painted color's row count is rebuilt. position ends as that row's
     * index, and it stays -1 when the color has already left the palette, in which case the method
     * returns early. isColorItemFinish tells whether this color has no open blocks left.
     */
    @Override
    public void onPaintColor(int colorId) {
        mPathPaintCount = 0;
        isColorItemFinish = false;
        int position = -1;
        if (mPathView.getSvgEntity() != null && mSvgColorInfoArrayList != null && mSvgColorRecyclerView != null && mSvgColorAdapter != null) {
            for (int k = 0; k < mSvgColorInfoArrayList.size(); ++k) {
                if (mSvgColorInfoArrayList.get(k).getColorId() == colorId) {
                    mSvgColorInfoArrayList.get(k).setPaintCount(0);
                }
            }
            mPathPaintCount = 0;
            for (int i = 0; i < mPathView.getSvgEntity().getSvgBlockPathWrapperList().size(); i++) {
                SvgPathWrapper pathWrapper = (SvgPathWrapper) mPathView.getSvgEntity().getSvgBlockPathWrapperList().get(i);
                if (pathWrapper != null) {
                    if (pathWrapper.isFillColor()) {
                        ++mPathPaintCount;
                        if (pathWrapper.getPathId() == colorId) {
                            if (mSvgColorInfoArrayList != null) {
                                for (int index = 0; index < mSvgColorInfoArrayList.size(); ++index) {
                                    SvgEntity.SvgColorInfo colorInfo = mSvgColorInfoArrayList.get(index);
                                    if (colorInfo.getColorId() == pathWrapper.getPathId()) {
                                        colorInfo.setPaintCount(colorInfo.getPaintCount() + 1);
                                        if (colorInfo.getTotalCount() == colorInfo.getPaintCount()) {
                                            isColorItemFinish = true;
                                        }
                                        position = index;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (position < 0 || mSvgColorInfoArrayList.size() <= position) {
                return;
            }
            // A completed gift row in a palette with more than one color starts the gift sequence
            // instead of the normal refresh. The list is marked as animating so taps are ignored,
            // the gift is stored, and scrollToPosition causes a layout whose listener runs the row
            // dismissal and showPaintGiftAnimation.
            if (mSvgColorInfoArrayList.size() != 1 && mSvgColorInfoArrayList.get(position).getisGiftTool() && mSvgColorInfoArrayList.get(position).getPaintCount() == mSvgColorInfoArrayList.get(position).getTotalCount()) {
                mSvgColorRecyclerView.setAnimationIng(true);
                hasGift = true;
                giftPosition = position;
                giftListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                    if (mSvgColorRecyclerView != null) {
                        mSvgColorRecyclerView.removeOnLayoutChangeListener(giftListener);
                    }
                    if (hasGift) {
                        hasGift = false;
                        mSvgColorAdapter.startDismissAnimation(true);
                        showPaintGiftAnimation(giftPosition);
                    }
                };
                mSvgColorRecyclerView.addOnLayoutChangeListener(giftListener);
                mSvgColorAdapter.startDismissAnimation(false);
                mSvgColorRecyclerView.scrollToPosition(position);

            } else {
                // Normal path: reset idle time, update the ring and redraw the row. The follow-up
                // is posted after the item change duration, which initEditView sets to 0, so it
                // runs on the next loop after the redraw.
                resetTimeLoop();
                recordPathProgress();
                mSvgColorAdapter.notifyItemChanged(position);
                RecyclerView.ItemAnimator itemAnimator = mSvgColorRecyclerView.getItemAnimator();
                if (itemAnimator != null) {
                    mHandler.postDelayed(() -> {
                        // A finished picture ends brushing in quick mode, without restoring tool
                        // labels, and starts the finish flow. While brushing on an unfinished
                        // color, the path view picks the next block automatically.
                        if (mPathPaintCount == mPathTotalCount) {
                            stopBrushMode(true);
                            showFinishFlag(1000);
                        } else if (!isColorItemFinish) {
                            if (isBrushing && mPathView != null) {
                                mPathView.pickBrushBlock();
                            }
                        }

                    }, itemAnimator.getChangeDuration());
                }
            }
        }
    }


    /**
     * Before choosing, the method may show an interstitial (once per instance, if one is loaded)
     * and opens the VIP screen the first time VipSp reports it unseen. An index still inside the
     * shortened list is reused as it is. An index at or past the end wraps to row 0 and scrolls
     * back. For example, 4 rows left and index 4 wraps to row 0. It returns -1 when the list is
     * empty.
     */
    private int selectNextColorId(int position, int colorId) {
        //广告检测
        if (!isShowInter && AdsManagerOm.isHasInterstitial(this)) {
            AdsManagerOm.showAd(this, AdType.INTERSTITIAL, "");
            isShowInter = true;
        }
        if (!VipSp.getIsShowVip(this)) {
            VipSp.setIsShowVip(this);
            startActivity(new Intent(this, VipActivity.class));
        }
        if (mSvgColorInfoArrayList != null && mSvgColorAdapter != null && mSvgColorInfoArrayList.size() > 0) {
            if (position < mSvgColorInfoArrayList.size()) {
                mSvgColorAdapter.setBeforeSelectedPosition(position);
                mSvgColorAdapter.setSelectedPosition(position);
                return mSvgColorInfoArrayList.get(position).getColorId();
            } else {
                if (mSvgColorRecyclerView != null) {
                    mSvgColorRecyclerView.scrollToPosition(0);
                }
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setSelectedPosition(0);
                return mSvgColorInfoArrayList.get(0).getColorId();
            }
        }
        return -1;
    }

    /**************************************Object************************************/

    public void showFinishFlag(long delay) {
        // Switches into the finished state. It stops brushing and autosave, hides the editing
        // widgets, records first-finish and finish analytics, locks the canvas, then either plays
        // the audio finish sequence or sends the share message after delay. onPostExecute calls it
        // with delay 0 for a picture that opens already complete. Paint callbacks call it with
        // 1000, and only that value starts the audio sequence.
        isBrushing = false;
        mIsInShare = true;

        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }

        // First finish on this install: record the new-user event for the listed user types,
        // enable the rate-us window on special channels and send the conversion event, each once.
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

        // Everything used only for painting is hidden: palette, tools, gift views, zoom button,
        // progress ring, store and recommend entries.
        findViewById(R.id.bg_bottom_white).setVisibility(View.GONE);
        changeViewGone(tv_gift_time_down, mLottieGiftStar, mLottieGiftIdleVg, mLottieGiftMoveVg, mScalePicture, mSvgColorRecyclerView, iv_arc_bottom_bg, mCircleProgressView, cl_tool, mEditPurchaseStoreLl, mRecommendH5Iv);

        if (mMickeyRoot!= null){
            mMickeyRoot.setVisibility(View.GONE);
        }

        // The first-picture completion event needs a started editor (checkPicError false) and a
        // path view not already finished. The finish flag is set further down, so a repeated call
        // does not report twice.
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

        // Skipped for records that were already in isPainted state 2 when loaded. The duration is
        // whole seconds, so 95400 ms is reported as 95.
        if (mIsRecordFinishEvent) {
            if (mPathView != null) {
                trackEditEvent(mCurSvg, EditEvent.FINISH_PIC);
            }
            EventUtils.eventFinish(Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f), mCurSvg.getEnterLocation());
            if (mUserPropertyBean != null) {
                int templateFinishedCount = SPFUserConfigUtils.getTemplateFinishedCount();
                SPFUserConfigUtils.setTemplateFinishedCount(templateFinishedCount + 1);
                mUserPropertyBean.setPic_finished(mUserPropertyBean.getPic_finished() + 1);
                EventUtils.recordThinkDataUserProperty(this, "pic_finished", mUserPropertyBean.getPic_finished());
                EventUtils.keyEventFinishTemplate(mUserPropertyBean.getPic_finished());
                EventUtils.keyEventPackageRule();
            }

            // One-time popup trigger: the finish preference is cleared before the event is posted,
            // so the next finish does not post it again.
            if (SPFUtils.getBestWeekEntryWindow() && SPFUtils.getBestWeekEntryWindowFinish()) {
                SPFUtils.setBestWeekEntryWindowFinish(false);
                EventBus.getDefault().post(new MessageEvent<>(1005, "popview_2"));
            }
        }

        if (mAppInfoBean != null) {
            mAppInfoBean.setFinishTemplatePaintCount(mAppInfoBean.getFinishTemplatePaintCount() + 1);
        }

        // The banner slides out over the same delay as the finish animation.
        clearBanner(delay);
        if (mPathView != null) {
            mPathView.setLockCanvas(true);
            mPathView.setIsFinish(true);
        }

        // Audio finish sequence. Back and help buttons are removed, the finish button slides up in
        // the same delay, and after that delay it starts breathing. The wave animation plays 170
        // ms later, and 170 ms after it ends the share flow starts.
        if (mIsAudioPic && delay == 1000L) {
            changeViewGone(mEditBackIv);
            changeViewGone(mIvHelp);
            if (mPathView != null) {
                mPathView.showFinishState(delay, true);
            }
            showVisibleAnimation(mAudioPicFinishFl, delay);
            mHandler.postDelayed(() -> {
                showAudioDefineAnimation(mAudioPicFinishFl);
                if (mAudioSoundPrepareLottie != null) {
                    mHandler.postDelayed(() -> {
                        mAudioSoundPrepareLottie.playAnimation();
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
     * Squeezes the view through 1 → 0.95 → 1.05 → 1 in 500 ms, waits 2.5 s and repeats. The loop
     * only stops when mIsCancelAudioAnimation is set by tapping the button.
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

    /**
     * Starts the share step. Message 137 builds the share fragment, and showEditNative shows the
     * exit popup unless the entry popup is still up.
     */
    private void showShareInterstitialAd() {
        resetTimeLoop();
        mHandler.sendEmptyMessage(137);
        showEditNative();
    }

    /**
     * Inflates the share layout once. For story pictures the stub's layout must be changed before
     * inflate, because a ViewStub can only be inflated one time. The social button appears only
     * outside themes and stories, and only when the community type is 1 and the share flag is on.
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


        mShareCancelIv = findViewById(R.id.share_cancel_iv);
        mShareCancelIv.setOnClickListener(this);

        mShareLayoutContainerView = findViewById(R.id.share_total_rl);
        mShareLayoutContainerView.setOnClickListener(this);
        mIvShareSave = mShareLayoutContainerView.findViewById(R.id.iv_save);
        mIvShareLocal = mShareLayoutContainerView.findViewById(R.id.iv_share_local);
        mIvShareDouyin = mShareLayoutContainerView.findViewById(R.id.iv_share_douyin);
        mIvShareSocial = mShareLayoutContainerView.findViewById(R.id.iv_social);
        mTvShareSave = mShareLayoutContainerView.findViewById(R.id.tv_save);
        mTvShareSocial = mShareLayoutContainerView.findViewById(R.id.tv_social);

        mShareLayoutContainerView.findViewById(R.id.rl_save).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.rl_share_local).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.rl_share_douyin).setOnClickListener(this);
        mShareLayoutContainerView.findViewById(R.id.share_next_tv).setOnClickListener(this);

        View socialView = mShareLayoutContainerView.findViewById(R.id.rl_social);

        int userCommunityType = SocialConfigSPF.getUserCommunityType();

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
     * Shows one voice item per audio URL, up to the number of child frames in the container. With
     * 3 URLs and 2 frames, only 2 are shown. Child 1 of each frame must be the icon ImageView that
     * bindViewClick animates.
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

    /**
     * Story icons use the "story" animation folder and the clip at the same index.
     */
    private void bindViewClick(ImageView voiceIv, View itemView, int voicePosition) {
        assembleAudioLottie("story", voiceIv, getSpecifiedAudioUrl(mCurSvg, voicePosition), itemView, voicePosition);
    }

    /**
     * -2 is treated as "no color" and ignored. The path view and adapter are updated only when
     * their selection differs from paintId. Both the new and the previous rows are redrawn so the
     * old highlight disappears.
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
     * Final step of leaving, run on the main thread after the save completes. It reports the
     * first-picture outcome and the quit event, stops the gift timer, cancels a pending SVG load,
     * detaches listeners and banner views, then opens the correct screen. Story themes go to
     * StoryActivity, other themes return result 112, "type_finish" simply finishes, and everything
     * else goes to TemplateActivity.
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
                    // Entry with a reward, any painting, a purchase that changed state, or a
                    // remote product all mark the template as changed, so the next screen is told
                    // to refresh its colors.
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
                // Screens entered from the social flow never request the back interstitial.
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
        // Leaves the editor. It ignores fast double taps, hides banners, stops autosave, the brush
        // countdown and the idle timer, clears the parse flag, then saves on an IO thread and runs
        // next on the main thread. Because next runs only after saveDrawInfoToDb, the product is
        // written before the next screen reads it.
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

        saveDrawInfoToDb(() -> next(isBackInterstitial));
    }


    /**
     * Shows the guide as a fragment in the tool-guide container. When it completes, the help
     * button returns, the fragment is removed and the container is hidden. commitAllowingStateLoss
     * keeps this working after the activity state has been saved.
     */
    private void showGuidePop(boolean isShowNewExample) {
        mGuidePop = ToolGuidePopWindow.newInstance(isShowNewExample);
        mGuidePop.setCompleteListener(() -> {
            if (mIvHelp != null) {
                mIvHelp.setVisibility(View.VISIBLE);
            }
            if (mGuidePop != null) {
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

    /**
     * Click router for the editor and share views. While brushing, only the brush, back, hint and
     * idle-gift views respond. While a video is being produced, every click is ignored.
     */
    @Override
    public void onClick(View view) {
        if (isBrushing) {
            if (view.getId() != R.id.iv_tool_brush
                    && view.getId() != R.id.id_back
                    && view.getId() != R.id.iv_tool_find
                    && view.getId() != R.id.lottie_gift_idle_vg) {
                return;
            }
        }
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
                // Store-review builds start a brush without spending or checking the count, so
                // startBrushTimeCountDown can take the counter below zero.
                if (AdUtils.checkIsStoreReview(this)) {//商店审核版本
                    if (isBrushing) {//正在刷子中取消本次点击
                        return;
                    }
                    startBrushMode();
                    setToolMode(TOOL_BRUSH);
                    break;
                }
                setToolMode(TOOL_BRUSH);
                // With brushes left, a tap starts brushing unless it is already running. With
                // none, the tap requests a reward video paid out as TOOL_BRUSH.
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
                // The category is set before any branch, so a reward requested from here, even
                // while brushing, pays EDIT_COLOR_HINT_TOP.
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_TOP;
                setToolMode(TOOL_FIND);
                if (isBrushing) {
                    if (mToolFindCount == 0) {
                        trackEditEvent(mCurSvg, EditEvent.GET_HINT_1);
                        EventUtils.trackRewardTrigger(this, "hint_1");
                        showRewardAd("RV_TOOL_LIGHT");
                    }
                    return;
                }
                // Test and store-review builds use hints freely, without touching the counter.
                if (AdUtils.checkIsTestVersion(this) || AdUtils.checkIsStoreReview(this)) {
                    mPathView.scrollToColorArea();
                    return;
                }
                if (mToolFindCount > 0) {
                    if (SPFTopicUtils.getIpActivityStart()) {
                        checkMickeyState();
                    }
                    // The count drops before the scroll. When it reaches zero,
                    // showToolAdState(TOOL_FIND) switches the label to the ad text.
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
                        showToolAdState(TOOL_FIND);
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
                // The hint that pops up after 20 idle seconds asks for a video paid as
                // EDIT_COLOR_HINT_LEFT. completeReward offers 2 hints for it.
                trackEditEvent(mCurSvg, EditEvent.GET_HINT_2);
                EventUtils.trackRewardTrigger(this, "hint_2");
                mRewardCategory = RewardCategory.EDIT_COLOR_HINT_LEFT;
                showRewardAd("RV_TOOL_DOWN");
                break;
            }
            case R.id.recommend_iv:
                // The click target is the preference value, or a fixed address when the preference
                // is empty.
                requestSkipSplashAd(true);
                EventUtils.recordThinkDataEvent(this, "tap_testin_ad", "location", "edit");
                if (TextUtils.isEmpty(mClickUrl)) {
                    mClickUrl = "https://engine.lvehaisen.com/index/activity?appKey=YOUR_APP_KEY&adslotId=YOUR_ADSLOT_ID";
                }
                Utils.jump2AppUrl(this, "", mClickUrl);
                break;
            case R.id.rl_save:
            case R.id.rl_share_douyin:
            case R.id.rl_share_local:
            case R.id.rl_social:
                // All share buttons go through sharePic, which skips the permission check for the
                // social button.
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
            // Works only while no sound is playing or preparing. It stops the breathing loop,
            // swaps the wave for the playing animation and plays clip index 1. When the clip ends,
            // the finish state is shown, the button fades in 300 ms and the share step follows 800
            // ms later.
            case R.id.audio_pic_finish_fl:
                if (mIsCancelAudioAnimation) {
                    return;
                }
                boolean isPlaying = mSoundServer.isSoundPlaying() || mSoundServer.isSoundPrepare();
                if (!isPlaying) {//离线语音播放
                    EventUtils.recordAudioEvent(this, mCurSvg, 2, "complete");
                    mIsCancelAudioAnimation = true;
                    findViewById(R.id.iv_audio_play_click_iv).setVisibility(View.GONE);
                    mAudioSoundPrepareLottie.cancelAnimation();
                    mAudioSoundPrepareLottie.setVisibility(View.GONE);
                    LottieAnimationView animationView = findViewById(R.id.lottie_audio_playing);
                    animationView.setVisibility(View.VISIBLE);
                    animationView.playAnimation();
                    //播放完成语音动画
                    mSoundServer.playSound(getSpecifiedAudioUrl(mCurSvg,1), mp -> {
                        animationView.cancelAnimation();
                        animationView.setVisibility(View.GONE);
                        if (mPathView != null) {//发送分享图片事件
                            mPathView.showFinishState(800L,false);
                            showAlphaOutAnimation(mAudioPicFinishFl, 300L);
                            sendShareMsg(800L);
                        }
                    });
                }
                break;
            case R.id.lottie_gift_move_vg:
                // The flying gift is snapped back to its idle anchor and hidden only when a video
                // can actually be shown. Without one, the reward request below just shows the
                // no-video toast.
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
                // As with the flying gift, the idle gift and its countdown are removed only when a
                // video is ready, so without one the gift stays collectible.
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
                // An empty download URL uses the promotion helper. Otherwise the configured URL is
                // opened.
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
     * The popup is created once and reused. Showing it is posted to the main looper, so it runs
     * after the current click dispatch has finished.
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
     * Ignored while a video is being produced. The tapped view is stored in mShareView because
     * shareMp4 and initMp4 later pick the action by its id.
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
     * Saves first, then builds the social page address from the configured base and the template
     * name, posts events 1015 and 1024 and closes the editor. The exceptions caught here are only
     * logged.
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
     * Like startSocial, but uses the address supplied by the share fragment and posts event 1025
     * instead of 1024.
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
     * Toggles zoom. When reduceOrEnlarge reports true, the picture zooms to its minimum and the
     * button shows the enlarge icon. Otherwise it zooms to the maximum and shows the reduce icon.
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
     * The share transition fades and scales these widgets, so alpha and scale are reset to 1
     * before the editor is shown again.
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
     * Locks the canvas, puts the path view into brush mode and starts the countdown. The countdown
     * is what spends a brush.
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
     * Quick mode (picture just finished) only stops the countdown and clears the flag, leaving the
     * path view in its finished state. A full stop also restores both tool labels and the brush
     * icon, leaves brush mode, unlocks the canvas and reselects the adapter's current color.
     */
    private void stopBrushMode(boolean isQuick) {
        if (!isQuick) {
            showToolAdState(TOOL_BRUSH);
            showToolAdState(TOOL_FIND);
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
     * Spends one brush and runs the countdown that draws the brush ring. Ticks come every 50 ms,
     * and the sweep is the remaining share of the time: with 10 s and 2500 ms left it is 0.25. At
     * the end the sweep is set to 1 and brushing stops fully.
     */
    public void startBrushTimeCountDown() {
        LogUtils.log("startBrushTimeCountDown");
        startBrushAnimation();
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setBrush_used(mUserPropertyBean.getBrush_used() + 1);
            EventUtils.recordThinkDataUserProperty(this, "brush_used", mUserPropertyBean.getBrush_used());
        }
        mToolBrushCount--;
        // The counter can go below zero in the store-review path. The saved value and the label
        // are updated only while it is zero or more.
        if (mToolBrushCount >= 0) {
            if (mAppInfoBean != null) {
                mAppInfoBean.setToolBrushCount(mToolBrushCount);
            }
            if (tv_tool_brush_num != null) {
                tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
            }
        }
        iv_tool_brush.setShowBorder(true);
        final long continueTime = brushContinueTime * 1000;
        mBrushTimer = new CountDownTimer(continueTime, 50L) {

            @Override
            public void onTick(long millisUntilFinished) {
                iv_tool_brush.setSweepAngle((float) millisUntilFinished / ((float) continueTime));
            }

            @Override
            public void onFinish() {
                iv_tool_brush.setSweepAngle(1F);
                stopBrushMode(false);
            }
        };
        trackEditEvent(mCurSvg, EditEvent.USE_BRUSH);
        mBrushTimer.start();
    }

    /**
     * Builds the seven-frame brush animation once (200 ms per frame, 1.4 s per loop) and reuses
     * it. The hint icon switches to its no-ad picture while brushing.
     */
    private void startBrushAnimation() {
        if (iv_tool_find == null || iv_tool_brush == null) return;
        iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);
        if (mToolBrushFrameAnimation == null) {
            mToolBrushFrameAnimation = new AnimationDrawable();
            int[] brushIds = {R.drawable.tool_brush_act,
                    R.drawable.tool_brush_act1, R.drawable.tool_brush_act2,
                    R.drawable.tool_brush_act3, R.drawable.tool_brush_act4,
                    R.drawable.tool_brush_act5, R.drawable.tool_brush_act6
            };
            for (int i = 0; i < brushIds.length; i++) {
                Drawable drawable = getResources().getDrawable(brushIds[i]);
                mToolBrushFrameAnimation.addFrame(drawable, 200);
            }
            mToolBrushFrameAnimation.setOneShot(false);
        }
        iv_tool_brush.setBackground(mToolBrushFrameAnimation);
        mToolBrushFrameAnimation.start();
    }

    /**
     * Cancels and drops the countdown, hides the ring border and stops the frame animation. Each
     * part is null-checked, so it can run when brushing never started.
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
     * Runs when a reward video loads. With no hints left, the hint tool switches to the ad label
     * and plays its animation.
     */
    private void adLoadChangeToolState() {
        if (mToolFindCount == 0 && iv_tool_find != null && tv_tool_find_num != null) {
            iv_tool_find.setAnimation("hint_tool_anim.json");
            tv_tool_find_num.setText(getString(R.string.light_ad));
            showHintToolNormalAnim("edit", 1);
        }
    }

    /**
     * Refreshes one tool's icon and label. A count of zero or below is clamped to 0 and shown with
     * the ad text instead of a number.
     */
    private void showToolAdState(int tag) {
        LogUtils.log("toolMode=" + tag);
        switch (tag) {
            case TOOL_FIND://hint
            {
                if (mToolFindCount > 0) {//提示剩余次数
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        tv_tool_find_num.setText(String.valueOf(mToolFindCount));
                    }
                } else {//展示广告，提示0次剩余
                    mToolFindCount = 0;
                    if (iv_tool_find != null && tv_tool_find_num != null) {
                        tv_tool_find_num.setText(getString(R.string.light_ad));
                        iv_tool_find.setAnimation("hint_tool_anim.json");
                        showHintToolNormalAnim("edit",0);
                    }
                }
            }
            break;
            case TOOL_BRUSH://brush
            {
                if (mToolBrushCount > 0) {//提示剩余次数
                    if (iv_tool_brush != null && tv_tool_brush_num != null) {
                        iv_tool_brush.setBackgroundResource(R.drawable.icon_tool_brush);
                        tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
                    }
                } else {//展示广告，提示0次剩余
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

    /**
     * 播放激励视频，无广告时提示
     */
    private void showRewardAd(String adPosition) {
        // Fast repeated taps are dropped. Without a loaded video the user gets a toast, and
        // mRewardCategory stays as the caller set it until the next request.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        Utils.sendAdjustEvent("60n4bm");
        if (AdsManagerOm.isHasRewardVideo(this)) {
            AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, adPosition);
        } else {
            Utils.makeText(getString(R.string.light_text));
        }
    }

    /**
     * 激励视频加载失败后显示错误提示
     */
    private void showRewardFailedHint() {
        // Only the watermark popup has a failure state: hide the spinner, offer retry and show the
        // failure text.
        if (mRewardCategory == RewardCategory.WATER_MARK) {
            if (mRemoveWaterMarkPb != null) {
                mRemoveWaterMarkPb.setVisibility(View.GONE);
            }
            if (mRemoveWaterMarkGetTv != null) {
                mRemoveWaterMarkGetTv.setText(getString(R.string.retry));
                mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
            }
            if (mRemoveWaterMarkLoadFailedTv != null) {
                mRemoveWaterMarkLoadFailedTv.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 显示去除水印界面
     */
    public void showWaterMarkRewardWindow() {
        // Builds the popup once, then resets it to its initial state (watch button, no spinner, no
        // failure text) each time it is shown, so a previous failed attempt does not carry over.
        if (isClickWaterMark) return;
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            return;
        }
        trackEditEvent(mCurSvg, EditEvent.TAP_WATERMARK);
        isClickWaterMark = true;
        if (mRemoveWaterMarkPopupWindow == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemoveWaterMarkPb = popView.findViewById(R.id.remove_water_mark_pg);
            mRemoveWaterMarkGetTv = popView.findViewById(R.id.remove_water_mark_tv);
            mRemoveWaterMarkLoadFailedTv = popView.findViewById(R.id.remove_water_mark_reward_load_failed_tv);
            popView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            popView.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
        }
        mRemoveWaterMarkGetTv.setVisibility(View.VISIBLE);
        mRemoveWaterMarkGetTv.setText(getString(R.string.dialog_watch));
        mRemoveWaterMarkLoadFailedTv.setVisibility(View.GONE);
        mRemoveWaterMarkPb.setVisibility(View.GONE);
        mRemoveWaterMarkPopupWindow.showAtLocation(mEditLayout, Gravity.NO_GRAVITY, 0, 0);
        isClickWaterMark = false;
    }

    /**
     * hide去除水印界面
     */
    public void hideWaterMarkRewardPopupWindow() {
        // Does nothing when the popup was never built or is already hidden.
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    /**
     * Renders the finished picture on a computation thread. isUserSubscription decides whether the
     * bitmap is rendered in its subscription form. The bitmap is saved to the gallery and scanned,
     * and then recycled because nothing else holds it.
     */
    public void saveTemplateToAlbum() {
        if (mPathView != null) {
            Observable.just(mPathView.isUserSubscription())
                    .map(v -> mPathView.getTemplateBitmap(mPathView.isUserSubscription()))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Observer<Bitmap>() {
                        @Override
                        public void onSubscribe(Disposable d) {


                        }

                        @Override
                        public void onNext(Bitmap bitmap) {
                            ShareUtils.saveImageToGallery(NewToolPathActivity.this, bitmap, mSvgName);
                            File file = new File(ShareUtils.getPhotoSavePath(NewToolPathActivity.this, (mSvgName + ".jpg")));
                            scanPicFile(file.getAbsolutePath(), null);
                            if (!bitmap.isRecycled()) {
                                bitmap.recycle();
                            }

                            Utils.makeText(R.string.saved);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Chooses the media type from the extension, with ".mp4" giving video and everything else
     * JPEG. The finish callback runs right after the scan request is issued.
     */
    private void scanPicFile(String path, Runnable finish) {
        ArrayList<String> arrPath = new ArrayList<>();
        ArrayList<String> arrType = new ArrayList<>();
        arrPath.add(path);
        // 音/视频要选择正确的类型
        if (path.endsWith(".mp4")) {
            // The media scanner needs the matching type to index the file correctly.
            arrType.add("video/mp4");
        } else {
            arrType.add("image/jpeg");
        }
        mSingleMediaScanner = new SingleMediaScanner(this, arrPath, arrType);
        ScanFileUtil.scanFile(arrPath, this, mSingleMediaScanner);
        if (finish != null) {
            finish.run();
        }
    }

    /**
     * Starts interactive editing once the palette is filled. It starts autosave, restores widgets,
     * resets the change flags, starts the idle timer (except in test and store-review builds),
     * records the enter event and writes the record back. It also schedules layout, the recommend
     * icon and the hint animation, and decides whether to show the long-press tip.
     */
    private void startEditLayout() {
        asyncSave();
        someWidgetVisible();

        if (mUserPropertyBean == null) {
            mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        }
        changeViewVisible(mEditPurchaseStoreLl, mScalePicture, mBannerContainer, mSvgColorRecyclerView);
        if (mEditPurchaseLottieView != null) {
            mEditPurchaseLottieView.playAnimation();
        }

        mIsTemplateColorChange = false;
        // Anything painted before this point does not count as a change, so autosave stays idle
        // until the user paints.
        mPathView.setHavePaint(false);
        if (!AdUtils.checkIsTestVersion(this) && !AdUtils.checkIsStoreReview(this)) {
            startTimeLoop();
        }
        if (null != mCurSvg) {
            mStartPaintTime = System.currentTimeMillis();
            trackEditEvent(mCurSvg, EditEvent.ENTER_EDITOR);
            mCurSvg.setIsSubscriptionUsed(1);
            GreenDaoUtils.updateTemplate(mCurSvg);
        }
        mIsInSave = false;

        // 编辑界面图片初始化原点坐标，以及缩放比
        mEditLayout.post(this::calculatePicPosition);

        // 推荐图片按时间显示
        if (SPFUtils.isShowRecommendImg(this) && AdUtils.checkIsSpecialChannel(this)) {
            // The recommend icon appears after the configured number of seconds (message 175) and
            // hides 60 s later (message 176).
            mHandler.sendEmptyMessageDelayed(175, SPFUtils.getShowEditPacketTime(this) * 1000L);
        } else {
            mRecommendH5Iv.setVisibility(View.GONE);
        }
        if (null != mPathView) {
            mPathView.setIsFinish(false);
        }

        initBannerAd();
        if (!mIsObserveInterstitialInForHintAnim && mToolFindCount == 0) {
            // When no interstitial is pending and no hints are left, the hint tool animates after
            // 3 s. With an interstitial pending, onAdClose or message 191 schedules it instead.
            if (AdsManagerOm.isHasRewardVideo(this)) {
                //延迟3s出现工具提示动画
                mHandler.sendEmptyMessageDelayed(189, 3000);
            }
        }
        //情景1：是否是听音色彩
        if (mIsAudioPic) {
            // Audio templates play their first clip as editing starts.
            mSoundServer.playSound(getSpecifiedAudioUrl(mCurSvg, 0), null);
        }

        //是否显示长按取色toast
        longPressColorXOffset = Utils.dip2px(this, 65);
        // The tip is shown only for palettes at least as large as the configured size, and only
        // while the stored index is 0. showLongPressToast sets it to 1.
        shouldShowLongPressSelColorToast = mSvgColorAdapter.getData().size() >= GameConfig.getShowLongPressToastColorNum()
                && GameConfig.getLongPressSelColorIndex() == 0;
    }

    /**
     * 检查用户是否有权限存在手机
     */
    private void checkUserPermission() {
        // A visible permission snackbar blocks new attempts. Before Android M the permission is
        // granted at install time. From M on, a missing permission is requested with code 100 and
        // handled in onRequestPermissionsResult.
        if (mPermissionSnackBar != null && mPermissionSnackBar.isShown()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {
                ActivityCompat.requestPermissions(NewToolPathActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE},
                        100);
            }
        } else {
            if (mIsSaveSuccess) {
                shareMp4();
            } else {
                initMp4();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the write-storage entry is acted on. If it is granted, the flow continues as in
        // checkUserPermission. If it is denied with "don't ask again", no dialog can appear, so a
        // snackbar with a settings shortcut is shown instead. It is built once and reused.
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mIsSaveSuccess) {
                            shareMp4();
                        } else {
                            initMp4();
                        }
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                if (mPermissionSnackBar == null) {
                                    mPermissionSnackBar = Snackbar.make(mEditLayout, R.string.save_permission,
                                            Snackbar.LENGTH_LONG).setAction(R.string.share_setting, v -> {
                                        Intent intent = new Intent();
                                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    });
                                }
                                mPermissionSnackBar.show();
                            }
                        }
                    }
                }
            }
        }
    }


    //分享mp4
    private void shareMp4() {
        // Runs the share action for the button stored in mShareView once a video or image exists.
        // Save stores the still picture and shows "saved", and message 141 restores the label 4 s
        // later. The other two buttons share the video file keyed by mSvgName, and only if it
        // exists. One of them is limited to a specific app that must be installed.
        File file;
        mIsInSave = false;
        if (shareToAction == null) {
            shareToAction = new ShareToBaseAction();
        }
        if (mShareView != null) {
            switch (mShareView.getId()) {
                case R.id.rl_save:
                    if (mIvShareSave != null) {
                        mIvShareSave.clearAnimation();
                        mTvShareSave.setText(getString(R.string.saved));
                        mHandler.sendEmptyMessageDelayed(141, 4000);
                    }
                    mIsSaveSuccess = true;
                    saveTemplateToAlbum();
                    break;
                case R.id.rl_share_douyin:
                    trackEditEvent(mCurSvg, EditEvent.TAP_SHARE);
                    if (Utils.checkAppInstalled(Utils.getApp(), "com.ss.android.ugc.aweme")) {
                        if (mIvShareDouyin != null) {
                            mIvShareDouyin.clearAnimation();
                        }
                        mIsSaveSuccess = true;
                        file = new File(ShareUtils.getVideoSavePath(this, (mSvgName + ".mp4")));
                        if (file.exists()) {
                            String path = file.getAbsolutePath();
                            TikTokUtil.shareLocalFile(NewToolPathActivity.this, path, "video", null);
                        }
                    } else {
                        Utils.makeText("请安装抖音");
                    }
                    break;
                case R.id.rl_share_local:
                    trackEditEvent(mCurSvg, EditEvent.TAP_SHARE);
                    if (mIvShareLocal != null) {
                        mIvShareLocal.clearAnimation();
                    }
                    mIsSaveSuccess = true;
                    file = new File(ShareUtils.getVideoSavePath(this, (mSvgName + ".mp4")));
                    if (file.exists()) {
                        String path = file.getAbsolutePath();
                        shareToAction.shareWithLocal(getApplicationContext(), getString(R.string.tell_friend_text), getString(R.string.tell_friend_text), path);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Prepares a share. Without enough free space only the storage dialog is shown. Otherwise the
     * tapped button pulses and the path view starts rendering the video. onSaveVideoSuccess and
     * onSaveVideoError clear mIsGenerateVideo again.
     */
    private void initMp4() {
        if (Utils.checkNoFreeSpace(3)) {
            showStorageDialog();
            return;
        }
        mIsInSave = true;
        switch (mShareView.getId()) {
            case R.id.rl_save:
                mTvShareSave.setText(getString(R.string.string_20));
                showScaleAnimation(mIvShareSave);
                break;
            case R.id.rl_share_douyin:
                if (Utils.checkAppInstalled(Utils.getApp(), "com.ss.android.ugc.aweme")) {
                    showScaleAnimation(mIvShareDouyin);
                } else {
                    Utils.makeText("请安装抖音");
                }
                break;
            case R.id.rl_share_local:
                showScaleAnimation(mIvShareLocal);
                break;
            default:
                break;
        }
        if (mPathView != null) {
            mIsGenerateVideo = true;
            mPathView.image2Video();
        }
    }

    /**
     * Reports the failure with a toast through message 162.
     */
    public void onSaveVideoError() {
        mIsGenerateVideo = false;
        mHandler.sendEmptyMessage(162);
    }

    /**
     * Makes the new video visible to the media store, then runs message 102, which calls shareMp4
     * for the button that started the render.
     */
    public void onSaveVideoSuccess() {
        mIsGenerateVideo = false;
        try {
            File file = new File(ShareUtils.getVideoSavePath(this, (mSvgName + ".mp4")));
            scanPicFile(file.getAbsolutePath(), () -> mHandler.sendEmptyMessage(102));
        } catch (Exception e) {
            LogUtils.Loge("cjy==", e.getMessage());
        }
    }


    //激励视频的后续判断
    private boolean checkShowRewardCondition() {
        // Called when a reward video finishes loading. For the watermark case, a visible spinner
        // inside a showing popup means the user is waiting, so the popup is closed and true tells
        // onAdLoadSuccess to play the video at once.
        switch (mRewardCategory) {
            case WATER_MARK:    //去除水印
                if (mRemoveWaterMarkPb != null && mRemoveWaterMarkPb.getVisibility() == View.VISIBLE) {
                    if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
                        hideWaterMarkRewardPopupWindow();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    //关闭定时器
    private void stopTimeLoop() {
        // Zeroes the idle count only when a timer was started. resetTimeLoop zeroes it regardless.
        if (mTimerDisposable != null) {
            mTimerDisposable.dispose();
            mTimeCount = 0;
        }
    }

    private void resetTimeLoop() {
        mTimeCount = 0;
    }

    //开启定时器，判断空闲时长，是否显示默认的提示动画
    public void startTimeLoop() {
        // Counts idle seconds on the main thread once per second. Time counts only while the
        // window has focus, the screen is not paused and no brush runs. Every 20 counted seconds
        // (20, 40, …) the reward hint plays if a video is loaded. Without one the count restarts
        // from 0.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mTimerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (mIsInShare) {
                            resetTimeLoop();
                            return;
                        }
                        if (!hasWindowFocus() || mIsOnPause || isBrushing) {
                            resetTimeLoop();
                        } else {
                            ++mTimeCount;
                            if (mTimeCount % 20 == 0) {
                                if (AdsManagerOm.isHasRewardVideo(NewToolPathActivity.this)) {
                                    showLottieAnimation(mRewardHintRl);
                                } else {
                                    mTimeCount = 0;
                                }
                            }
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
     * Restores a brush that onPause interrupted. The remaining time is the ring's sweep ratio
     * times the full duration, so 0.4 of 10 s gives 4000 ms. No brush is spent again because
     * startBrushTimeCountDown is not called.
     */
    @Override
    protected void onResume() {
        AppColorDreamer.isInitSdk = true;
        needSave = true;

        if (needRecoverBrushTimer) {
            mIsActive = true;
            needRecoverBrushTimer = false;
            //remaining brush duration
            long duration = (long) (iv_tool_brush.getSweepAngleRatio() * brushContinueTime * 1000);
            // Same ticking as startBrushTimeCountDown, but measured against the full duration, so
            // the ring continues from where it stopped.
            mBrushTimer = new CountDownTimer(duration, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //calculate sweep angle
                    iv_tool_brush.setSweepAngle((float) millisUntilFinished / (brushContinueTime * 1000));
                }

                @Override
                public void onFinish() {
                    iv_tool_brush.setSweepAngle(1);
                    stopBrushMode(false);
                }
            };
            if (iv_tool_find != null) {
                iv_tool_find.setImageResource(R.drawable.icon_tool_find_noad);
            }
            if (mPathView != null) {
                mPathView.setLockCanvas(true);
                mPathView.startBrushMode();
            }
            isBrushing = true;
            mBrushTimer.start();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // A running brush is stopped and its remaining time is kept in the ring's sweep, which
        // onResume turns back into a timer.
        super.onPause();
        if (mBrushTimer != null) {
            mPathView.stopBrushMode();
            needRecoverBrushTimer = true;
            isBrushing = false;
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
    }

    @Override
    protected void onStop() {
        // Saves the picture when leaving view, unless a save already ran since the last onResume.
        super.onStop();
        if (needSave) {
            saveDrawInfoToDb(null);
        }
    }

    /**
     * Builds the editor from the parsed SVG on the main thread. It inflates the editor views,
     * stores the entity in the path view, and computes per-color totals and remaining blocks. The
     * palette keeps only colors with open blocks. With colors left, editing starts. With none, the
     * finished state is shown at once.
     */
    private void onPostExecute(SvgEntity svgEntity) {
        if (isDestroyed()) {
            return;
        }

        if (mPopExitPic == null) {
            mPopExitPic = new PopExitPic(this);
        }

        if (mPopEnterPic == null) {
            mPopEnterPic = new PopEnterPic(this);
        }


        initEditView();
        hideProgressBar();

        mEditLayout.post(() -> mPopEnterPic.show(mEditLayout));

        mPathView.setPaintListener(this);

        if (svgEntity != null && svgEntity.getSvgBlockPathWrapperList() != null) {
            entityWidth = svgEntity.getWidth();
            entityHeight = svgEntity.getHeight();
            if (Utils.isTexture(mCurSvg)) {
                svgEntity.setTexture(true);
            }
            mPathView.setSvgEntity(svgEntity);
            mPathView.setIsAudioPic(mIsAudioPic);
            mPathView.setImgInfo(mCurSvg);

            // Turns the color-to-total map into "still open per color". Each filled block
            // subtracts one from its color's entry and adds one to mPathPaintCount.
            mSvgWrapperCountHashMap = svgEntity.getSvgWrapperCountMap();
            ArrayList<SvgEntity.SvgColorInfo> list = new ArrayList<>();

            for (int i = 0; i < svgEntity.getSvgColorInfoList().size(); i++) {
                int colorId = svgEntity.getSvgColorInfoList().get(i).getColorId();

                if (mSvgWrapperCountHashMap.containsKey(colorId)) {
                    int total = mSvgWrapperCountHashMap.get(colorId);
                    mPathTotalCount += total;
                    svgEntity.getSvgColorInfoList().get(i).setTotalCount(total);
                }

            }
            for (int i = 0; i < svgEntity.getSvgBlockPathWrapperList().size(); i++) {
                int pathId = svgEntity.getSvgBlockPathWrapperList().get(i).getPathId();

                if (mSvgWrapperCountHashMap.containsKey(pathId)) {
                    if (svgEntity.getSvgBlockPathWrapperList().get(i).isFillColor()) {
                        int count = mSvgWrapperCountHashMap.get(pathId);
                        mPathPaintCount++;
                        mSvgWrapperCountHashMap.put(pathId, (count - 1));
                    }
                }

            }


            // Rows are matched by index: color id i+1 is read from list position i, so the code
            // relies on color ids running from 1 in list order. Example: color 2 with total 10 and
            // 4 filled keeps 6 open, gets paintCount 4 and stays in the palette.
            for (int i = 0; i < mSvgWrapperCountHashMap.size(); i++) {
                if (mSvgWrapperCountHashMap.containsKey(i + 1)) {
                    if (mSvgWrapperCountHashMap.get(i + 1) > 0) {
                        svgEntity.getSvgColorInfoList().get(i).setPaintCount(svgEntity.getSvgColorInfoList().get(i).getTotalCount() - mSvgWrapperCountHashMap.get(i + 1));
                        list.add(svgEntity.getSvgColorInfoList().get(i));
                    }
                }
            }


            mSvgColorInfoArrayList.clear();
            mSvgColorInfoArrayList.addAll(list);

            // The first remaining color is selected in both the adapter and the path view, and the
            // gift setup runs before editing starts.
            if (list.size() > 0) {
                int colorId = list.get(0).getColorId();

                mSvgColorAdapter.setSelectedPosition(0);
                mSvgColorAdapter.setBeforeSelectedPosition(0);
                mSvgColorAdapter.setClickPathId(colorId);
                mSvgColorAdapter.notifyDataSetChanged();

                initToolGif();

                if (svgEntity.getSvgWrapperCountMap() != null) {
                    mSvgWrapperCountHashMap = svgEntity.getSvgWrapperCountMap();
                    mPathView.setSelectPathId(colorId);
                }

                if (mUserPropertyBean != null) {
                    mUserPropertyBean.setPic_opened(mUserPropertyBean.getPic_opened() + 1);
                    EventUtils.recordThinkDataUserProperty(mContext, "pic_opened", mUserPropertyBean.getPic_opened());
                }
                mIsInShare = false;
                startEditLayout();
            } else {
                showFinishFlag(0);
            }
            recordPathProgress();
            // 设置允许绘制
            mPathView.setLockCanvas(false);

            // Drawing is unlocked after onPostExecute's setup so the first frame shows the
            // restored fills.
            mPathView.invalidate();

            // First picture on this install: the guide opens automatically without the new
            // example.
            if (SPFUtils.getFirstPaint(this)) {
                SPFUtils.setFirstPaint(this, false);
                showGuidePop(false);
            }
            LogUtils.log("endtime=" + (System.currentTimeMillis() - startTime));
        } else {
            Utils.makeTextLong(R.string.pares_svg_err);
        }
    }

    /**
     * Progress is truncated to whole percent. 37 of 120 blocks is 0.308, shown as 30.
     */
    private void recordPathProgress() {
        if (mCircleProgressView != null) {
            float per = (float) mPathPaintCount / (float) mPathTotalCount;
            int progress = (int) (per * 100);
            mCircleProgressView.setPaintProgress(progress);
        }
    }


    /**
     * Calls onAdClose with the interstitial type directly, so the flags set by
     * scheduleIntroduceAndAd are consumed immediately and the next step (theme introduction or
     * template load) runs without waiting.
     */
    private void showInterstitialInAd() {
        onAdClose(AdType.INTERSTITIAL, AdPlatform.TT);
    }

    /**
     * Sets up the reward-hint animation, centered horizontally and not clickable until
     * showLottieAnimation plays it. Both end listeners turn clickability off again, so the hint
     * can only be tapped while it animates.
     */
    private void initRewardHintRlLottie() {
        mRewardHintRl = findViewById(R.id.popup_hint_animation_view);
        mRewardHintRl.setOnClickListener(this);
        mRewardHintRl.setClickable(false);
        mRewardHintRl.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRewardHintRl.setClickable(false);
            }
        });

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRewardHintRl.getLayoutParams();

        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mRewardHintRl.setLayoutParams(layoutParams);

        mRewardHintRl.setAnimation("popup_hint_2.json");
        mRewardHintRl.setRenderMode(RenderMode.HARDWARE);
        mRewardHintRl.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRewardHintRl.setClickable(false);
            }
        });
    }

    /**
     * Inflates and wires the editor, once per activity, because mVsPathView is set on the first
     * run. That covers the path view, palette, tool buttons and counters, gift views, store entry,
     * promotion icon, activity entries and the reward hint. It must run before mPathView,
     * mSvgColorAdapter or mEditLayout are touched, which is why onPostExecute calls it first.
     */
    private void initEditView() {
        if (mVsPathView == null) {
            mClickUrl = SPFUtils.getRecommendUrl(this);

            mVsPathView = findViewById(R.id.vs_path_view);
            mVsPathView.inflate();

            mLongPressSelColorView = findViewById(R.id.long_press_vs);

            mAudioPicFinishFl = findViewById(R.id.audio_pic_finish_fl);
            mAudioPicFinishFl.setOnClickListener(this);
            mAudioSoundPrepareLottie = findViewById(R.id.audio_pic_finish_wave_lottie);
            mScalePicture = findViewById(R.id.iv_scale_picture);
            mScalePicture.setOnClickListener(() -> {
                onKeyScalePicture();
            });
            mBannerContainer = findViewById(R.id.banner_ad_rl);
            cl_tool = findViewById(R.id.cl_tool);
            tv_gift_time_down = findViewById(R.id.tv_gift_time_down);
            mLottieGiftStar = findViewById(R.id.lottie_gift_star);
            mLottieGiftReward_1 = findViewById(R.id.lottie_gift_reward_1);
            mLottieGiftMoveVg = findViewById(R.id.lottie_gift_move_vg);
            mLottieGiftMoveVg.setOnClickListener(this);
            mLottieGiftMoveTv = findViewById(R.id.lottie_gift_move_num_tv);
            lottie_gift_reward_1_recover = findViewById(R.id.lottie_gift_reward_1_recover);
            mLottieGiftReward = findViewById(R.id.lottie_gift_reward);
            mLottieGiftIdleVg = findViewById(R.id.lottie_gift_idle_vg);
            mLottieGiftIdleHintTv = findViewById(R.id.lottie_gift_num_tv);
            iv_arc_bottom_bg = findViewById(R.id.iv_arc_bottom_bg);

            iv_tool_find = findViewById(R.id.iv_tool_find);
            iv_tool_brush = findViewById(R.id.iv_tool_brush);
            mLottieGiftIdleVg.setOnClickListener(this);
            iv_tool_find.setOnClickListener(this);
            iv_tool_brush.setOnClickListener(this);
            tv_tool_find_num = findViewById(R.id.tv_tool_find_num);
            tv_tool_brush_num = findViewById(R.id.tv_tool_brush_num);
            tv_no_ad_hint = findViewById(R.id.tv_no_ad_hint);

            tv_tool_find_hint_num = findViewById(R.id.tv_tool_find_hint_num);
            tv_tool_brush_hint_num = findViewById(R.id.tv_tool_brush_hint_num);

            Typeface typeface = Typeface.createFromAsset(getAssets(), "Arial Rounded Bold.ttf");// 导入字体
            tv_tool_find_hint_num.setTypeface(typeface);
            tv_tool_brush_hint_num.setTypeface(typeface);


            initRewardHintRlLottie();

            if (mTopicListener != null) {
                mTopicListener.initEditView();
            }

            // 编辑界面 -> 内购箭头设置
            mEditPurchaseStoreIv = findViewById(R.id.edit_store_iv);
            // Channels without in-app purchases and store-review builds hide the store. Otherwise
            // checkPurchaseState adjusts its icon and animation.
            mEditStoreRl = findViewById(R.id.edit_store_rl);
            if (AdUtils.checkChannelRemoveIap() || AdUtils.checkIsStoreReview(this)) {
                mEditStoreRl.setVisibility(View.GONE);
            } else {
                mEditPurchaseLottieView = findViewById(R.id.store_lottie);
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
            }

            // 编辑界面 -> 内购层
            mEditPurchaseStoreLl = findViewById(R.id.edit_store_ll);
            mEditPurchaseStoreIv.setOnClickListener(this);

            // 编辑界面 -> 画板背景层
            mEditLayout = findViewById(R.id.edit_total_layout);


            // VIP users and store-review builds get the subscription rendering from the start. The
            // watermark reward sets the same flag later.
            mPathView = findViewById(R.id.path_view);
            mPathView.setIsColorTexture(isTextureTemplate);
            if (SPFUtils.getIsVIPUser(this)) {
                mPathView.setUserSubscription(true);
            } else {
                if (AdUtils.checkIsStoreReview(this)) {
                    mPathView.setUserSubscription(true);
                }
            }

            // 编辑界面 -> 颜色列表
            mSvgColorRecyclerView = findViewById(R.id.svg_color_list_view);
            // A zero change duration makes notifyItemChanged apply at once. onPaintColor and
            // onLongPress post their follow-ups after this duration, so they run on the next loop.
            if (mSvgColorRecyclerView.getItemAnimator() != null) {
                mSvgColorRecyclerView.getItemAnimator().setChangeDuration(0);
            }
            mColorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            mSvgColorRecyclerView.setLayoutManager(mColorLayoutManager);
            mSvgColorInfoArrayList = new ArrayList<>();
            mSvgColorAdapter = new AdapterSelectPaintColor(mSvgColorInfoArrayList, toolType);

            SkinImageView iv_tool = findViewById(R.id.skin_tool);
            SkinHelper.getInstance().addSkinView(this, iv_tool, mSvgColorAdapter);

            // Palette taps are ignored while brushing and while a row removal or gift animation is
            // running.
            mSvgColorAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {

                // 划刷中 不执行点击
                if (isBrushing) {
                    return;
                }

                SvgEntity.SvgColorInfo svgColorInfo = (SvgEntity.SvgColorInfo) baseQuickAdapter.getItem(i);
                if (svgColorInfo == null || mPathView == null || mSvgColorRecyclerView == null) {
                    return;
                }

                int colorId = svgColorInfo.getColorId();
                if (mSvgColorRecyclerView.isAnimationIng()) {
                    return;
                }
                notifyPathViewUpdateItem(colorId, i);
                if (shouldShowLongPressSelColorToast) {
                    // 显示长按查看说明
                    shouldShowLongPressSelColorToast = false;
                    showLongPressToast();
                }
            });

            // The adapter's row animation brackets a completed color: the list is blocked from
            // taps at the start, and at the end colorBlockFinishPaint removes the row and selects
            // another color.
            mSvgColorAdapter.setISvgColorAnimationListener(new ISvgColorAnimationListener() {
                @Override
                public void onAnimationStart() {
                    mSvgColorRecyclerView.setAnimationIng(true);
                }

                @Override
                public void onAnimationRepeat() {

                }

                @Override
                public void onAnimationEnd(int colorId, int position) {
                    colorBlockFinishPaint(colorId, position);
                }
            });


            mSvgColorRecyclerView.setAdapter(mSvgColorAdapter);

            // Store-review builds hide the hint counter because hints are free there.
            if (AdUtils.checkIsStoreReview(this)) {
                tv_tool_find_num.setVisibility(View.GONE);
            } else {
                tv_tool_find_num.setVisibility(View.VISIBLE);
            }

            ll_tip_success = findViewById(R.id.ll_tip_success);
            tv_tip_success_num = findViewById(R.id.tv_tip_success_num);
            iv_tip_success = findViewById(R.id.iv_tip_success);

            initToolState();

            mRecommendH5Iv = findViewById(R.id.recommend_iv);
            mCircleProgressView = findViewById(R.id.paint_progress);

            // When both icons apply, the story icon wins because its address and URL are assigned
            // last.
            boolean isShowFloatIcon = SPFPromotionUtils.isShowFloatIcon(this, mPicFlag);
            boolean isShowStoryFloatIcon = GameConfig.isShowStoryEditFloatIcon(mPicFlag);
            if (isShowFloatIcon) {
                downLoadUrl = "";
                iconUrl = SPFPromotionUtils.getFloatIconUrl(this);
            }
            if (isShowStoryFloatIcon) {
                downLoadUrl = GameConfig.getStoryEditFloatIconDownLoadUrl();
                iconUrl = GameConfig.getStoryEditFloatIconUrl();
            }
            mPromotionIv = findViewById(R.id.promotion_iv);
            if (isShowFloatIcon || isShowStoryFloatIcon) {
                mPromotionIv.setVisibility(View.VISIBLE);
                mPromotionIv.setOnClickListener(this);
                GlideApp.with(NewToolPathActivity.this).load(iconUrl).into(mPromotionIv);
                SPFPromotionUtils.recordShowEvent(this, "float_icon", mPicFlag);
            } else {
                mPromotionIv.setVisibility(View.GONE);
            }

            // 活动开启 则 显示活动入口
            if (SPFTopicUtils.getIpActivityStart()) {
                if (SPFTopicUtils.getMickeyEnterFloat()) {
                    mRecommendH5Iv.setVisibility(View.GONE);
                    mMickeyRoot = findViewById(R.id.rl_mickey_enter);
                    mMickeyRoot.setVisibility(View.VISIBLE);
                    mMickeyTaskHint = findViewById(R.id.lottie_mickey_task_hint);
                    mMickeyTaskHint.setAnimation("mickey_reward_hint.json");
                    mIvMickeyEnterGif = findViewById(R.id.gif_mickey);
                    mIvMickeyEnterGif.setOnClickListener((v) -> MickeyActivity.launch(mContext, "button_edit"));
                    ImageView ivEnter = findViewById(R.id.iv_mickey_dot);
                    ivEnter.setVisibility(SPFTopicUtils.haveUnReceiveReward() ? View.VISIBLE : View.GONE);
                    changeMickeyGif();
                }
            }
            // Theme pictures from the topic activity also show a looping shop entry that opens the
            // configured shop page.
            if (getIntent().getBooleanExtra("type_theme_mickey", false) && SPFTopicUtils.getMickeyEnterShop()) {
                mMickeyRoot = findViewById(R.id.rl_mickey_enter);
                mMickeyRoot.setVisibility(View.VISIBLE);
                LottieAnimationView shopLeaf = findViewById(R.id.iv_enter_shop);
                shopLeaf.setVisibility(View.VISIBLE);
                shopLeaf.setAnimation("lottie_mickey_shop.json");
                shopLeaf.setRepeatCount(LottieDrawable.INFINITE);
                shopLeaf.playAnimation();
                shopLeaf.setOnClickListener((view -> {
                    String shopUrl = SPFTopicUtils.getMickeyShopUrl();
                    EventUtils.recordThinkDataEvent(this, "taskreward_activity_shop", "location", "edit_" + mCurSvg.getName(), "url", shopUrl);
                    WebViewActivity.launch(mContext, shopUrl);
                }));
            }
        }
    }

    private void autoPaintClick(View view) {
        autoPaint();
    }

    /**
     * @Description 显示长按提示
     */
    private void showLongPressToast() {
        // Stores index 1 first so startEditLayout no longer offers the tip. The ViewStub can be
        // inflated only once, which this one-time flow respects. Tapping the tip fades it out in
        // 300 ms.
        GameConfig.setLongPressSelColorIndex(1);
        if (mLongPressSelColorView != null) {
            mLongPressSelColorView.inflate();
            View longPressToastLl = findViewById(R.id.long_press_toast_ll);
            TextView toastLongPressTv = longPressToastLl.findViewById(R.id.toast_long_press_tv);
            toastLongPressTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            showAlphaInAnimation(longPressToastLl, 300);
            longPressToastLl.setOnClickListener(view -> showAlphaOutAnimation(longPressToastLl, 300));
        }

    }



    /**
     * Delegates to the path view when it exists.
     */
    private void autoPaint() {
        if (mPathView != null) {
            mPathView.autoPaint();
        }
    }

    /**
     * Runs when the adapter finishes a row's completion animation. It removes the adapter item at
     * the first argument and, unless every block is filled, asks selectNextColorId for a new color
     * and selects it in the path view and the adapter. The list is unblocked at the end on every
     * path except the early return for a negative argument.
     */
    private void colorBlockFinishPaint(int position, int colorPosition) {
        if (position < 0 || colorPosition < 0) {
            return;
        }

        mSvgColorAdapter.remove(position);
        if (mPathPaintCount != mPathTotalCount) {
            int selectNextColorId = selectNextColorId(position, colorPosition);
            if (selectNextColorId != -1) {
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
        if (mSvgColorRecyclerView != null) {
            mSvgColorRecyclerView.setAnimationIng(false);
        }

    }

    /**
     * 移除礼物
     */
    private void showPaintGiftAnimation(int position) {
        // Plays the star animation at the completed row's star position. When it ends, the row is
        // removed and the gift's idle countdown starts. If the row's view cannot be found, nothing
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
                mLottieGiftStar.removeAllAnimatorListeners();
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


    /**
     * Shows the collected gift with "+toolNum" and its idle animation looping. With delete, the
     * first animation start also snaps the flying gift back to its anchor and hides it. Then the
     * countdown text fades in over 200 ms and the countdown starts.
     */
    final void startGiftTimeDownAnimation(boolean delete) {
        if (mLottieGiftIdleVg == null || lottie_gift_reward_1_recover == null || mLottieGiftMoveVg == null) {
            return;
        }
        mLottieGiftIdleVg.setVisibility(View.VISIBLE);
        mLottieGiftIdleHintTv.setText(String.format("+%s", toolNum));
        mLottieGiftReward.setAnimation(getGiftIdleLottieFileName());
        mLottieGiftReward.setRepeatCount(ValueAnimator.INFINITE);
        mLottieGiftReward.setRepeatMode(ValueAnimator.RESTART);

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

    /**
     * Spends one gift and writes the remaining count to the record. Gifts lasting over a minute
     * count in seconds with "mm:ss". Shorter ones tick every 100 ms with "ss:SS", so 30000 ms
     * starts as "30:00".
     */
    private void startGiftTimeDown() {
        mPaintGiftCount--;
        if (mCurSvg != null) {
            mCurSvg.setToolGiftCount(mPaintGiftCount);
        }

        int countDownInterval = 100;

        if (giftShowTime > 1000 * 60) {
            sdSs = new SimpleDateFormat("mm:ss", Locale.getDefault());
            countDownInterval = 1000;
        } else {
            sdSs = new SimpleDateFormat("ss:SS", Locale.getDefault());
            countDownInterval = 100;
        }


        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
        }

        // An earlier countdown is cancelled first so two timers never write the same label.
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

                // At the end, the label and the gift slide up by 68 dp and 86 dp in 300 ms and are
                // then hidden. After the configured delay a new gift is placed, unless the screen
                // is paused.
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
                    mHandler.postDelayed(() -> {
                        if (!mIsOnPause)
                            calculateNextPaintGiftPosition();
                    }, SPFUtils.getShowToolGiftDelay() * 1000);
                }
            }
        }.start();

    }

    /**
     * Places the next gift after a reroll of its kind. It needs gifts left and more than two
     * palette rows, and it picks any row at random.
     */
    private void calculateNextPaintGiftPosition() {
        LogUtils.log("calculateNextPaintGiftPosition");
        reCalculateToolTypeAndNum();
        if (mPaintGiftCount > 0) {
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


    /**
     * Decides how many gifts this picture gives. A record that has never been set up (count 0, not
     * fixed) gets -1, which means "derive from size": up to 100 blocks gives 0 gifts, up to 200
     * gives 1, up to 500 gives 2, more gives 3. A picture with 350 blocks gets 2.
     */
    private void initToolGif() {
        if (mCurSvg != null && mCurSvg.getToolGiftCount() == 0 && !mCurSvg.getFixToolGiftCount()) {
            mCurSvg.setFixToolGiftCount(true);
            mCurSvg.setToolGiftCount(-1);
        }

        if (mCurSvg != null && mCurSvg.getToolGiftCount() == -1) {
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

        // Store-review builds give no gifts.
        if (AdUtils.checkIsStoreReview(this)) {
            mPaintGiftCount = 0;
        }

        // The first gift goes on one of the first six rows, or on any row when there are fewer
        // than six.
        if (mPaintGiftCount > 0) {
            if (mSvgColorInfoArrayList != null && mSvgColorInfoArrayList.size() > 0) {
                Random random = new Random();

                int nextInt;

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
        // Credits a gift reward. isDouble doubles the count, so 3 becomes 6. Type 1 adds hints and
        // type 2 adds brushes. The counter rises only when mAppInfoBean exists, but tracking and
        // the reward animation run either way. Zero does nothing.
        if (mGivePaintGiftPop != null) mGivePaintGiftPop.dismiss();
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
                    setToolMode(TOOL_FIND);
                    getColorHintToolCountInfo(count);
                    break;
                case 2:
                    //笔刷增加
                    if (mAppInfoBean != null) {
                        mToolBrushCount = mToolBrushCount + count;
                        mAppInfoBean.setToolBrushCount(mToolBrushCount);
                    }
                    trackUserBrushAcquired(count);
                    setToolMode(TOOL_BRUSH);
                    getColorHintToolCountInfo(count);
                    break;
            }
        }
    }

    /**
     * Records both the total acquired and the current stock. Nothing is sent when either bean is
     * missing.
     */
    public void trackUserBrushAcquired(int option) {
        if (mUserPropertyBean != null && mAppInfoBean != null) {
            mUserPropertyBean.setBrush_acquired(mUserPropertyBean.getBrush_acquired() + option);
            EventUtils.recordThinkDataUserProperty(this, "brush_acquired", mUserPropertyBean.getBrush_acquired());
            EventUtils.recordThinkDataUserProperty(this, "brush_own", mAppInfoBean.getToolBrushCount());
        }
    }


    /**
     * Loads hint and brush stock from mAppInfoBean. A stock of 0 or less shows the ad label,
     * otherwise the number. The default tool mode is hints.
     */
    private void initToolState() {
        if (mAppInfoBean != null) {
            mToolFindCount = mAppInfoBean.getEditHintCount();
            mToolBrushCount = mAppInfoBean.getToolBrushCount();
        }

        if (mToolFindCount <= 0) {
            showToolAdState(TOOL_FIND);
        } else {
            tv_tool_find_num.setText(String.valueOf(mToolFindCount));
        }
        if (mToolBrushCount <= 0) {
            showToolAdState(TOOL_BRUSH);
        } else {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }

        setToolMode(TOOL_FIND);
    }

    /**
     * Must be set before initEditView runs for its callback to fire.
     */
    public void setTopicListener(ITopicListener topicListener) {
        this.mTopicListener = topicListener;
    }

    /**
     * Applies a completed purchase by SKU group. No-ads SKUs make the user VIP and drop the
     * banner. First-purchase SKUs add hints and clear the first-purchase flag, and two of them
     * also grant VIP. Hint packs and the one-gift SKU add hints, with the amounts taken from
     * mPurchaseBean. A weeks card extends an existing card by 7 days or starts a new 7-day card.
     */
    private void checkPurchaseSku(PurchaseBean purchaseBean) {
        if (purchaseBean == null) {
            return;
        }
        switch (purchaseBean.getPurchaseSku()) {
            case "a_noAd":
            case "test_noad":
            case "noAd":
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
                if (SPFUtils.getIsBuyWeeksCard(this)) {
                    SPFUtils.setWeeksCardDuration(this, SPFUtils.getWeeksCardDuration(this) + 7);
                } else {
                    isNotAgainBuyWeeksCard = true;
                    long netTime = SPFUtils.getNetTime(this);
                    // A network time of 0 means none is known, so the device clock dates the new
                    // card.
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

        // The store popup stays open after a weeks-card renewal and closes after any other SKU.
        if (!purchaseBean.getPurchaseSku().equals("weeks_card") && mPurchasePopupWindow != null &&
                mPurchasePopupWindow.isShowing()) {
            mPurchasePopupWindow.dismiss();
        }

        // The first weeks card shows its own popup with hintCount / 7. A count of 70 gives 10.
        if (isNotAgainBuyWeeksCard) {
            if (mPurchasePopupWindow != null && mPurchasePopupWindow.isShowing()) {
                mPurchasePopupWindow.dismiss();
            }

            isNotAgainBuyWeeksCard = false;
            showWeekCardFirstPop(mEditLayout, this, purchaseBean.getHintCount() / 7);
        } else if (purchaseBean.getPurchaseSku().equals("one_gift")) {
            showPurchaseSuccessDialog(getString(R.string.purchase_reward_content, purchaseBean.getHintCount()));
        } else {
            showPurchaseSuccessDialog(getString(R.string.string_23));
        }
    }


    /**
     * New banner views replace whatever the container held.
     */
    @Override
    public void onNewBannerLoaded(AdPlatform adPlatform, View adView) {
        if (mBannerContainer != null) {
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

    /**
     * A loaded reward video can switch the hint tool to its ad state. checkShowRewardCondition
     * also plays the watermark video at once if the user is waiting for it.
     */
    @Override
    public void onAdLoadSuccess(AdType adType, AdPlatform adPlatform) {
        if (adType == AdType.REWARD_VIDEO) {
            adLoadChangeToolState();

            if (checkShowRewardCondition()) {
                AdsManagerOm.showAd(this, AdType.REWARD_VIDEO, "RV_REMOVE_WATER");
            }
        }
    }

    /**
     * A failed banner or native banner leaves the container empty instead of showing stale
     * content.
     */
    @Override
    public void onAdLoadFailed(AdType adType, AdPlatform adPlatform, int errorCode, String errorMsg) {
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

    /**
     * Showing a reward video resets idle time, hides the reward hint through message 159 and
     * records the play. Showing an interstitial cancels a pending message 191, which would
     * otherwise run the same follow-up steps.
     */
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

    /**
     * Only a completed reward video pays out. Closing one early without this callback earns
     * nothing.
     */
    @Override
    public void onComplete(AdType type, AdPlatform platform) {
        resetTimeLoop();
        LogUtils.log("onComplete");
        if (type == AdType.REWARD_VIDEO) {
            trackRewardImpression(true);
            completeReward();
        }
    }

    /**
     * Runs the step an interstitial was holding back. The theme introduction and the template load
     * each return after running, so the later checks wait for another close. The hint animation
     * follows after 3 s when no hints are left, and a pending share step runs through message 137.
     */
    @Override
    public void onAdClose(AdType type, AdPlatform platform) {
        LogUtils.log("onAdClose");
        resetTimeLoop();
        // 插屏广告关闭消息
        if (type == AdType.INTERSTITIAL) {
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
            if (mIsObserveInterstitialInForHintAnim) {
                mIsObserveInterstitialInForHintAnim = false;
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
        // Pays the reward named by mRewardCategory and resets it to NONE. Purchase reward gives 1
        // hint at once. The other hint and brush categories give 2, 1, 1 or 3 through the doubling
        // popup's runnable. Gifts open the gift popup, and its double button requests a second
        // video. The watermark reward switches the path view to subscription rendering.
        if (mUserPropertyBean != null) {
            mUserPropertyBean.setReward_watched(mUserPropertyBean.getReward_watched() + 1);
            EventUtils.recordThinkDataUserProperty(this, "reward_watched", mUserPropertyBean.getReward_watched());
        }

        //完成奖励广告
        if (mRewardCategory == RewardCategory.PURCHASE_REWARD) {
            // 广告奖励关闭购买框
            hideStoreWindow();
            // The hint is added inside the check, so without mAppInfoBean the counter does not
            // change but the reward is still tracked and animated.
            if (mAppInfoBean != null) {
                mAppInfoBean.setEditHintCount(++mToolFindCount);
            }
            // 埋点
            trackUserHintAcquired(1);
            getColorHintToolCountInfo(1);
        } else if (mRewardCategory == RewardCategory.EDIT_COLOR_HINT_LEFT) {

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
                            mHandler.postDelayed(() -> calculateNextPaintGiftPosition(), SPFUtils.getShowToolGiftDelay() * 1000);
                        }
                    }

                    @Override
                    public void onDoubleAwards(int toolKind, int toolCount) {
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
            // TOOL_BRUSH credits brushes and TOOL_FIND credits hints. Any other mode credits
            // nothing but is still tracked as hints.
            int mode = mPopToolDouble.getCurMode();
            // setToolMode runs first because getColorHintToolCountInfo and the count animation
            // read toolMode to choose which tool to animate.
            setToolMode(mode);
            int cnt = mPopToolDouble.getRewardCnt();
            if (toolMode == TOOL_BRUSH) {
                mToolBrushCount += cnt;
                if (mAppInfoBean != null) {
                    mAppInfoBean.setToolBrushCount(mToolBrushCount);
                }
            } else if (toolMode == TOOL_FIND) {
                mToolFindCount += cnt;
                if (mAppInfoBean != null) {
                    mAppInfoBean.setEditHintCount(mToolFindCount);
                }
            }
            // 埋点
            trackUserHintAcquired(cnt);
            getColorHintToolCountInfo(cnt);
        }
        mRewardCategory = RewardCategory.NONE;
    }

    /**
     * Rolls the next gift: ran is 0–99, so 0–39 gives 2 hints (40%), 40–79 gives 3 hints (40%) and
     * 80–99 gives 3 brushes (20%). The result is pushed into the adapter and any open gift popup
     * so they show the same reward.
     */
    private void reCalculateToolTypeAndNum() {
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
        // Reads gift time, gift count and brush duration from preferences. The closing reroll
        // replaces the starting type and count with a random draw.
        giftShowTime = SPFUtils.getEditGiftShowTime(this) * 1000;
        toolType = 1;
        toolNum = SPFUtils.getEditGiftCount(this);
        brushContinueTime = SPFUtils.getBrushUseTime();
        reCalculateToolTypeAndNum();
    }

    @Override
    public void onPurchaseRewardClick(PurchaseBean purchaseBean) {
        mRewardCategory = RewardCategory.PURCHASE_REWARD;
        EventUtils.recordThinkDataEvent(this, "get_hint_4");
        EventUtils.trackRewardTrigger(this, "hint_4");
        showRewardAd("reward");
    }

    /**
     * Maps the pending category to its analytics name. The impression is sent always, the callback
     * only when the video completed. Both gift categories report "tool_gift". Categories without a
     * branch, such as EDIT_TOOL_DOUBLE, report nothing.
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

    /**
     * 保存数据
     */
    protected void saveDrawInfoToDb(Runnable runnable) {
        // Saves on an IO thread and clears needSave. The product is written only when there is
        // painting or a forced save. Completion is filled / total, so 240 of 300 is 0.8. The
        // follow-up runnable goes to the main thread through mHandler because next and the social
        // methods touch views.
        Observable.just("").subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String value) {
                LogUtils.Loge("ABC==pathView", Looper.getMainLooper() == Looper.myLooper());
                needSave = false;
                if (mCurSvg != null && mPathView != null && (mPathView.isHavePaint() || isNeedForceSave)) {
                    float complete = (float) mPathPaintCount / mPathTotalCount;
                    mPathView.saveProduct(complete, true,
                            getIntent().getBooleanExtra("type_theme", false));
                }
                if (runnable != null) {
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
        // Autosave every 20 s on an IO thread while editing, under the same condition as
        // saveDrawInfoToDb. The second saveProduct argument is false here and true in
        // saveDrawInfoToDb. showFinishFlag, startNextActivity and onDestroy stop it.
        Observable.interval(20, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).subscribe(new Observer<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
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
        // Back is handled in a fixed order. It is swallowed while brushing, during the entry popup
        // or the doubling popup. It closes whichever other popup is open, then gives the base
        // class a chance. It is blocked during save or video work, closes the watermark popup, and
        // only then leaves the editor. Other keys go straight to the base class.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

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

        if (mPopToolDouble != null && mPopToolDouble.isShowing()) {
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

        if (mIsInSave || mIsGenerateVideo) {
            return true;
        }

        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
            return true;
        }

        startNextActivity(true);
        return true;
    }

    /**
     * Fits the picture between the top bar and the palette. It waits, reposting itself, until the
     * palette has children so their heights are real. Example: width 1020, height 1500 and canvas
     * width 1020 give rate min(1, 1.47) = 1. A 500×600 entity gives aspect 1.2, so height 1224,
     * centred 138 pixels below the top bar.
     */
    public void calculatePicPosition() {
        boolean isSvgColorViewPrepared = mSvgColorRecyclerView.getChildCount() != 0;
        if (!isSvgColorViewPrepared) {
            mSvgColorRecyclerView.post(() -> calculatePicPosition());
            return;
        }

        int topBarHeight = mEditBackIv.getHeight() + Utils.dip2px(mContext, 16);
        int bannerHeight = 0;
        if (mBannerContainer != null) {
            bannerHeight = mBannerContainer.getHeight();
        }
        int bottomBarHeight = mSvgColorRecyclerView.getPaddingBottom() + mSvgColorRecyclerView.getHeight() + bannerHeight;
        float space = Utils.dip2px(mContext, 10);
        float height = deviceHeight - topBarHeight - bottomBarHeight;
        float width = deviceWidth - 2 * space;
        float w = mPathView.mSvgCanvasInitialWidth;
        float rate = Math.min(width / w, height / w);
        float scape = entityHeight / entityWidth;
        float newWidth = width;
        float newHeight = w * rate * scape;
        float mPathTranX = space;
        float mPathTranY = (height - newHeight) / 2 + topBarHeight;
        mPathView.setInitMatrix(deviceWidth, deviceHeight, scape, rate, mPathTranX, mPathTranY, newWidth, height);

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mPathView != null) {
            mPathView.onLowMemory();
        }
    }

    /**
     * Animates a reward into the current tool. The tip rises 30 dp while fading in over 700 ms,
     * waits 300 ms, then flies to the tool's centre shrinking to 0.1 over 500 ms. The tool then
     * bumps to 1.2 and the count shakes, and the label takes the new counter 150 ms later. The
     * "+n" text floats up 12 dp starting at 1600 ms.
     */
    private void showColorHintToolCountAnimator(View view) {
        TextView addText = null;
        View toolView = null;
        TextView numText = null;
        switch (toolMode) {
            case TOOL_FIND:
                addText = tv_tool_find_hint_num;
                toolView = iv_tool_find;
                numText = tv_tool_find_num;
                break;
            case TOOL_BRUSH:
                addText = tv_tool_brush_hint_num;
                toolView = iv_tool_brush;
                numText = tv_tool_brush_num;
                break;
            default:
                break;
        }
        // Any toolMode other than TOOL_FIND or TOOL_BRUSH leaves these null, so nothing animates.
        if (toolView == null || numText == null || addText == null) {
            return;
        }
        float translationY = Utils.dip2px(this, 30);
        int[] toolLocation = new int[2];
        toolView.getLocationOnScreen(toolLocation);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // tx and ty are the screen distance between the tip's centre and the tool's centre, with
        // ty shifted a further 30 dp.
        float tx = toolLocation[0] + toolView.getWidth() / 2f - (location[0] + view.getWidth() / 2f);
        float ty = toolLocation[1] + toolView.getHeight() / 2f - (location[1] + view.getHeight() / 2f)
                + translationY;
        PropertyValuesHolder pvhAlpha1 = PropertyValuesHolder.ofFloat("alpha", 1, 0);
        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX", tx);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", ty);
        ObjectAnimator animator1 = ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha1, pvhTranslationX, pvhTranslationY,
                PropertyValuesHolder.ofFloat("scaleX", 1, 0.1f)
                , PropertyValuesHolder.ofFloat("scaleY", 1, 0.1f));
        animator1.setDuration(500);
        ObjectAnimator animator2 = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat("alpha", 0, 1),
                PropertyValuesHolder.ofFloat("translationY", -translationY));
        animator2.setDuration(700);
        animator2.start();
        View toolView1 = toolView;
        TextView numText1 = numText;
        animator1.setStartDelay(animator2.getDuration() + 300);
        animator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                ObjectAnimator objectAnimator1 = ObjectAnimator.ofPropertyValuesHolder(toolView1,
                        PropertyValuesHolder.ofFloat("scaleX", 1, 1.2f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 1, 1.2f, 1f));
                objectAnimator1.setInterpolator(new LinearInterpolator());
                objectAnimator1.setDuration(250);
                ObjectAnimator objectAnimator2 = ObjectAnimator.ofPropertyValuesHolder(numText1,
                        PropertyValuesHolder.ofFloat("translationX", 0, 10, 0),
                        PropertyValuesHolder.ofFloat("translationY", 0, 10, 0));
                objectAnimator2.setInterpolator(new LinearInterpolator());
                objectAnimator2.setDuration(250);
                objectAnimator1.start();
                objectAnimator2.start();
                mHandler.postDelayed(() -> {
                    if (toolMode == TOOL_FIND) {
                        numText1.setText(String.valueOf(mToolFindCount));
                    } else {
                        numText1.setText(String.valueOf(mToolBrushCount));
                    }
                }, 150);
            }
        });
        animator1.start();

        int trans = Utils.dip2px(Utils.getApp(), 12);
        ObjectAnimator addNumAnimator = ObjectAnimator.ofPropertyValuesHolder(addText,
                PropertyValuesHolder.ofFloat("translationY", 0, -trans),
                PropertyValuesHolder.ofFloat("alpha", 0, 1, 1, 0)
        );
        addNumAnimator.setDuration(550);
        addNumAnimator.setStartDelay(1600);
        TextView addNumTextView = addText;
        addNumAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                addNumTextView.setVisibility(View.VISIBLE);
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                addNumTextView.setTranslationY(trans);
                addNumTextView.setVisibility(View.GONE);
            }
        });
        addNumAnimator.start();

    }

    /**
     * The brush label is rewritten only when brushes are above zero, so an ad label stays in
     * place.
     */
    private void changeColorHintCount(int count) {
        if (tv_tool_find_num != null) {
            tv_tool_find_num.setText(String.valueOf(count));
        }
        if (tv_tool_brush_num != null && mToolBrushCount > 0) {
            tv_tool_brush_num.setText(String.valueOf(mToolBrushCount));
        }
    }

    private void getColorHintToolCountInfo(int count) {
        // Fills the "+n" texts for the current tool and plays the reward animation. On the first
        // run the tip's home position is not yet known, so the animation waits for a layout to
        // record it. Later runs put the tip back at that position and full scale first, because
        // the previous run left it moved and shrunk.
        if (ll_tip_success == null || tv_tip_success_num == null || iv_tip_success == null) {
            return;
        }
        tv_tip_success_num.setText(getString(R.string.add_hint, count));
        switch (toolMode) {
            case TOOL_FIND:
                tv_tool_find_hint_num.setText(getString(R.string.add_hint, count));
                iv_tip_success.setImageResource(R.drawable.icon_tip_success_find);
                break;
            case TOOL_BRUSH:
                tv_tool_brush_hint_num.setText(getString(R.string.add_hint, count));
                iv_tip_success.setImageResource(R.drawable.icon_tip_success_brush);
                break;
            default:
                break;
        }
        onLayoutChangeListener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            mTipSuccessInitX = v.getX();
            mTipSuccessInitY = v.getY();
            ll_tip_success.removeOnLayoutChangeListener(onLayoutChangeListener);
            showColorHintToolCountAnimator(ll_tip_success);
        };
        if (mTipSuccessInitX == 0) {
            ll_tip_success.addOnLayoutChangeListener(onLayoutChangeListener);
        } else {
            ll_tip_success.setX(mTipSuccessInitX);
            ll_tip_success.setY(mTipSuccessInitY);
            ll_tip_success.setScaleX(1f);
            ll_tip_success.setScaleY(1f);
            showColorHintToolCountAnimator(ll_tip_success);
        }
        ll_tip_success.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Stops everything that could call back into the destroyed screen: ads, gift and brush
        // timers, the gift popup, the banner image, subscriptions, the idle timer and the path
        // view.
        AdsManagerOm.release();

        if (mPaintGiftTimeDown != null) {
            mPaintGiftTimeDown.cancel();
            mPaintGiftTimeDown = null;
        }
        if (mGivePaintGiftPop != null) {
            mGivePaintGiftPop.dismiss();
        }
        if (mBrushTimer != null) {
            mBrushTimer.cancel();
            mBrushTimer = null;
        }
        if (mAutoChangeSourceImageView != null) {
            mAutoChangeSourceImageView.freeMemory();
        }
        if (newUserFirstPaintRecordTimeDisposable != null) {
            newUserFirstPaintRecordTimeDisposable.dispose();
            newUserFirstPaintRecordTimeDisposable = null;
        }
        if (mProductSaveDisposable != null) {
            mProductSaveDisposable.dispose();
        }
        stopTimeLoop();
        if (mPathView != null) {
            mPathView.release();
        }
        super.onDestroy();
    }

    private boolean checkPicError() {
        // A start time of 0 means startEditLayout never ran, so durations would be meaningless.
        return mStartPaintTime == 0;
    }

    /**
     * Sends one analytics event per editor action with the template's properties. Finish and quit
     * events need a started editor and add play time in seconds. Quit also adds progress percent,
     * so 90 of 120 gives 75. A gift tap also counts toward the user's tap total.
     */
    private void trackEditEvent(ImgInfo imgInfo, EditEvent event) {
        if (imgInfo == null) {
            return;
        }
        switch (event) {
            case LONG_PRESS:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "LongTap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_SOCIAL:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_social", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case ENTER_EDITOR:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "enter_editor", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case FINISH_PIC:
                if (checkPicError()) {
                    return;
                }
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "finish_pic",
                        EventUtils.assembleTemplateProperty(imgInfo,
                                "play_duration", Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f)));
                break;
            case QUIT_EDITOR:
                if (checkPicError()) {
                    return;
                }
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "quit_editor",
                        EventUtils.assembleTemplateProperty(imgInfo, "play_duration",
                                Math.round((System.currentTimeMillis() - mStartPaintTime) / 1000f),
                                "pic_progress", Math.round(((float) mPathPaintCount / mPathTotalCount * 100))));
                break;
            case ENTER_SHARING:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "enter_sharing", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case QUIT_SHARING:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "quit_sharing", EventUtils.assembleTemplateProperty(imgInfo));

                break;
            case TAP_SAVE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_save", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_SHARE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_share", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_NEXT:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_next", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TAP_WATERMARK:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "tap_watermark", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_HINT:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_hint", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_1:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_1", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_2:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_2", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_HINT_3:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_hint_3", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case USE_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "use_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_BRUSH:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_brush", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_ACTIVE:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_active", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_SHOW:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_show", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_TAP:
                recordTapGiftCount();
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_tap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_POP_SHOW:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_popupshow", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case TOOL_GIFT_DOUBLE_TAP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "Toolgift_popup2xtap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND_POPUP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand_popup", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            case GET_WAND_POPUP_TAP:
                EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "get_wand_popup_tap", EventUtils.assembleTemplateProperty(imgInfo));
                break;
            default:
                break;
        }
    }

    private void recordTapGiftCount() {
        // Assumes mUserPropertyBean is loaded, which startEditLayout does when it is missing.
        mUserPropertyBean.setTapGiftCount(mUserPropertyBean.getTapGiftCount() + 1);
    }

    public void selectDisLike() {
        // Removes the banner for the rest of this screen, as hideBanner does.
        hideBanner();

    }

    /**
     * Type 1 uses the hint assets, type 2 the brush assets, and any other value a generic gift
     * animation.
     */
    final String getGiftEnterLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_in.json";
            case 2:
                return "brush_in.json";
            default:
                return "lottie_gift_enter.json";
        }
    }

    private String getGiftIdleLottieFileName() {
        switch (toolType) {
            case 1:
                return "find_play.json";
            case 2:
                return "brush_play.json";
            default:
                return "lottie_gift_display.json";
        }
    }

    public void showHintToolNormalAnim(String type, int playCount) {
        // Plays the hint tool animation for the "color" type or when no hints are left. playCount
        // is Lottie's repeat count, so 1 plays it twice. mIsLottieAnim stops overlapping starts
        // until the end listener clears it.
        LogUtils.Loge("CJY==edit Hint Tool", "onAnimTrigger==" + type + "==" + mIsLottieAnim);
        if (iv_tool_find == null) {
            return;
        }
        if ("color".equalsIgnoreCase(type) || mToolFindCount == 0) {
            if (mIsLottieAnim) {
                return;
            }
            mIsLottieAnim = true;
            iv_tool_find.setRepeatCount(playCount);
            iv_tool_find.removeAllAnimatorListeners();
            iv_tool_find.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsLottieAnim = false;
                }
            });
            iv_tool_find.playAnimation();
        }
    }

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
                if (mIsObserveInterstitialInForTheme) {
                    mIsObserveInterstitialInForTheme = false;
                    showThemeIntroduce();
                } else if (mIsObserveInterstitialInForAudioPic) {
                    mIsObserveInterstitialInForAudioPic = false;
                    initTemplateInfo(mCurSvg);
                } else if (mIsObserveInterstitialInForHintAnim) {
                    mIsObserveInterstitialInForHintAnim = false;
                    // Same rule as onAdClose: with no hints and a loaded video the hint tool
                    // animates 3 s later.
                    if (mToolFindCount == 0 && AdsManagerOm.isHasRewardVideo(this)) {
                        // 插屏结束后展示提示动画
                        mHandler.sendEmptyMessageDelayed(189, 3 * 1000);
                    }
                }
                break;
            }
            case 164: { // 设置区域提示道具数量
                if (tv_tool_find_num != null) {
                    tv_tool_find_num.setText(mToolFindCount + "");
                }
                break;
            }
            case 175: {
                if (SPFTopicUtils.getIpActivityStart()) return;
                if (AdUtils.checkIsStoreReview(this)) return;
                // The recommend icon is skipped during the topic activity, in store review, after
                // destroy and after the picture is finished.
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
                        // Join-comment links get "?from_game=true" appended before
                        // startSocialComment saves and leaves.
                        String targetUrl = shareUrl + "?from_game=true";
                        startSocialComment(targetUrl);
                    }

                    @Override
                    public void onShareClockIn(String clockShareUrl) {
                        startSocial();
                    }
                });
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


    /**
     * Empties the container, collapses it to zero height and drops the reference. Every later
     * banner call is null-checked, so banners stay away for the rest of this screen.
     */
    private void hideBanner() {
        if (null != mBannerContainer) {
            mBannerContainer.removeAllViews();
            mBannerContainer.getLayoutParams().height = 0;
            mBannerContainer = null;
        }
    }

    /**
     * Cancels a pending message 172 and slides the banner out over delay.
     */
    private void clearBanner(long delay) {
        mHandler.removeMessages(172);
        showGoneAnimation(mBannerContainer, delay);
    }


    /**
     * A duration of 0 shows the view fully at once, otherwise alpha animates to 1.
     */
    private void showAlphaInAnimation(final View view, long duration) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        if (duration == 0) {
            view.setAlpha(1.0f);
        } else {
            view.animate().alpha(1.0f).setDuration(duration).start();
        }
    }

    /**
     * Views already gone are left alone. Otherwise the view fades out and is set to GONE when the
     * fade ends, or at once for duration 0.
     */
    private void showAlphaOutAnimation(final View view, long duration) {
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

    /**
     * Null views are skipped, so callers can pass views that were never inflated.
     */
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

    /**
     * Pulses a share button while its video is being produced. shareMp4 calls clearAnimation to
     * stop it.
     */
    private void showScaleAnimation(View view) {
        if (view != null) {
            ScaleAnimation animator = new ScaleAnimation(0.9f, 1.0f, 0.9f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The view pulses between 0.9 and 1.0 about its centre, 1 s each way.
            animator.setRepeatCount(Animation.INFINITE);
            animator.setRepeatMode(Animation.REVERSE);
            animator.setDuration(1000);
            view.startAnimation(animator);
        }
    }

    /**
     * Slides the view up from one own height below its place, or shows it at once for duration 0.
     */
    public void showVisibleAnimation(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.VISIBLE);
        } else {
            TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
            animation.setDuration(duration);
            view.startAnimation(animation);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Slides the view down by its own height and sets it to GONE at the end, or at once for
     * duration 0.
     */
    private void showGoneAnimation(View view, long duration) {
        if (view == null) {
            return;
        }
        if (duration == 0) {
            view.setVisibility(View.GONE);
        } else {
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

    /**
     * Fires message 101 (share step) 50 ms after the given delay, so 1000 becomes 1050. The delay
     * is also stored in the message.
     */
    private void sendShareMsg(long delay) {
        Message msg = Message.obtain();
        msg.what = 101;
        msg.obj = delay;
        mHandler.sendMessageDelayed(msg, delay + 50);
    }

    @Override
    public void addAudioView(PointF pointF) {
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
        // Loads "<fileName>/voice_in.json" asynchronously. Starting the drawable plays the clip,
        // through the listener's onAnimationStart. Taps within 300 ms of the last one, or while a
        // sound is preparing, are ignored.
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
                    mSoundServer.playSound(audioPath, null);
                }
            });
        });

        itemAudio.setOnClickListener(view -> {
            if (System.currentTimeMillis() - clickTime <= 300) {
                return;
            }
            clickTime = System.currentTimeMillis();
            if (mSoundServer.isSoundPrepare())
                return;
            EventUtils.recordAudioEvent(NewToolPathActivity.this, mCurSvg, audioSwitch, "finish");
            lottieDrawable.start();
        });
    }

    /**
     * Builds a play button at the given point. Background, title icon and a centred animation view
     * are stacked in that order, all sized from the play drawable.
     */
    private RelativeLayout enableAudioIcon(PointF pointF, Drawable audioPlay, Drawable audioTitle1, int n, String audioPath, int audioSwitch) {
        RelativeLayout itemAudio = new RelativeLayout(this);
        RelativeLayout.LayoutParams paramsAudio = new RelativeLayout.LayoutParams(audioPlay.getIntrinsicWidth(), audioPlay.getIntrinsicHeight());
        paramsAudio.leftMargin = (int) pointF.x;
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
        // Fetches the vibrator once and pulses it for 15 ms. A failed lookup leaves vib null, and
        // then nothing vibrates.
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
        // Collects clip URLs in order: audio1, audio2, then each comma-separated name in audios
        // prefixed with the audio domain. "a.mp3,b.mp3" with domain D gives D+"a.mp3" and
        // D+"b.mp3". Without a domain the audios field adds nothing.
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
        // Any non-empty audio field counts. That includes audios without a domain, even though
        // getPreLoadAudioUrl then returns fewer URLs.
        String audio1 = templateEntity.getAudio1();
        String audio2 = templateEntity.getAudio2();
        String mp3 = templateEntity.getAudios();
        return !TextUtils.isEmpty(audio1) || !TextUtils.isEmpty(audio2) || !TextUtils.isEmpty(mp3);
    }

    /**
     * Story pictures resolve the clip through Utils.getAudioUrl. Otherwise index 0 is audio1 and
     * any other index is audio2.
     */
    private String getSpecifiedAudioUrl(ImgInfo templateEntity, int audioSwitch) {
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
        // Shows the exit popup after layout. It is skipped while the entry popup is still up, so
        // the two never overlap.
        if (mPopExitPic == null) {
            mPopExitPic = new PopExitPic(this);
        }
        if (mPopEnterPic != null && mPopEnterPic.isShowing()) {
            return;
        }
        mEditLayout.post(() -> mPopExitPic.show(mEditLayout));
    }

    /**
     * 显示道具翻倍弹窗
     * @param toolCategory 翻倍的道具类型
     * @param autoRunnable 传给弹窗的动作
     */
    private void showToolDoublePop(int toolCategory, Runnable autoRunnable) {
        // The popup is built once. It receives the current toolMode and the category count, and it
        // is shown after layout. The runnable is the payout it runs for the reward.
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
        // Confirming the back-home popup leaves through startNextActivity with the back
        // interstitial allowed.
        startNextActivity(true);
    }

    /**
     * 道具翻倍弹窗点击看视频
     */
    @Override
    public void onPopToolDoubleClickWatchReward() {
        // The category is set before the request so the next completed video pays the doubled
        // amount. The popup closes only when a video is ready, and without one it stays open while
        // showRewardAd shows the toast.
        mRewardCategory = RewardCategory.EDIT_TOOL_DOUBLE;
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
     * Pulses the view endlessly between 1 and 1.1 scale around its centre, 300 ms each way, by
     * having each animation start the other when it ends.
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
