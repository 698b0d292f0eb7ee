package com.obtetro.coloringbynumber.activity;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.appInterface.ITopicListener;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.qd.VipActivity;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ShareToBaseAction;
import com.obtetro.coloringbynumber.tools.SingleMediaScanner;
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

import okhttp3.ResponseBody;

/**
 * 新上色页面
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener,
        AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener,
        PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    public static final int TOOL_FIND = 0x001;
    public static final int TOOL_BRUSH = 0x003;

    public ShareToBaseAction shareToAction;

    private boolean isNeedForceSave;
    private ITopicListener mTopicListener;
    private String mPicFlag;

    private boolean mIsInShare;

    private boolean hasGift;
    private int giftPosition;
    private boolean shouldShowLongPressSelColorToast;
    private String iconUrl;
    private String downLoadUrl;
    private String mClickUrl;
    private boolean isClickWaterMark;
    private FloatingScaleView mScalePicture;

    private int mPathTotalCount;
    private int mPathPaintCount;

    private Vibrator vib;
    private long mStartPaintTime;
    public ImgInfo mCurSvg;
    public boolean mIsSaveSuccess;
    public boolean mIsInSave;
    public boolean mIsGenerateVideo;

    private Disposable mLoadSvgDisposable;
    private Disposable mProductSaveDisposable;
    private boolean mIsLottieAnim;

    public String mSvgName;
    private boolean mIsAudioPic;
    private long startTime = 0L;

    private AutoChangeSourceImageView mAutoChangeSourceImageView;
    private FrameLayout mBannerContainer;

    private SimpleDateFormat sdSs;

    private RewardCategory mRewardCategory = RewardCategory.NONE;
    public AdapterSelectPaintColor mSvgColorAdapter;
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;

    private int mTimeCount;
    private Disposable mTimerDisposable;

    private boolean mIsTemplateColorChange;
    private boolean mIsObserveInterstitialInForHintAnim;
    private boolean mIsObserveInterstitialInForTheme;
    private boolean mIsObserveInterstitialInForAudioPic;
    private boolean mIsObserveInterstitialCloseEvent;
    boolean mIsCancelAudioAnimation;

    //"绘画成功"提示
    private LinearLayout ll_tip_success;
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

    private int brushContinueTime;
    private ConstraintLayout cl_tool;
    private long clickTime;
    private FragmentContainerView fragmentContainerViewToolGuide;
    private View.OnLayoutChangeListener giftListener;
    private long giftShowTime;
    private boolean isBrushing;
    private boolean isColorItemFinish;
    private boolean isEnterWithReward;
    private boolean isEnterWithSocial;
    private boolean isRecordFirstPicEvent;
    private boolean isStory;
    private boolean isTextureTemplate;
    private ImageView iv_arc_bottom_bg;
    private ImageViewToolBrush iv_tool_brush;
    private LottieAnimationView iv_tool_find;
    private int longPressColorXOffset;
    private FrameLayout mAudioPicFinishFl;
    private CountDownTimer mBrushTimer;
    private CircleProgressView mCircleProgressView;
    private ImageView mEditBackIv;
    public RelativeLayout mEditLayout;
    private LottieAnimationView mEditPurchaseLottieView;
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
    private int mToolBrushCount;
    private AnimationDrawable mToolBrushFrameAnimation;
    private int mToolFindCount;
    private TextView mTvShareSave;
    private TextView mTvShareSocial;
    private ViewStub mVsPathView;
    private boolean needRecoverBrushTimer;
    private boolean needSave;
    private boolean newUser220;
    private Disposable newUserFirstPaintRecordTimeDisposable;
    private View.OnLayoutChangeListener onLayoutChangeListener;
    private int toolMode;
    int toolNum;
    private int toolType;
    private TextView tv_gift_time_down;
    private TextView tv_no_ad_hint;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_tool_brush_num;
    private TextView tv_tool_find_hint_num;
    private TextView tv_tool_find_num;
    private float entityWidth = 500.0F;
    private float entityHeight = 500.0F;
    private boolean isShowInter = false;
    private boolean isNotAgainBuyWeeksCard = false;

    /**
     * No animation is started while the share layout is showing. A null view is ignored.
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
     * Reads the launch extras, then loads the template off the main thread. The retry button calls
     * this again, and it reshows the progress bar and hides the error view first.
     */
    @Override
    public void initData() {
        SPFUtils.checkFirstEnterTemplate();
        showProgressBar();

        initToolTypeAndNum();

        EventUtils.storeLocation = "editor";
        newUser220 = SPFUtils.getNewUser220();
        // Entering with a reward suppresses the entry interstitial in scheduleIntroduceAndAd.
        isEnterWithReward = getIntent().getBooleanExtra("enter_with_reward", false);
        isEnterWithSocial = getIntent().getBooleanExtra("enter_with_social", false);

        // -1 means no id was passed, and in that case the lookup depends on the svg_name fallback.
        long picId = getIntent().getLongExtra("svg_path", -1);
        String svgName = getIntent().getStringExtra("svg_name");
        // Template lookup runs on the io thread. The id comes first, and the name is a fallback
        // only when the id finds nothing and a name was passed. If both fail, the map returns
        // null, which RxJava 2 turns into an error, so onError shows the error view and onNext
        // never runs.
        Observable.just(picId)
                .map(id -> {
                    ImgInfo templateImgInfo = GreenDaoUtils.queryTemplateById(id);
                    if (templateImgInfo == null && !TextUtils.isEmpty(svgName)) {
                        templateImgInfo = GreenDaoUtils.queryTemplate(svgName);
                    }
                    UserWork product = GreenDaoUtils.queryProductByImgInfo(templateImgInfo);
                    // Only an existing product marked as a remote picture sets isNeedForceSave. A
                    // missing product leaves the flag as it was.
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
                        // Only the "my" entry point overrides the enter location. Other values
                        // leave it unchanged.
                        if ("my".equals(getIntent().getStringExtra("from_location"))) {
                            mCurSvg.setEnterLocation("my");
                        }
                        mIsAudioPic = checkIsAudioPic(mCurSvg);
                        // Audio pictures start preloading their sound before the svg is loaded.
                        if (mIsAudioPic) {
                            mSoundServer.preloadSound(getPreLoadAudioUrl(imgInfo));
                        }
                        // mSvgName picks the file name used to find, download and parse the svg.
                        // For a new-220 user it is the numeric id, so id 42 gives "42". Otherwise
                        // it is the template name.
                        if (SPFUtils.getNewUser220()) {
                            mSvgName = String.valueOf(picId);
                        } else {
                            mSvgName = mCurSvg.getName();
                        }

                        // An isPainted value of 2 means no finish event is recorded. Any other
                        // value turns it on.
                        if (mCurSvg.getIsPainted() != 2) {
                            mIsRecordFinishEvent = true;
                        }

                        // On the first paint this records "firstpic_start" once per activity and
                        // hides the help button.
                        if (SPFUtils.getFirstPaint(NewToolPathActivity.this)) {
                            EventUtils.recordThinkDataEvent(NewToolPathActivity.this, "firstpic_start", EventUtils.assembleTemplateProperty(mCurSvg));
                            isRecordFirstPicEvent = true;
                            mIvHelp.setVisibility(View.GONE);
                        }
                        // Runs only after mCurSvg and mSvgName are set. The next steps read both.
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
     * Decides whether an entry interstitial goes in front of loading. The theme introduce or
     * template parse happens directly, or after the ad, depending on which observe flag is set.
     */
    private void scheduleIntroduceAndAd() {
        AdsManagerOm.setAdListener(this);
        // An ad shows only when all five checks pass. Any single one can veto it.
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

        if (show_ad) {
            // Set whenever an entry ad will be shown, whichever branch follows.
            mIsObserveInterstitialInForHintAnim = true;
        }
        // The introduce flag is cleared before it is acted on, so this ImgInfo only goes down the
        // introduce branch once.
        if (mCurSvg != null) {
            if (mCurSvg.getIsShowIntroduce()) {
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
     * Builds the SvgEntity for the template, either from the file on disk or by downloading it
     * first. Both paths end in onPostExecute on the main thread.
     */
    private void initTemplateInfo(ImgInfo xmlName) {
        if (xmlName == null) return;
        isTextureTemplate = Utils.isTexture(xmlName);
        // For entries opened as a theme, the texture flag comes from the name prefix "t" and
        // replaces the result of Utils.isTexture.
        if (getIntent().getBooleanExtra("type_theme", false)) {
            isTextureTemplate = mCurSvg.getName().startsWith("t");
        }
        startTime = System.currentTimeMillis();
        // A file already on disk is parsed without any network request.
        if (Utils.existSvgFile(mSvgName, isTextureTemplate)) {
            Observable.just(mSvgName)
                    .map(svgName -> {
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
                            // Holds the subscription of the load currently in flight.
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            onPostExecute(svgEntity);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Deletes the file at this template's path after a failed parse, so
                            // the broken file is not left in place for a retry.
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
            // Before downloading, Utils.checkNoFreeSpace(3) can stop the load. In that case no
            // request is sent, and the error view and storage dialog are shown.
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
                        // The file has to be written under mSvgName before parseSvg, which reads
                        // it back by that same name.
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

                        // Unlike the cached path, nothing is deleted here.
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
     * The palmistry banner view is created only once. A later call leaves the existing view in
     * place. The container is emptied before the view is added, so it never holds two banners.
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
            // The adjust event is sent on every call that takes this branch, even when no
            // container exists and no banner is shown.
            requestTTBanner();
            Utils.sendAdjustEvent("1mshab");
        }
    }

    private void requestTTBanner() {
        if (mBannerContainer != null) {
            AdsManagerOm.showBanner(this, mBannerContainer);
        }
    }

    int deviceWidth;
    int deviceHeight;

    @Override
    public void initView() {
        AppColorDreamer.isInitSdk = true;

        mPicFlag = getIntent().getStringExtra("pic_flag");
        // A missing pic_flag becomes an empty string, so later string use does not meet null.
        if (TextUtils.isEmpty(mPicFlag)) {
            mPicFlag = "";
        }

        fragmentContainerViewToolGuide = (FragmentContainerView)findViewById(R.id.fragment_container_view_tool_guide);
        fragmentContainerViewToolGuide.setVisibility(View.VISIBLE);


        isStory = getIntent().getBooleanExtra("is_story", false);

        // Raw screen size in pixels, read once when views are set up.
        deviceWidth = getResources().getDisplayMetrics().widthPixels;
        deviceHeight = getResources().getDisplayMetrics().heightPixels;

        mSvgParsePb = (ConstraintLayout) findViewById(R.id.loading_view);
        mErrorView = (ConstraintLayout) findViewById(R.id.error_view);

        mEditBackIv = (ImageView) findViewById(R.id.id_back);
        mEditBackIv.setOnClickListener(this);
        mIvHelp = findViewById(R.id.iv_help);
        mIvHelp.setOnClickListener(this);


        //尝试再试一次
        Button btnTryAgain = (Button) findViewById(R.id.btn_try_again);
        // Retry records a network_retry event and reruns the full load from initData.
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


        initAni(vip_rl);
    }

    /**
     * The null checks let this run before the views are bound. It also hides any earlier error
     * view.
     */
    private void showProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.VISIBLE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Leaves the error view as it is.
     */
    public void hideProgressBar() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
    }

    /**
     * Loading and error views are mutually exclusive. Showing one hides the other.
     */
    private void showErrorView() {
        if (mSvgParsePb != null) {
            mSvgParsePb.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
}
