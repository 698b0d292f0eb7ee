package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.KKMediation.AdPlatform;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.appInterface.ISvgColorAnimationListener;
import com.obtetro.coloringbynumber.appInterface.ITopicListener;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.skin.SkinImageView;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.CircleProgressView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Coloring screen for one path-based picture. It loads the parsed picture into PathViewPro, keeps
 * the palette of colors that are still unfinished, and tracks the painted share.
 */
public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener, IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    private boolean mIsAudioPic;

    private FrameLayout mBannerContainer;

    public ImgInfo mCurSvg;
    /**
     * Stays at 500 until a parsed picture supplies its real size.
     */
    private float entityWidth = 500f;
    private float entityHeight = 500f;

    private ITopicListener mTopicListener;

    public RelativeLayout mEditLayout;
    private RelativeLayout mEditStoreRl;// editStore的布局
    private ImageView mEditPurchaseStoreIv;
    private LottieAnimationView mEditPurchaseLottieView;
    private LinearLayout mEditPurchaseStoreLl;
    public PathViewPro mPathView;
    private ViewStub mVsPathView;
    private LinearLayoutManager mColorLayoutManager;
    /**
     * mPathPaintCount counts filled blocks and mPathTotalCount counts all blocks. Their ratio
     * drives the progress circle.
     */
    private int mPathPaintCount;
    private int mPathTotalCount;
    private CircleProgressView mCircleProgressView;


    private PopEnterPic mPopEnterPic;
    private PopExitPic mPopExitPic;
    private ViewStub mLongPressSelColorView;

    BaseColorListView mSvgColorRecyclerView;
    public AdapterSelectPaintColor mSvgColorAdapter;
    private ArrayList<SvgEntity.SvgColorInfo> mSvgColorInfoArrayList;

    private ConstraintLayout mLottieGiftIdleVg;
    private TextView mLottieGiftIdleHintTv;
    ConstraintLayout mLottieGiftMoveVg;
    TextView mLottieGiftMoveTv;


    private ImageView iv_arc_bottom_bg;

    private ImageViewToolBrush iv_tool_brush;

    private LottieAnimationView iv_tool_find;

    private TextView tv_tool_find_num;
    private TextView tv_tool_brush_num;
    private TextView tv_no_ad_hint;

    private ImageView iv_tip_success;

    private boolean isTextureTemplate;
    private boolean isBrushing;
    private int toolType;

    private FrameLayout mAudioPicFinishFl;
    LottieAnimationView mAudioSoundPrepareLottie;
    private LottieAnimationView mRewardHintRl;

    private ConstraintLayout cl_tool; // 底部工具栏

    LottieAnimationView mLottieGiftReward;
    LottieAnimationView mLottieGiftReward_1;
    View lottie_gift_reward_1_recover;
    LottieAnimationView mLottieGiftStar;

    private TextView tv_tool_find_hint_num;
    private TextView tv_tool_brush_hint_num;
    private TextView tv_gift_time_down;

    private LinearLayout ll_tip_success;

    private TextView tv_tip_success_num;

    private String mPicFlag;
    private ImageView mPromotionIv;
    /**
     * After loading, this map holds the number of unfilled blocks for each id.
     */
    private HashMap<Integer, Integer> mSvgWrapperCountHashMap;

    private boolean mIsInShare;

    private ImageView mRecommendH5Iv;
    private long startTime = 0;
    private String iconUrl;
    private String downLoadUrl;

    private FloatingScaleView mScalePicture;// 缩放画板的点击

    private boolean shouldShowLongPressSelColorToast;
    private String mClickUrl;

    private void onPostExecute(SvgEntity svgEntity) {
        // This callback can arrive after the activity is gone, and touching views or showing
        // popups then would fail.
        if (isDestroyed()) {
            return;
        }

        if (mPopExitPic == null) {
            mPopExitPic = new PopExitPic(this);
        }

        if (mPopEnterPic == null) {
            mPopEnterPic = new PopEnterPic(this);
        }


        // Must run first, because everything below uses mPathView, mSvgColorAdapter and
        // mSvgColorInfoArrayList, which are created there.
        initEditView();
        hideProgressBar();

        // Deferred with post so the popup is shown after the freshly set up edit layout has been
        // laid out.
        mEditLayout.post(() -> mPopEnterPic.show(mEditLayout));

        mPathView.setPaintListener(this);

        // With a null entity or no block path list, only the parse error toast is shown. No counts
        // are computed and the canvas lock is left unchanged.
        if (svgEntity != null && svgEntity.getSvgBlockPathWrapperList() != null) {
            entityWidth = svgEntity.getWidth();
            entityHeight = svgEntity.getHeight();
            if (Utils.isTexture(mCurSvg)) {
                svgEntity.setTexture(true);
            }
            mPathView.setSvgEntity(svgEntity);
            mPathView.setIsAudioPic(mIsAudioPic);
            mPathView.setImgInfo(mCurSvg);

            mSvgWrapperCountHashMap = svgEntity.getSvgWrapperCountMap();
            ArrayList<SvgEntity.SvgColorInfo> list = new ArrayList<>();

            // Adds every color's block count to the progress total and stores it on the color
            // info. A color missing from the map keeps its current total and adds nothing.
            for (int i = 0; i < svgEntity.getSvgColorInfoList().size(); i++) {
                int colorId = svgEntity.getSvgColorInfoList().get(i).getColorId();

                if (mSvgWrapperCountHashMap.containsKey(colorId)) {
                    int total = mSvgWrapperCountHashMap.get(colorId);
                    mPathTotalCount += total;
                    svgEntity.getSvgColorInfoList().get(i).setTotalCount(total);
                }

            }
            // Block path ids are looked up in the same map as color ids. Each filled block adds
            // one to the painted count and takes one from its id's entry, so afterwards the map
            // holds the unfilled blocks per id.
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


            // Assumes color ids run from 1 to n and that the color info at index i has id i + 1.
            // The loop bound is the map size, so an id larger than the number of entries is never
            // reached. A color stays in the palette only while it still has unfilled blocks. Its
            // paint count is its total minus what remains, e.g. a total of 10 with 7 remaining
            // gives 3.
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

            // Starts with the first remaining color selected, both as the current and the previous
            // position, so the adapter and the path view agree on the color.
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

                // pic_opened only counts pictures that still have blocks left to paint.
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

            mPathView.invalidate();

            // The guide shows only on the first paint ever. The flag is cleared before the guide
            // is shown.
            if (SPFUtils.getFirstPaint(this)) {
                SPFUtils.setFirstPaint(this, false);
                showGuidePop(false);
            }
            LogUtils.log("endtime=" + (System.currentTimeMillis() - startTime));
        } else {
            Utils.makeTextLong(R.string.pares_svg_err);
        }
    }

    private void recordPathProgress() {
        if (mCircleProgressView != null) {
            // The counts are divided as floats and the percentage is truncated, e.g. 37 of 120
            // gives 0.308 and a progress of 30. With no blocks at all, 0/0 is NaN, which casts to
            // 0.
            float per = (float) mPathPaintCount / (float) mPathTotalCount;
            int progress = (int) (per * 100);
            mCircleProgressView.setPaintProgress(progress);
        }
    }


    /**
     * No ad is shown here. The close handling runs directly, as if a TT interstitial had just
     * closed.
     */
    private void showInterstitialInAd() {
        onAdClose(AdType.INTERSTITIAL, AdPlatform.TT);
    }

    private void initRewardHintRlLottie() {
        mRewardHintRl = (LottieAnimationView) findViewById(R.id.popup_hint_animation_view);
        mRewardHintRl.setOnClickListener(this);
        // The hint starts unclickable and becomes unclickable again each time its animation ends.
        mRewardHintRl.setClickable(false);
        mRewardHintRl.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mRewardHintRl.setClickable(false);
            }
        });

        // The cast requires the hint's parent to be a RelativeLayout.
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

    private void initEditView() {
        // One-time setup guarded by the stub field, because a ViewStub can be inflated only once.
        // Later calls keep the views found the first time.
        if (mVsPathView == null) {
            mClickUrl = SPFUtils.getRecommendUrl(this);

            mVsPathView = (ViewStub) findViewById(R.id.vs_path_view);
            // The views looked up below live in the inflated layout, so the lookups have to come
            // after inflate.
            mVsPathView.inflate();

            // Kept uninflated until the long-press hint is first needed.
            mLongPressSelColorView = (ViewStub) findViewById(R.id.long_press_vs);

            mAudioPicFinishFl = findViewById(R.id.audio_pic_finish_fl);
            mAudioPicFinishFl.setOnClickListener(this);
            mAudioSoundPrepareLottie = findViewById(R.id.audio_pic_finish_wave_lottie);
            mScalePicture = (FloatingScaleView) findViewById(R.id.iv_scale_picture);
            mScalePicture.setOnClickListener(() -> {
                onKeyScalePicture();
            });
            mBannerContainer = (FrameLayout) findViewById(R.id.banner_ad_rl);
            cl_tool = findViewById(R.id.cl_tool);
            tv_gift_time_down = findViewById(R.id.tv_gift_time_down);
            mLottieGiftStar = findViewById(R.id.lottie_gift_star);
            mLottieGiftReward_1 = findViewById(R.id.lottie_gift_reward_1);
            mLottieGiftMoveVg = findViewById(R.id.lottie_gift_move_vg);
            mLottieGiftMoveVg.setOnClickListener(this);
            mLottieGiftMoveTv = findViewById(R.id.lottie_gift_move_num_tv);
            lottie_gift_reward_1_recover = findViewById(R.id.lottie_gift_reward_1_recover);
            mLottieGiftReward = (LottieAnimationView) findViewById(R.id.lottie_gift_reward);
            mLottieGiftIdleVg = findViewById(R.id.lottie_gift_idle_vg);
            mLottieGiftIdleHintTv = findViewById(R.id.lottie_gift_num_tv);
            iv_arc_bottom_bg = (ImageView) findViewById(R.id.iv_arc_bottom_bg);

            iv_tool_find = (LottieAnimationView) findViewById(R.id.iv_tool_find);
            iv_tool_brush = (ImageViewToolBrush) findViewById(R.id.iv_tool_brush);
            mLottieGiftIdleVg.setOnClickListener(this);
            iv_tool_find.setOnClickListener(this);
            iv_tool_brush.setOnClickListener(this);
            tv_tool_find_num = (TextView) findViewById(R.id.tv_tool_find_num);
            tv_tool_brush_num = (TextView) findViewById(R.id.tv_tool_brush_num);
            tv_no_ad_hint = (TextView) findViewById(R.id.tv_no_ad_hint);

            tv_tool_find_hint_num = (TextView) findViewById(R.id.tv_tool_find_hint_num);
            tv_tool_brush_hint_num = (TextView) findViewById(R.id.tv_tool_brush_hint_num);

            Typeface typeface = Typeface.createFromAsset(getAssets(), "Arial Rounded Bold.ttf");// 导入字体
            tv_tool_find_hint_num.setTypeface(typeface);
            tv_tool_brush_hint_num.setTypeface(typeface);


            initRewardHintRlLottie();

            if (mTopicListener != null) {
                mTopicListener.initEditView();
            }

            // 编辑界面 -> 内购箭头设置
            mEditPurchaseStoreIv = (ImageView) findViewById(R.id.edit_store_iv);
            mEditStoreRl = (RelativeLayout) findViewById(R.id.edit_store_rl);
            // The store entry is hidden when the channel removes IAP or during store review. In
            // that case the lottie view is never looked up and stays null.
            if (AdUtils.checkChannelRemoveIap() || AdUtils.checkIsStoreReview(this)) {
                mEditStoreRl.setVisibility(View.GONE);
            } else {
                mEditPurchaseLottieView = (LottieAnimationView) findViewById(R.id.store_lottie);
                checkPurchaseState(mEditPurchaseStoreIv, mEditPurchaseLottieView);
            }

            // 编辑界面 -> 内购层
            mEditPurchaseStoreLl = (LinearLayout) findViewById(R.id.edit_store_ll);
            mEditPurchaseStoreIv.setOnClickListener(this);

            // 编辑界面 -> 画板背景层
            mEditLayout = (RelativeLayout) findViewById(R.id.edit_total_layout);


            mPathView = (PathViewPro) findViewById(R.id.path_view);
            mPathView.setIsColorTexture(isTextureTemplate);
            // Both VIP users and store review unlock the subscription features on the canvas.
            if (SPFUtils.getIsVIPUser(this)) {
                mPathView.setUserSubscription(true);
            } else {
                if (AdUtils.checkIsStoreReview(this)) {
                    mPathView.setUserSubscription(true);
                }
            }

            // 编辑界面 -> 颜色列表
            mSvgColorRecyclerView = (BaseColorListView) findViewById(R.id.svg_color_list_view);
            if (mSvgColorRecyclerView.getItemAnimator() != null) {
                // A change duration of 0 turns off the change animation when a single color item
                // is updated.
                mSvgColorRecyclerView.getItemAnimator().setChangeDuration(0);
            }
            mColorLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

            mSvgColorRecyclerView.setLayoutManager(mColorLayoutManager);
            mSvgColorInfoArrayList = new ArrayList<>();
            mSvgColorAdapter = new AdapterSelectPaintColor(mSvgColorInfoArrayList, toolType);

            SkinImageView iv_tool = (SkinImageView) findViewById(R.id.skin_tool);
            SkinHelper.getInstance().addSkinView(this, iv_tool, mSvgColorAdapter);

            mSvgColorAdapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {

                // 划刷中 不执行点击
                if (isBrushing) {
                    return;
                }

                SvgEntity.SvgColorInfo svgColorInfo = baseQuickAdapter.getItem(i);
                // Taps that arrive before the palette or canvas exist, or on an empty item, are
                // dropped.
                if (svgColorInfo == null || mPathView == null || mSvgColorRecyclerView == null) {
                    return;
                }

                int colorId = svgColorInfo.getColorId();
                // Taps are dropped while a color's completion animation runs. The flag is set in
                // onAnimationStart below.
                if (mSvgColorRecyclerView.isAnimationIng()) {
                    return;
                }
                notifyPathViewUpdateItem(colorId, i);
                // The long-press hint shows once per activity, because the flag is cleared before
                // it is shown.
                if (shouldShowLongPressSelColorToast) {
                    // 显示长按查看说明
                    shouldShowLongPressSelColorToast = false;
                    showLongPressToast();
                }
            });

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
                    // When a color's completion animation ends, its id and list position are
                    // passed on to colorBlockFinishPaint.
                    colorBlockFinishPaint(colorId, position);
                }
            });


            mSvgColorRecyclerView.setAdapter(mSvgColorAdapter);

            if (AdUtils.checkIsStoreReview(this)) {
                tv_tool_find_num.setVisibility(View.GONE);
            } else {
                tv_tool_find_num.setVisibility(View.VISIBLE);
            }

            ll_tip_success = (LinearLayout) findViewById(R.id.ll_tip_success);
            tv_tip_success_num = (TextView) findViewById(R.id.tv_tip_success_num);
            iv_tip_success = (ImageView) findViewById(R.id.iv_tip_success);

            initToolState();

            mRecommendH5Iv = (ImageView) findViewById(R.id.recommend_iv);
            mCircleProgressView = (CircleProgressView) findViewById(R.id.paint_progress);

            boolean isShowFloatIcon = SPFPromotionUtils.isShowFloatIcon(this, mPicFlag);
            boolean isShowStoryFloatIcon = GameConfig.isShowStoryEditFloatIcon(mPicFlag);
            if (isShowFloatIcon) {
                // The promotion icon carries no download URL of its own.
                downLoadUrl = "";
                iconUrl = SPFPromotionUtils.getFloatIconUrl(this);
            }
            // When both icons apply, the story icon's URLs win because they are assigned last.
            if (isShowStoryFloatIcon) {
                downLoadUrl = GameConfig.getStoryEditFloatIconDownLoadUrl();
                iconUrl = GameConfig.getStoryEditFloatIconUrl();
            }
            mPromotionIv = (ImageView) findViewById(R.id.promotion_iv);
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
                    // mMickeyRoot is also shown by the shop branch below, so the two entries share
                    // one container.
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
            // The shop entry depends only on the intent extra and the shop config, not on whether
            // the activity is started.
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
                    // Reads mCurSvg's name when clicked, so mCurSvg must be set by then.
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
        // The index is recorded even when the hint stub is absent.
        GameConfig.setLongPressSelColorIndex(1);
        if (mLongPressSelColorView != null) {
            mLongPressSelColorView.inflate();
            View longPressToastLl = findViewById(R.id.long_press_toast_ll);
            TextView toastLongPressTv = (TextView) longPressToastLl.findViewById(R.id.toast_long_press_tv);
            // setFlags replaces the paint's whole flag set, leaving only the underline flag.
            toastLongPressTv.getPaint().setFlags(8);//设置字体为TextPaint.UNDERLINE_TEXT_FLAG
            showAlphaInAnimation(longPressToastLl, 300);
            // Tapping the hint fades it out over the same 300 ms it took to fade in.
            longPressToastLl.setOnClickListener(view -> showAlphaOutAnimation(longPressToastLl, 300));
        }

    }



    private void autoPaint() {
        // mPathView exists only after initEditView has run.
        if (mPathView != null) {
            mPathView.autoPaint();
        }
    }

}
