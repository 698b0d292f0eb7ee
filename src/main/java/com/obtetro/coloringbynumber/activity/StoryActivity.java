/*
 * Shows one story's detail screen: it loads the story through a view model using a URL passed in
 * the intent, switches between loading, error and content views, and fills a grid with a header
 * view plus picture items. Taps on header areas or grid items look up the picture on an IO thread
 * and may open the painting screen, show a locked toast, open a link or play voice clips with
 * Lottie animations. When it is brought back with a new intent, the changed picture's row and the
 * header are refreshed, and related pictures are marked unlocked. `initData` uses the views found
 * in `initView`, so `initView` must run first. All Rx subscriptions go into one composite, which
 * is disposed in `onDestroy`.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.adPop.PopExitPic;
import com.obtetro.coloringbynumber.adapter.AdapterStory;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.StoryBannerRefreshBean;
import com.obtetro.coloringbynumber.database.StoryMixData;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.decoration.StoryItemDecoration;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.StoryHeaderView;
import com.obtetro.coloringbynumber.view.StoryIntroView;
import com.obtetro.coloringbynumber.viewmodel.VMStoryDetail;
import com.tapque.ads.AdsManager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    /**
     * Intent extra key written by `launch` and read back by `initialiseData` to request the story
     * data.
     */
    private final static String EXTRA_STORY_URL = "extra_story_url";
    /**
     * Popup shown after layout in `initView`, and again from `onNewIntent` when the ads manager
     * asks for it; while it is showing, the back key is swallowed.
     */
    private PopExitPic mPopExitPic;
    private View mErrorView;
    private View mLoadingView;
    private View mPaintToastTv;
    private RecyclerView mRecyclerView;
    private VMStoryDetail mVMStoryDetail;
    private AdapterStory mAdapter;
    /**
     * Running sum of every vertical scroll delta, used as the list's offset from the top to drive
     * the title fade.
     */
    private int mListScrollY;
    private TextView mTitleView;
    /**
     * Scroll distance in pixels over which the title goes from transparent to opaque.
     */
    private int mTitleHeight;
    private StoryHeaderView mStoryHeaderView;
    /**
     * Set in `initListData` from the loaded theme, so it is null until the first successful load;
     * it is sent with analytics events and the painting intent.
     */
    private String themeId;
    private View mToastStartPaintView;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * True while a picture lookup from `startPaint` is in flight, so a second tap is dropped until
     * `onNext` or `onError` clears it.
     */
    private boolean isResolvePicClicking;
    /**
     * Time of the last accepted child click, used for the 300 ms debounce in `onItemChildClick`.
     */
    private long clickTime;
    /**
     * True for the whole 2.1 s show-and-fade cycle of the locked toast, so repeated taps cannot
     * restart it midway.
     */
    private boolean isAnimating;

    @Override
    public int getLayoutId() {
        return R.layout.activity_story;
    }

    @Override
    public void initView() {

        mToastStartPaintView = findViewById(R.id.tv_story_paint_toast);
        // The hint stays visible until it is tapped or a painting is started; both paths store the
        // flag as false.
        if (GameConfig.getShowStoryPaintToast()) {
            mToastStartPaintView.setVisibility(View.VISIBLE);
            mToastStartPaintView.setOnClickListener(this);
        } else mToastStartPaintView.setVisibility(View.GONE);

        mRecyclerView = findViewById(R.id.story_rl);
        mLoadingView = findViewById(R.id.loading_view);
        mErrorView = findViewById(R.id.error_view);
        mPaintToastTv = findViewById(R.id.v_paint_toast);
        findViewById(R.id.btn_try_again).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        mTitleView = findViewById(R.id.story_title);
        mTitleView.setAlpha(0F);
        // 155 dp converted to pixels. For example, if this gives 400 px, a scroll of 100 px sets
        // the title alpha to 0.25.
        mTitleHeight = Utils.dip2px(this, 155);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // follows the list's current offset.
                mListScrollY += dy;
                if (mListScrollY < mTitleHeight) {
                    float alpha = (float) mListScrollY / mTitleHeight;
                    mTitleView.setAlpha(alpha);
                } else {
                    mTitleView.setAlpha(1F);
                }
            }
        });
        EventBus.getDefault().register(this);
        if (mPopExitPic == null) {
            mPopExitPic = new PopExitPic(this);
        }
        // Posted to the RecyclerView so the popup is shown only after the view it is anchored to
        // has been attached.
        mRecyclerView.post(() -> {
            mPopExitPic.show(mRecyclerView);
        });
    }

    @Override
    protected void initData() {
        // Starts empty; `initListData` supplies rows through `setNewData` once the view model
        // emits.
        mAdapter = new AdapterStory(null);
        mAdapter.setOnItemChildClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        // Large and extra-large screen layouts count as tablets and get 3 columns; all others get
        // 2.
        boolean isPad = isTabletDevice(this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, isPad ? 3 : 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (mAdapter != null) {

                    // Layout positions include header rows, but `getItem` takes a data index, so
                    // the header count is subtracted. For the header at position 0 with one
                    // header, the index is -1; when no item comes back, the span falls through to
                    // the full row width.
                    ThemeMultipleItem file = mAdapter.getItem(position - mAdapter.getHeaderLayoutCount());
                    if (file != null) {

                        // Item types 5 and above take one column each, giving 2 or 3 per row.
                        // Lower types fill a whole row (e.g. span 2 on a phone).
                        if (file.getItemType() >= 5) {
                            return 1;
                        } else {
                            return isPad ? 3 : 2;
                        }
                    }
                }
                return isPad ? 3 : 2;
            }
        });
        StoryItemDecoration storyItemDecoration = new StoryItemDecoration(isPad ? 3 : 2,
                Utils.dip2px(StoryActivity.this, 11),
                Utils.dip2px(StoryActivity.this, 12));
        // `initData` runs again on every configuration change, so old decorations are cleared
        // first; otherwise the spacing would be added once more each time.
        while (mRecyclerView.getItemDecorationCount() > 0) {
            mRecyclerView.removeItemDecorationAt(0);
        }
        mRecyclerView.addItemDecoration(storyItemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);
        mVMStoryDetail = new ViewModelProvider(this).get(VMStoryDetail.class);
        // Clears the observer from an earlier `initData` run, so each emission reaches
        // `initListData` only once.
        mVMStoryDetail.mThemeBeanLiveData.removeObservers(this);
        mVMStoryDetail.mThemeBeanLiveData.observe(this, storyMixData -> {
            // A null emission is treated as a failed load and shows the error view with its retry
            // button.
            if (storyMixData == null) {
                showErrorView();
            } else {
                showSucView();
                EventUtils.recordThinkDataEvent(this, "check_story_inner", "theme_name", storyMixData.themeBean.header.title);
                // The intro is shown only on the first entry to each theme; the per-theme flag is
                // cleared right after.
                if (SPFUtils.getSpecificStoryFirstEnter(storyMixData.themeBean.themeId)) {
                    showIntro(storyMixData.themeBean);
                    SPFUtils.setStorySpecificFirstEnter(storyMixData.themeBean.themeId, false);
                }
                initListData(storyMixData);
            }
        });
        // Also runs on each configuration change, so the story data is requested again after
        // rotation.
        initialiseData();
    }

    /**
     * Masks out the size bits of `screenLayout`; only LARGE and XLARGE compare at or above LARGE.
     */
    private boolean isTabletDevice(Context context) {
        int screenLayout = context.getResources().getConfiguration().screenLayout;
        return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    private void initListData(StoryMixData data) {
        // `bgEnd` comes from the loaded data and may not be a valid color, in which case the
        // exception is dropped and the title keeps its current background.
        try {
            mTitleView.setBackgroundColor(Color.parseColor("#" + data.themeBean.header.bgEnd));
        } catch (Exception ignored) {}
        mTitleView.setText(data.themeBean.header.title);
        themeId = data.themeBean.themeId;
        // A new header is built on every emission; `removeAllHeaderView` below keeps only this
        // one, so headers do not stack up.
        mStoryHeaderView = new StoryHeaderView(this);
        mStoryHeaderView.setBackgroundColor(Color.parseColor("#F5F5F5"));
        mStoryHeaderView.bindData(data.themeBean);
        // Header taps pass `enterFrom` 0, which opens only pictures whose painted state is not 2;
        // grid taps pass 1.
        mStoryHeaderView.setOnAreaClick(picName -> startPaint(picName, 0));
        mAdapter.removeAllHeaderView();
        mAdapter.addHeaderView(mStoryHeaderView);
        mAdapter.setNewData(data.themeMultipleItemList);
    }

    /**
     * Looks up the picture by name on an IO thread, then on the main thread either shows the
     * locked toast or opens the painting screen. The `isResolvePicClicking` flag lets only one
     * lookup run at a time.
     */
    private void startPaint(String picName, int enterFrom) {
        if (isResolvePicClicking) {
            return;
        }
        isResolvePicClicking = true;
        Observable.just(picName).map(s -> {
            // Analytics for actor taps are recorded only for header-area entries (`enterFrom` 0).
            if (enterFrom == 0)EventUtils.recordThinkDataEvent(StoryActivity.this,"check_story_Actor_Click","themename",themeId,"pic_id",picName);
            return GreenDaoUtils.queryTemplate(picName);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImgInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull ImgInfo imgInfo) {
                // A collection-sale picture whose `isSubscriptionUsed` is not 1 is still locked,
                // so only the toast is shown. `unLockPic` is what sets this field to 1.
                if (imgInfo.getSaleType() == SaleConstant.SALE_COLLECT
                        //集合控制
                        && imgInfo.getIsSubscriptionUsed() != 1) {
                    showToast();
                } else {
                    if (enterFrom == 0) {
                        //入口0进入。那么就只响应未完成的图
                        if (imgInfo.getIsPainted() != 2) {
                            startPaintActivity(imgInfo);
                        }
                    } else {
                        startPaintActivity(imgInfo);
                    }
                }
                // The flag is cleared after each result. If the lookup returns null, RxJava's
                // `map` signals `onError` instead, which also clears it.
                isResolvePicClicking = false;
            }

            @Override
            public void onError(@NonNull Throwable e) {
                isResolvePicClicking = false;
            }

            @Override
            public void onComplete() {}
        });
    }

    private void startPaintActivity(ImgInfo imgInfo) {
        // Once any painting starts, the start-painting hint is hidden and stored as dismissed.
        mToastStartPaintView.setVisibility(View.GONE);
        GameConfig.setShowStoryPaintToast(false);
        Intent intent = new Intent(this, NewToolPathActivity.class);
        // The painting screen gets the picture id under "svg_path" and the theme id under
        // "pic_flag".
        intent.putExtra("svg_path", imgInfo.getId());
        intent.putExtra("enter_with_reward", false);
        intent.putExtra("type_theme", true);
        intent.putExtra("pic_flag", themeId);
        intent.putExtra("is_story", true);
        startActivity(intent);
    }


    /**
     * The toast slides down from one own-height above over 300 ms, stays visible, fades out from
     * 1800 ms to 2100 ms, and at 2100 ms allows the next run.
     */
    private void showToast() {
        if (isAnimating) {
            return;
        }
        isAnimating = true;
        // Alpha must be reset because the previous cycle left the view faded to 0.
        mPaintToastTv.setAlpha(1F);
        mPaintToastTv.setVisibility(View.VISIBLE);
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
        translateAnimation.setDuration(300);
        translateAnimation.setInterpolator(new AccelerateInterpolator());
        mPaintToastTv.startAnimation(translateAnimation);
        mHandler.postDelayed(() -> mPaintToastTv.animate().alpha(0F).setDuration(300).start(), 1800);
        mHandler.postDelayed(() -> {
            isAnimating = false;
        }, 2100);
    }


    private void showIntro(ThemeBean themeBean) {
        // The audio file is read from app files under story/<themeId>/<audioName>. When the name
        // is empty, no sound is played but the intro view is still shown.
        String audioName = themeBean.extra.intro.audioName;
        if (!TextUtils.isEmpty(audioName)) {
            String path = Utils.getApp().getFilesDir().getAbsolutePath() + File.separator + "story" + File.separator + themeBean.themeId + File.separator + audioName;
            mSoundServer.playLocalSound(path, null);
        }
        StoryIntroView storyIntroView = findViewById(R.id.iv_story_intro);
        storyIntroView.setVisibility(View.VISIBLE);
        storyIntroView.bindIntroData(themeBean);
    }

    /**
     * Also used by the retry button; the error view is hidden again until the view model emits.
     */
    private void initialiseData() {
        showLoadingView();
        mVMStoryDetail.getStoryData(getIntent().getStringExtra(EXTRA_STORY_URL));
    }

    /**
     * Entry point for opening a story; the URL is carried in the intent so `initialiseData` can
     * load it.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, StoryActivity.class);
        intent.putExtra(EXTRA_STORY_URL, url);
        context.startActivity(intent);
    }

    /**
     * Loading, error and success view states
     */
    private void showLoadingView() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
    }

    private void showSucView() {
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key never reaches the default handler. While the exit popup is showing it does
        // nothing; otherwise it goes to the template screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mPopExitPic != null && mPopExitPic.isShowing()) {
                return true;
            }
            startTemplateActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the template screen with a flag asking it to show the back interstitial ad, then
     * finishes this activity.
     */
    private void startTemplateActivity() {
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.putExtra("show_back_interstitial_ad", true);
        startActivity(intent);
        finish();
    }

    /**
     * Event
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                startTemplateActivity();
                break;
            case R.id.btn_try_again:
                initialiseData();
                break;
            // Tapping the hint dismisses it and stores the choice, just as starting a painting
            // does.
            case R.id.tv_story_paint_toast:
                GameConfig.setShowStoryPaintToast(false);
                view.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Taps within 300 ms of the last accepted tap are ignored; `clickTime` is updated only for
        // accepted taps.
        if ((System.currentTimeMillis() - clickTime) <= 300) return;

        clickTime = System.currentTimeMillis();

        // Here `position` is used as a data index; the header count is added back below when
        // looking up row views.
        ThemeMultipleItem file = (ThemeMultipleItem) adapter.getItem(position);
        if (file == null) return;
        switch (view.getId()) {
            case R.id.action_tv:
                //跳转到商场
                EventUtils.recordThinkDataEvent(this, "Jump_1001", "themename", themeId);
                Utils.jump2App(this, "", file.actionUrl);
                break;
            case R.id.iv_story_more:
            case R.id.cv_item:
                // `enterFrom` 1 opens the picture whatever its painted state, unlike header taps.
                startPaint(file.imgInfo.getName(), 1);
                EventUtils.recordThinkDataEvent(this, "tap_pic", EventUtils.assembleTemplateProperty(file.imgInfo));
                break;
            case R.id.voice1_lottie:
                View view1 = adapter.getViewByPosition(mRecyclerView, position + adapter.getHeaderLayoutCount(), R.id.voice1_lottie);
                playSound((LottieAnimationView) view1, Utils.getAudioUrl(file.imgInfo, 0));
                EventUtils.recordAudioEvent(this, file.imgInfo, 1, "menu");
                break;
            case R.id.voice2_lottie:
                // The second voice clip plays only when the painted state is 2. Otherwise the
                // unfinished hint fades in over 300 ms and starts fading out after 1500 ms.
                if (file.imgInfo.getIsPainted() != 2) {
                    View view2 = adapter.getViewByPosition(mRecyclerView, position + adapter.getHeaderLayoutCount(), R.id.tv_theme_unFinish);
                    if (view2 != null) {
                        view2.animate().alpha(1F).setDuration(300).start();
                        mHandler.postDelayed(() -> {
                            view2.animate().alpha(0F).setDuration(300).start();
                        }, 1500);
                    }
                    return;
                }
                View view3 = adapter.getViewByPosition(mRecyclerView, position + adapter.getHeaderLayoutCount(), R.id.voice2_lottie);
                playSound((LottieAnimationView) view3, Utils.getAudioUrl(file.imgInfo, 1));
                EventUtils.recordAudioEvent(this, file.imgInfo, 2, "menu");
                break;
            default:
                break;
        }
    }

    /**
     * Runs three animation stages on the voice icon: voice_in plays once; then voice_play loops
     * while the sound plays; when the sound server calls back, voice_out plays and the original
     * drawable is restored. If the icon had no drawable, the looping stage stays. A URL the sound
     * server reports as the same returns early.
     */
    public void playSound(LottieAnimationView view, final String s) {
        try {
            //播放完 说话的动画  然后呢  .   播放 声音的动画  然后呢   等声音播放完 再来个  很轻地动画
            if (view == null) return;
            if (mSoundServer.checkTheUrlSame(s)) return;
            final Drawable drawableInIcon = view.getDrawable();
            // A one-element array lets the nested listeners replace the current drawable, since
            // lambda captures must be effectively final.
            final LottieDrawable[] mIcLottieDrawable = new LottieDrawable[1];
            LottieCompositionFactory.fromAsset(this, "theme/voice_in.json").addListener(lottieComposition -> {
                mIcLottieDrawable[0] = new LottieDrawable();
                mIcLottieDrawable[0].setComposition(lottieComposition);
                mIcLottieDrawable[0].removeAllAnimatorListeners();
                mIcLottieDrawable[0].addAnimatorListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Loaded only after voice_in ends, so the looping animation and the sound
                        // start together.
                        LottieCompositionFactory.fromAsset(StoryActivity.this, "theme/voice_play.json").addListener(lottieComposition -> {
                            mIcLottieDrawable[0] = new LottieDrawable();
                            mIcLottieDrawable[0].setComposition(lottieComposition);
                            mIcLottieDrawable[0].setRepeatCount(LottieDrawable.INFINITE);
                            view.setImageDrawable(mIcLottieDrawable[0]);
                            mIcLottieDrawable[0].start();
                            mSoundServer.playSound(s, player -> {
                                if (drawableInIcon != null) {
                                    LottieCompositionFactory.fromAsset(StoryActivity.this, "theme/voice_out.json").addListener(lottieComposition1 -> {
                                        mIcLottieDrawable[0] = new LottieDrawable();
                                        mIcLottieDrawable[0].setComposition(lottieComposition1);
                                        mIcLottieDrawable[0].removeAllAnimatorListeners();
                                        mIcLottieDrawable[0].addAnimatorListener(new AnimatorListenerAdapter() {
                                            @Override
                                            public void onAnimationEnd(Animator animation) {
                                                view.setImageDrawable(drawableInIcon);
                                            }
                                        });
                                        view.setImageDrawable(mIcLottieDrawable[0]);
                                        mIcLottieDrawable[0].start();
                                    });
                                }
                            });
                        });
                    }
                });
                view.setImageDrawable(mIcLottieDrawable[0]);
                mIcLottieDrawable[0].start();
            });
        } catch (Exception e) {
            LogUtils.Loge("CJY==sound", e.getMessage());
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later `getIntent` calls, such as a retry's `initialiseData`,
        // read this one.
        setIntent(intent);
        // When the caller reports that a picture's colors changed, "svg_path" holds that picture's
        // name, used to refresh its row and the header.
        boolean isChangedAlreadyInTemplate = intent.getBooleanExtra("change_template_color", false);
        if (isChangedAlreadyInTemplate) {
            String pathOrName = intent.getStringExtra("svg_path");
            notifyDataByName(pathOrName);
            refreshHeaderData(pathOrName);
        }
        if (AdsManager.instance().isShowBackAd()) {
            if (mPopExitPic == null) {
                mPopExitPic = new PopExitPic(this);
            }
            mRecyclerView.post(() -> mPopExitPic.show(mRecyclerView));
        }
    }

    // 局部刷新
    private void notifyDataByName(String svgPath) {
        if (mAdapter != null) {
            List<ThemeMultipleItem> data = mAdapter.getData();
            for (int i = 0; i < data.size(); i++) {
                ImgInfo fatherInfo = data.get(i).imgInfo;
                if (fatherInfo != null) {
                    if (fatherInfo.getName().equalsIgnoreCase(svgPath)) {
                        // The header count is added so the notified position lines up with the
                        // adapter's layout positions.
                        int realPosition = i + mAdapter.getHeaderLayoutCount();
                        mAdapter.notifyItemChanged(realPosition);
                        // 顺便解锁子图片

                        if (fatherInfo.getIsPainted() == 2) {
                            if (!TextUtils.isEmpty(fatherInfo.getRelation())) {
                                unLockPic(fatherInfo.getRelation());
                            }
                        }
                        return;
                    }
                }
            }
        }
    }

    private void unLockPic(String relationPic) {
        // On an IO thread, sets `isSubscriptionUsed` to 1 on the related picture, which is the
        // value `startPaint` checks. Then, on the main thread, it refreshes that picture's row.
        // The name is emitted even when the lookup finds nothing.
        Observable.just(relationPic).map(s -> {
            ImgInfo originInfo = GreenDaoUtils.queryTemplate(s);
            if (originInfo != null) {
                originInfo.setIsSubscriptionUsed(1);
            }
            return s;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull String s) {
                if (mAdapter != null) {
                    List<ThemeMultipleItem> data = mAdapter.getData();
                    for (int i = 0; i < data.size(); i++) {
                        ImgInfo fatherInfo = data.get(i).imgInfo;
                        if (fatherInfo != null) {
                            if (fatherInfo.getName().equalsIgnoreCase(s)) {
                                int realPosition = i + mAdapter.getHeaderLayoutCount();
                                mAdapter.notifyItemChanged(realPosition);
                                break;
                            }
                        }
                    }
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


    private void refreshHeaderData(String picName) {
        // The lookup and the story-completion check both run on the IO thread. A null lookup makes
        // the second `map` fail into the empty `onError`, so nothing is refreshed.
        Observable.just(picName).map(GreenDaoUtils::queryTemplate).map(info -> {
            // Whenever every picture of the theme is finished, the finished flag is stored and a
            // completion event is logged on this call.
            if (GreenDaoUtils.checkAllStoryPicFinish(info.getThemeId())) {
                SPFUtils.setAllStoryPicFinish(info.getThemeId(), true);
                EventUtils.recordThinkDataEvent(StoryActivity.this,"StoryComplete","themename",info.getThemeId());
            }
            return info;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ImgInfo>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
                mCompositeDisposable.add(d);
            }

            @Override
            public void onNext(@NonNull ImgInfo info) {
                // Only pictures in painted state 2 refresh the header and broadcast a 1021
                // banner-refresh event with the theme id and picture name.
                if (info.getIsPainted() == 2) {
                    EventUtils.recordThinkDataEvent(StoryActivity.this,"check_story_Actor_Done","themename",info.getThemeId(),"pic_id",info.getName());
                    // The header is null before the first successful load; in that case neither
                    // the refresh nor the 1021 event happens.
                    if (mStoryHeaderView != null) {
                        mStoryHeaderView.refreshData(picName);
                        EventBus.getDefault().post(new MessageEvent<>(1021, new StoryBannerRefreshBean(themeId, info.getName())));
                    }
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

    /**
     * Only code 1015 is handled: its data is cast to a String picture name, passed on in a 1021
     * banner-refresh event with the current theme id, and the activity then finishes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent<?> event) {
        if (event == null) return;
        if (event.getCode() == 1015) {
            EventBus.getDefault().post(new MessageEvent<>(1021, new StoryBannerRefreshBean(themeId, (String) event.getData())));
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the adapter, recalculates the column count for the new screen and requests the
        // story data again.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus and disposes pending Rx work, so no callback reaches
        // views of a destroyed activity.
        mVMStoryDetail = null;
        EventBus.getDefault().unregister(this);
        if (mPopExitPic != null && mPopExitPic.isShowing()) {
            mPopExitPic.dismiss();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.dispose();
        }
    }
}
