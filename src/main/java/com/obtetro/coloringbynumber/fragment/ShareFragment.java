/*
 * Shows a finished coloring template and lets the user save or share it. It replays the drawing
 * from parsed SVG paths, plays the template's story audio clips and scrolls through fetched
 * comments. initView wires the clicks and the rotating light. initData then reads the arguments
 * and resolves the ImgInfo record; only when a record is found does it load the path view, the
 * comments and the audio slots and register a reward-complete callback. Saving and sharing all go
 * through saveVideoAndImage, which asks for storage permission, writes the image and video if they
 * are missing and then runs handleShareAction with the shareAction code set just before the call.
 * onDestroyView tears down the SVG load, the popups and the reward callback.
 */
package com.obtetro.coloringbynumber.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.BaseActivity;
import com.obtetro.coloringbynumber.adPop.PopSaveSuc;
import com.obtetro.coloringbynumber.adapter.SocialCommentAdapter;
import com.obtetro.coloringbynumber.adapter.SocialCommentViewHolder;
import com.obtetro.coloringbynumber.appInterface.IShareListener;
import com.obtetro.coloringbynumber.appInterface.IShareTemplateListener;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.jsonBean.BaseCommentBean;
import com.obtetro.coloringbynumber.jsonBean.CommentBean;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ScanFileUtil;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SingleMediaScanner;
import com.obtetro.coloringbynumber.tools.TikTokUtil;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.tools.XmlParserSizeUtils;
import com.obtetro.coloringbynumber.tools.XmlParserUtils;
import com.obtetro.coloringbynumber.view.LoadProgressDialogFg;
import com.obtetro.coloringbynumber.view.SaveProgressPopupWindow;
import com.obtetro.coloringbynumber.view.ShareMaskWechatAndQqPop;
import com.obtetro.coloringbynumber.view.SharePathView;
import com.permissionx.guolindev.PermissionX;
import com.tapque.ads.AdController;
import com.zhpan.bannerview.BannerViewPager;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Callers create it through newInstance and set an IShareTemplateListener; close, next, comment
 * and clock-in clicks only go through that listener and do nothing while it is null.
 */
public class ShareFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Time of the last accepted voice-slot tap, used by the 300 ms debounce in
     * assembleAudioLottie.
     */
    private long clickTime;
    /**
     * Copied from the "isStory" argument in initData; it decides whether the voice row is shown
     * and how getSpecifiedAudioUrl picks a clip.
     */
    private boolean isStory;

    @Override
    public void scrollToTop() {
    }

    /**
     * With fromUserWork set, the fragment slides vertically for 300 ms instead of using the
     * default transition. On entry it moves up from one view height below into place; on exit it
     * moves down from its place by one view height.
     */
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (getArguments() != null) {
            boolean fromUserWork = getArguments().getBoolean("fromUserWork");
            if (fromUserWork) {
                TranslateAnimation animation;
                if (enter) {
                    // RELATIVE_TO_SELF values are fractions of the fragment view's own size, so
                    // 1.0 on the Y axis is exactly its height on any screen.
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f);
                } else {
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f,
                            Animation.RELATIVE_TO_SELF, 1.0f);
                }
                animation.setDuration(300);
                return animation;
            }
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    /**
     * Template record resolved in initData; most click handlers check it for null because it stays
     * null when neither the id nor the name matches.
     */
    private ImgInfo mImgInfo;
    /**
     * When true, the restart and delete actions are shown, and continue saves and shares instead
     * of moving on to the next step.
     */
    private boolean fromUserWork = false;
    private LinearLayout mRlClockIn;
    /**
     * Created on the first watermark tap and reused afterwards.
     */
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private View mRootView;
    /**
     * Pending action for handleShareAction: 1 saves, 2 shares the video through the share popup, 3
     * shares the video to an external app. It must be set before saveVideoAndImage runs.
     */
    private int shareAction;
    /**
     * Pixel size of the SVG, taken from the arguments or, when the width is 0, parsed from the
     * file; it decides between the portrait and the square layout of the path view.
     */
    private int svgWidth;
    private int svgHeight;
    private BannerViewPager<CommentBean, SocialCommentViewHolder> mCommentBanner;
    /**
     * Detail URL from the comment response; it stays null when the response has none, and then the
     * join-comment button only records events.
     */
    private String joinCommentUrl;
    private TextView mBtnJoinComment;
    private RelativeLayout mPopRestart;
    private RelativeLayout mPopDelete;
    private IShareTemplateListener listener;
    private ImageView mRemoveWater;
    private RelativeLayout mRlPathView;
    private LottieAnimationView mLottieView;
    private SharePathView mSharePathView;
    private ImageView mLightView;
    /**
     * Subscription of the current SVG load, kept so onDestroyView can dispose it before the path
     * view is released.
     */
    private Disposable mLoadSvgDisposable;

    /**
     * Packs every value the fragment later reads into the argument bundle, so the values survive
     * recreation of the fragment. The key strings must match those read in onCreateAnimation,
     * initView and initData.
     */
    public static ShareFragment newInstance(long templateId, String templateName, int svgWidth, int svgHeight, boolean isThemeTemplate, boolean isStoryTemplate, boolean fromUserWork) {
        Bundle args = new Bundle();
        args.putLong("templateId", templateId);
        args.putString("templateName", templateName);
        args.putInt("svgWidth", svgWidth);
        args.putInt("svgHeight", svgHeight);
        args.putBoolean("isTheme", isThemeTemplate);
        args.putBoolean("isStory", isStoryTemplate);
        args.putBoolean("fromUserWork", fromUserWork);
        ShareFragment fragment = new ShareFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_share;
    }

    /**
     * Looks up the views and sets this fragment as click listener. The restart and delete rows and
     * their confirm overlays are wired only when fromUserWork is set; otherwise the rows are
     * hidden.
     */
    @Override
    protected void initView() {
        mBtnJoinComment = contentView.findViewById(R.id.join_comment);
        mRemoveWater = contentView.findViewById(R.id.iv_watermark);
        mRootView = contentView.findViewById(R.id.rl_view);
        mRlClockIn = contentView.findViewById(R.id.rl_social);
        mRlPathView = contentView.findViewById(R.id.rl_path);
        mLottieView = contentView.findViewById(R.id.lottie_flower);
        mSharePathView = contentView.findViewById(R.id.share_path_view);
        mCommentBanner = contentView.findViewById(R.id.banner_comment);
        mLightView = contentView.findViewById(R.id.iv_light);

        contentView.findViewById(R.id.iv_play).setOnClickListener(this);

        // 光动画
        RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotateAnimation.setInterpolator(lin);// 线性旋转
        rotateAnimation.setDuration(5500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);// 无限旋转
        rotateAnimation.setStartOffset(1);
        // The rotation turns the light image about its own center once every 5.5 s, linearly and
        // without end; onDestroyView clears it.
        mLightView.setAnimation(rotateAnimation);

        View mRlContinue = contentView.findViewById(R.id.rl_continue);

        if (getArguments() != null) {
            fromUserWork = getArguments().getBoolean("fromUserWork");
        }

        // The cancel buttons of the two confirm overlays only hide them, while the OK buttons go
        // through onClick, where the record is actually removed.
        if (fromUserWork) {
            mPopRestart = contentView.findViewById(R.id.pop_restart);
            mPopDelete = contentView.findViewById(R.id.pop_delete);
            LinearLayout mRlRestart = contentView.findViewById(R.id.rl_restart);
            mRlRestart.setVisibility(View.VISIBLE);
            mRlRestart.setOnClickListener(this);
            LinearLayout mRlDelete = contentView.findViewById(R.id.rl_delete);
            mRlDelete.setVisibility(View.VISIBLE);
            mRlDelete.setOnClickListener(this);
            contentView.findViewById(R.id.tv_uw_restart_cancel).setOnClickListener(v -> mPopRestart.setVisibility(View.GONE));
            contentView.findViewById(R.id.delete_cancel_tv).setOnClickListener(v -> mPopDelete.setVisibility(View.GONE));
            contentView.findViewById(R.id.tv_uw_restart_ok).setOnClickListener(this);
            contentView.findViewById(R.id.delete_ok_tv).setOnClickListener(this);
        } else {
            contentView.findViewById(R.id.rl_restart).setVisibility(View.GONE);
            contentView.findViewById(R.id.rl_delete).setVisibility(View.GONE);
        }
        contentView.findViewById(R.id.share_cancel_iv).setOnClickListener(this);
        contentView.findViewById(R.id.rl_save).setOnClickListener(this);
        mBtnJoinComment.setOnClickListener(this);
        contentView.findViewById(R.id.iv_watermark).setOnClickListener(this);
        mRlContinue.setOnClickListener(this);
    }

    /**
     * Runs after initView. It returns early when there are no arguments or no matching template,
     * and then nothing below is set up, including the reward callback.
     */
    @Override
    protected void initData() {
        if (getArguments() == null) return;
        FrameLayout native_container = contentView.findViewById(R.id.fl_native_container);
        isStory = getArguments().getBoolean("isStory", false);
        getArguments().getBoolean("isTheme", false);
        // -1 is the fallback when no id was passed; the lookup by id then normally fails and the
        // lookup by name is tried.
        long templateId = getArguments().getLong("templateId", -1);
        templateName = getArguments().getString("templateName");
        svgWidth = getArguments().getInt("svgWidth");
        svgHeight = getArguments().getInt("svgHeight");
        // A width of 0 means the caller passed no size, so both width and height are read from the
        // SVG named by the template id.
        if (svgWidth == 0) {
            int[] svgSize = XmlParserSizeUtils.parseSvg(String.valueOf(templateId));
            svgWidth = svgSize[0];
            svgHeight = svgSize[1];
        }
        mImgInfo = GreenDaoUtils.queryTemplateById(templateId);
        if (mImgInfo == null && !TextUtils.isEmpty(templateName)) {
            mImgInfo = GreenDaoUtils.queryTemplate(templateName);
        }
        if (mImgInfo == null) return;
        // Depending on this stored flag, the name used for the SVG file and the saved media is
        // either the id as text or the template's own name. The name must match the one the file
        // was written under.
        if (SPFUtils.getNewUser220()) {
            this.templateName = String.valueOf(templateId);
        } else {
            this.templateName = mImgInfo.getName();
        }

        // 绘制路径
        initSharePathView();

        // 评论
        initComment();

        if (isStory) {
            checkVoicesCount();
        } else {
            contentView.findViewById(R.id.story_voice_ll).setVisibility(View.GONE);
        }

        // 设置激励完成回调
        AdsManagerOm.setRewardComplete(new AdsManagerListener.RewardComplete() {
            @Override
            public void complete() {
                // This callback is registered on AdsManagerOm so that a finished reward video,
                // started from showClickSavePop, saves the image and video with action 1;
                // onDestroyView clears it.
                if (mImgInfo != null) {
                    shareAction = 1;
                    saveVideoAndImage();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取需要预加载的音频path
     *
     * @param imgInfo 模板
     * @return paths
     */
    private String[] getPreLoadAudioUrl(ImgInfo imgInfo) {
        // Builds the clip list in order: audio1, then audio2, then each comma-separated entry of
        // audios prefixed with the audio domain. For example, audio1 "a.mp3", audios "x.mp3,y.mp3"
        // and domain "D/" give ["a.mp3", "D/x.mp3", "D/y.mp3"]. All entries from audios are
        // dropped when the domain is empty, and Java's split drops trailing empty parts, so
        // "x.mp3," yields a single entry.
        List<String> audioPaths = new LinkedList<>();
        String audioName1 = imgInfo.getAudio1();
        String audioName2 = imgInfo.getAudio2();
        String audioName3 = imgInfo.getAudios();
        if (!TextUtils.isEmpty(audioName1)) {
            audioPaths.add(audioName1);
        }
        if (!TextUtils.isEmpty(audioName2)) {
            audioPaths.add(audioName2);
        }
        if (!TextUtils.isEmpty(audioName3)) {
            String baseUrl = imgInfo.getAudioDomain();
            if (!TextUtils.isEmpty(baseUrl)) {
                if (audioName3.contains(",")) {
                    String[] audios = audioName3.split(",");
                    for (String audio : audios) {
                        audioPaths.add(baseUrl + audio);
                    }
                } else {
                    audioPaths.add(baseUrl + audioName3);
                }
            }
        }
        return audioPaths.toArray(new String[0]);
    }

    /**
     * 是否是故事绘
     *
     * @param imgInfo 模板
     * @return 逻辑
     */
    private boolean checkIsAudioPic(ImgInfo imgInfo) {
        // True when any of the three audio fields is non-empty. A template with only audios set
        // still counts, even though getPreLoadAudioUrl returns nothing for it when the domain is
        // empty.
        String audioName1 = imgInfo.getAudio1();
        String audioName2 = imgInfo.getAudio2();
        String audioName3 = imgInfo.getAudios();
        return !TextUtils.isEmpty(audioName1) || !TextUtils.isEmpty(audioName2) || !TextUtils.isEmpty(audioName3);
    }

    /**
     * 根据音频数量绘制UI
     */
    private void checkVoicesCount() {
        ViewGroup storyLayout = contentView.findViewById(R.id.story_voice_ll);
        if (checkIsAudioPic(mImgInfo)) {
            // Each clip takes the child slot with the same index. Clips beyond the number of slots
            // are ignored, and slots without a clip keep the visibility they have in the layout.
            // Each slot must be a FrameLayout whose second child is the icon ImageView, or the
            // casts fail.
            int storyAudioCount = getPreLoadAudioUrl(mImgInfo).length;
            int voiceLayoutCount = storyLayout.getChildCount();
            for (int i = 0; i < storyAudioCount; i++) {
                if (i < voiceLayoutCount) {
                    FrameLayout voiceLayout = (FrameLayout) storyLayout.getChildAt(i);
                    voiceLayout.setVisibility(View.VISIBLE);
                    ImageView voiceIconView = (ImageView) voiceLayout.getChildAt(1);
                    bindViewClick(voiceIconView, voiceLayout, i);
                }
            }
            storyLayout.setVisibility(View.VISIBLE);
        } else {
            storyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * @param voiceLayout 语音图标父布局
     * @param position    位置
     * @param voiceView   view
     */
    private void bindViewClick(ImageView voiceView, View voiceLayout, int position) {
        // The folder "share" selects the Lottie asset files used for the three icon states.
        assembleAudioLottie("share", voiceView, getSpecifiedAudioUrl(mImgInfo, position), voiceLayout, position);
    }

    /**
     * 获取指定的音频路径
     *
     * @param imgInfo  模板
     * @param position 位置
     * @return path
     */
    private String getSpecifiedAudioUrl(ImgInfo imgInfo, int position) {
        // Story templates get their clip from Utils.getAudioUrl. Otherwise position 0 maps to
        // audio1 and every other position to audio2.
        if (isStory) { // 故事绘画
            return Utils.getAudioUrl(imgInfo, position);
        } else { // 普通绘画
            if (position == 0) {
                return imgInfo.getAudio1();
            } else {
                return imgInfo.getAudio2();
            }
        }
    }

    /**
     * 组装语音动画
     *
     * @param audioFolder 语音lottie文件夹路径
     * @param voiceView   语音图标view
     * @param audioUrl    音频路径
     * @param voiceLayout 语音图标布局
     * @param position    位置
     */
    private void assembleAudioLottie(String audioFolder, ImageView voiceView, String audioUrl, View voiceLayout, int position) {
        /* 组装不同状态的动画 */
        LottieDrawable audioOriginLottie = new LottieDrawable();
        // Sets up a three-stage icon. voice_in plays once when tapped, and its end swaps in the
        // looping voice_play and starts the sound. The sound callback then loads voice_out, whose
        // end resets voice_in to frame 0 and shows it again. Each stage is loaded from assets
        // asynchronously, so the chain only exists once the first composition has loaded.
        LottieCompositionFactory.fromAsset(mContext, audioFolder + "/voice_in.json").addListener(composition -> {
            audioOriginLottie.setComposition(composition);
            audioOriginLottie.setRepeatCount(0);
            voiceView.setImageDrawable(audioOriginLottie);
            audioOriginLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) { // 音频播放动画
                    LottieCompositionFactory.fromAsset(mContext, audioFolder + "/voice_play.json").addListener(loopAudioComposition -> {
                        LottieDrawable audioLoopLottie = new LottieDrawable();
                        audioLoopLottie.setComposition(loopAudioComposition);
                        audioLoopLottie.setRepeatCount(LottieDrawable.INFINITE);
                        voiceView.setImageDrawable(audioLoopLottie);
                        audioLoopLottie.start();
                        LottieDrawable audioLastLottie = new LottieDrawable();
                        audioLastLottie.removeAllAnimatorListeners();
                        // mContext must be a BaseActivity. Without a sound server the loop
                        // animation keeps running and the closing stage never starts.
                        if (((BaseActivity) mContext).mSoundServer != null) {
                            ((BaseActivity) mContext).mSoundServer.playSound(audioUrl, s -> LottieCompositionFactory.fromAsset(mContext, audioFolder + "/voice_out.json").addListener(audioLastComposition -> {
                                audioLastLottie.setComposition(audioLastComposition);
                                audioLastLottie.addAnimatorListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) { // 音频播放结束动画
                                        audioOriginLottie.setFrame(0);
                                        voiceView.setImageDrawable(audioOriginLottie);
                                    }
                                });
                                voiceView.setImageDrawable(audioLastLottie);
                                audioLastLottie.start();
                            }));
                        }
                    });
                }
            });
        });
        /* 设置播放 */
        voiceLayout.setOnClickListener(v -> {
            // Taps within 300 ms of the last accepted one are ignored. clickTime is shared by all
            // voice slots, so a quick tap on a different slot is dropped too.
            if (System.currentTimeMillis() - clickTime > 300) {
                clickTime = System.currentTimeMillis();
            } else {
                return;
            }
            // A tap starts the chain only while the sound server exists and isSoundPrepare reports
            // false, so a tap during preparation does nothing.
            if (((BaseActivity) mContext).mSoundServer != null && !((BaseActivity) mContext).mSoundServer.isSoundPrepare()) {
                EventUtils.recordAudioEvent(mContext, mImgInfo, position, "finish");
                audioOriginLottie.start();
            }
        });
    }

    /**
     * 初始化路径分享view
     */
    @SuppressLint("CheckResult")
    private void initSharePathView() {
        // 填充颜色
        boolean isTexture = mImgInfo.getName().startsWith("t");
        // 判断水印是否去除
        if (SPFUtils.getIsVIPUser(mContext)) {
            // VIP users and store-review cases get the subscription flag on the path view and lose
            // the watermark button. Everyone else keeps the button, which opens the reward-video
            // offer.
            mSharePathView.setUserSubscription(true);
            mRemoveWater.setVisibility(View.GONE);
        } else if (AdUtils.checkIsStoreReview(mContext)) {
            mSharePathView.setUserSubscription(true);
            mRemoveWater.setVisibility(View.GONE);
        }


        // A portrait SVG (height greater than width) gets a fixed height and a width scaled to its
        // aspect ratio; every other SVG gets a square box. For example, if the padding resolves to
        // 40 px and the maximum to 925 px, an SVG 600 wide and 800 high gives 40 + (925 - 40) /
        // 800 * 600 = 703 px wide and 925 px high.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mRlPathView.getLayoutParams();
        if (svgHeight > svgWidth) {
            // 竖图
            lp.topMargin = (int) getResources().getDimension(R.dimen.dp_26);
            float padding = getResources().getDimension(R.dimen.dp_16);
            float wishMaxWidth = getResources().getDimension(R.dimen.dp_370);
            mSharePathView.getLayoutParams().width = (int) (padding + (wishMaxWidth - padding) / svgHeight * svgWidth);
            mSharePathView.getLayoutParams().height = (int) wishMaxWidth;
        } else {
            // 宽图
            lp.topMargin = (int) getResources().getDimension(R.dimen.dp_64);
            mSharePathView.getLayoutParams().width = (int) getResources().getDimension(R.dimen.dp_278);
            mSharePathView.getLayoutParams().height = (int) getResources().getDimension(R.dimen.dp_278);
        }

        // 解析路径
        if (Utils.existSvgFile(templateName, isTexture)) {
            // A cached SVG is parsed on an io thread. Otherwise the file is downloaded from the
            // template's content URL, written under the same name and then parsed, with a loading
            // dialog shown meanwhile. Both paths hand the entity to the view on the main thread
            // and start the flower animation and the replay.
            mSharePathView.setIsColorTexture(isTexture, mContext, templateName);
            Observable
                    .just(templateName)
                    .map(s -> {
                        // The parser's static start flag is raised before every parse, in both
                        // branches.
                        XmlParserUtils.sStartParseSvg = true;
                        SvgEntity entity = new SvgEntity();
                        entity.setTexture(isTexture);
                        XmlParserUtils.parseSvg(entity, templateName, true);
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
                        public void onNext(SvgEntity svgPath) {
                            if (mLottieView != null) {
                                mLottieView.setAnimation("lottie_flower.json");
                                mLottieView.playAnimation();
                            }
                            mSharePathView.setSvgEntity(svgPath);
                            mSharePathView.showShareAnimation();
                            mSharePathView.invalidate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Deletes the file that failed to parse rather than leaving it in
                            // place; the path view stays empty and the user only sees a toast.
                            File svgFile = new File(Utils.getFileAbsolutePath(templateName, isTexture));
                            if (svgFile.exists()) svgFile.delete();
                            Utils.makeTextLong(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } else {
            showFindTemplateDialog();
            Api.getApiService()
                    .downloadFileFromNet(mImgInfo.getContentUrl())
                    .subscribeOn(Schedulers.io())
                    .map(ResponseBody::byteStream)
                    .map(inputStream -> {
                        XmlParserUtils.sStartParseSvg = true;
                        FileSaveUtils.writePathFile(templateName, inputStream, isTexture);
                        SvgEntity entity = new SvgEntity();
                        entity.setTexture(isTexture);
                        XmlParserUtils.parseSvg(entity, templateName, true);
                        return entity;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mLoadSvgDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgPath) {
                            // Here the texture setup runs only after the file has been written,
                            // whereas the cached branch runs it before loading.
                            mSharePathView.setIsColorTexture(isTexture, mContext, templateName);
                            if (mLottieView != null) {
                                mLottieView.setAnimation("lottie_flower.json");
                                mLottieView.playAnimation();
                            }
                            mSharePathView.setSvgEntity(svgPath);
                            mSharePathView.showShareAnimation();
                            mSharePathView.invalidate();
                            hideFindTemplateDialog();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // The dialog is closed on both outcomes; a failed download or parse
                            // leaves the path view empty.
                            hideFindTemplateDialog();
                            LogUtils.log(e.getMessage());
                            Utils.makeTextLong(R.string.pares_svg_err);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    private LoadProgressDialogFg loadProgressDialogFg;

    /**
     * The dialog is shown through the child fragment manager, which ties it to this fragment;
     * hideFindTemplateDialog dismisses the last one created.
     */
    private void showFindTemplateDialog() {
        loadProgressDialogFg = LoadProgressDialogFg.newInstance();
        loadProgressDialogFg.show(getChildFragmentManager(), "loadProgressDialog");
    }

    private void hideFindTemplateDialog() {
        if (loadProgressDialogFg != null) loadProgressDialogFg.dismiss();
    }

    /**
     * 初始化评论内容
     */
    @SuppressWarnings("CheckResult")
    private void initComment() {
        // The endpoint path depends on the server: a base URL on a private LAN prefix takes the
        // path without the "api/" segment.
        String baseCommentUrl = ServerSPF.getSocialUrl();
        String commentUrl = baseCommentUrl + (baseCommentUrl != null && baseCommentUrl.contains("192.168") ? "subject/get.subject.info" : "api/subject/get.subject.info");

        // The request identifies the template by its name, with game type 2 and a preview image
        // URL built from that name.
        CommentBean commentBean = new CommentBean();
        commentBean.module_id = mImgInfo.getName();
        commentBean.game_type = 2;
        commentBean.image_url = "http://api.coloring.example/resource/paintly/complete/" + mImgInfo.getName() + "_ok.jpg";
        Api.getApiService()
                .getTemplateComment(commentUrl, commentBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseCommentBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BaseCommentBean commentBean) {
                        // Comments with empty text are removed from the list in place. For
                        // example, three comments where one has no text leave two for the banner.
                        if (commentBean.comments_info != null && commentBean.comments_info.size() > 0) {
                            Iterator<CommentBean> iterator = commentBean.comments_info.iterator();
                            while (iterator.hasNext()) {
                                CommentBean temp = iterator.next();
                                if (TextUtils.isEmpty(temp.text)) {
                                    iterator.remove();
                                    continue;
                                }
                            }
                        }
                        // The banner auto-plays vertically without an indicator, and it is paused
                        // and resumed through this fragment's lifecycle.
                        mCommentBanner
                                .setAutoPlay(true)
                                .setScrollDuration(1200)
                                .setIndicatorVisibility(View.GONE)
                                .setLifecycleRegistry(getLifecycle())
                                .setOrientation(1)
                                .setAdapter(new SocialCommentAdapter());
                        // The banner gets at least one item: when the list is null or every
                        // comment was filtered out, a single blank CommentBean is shown.
                        if (commentBean.comments_info != null && commentBean.comments_info.size() > 0) {
                            mCommentBanner.create(commentBean.comments_info);
                        } else {
                            List<CommentBean> comments = new ArrayList<>();
                            comments.add(new CommentBean());
                            mCommentBanner.create(comments);
                        }
                        if (commentBean.subject_info != null && !TextUtils.isEmpty(commentBean.subject_info.detail_url)) {
                            joinCommentUrl = commentBean.subject_info.detail_url;
                        }
                    }

                    // Errors are swallowed, so after a failed request the banner is never created
                    // and joinCommentUrl stays null.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Progress popup for video generation; each showSaveVideoProgressPop call replaces it.
     */
    private SaveProgressPopupWindow saveProgressPopupWindow;

    /**
     * The popup is shown only while the host activity is neither finishing nor destroyed, so no
     * window is attached to an activity that is going away. mContext must be an Activity for the
     * cast.
     */
    private void showSaveVideoProgressPop() {
        if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            saveProgressPopupWindow = new SaveProgressPopupWindow(mContext);
            saveProgressPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    final void hideSaveVideoProgressPop() {
        if (mContext != null && !((Activity) mContext).isFinishing() && !((Activity) mContext).isDestroyed()) {
            if (saveProgressPopupWindow != null) {
                saveProgressPopupWindow.dismiss();
            }
        }
    }

    /**
     * Does nothing before the popup has been created.
     */
    final void setSaveProgress(int progress) {
        if (saveProgressPopupWindow != null) {
            saveProgressPopupWindow.setProgress(progress);
        }
    }

    /**
     * 保存视频和图片到手机
     */
    private void saveVideoAndImage() {
        // Runs only with storage permission granted; a denial shows the settings snackbar instead.
        // The image is saved only when the jpg is missing and the video is made only when the mp4
        // is missing, so repeated saves reuse both files and go straight to handleShareAction.
        PermissionX.init(this)
                .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // 判断图片是否存在
                        String fileName = templateName + ".jpg";
                        File file = new File(ShareUtils.getPhotoSavePath(mContext, fileName));
                        if (!file.exists()) {
                            saveShareImg();
                        }

                        // 判断视频是否存在
                        fileName = templateName + ".mp4";
                        File videoFile = new File(ShareUtils.getVideoSavePath(mContext, fileName));
                        if (videoFile.exists()) {
                            handleShareAction();
                        } else {
                            // Video generation reports back through the listener. Its callbacks
                            // are posted through handler, so the popup updates and the share
                            // action run on the thread that created the fragment.
                            showSaveVideoProgressPop();
                            if (mSharePathView != null) {
                                mSharePathView.setVideoFileName(templateName);
                                mSharePathView.image2Video(new SharePathView.IVideoListener() {
                                    @Override
                                    public void onSuccess() {
                                        if (handler != null) {
                                            handler.post(() -> {
                                                File photoFile = new File(ShareUtils.getPhotoSavePath(mContext, templateName + ".jpg"));
                                                File videoFile = new File(ShareUtils.getVideoSavePath(mContext, templateName + ".mp4"));
                                                // Both files are scanned into the media library
                                                // before the popup closes and the share action runs.
                                                // When the image already existed, its path is
                                                // scanned again.
                                                scanFile(photoFile.getAbsolutePath(), videoFile.getAbsolutePath());
                                                hideSaveVideoProgressPop();
                                                handleShareAction();
                                            });
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        if (handler != null) {
                                            handler.post(() -> hideSaveVideoProgressPop());
                                        }
                                    }

                                    @Override
                                    public void onProgressChange(int progressRate) {
                                        LogUtils.log("progressRate=" + progressRate);
                                        if (handler != null) {
                                            // Shows one more than the reported rate, so a report
                                            // of 0 appears as 1 and 99 as 100.
                                            handler.post(() -> setSaveProgress(progressRate + 1));
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        showPermissionSnackBar();
                    }
                });
    }

    /**
     * Created once and reused; showPermissionSnackBar returns early while the bar is visible, so
     * repeated denials do not stack bars.
     */
    private Snackbar permissionSnackBar;

    private void showPermissionSnackBar() {
        if (permissionSnackBar != null && permissionSnackBar.isShown()) {
            return;
        }
        Activity activity = getActivity();
        if (activity != null) {
            if (permissionSnackBar == null) {
                permissionSnackBar = Snackbar
                        .make(mRootView, "点击前往设置", Snackbar.LENGTH_LONG)
                        .setAction("设置", view -> startSettingPage(activity));
            }
            permissionSnackBar.show();
        }
    }

    /**
     * Opens this app's details page in system settings; if that throws, it falls back to the
     * general settings screen. NEW_TASK is added in both cases.
     */
    private void startSettingPage(Activity activity) {
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
            intent.setData(uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            Intent intent = new Intent(Settings.ACTION_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /**
     * The bitmap from the path view is saved to the gallery under the template name and then
     * recycled here, so it must not be used after this call.
     */
    private void saveShareImg() {
        if (mSharePathView != null) {
            Bitmap bitmap = mSharePathView.getTemplateBitmap();
            if (bitmap != null) {
                ShareUtils.saveImageToGallery(mContext, bitmap, templateName);
            }
            if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
        }
    }

    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the video
     * callbacks use it to return to that thread.
     */
    final Handler handler = new Handler();

    private SingleMediaScanner singleMediaScanner;

    /**
     * 发起添加媒体文件到媒体库
     */
    final void scanFile(String... pathAndTypes) {
        // Returns without scanning when the app is unavailable, the array is null or its length is
        // odd. Each argument is treated as a path, and its MIME type comes from the extension:
        // ".mp4" gives video/mp4 and anything else image/jpeg. For example, a jpg path and an mp4
        // path give two paths with image/jpeg and video/mp4.
        Application app = Utils.getApp();
        if (app == null || pathAndTypes == null || (pathAndTypes.length % 2 != 0)) {
            return;
        }

        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> mimeTypes = new ArrayList<>();
        for (String path : pathAndTypes) {
            paths.add(path);
            if (path.endsWith(".mp4")) {
                mimeTypes.add("video/mp4");
            } else {
                mimeTypes.add("image/jpeg");
            }
        }
        // The scanner is held in a field until the next call replaces it.
        singleMediaScanner = new SingleMediaScanner(mContext, paths, mimeTypes);
        ScanFileUtil.scanFile(paths, app, singleMediaScanner);
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored before the fragment has a context. Ids from the watermark popup
        // also arrive here, because showWaterMarkRewardWindow sets this fragment as their
        // listener.
        if (mContext == null) return;
        switch (v.getId()) {
            case R.id.join_comment:
                if (mImgInfo != null && mContext != null) {
                    EventUtils.recordThinkDataEvent(mContext, "tap_social_discuss", "pic_id", mImgInfo.getName());
                    EventUtils.recordThinkDataEvent(mContext, "tap_social", EventUtils.assembleTemplateProperty(mImgInfo));
                    if (listener != null && !TextUtils.isEmpty(joinCommentUrl)) {
                        listener.onShareJoinComment(joinCommentUrl);
                    }
                }
                break;
            case R.id.delete_ok_tv:
                // Delete removes the saved work record and its "paint" file under the app's files
                // directory, resets the template's progress, posts events 1000 and 1002 and closes
                // through the listener. Fast double clicks are dropped, and a missing record shows
                // an error toast and stops.
                if (Utils.isFastDoubleClick()) return;
                UserWork userWork = GreenDaoUtils.queryProductByImgInfo(mImgInfo);
                if (userWork == null) {
                    Utils.makeText("貌似出现了问题.");
                    return;
                }
                GreenDaoUtils.deleteUserWork(userWork);
                File contentPath = new File(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(userWork) + "paint");
                contentPath.delete();
                if (mImgInfo != null) {
                    // 重置模板进度
                    mImgInfo.setIsSubscriptionUsed(0);
                    mImgInfo.setPaintProgress(0);
                    mImgInfo.setIsPainted(0);
                    // Both reset paths set the tool gift count to -1.
                    mImgInfo.setToolGiftCount(-1);
                    GreenDaoUtils.updateTemplate(mImgInfo);
                }
                EventBus.getDefault().post(new MessageEvent<>(1000));
                EventBus.getDefault().post(new MessageEvent<>(1002));

                if (listener != null) {
                    listener.onShareClose();
                }
                break;
            case R.id.tv_uw_restart_ok:
                // Restart does the same cleanup as delete, then opens the painting page for the
                // same work before the fragment closes.
                if (Utils.isFastDoubleClick()) return;
                UserWork userWork1 = GreenDaoUtils.queryProductByImgInfo(mImgInfo);
                if (userWork1 == null) {
                    Utils.makeText("貌似出现了问题.");
                    return;
                }
                GreenDaoUtils.deleteUserWork(userWork1);
                File file1 = new File(Utils.getApp().getFilesDir().getAbsolutePath() + "/" + Utils.getSvgName(userWork1) + "paint");
                file1.delete();
                if (mImgInfo != null) {
                    // 重置模板进度
                    mImgInfo.setIsSubscriptionUsed(1);
                    mImgInfo.setPaintProgress(0);
                    mImgInfo.setIsPainted(0);
                    mImgInfo.setToolGiftCount(-1);
                    mImgInfo.setEnterLocation("my");
                    GreenDaoUtils.updateTemplate(mImgInfo);
                }
                EventBus.getDefault().post(new MessageEvent<>(1000));
                EventBus.getDefault().post(new MessageEvent<>(1002));

                // 跳转绘画页面
                Utils.startPathActivityFromProduct(mContext, userWork1, false, "normal");

                if (listener != null) {
                    listener.onShareClose();
                }
                break;
            case R.id.remove_water_mark_dismiss_iv:
                hideWaterMarkRewardWindow();
                break;
            case R.id.remove_water_mark_rl:
                showRemoveWaterAd();
                break;
            case R.id.iv_watermark:// 显示移除水印窗口
                if (mImgInfo != null) {
                    showWaterMarkRewardWindow();
                }
                break;
            case R.id.iv_play:
                if (mSharePathView != null && mImgInfo != null) {
                    mSharePathView.showShareAnimation();
                }
                break;
            // Save only shows a reward video when one is ready; the actual save happens in the
            // reward-complete callback registered in initData.
            case R.id.rl_save:// 保存
                showClickSavePop();
                break;
            case R.id.rl_delete:
                if (mPopDelete != null && mImgInfo != null) {
                    mPopDelete.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.rl_restart:
                if (mPopRestart != null && mImgInfo != null) {
                    mPopRestart.setVisibility(View.VISIBLE);
                }
                break;
            // When opened from a saved work, continue saves and then shares the video with action
            // 2; otherwise it hands control to the listener's next step.
            case R.id.rl_continue:
                if (fromUserWork && mImgInfo != null) {
                    shareAction = 2;
                    saveVideoAndImage();
                } else {
                    if (listener != null) {
                        listener.onShareNext();
                    }
                }
                break;
            case R.id.share_cancel_iv:
                if (listener != null) {
                    listener.onShareClose();
                }
                break;
            case R.id.rl_share_local:
                if (mImgInfo != null) {
                    shareAction = 2;
                    saveVideoAndImage();
                }
                break;
            case R.id.rl_share_douyin:
                if (mImgInfo != null) {
                    shareAction = 3;
                    saveVideoAndImage();
                }
                break;
            case R.id.rl_social:
                if (mImgInfo != null) {
                    EventUtils.recordThinkDataEvent(mContext, "tap_social", EventUtils.assembleTemplateProperty(mImgInfo));
                    if (listener != null) {
                        listener.onShareClockIn(mImgInfo.getName());
                    }
                }
                break;
            default:
                break;

        }
    }
    /**
     * Shows the reward video with the "share" placement only when the context is a BaseActivity
     * and an ad is ready; otherwise the tap does nothing.
     */
    private void showClickSavePop() {
        if ((getContext() instanceof BaseActivity) && AdsManagerOm.isHasRewardVideo((BaseActivity) getContext())) {
            AdsManagerOm.showAd((BaseActivity) getContext(), AdType.REWARD_VIDEO, "share");
        }

    }

    /**
     * 处理分享按钮
     */
    final void handleShareAction() {
        // Runs once the files exist and reads shareAction, so the last value set wins. Action 2
        // opens the share popup only when the mp4 exists. Action 3 checks by package name that the
        // external app is installed before sharing the mp4. Any other value does nothing.
        if (mContext == null) return;
        switch (shareAction) {
            case 1: // 保存
                Utils.makeText(R.string.saved);
                showSavePop();
                break;
            case 2: // 微信、QQ
                if (mImgInfo != null) {
                    EventUtils.recordThinkDataEvent(getActivity(), "tap_share", EventUtils.assembleTemplateProperty(mImgInfo));
                }
                File shareImg = new File(ShareUtils.getVideoSavePath(mContext, templateName + ".mp4"));
                if (shareImg.exists()) {
                    showShareWxAndQQPop(shareImg.getAbsolutePath());
                }
                break;
            case 3:// 抖音
                if (mImgInfo != null) {
                    EventUtils.recordThinkDataEvent(mContext, "tap_share", EventUtils.assembleTemplateProperty(mImgInfo));
                }
                if (Utils.checkAppInstalled(Utils.getApp(), "com.ss.android.ugc.aweme")) {
                    File shareVideo = new File(ShareUtils.getVideoSavePath(mContext, templateName + ".mp4"));
                    if (shareVideo.exists()) {
                        String path = shareVideo.getAbsolutePath();
                        TikTokUtil.shareLocalFile(mContext, path, "video", null);
                    }
                } else {
                    Utils.makeText("请安装抖音");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Created on the first save and reused for later saves.
     */
    private PopSaveSuc mPopSaveSuc;

    private void showSavePop() {
        if (mPopSaveSuc == null && getContext() != null) {
            mPopSaveSuc = new PopSaveSuc(getContext());
        }
        if (mPopSaveSuc != null) {
            // The popup is posted to the root view, so it shows after the current click handling
            // has finished.
            mRootView.post(() -> mPopSaveSuc.show(mRootView, null));
        }
    }

    /**
     * The host must call this before close, next, comment or clock-in clicks can have any effect.
     */
    public void setShareListener(IShareTemplateListener listener) {
        this.listener = listener;
    }

    /**
     * Records the tap, inflates the full-screen popup on first use and sets this fragment as
     * listener for its dismiss and ad buttons, then shows it over the root view at the origin.
     * With clipping disabled, the popup may extend past the screen bounds.
     */
    public void showWaterMarkRewardWindow() {
        if (mImgInfo != null) {
            EventUtils.recordThinkDataEvent(mContext, "tap_watermark", EventUtils.assembleTemplateProperty(mImgInfo));
        }
        if (mRemoveWaterMarkPopupWindow == null) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            contentView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            contentView.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
            contentView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
        }
        mRemoveWaterMarkPopupWindow.showAtLocation(mRootView, Gravity.NO_GRAVITY, 0, 0);
    }

    public void hideWaterMarkRewardWindow() {
        if (mRemoveWaterMarkPopupWindow != null) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    // 播放激励广告
    private void showRemoveWaterAd() {
        // Needs an AppCompatActivity context for the casts. When a reward video is ready, the
        // offer popup closes before the ad. Both onClose and omComplete call removeWater, so the
        // watermark goes away whether or not the video ran to completion. Without an ad, a toast
        // is shown.
        if (mContext == null) return;
        EventUtils.trackRewardTrigger(mContext, "watermark");
        Utils.sendAdjustEvent("60n4bm");
        if (AdsManagerOm.isHasRewardVideo((AppCompatActivity) mContext)) {
            hideWaterMarkRewardWindow();
            AdController.instance().showRewardVideo((AppCompatActivity) mContext,
                    "RV_REMOVE_WATER", new AdController.VideoAdListener() {
                        @Override
                        public void onOpen() {
                            EventUtils.trackRewardPlay(mContext);
                        }

                        @Override
                        public void onClose() {
                            removeWater();
                            EventUtils.trackRewardImpression(mContext, "watermark");
                        }

                        @Override
                        public void omComplete() {
                            if (mContext != null) {
                                removeWater();
                                EventUtils.trackRewardImpression(mContext, "watermark");
                                EventUtils.trackRewardCallBack(mContext, "watermark");
                                // The watched-reward counter is read from the stored user bean,
                                // incremented on that object and reported as a user property.
                                UserPropertyBean userData = GreenDaoUtils.queryUserPropertyBean();
                                userData.setReward_watched(userData.getReward_watched() + 1);
                                EventUtils.recordThinkDataUserProperty(mContext, "reward_watched",
                                        userData.getReward_watched());
                            }
                        }
                    });
        } else {
            Utils.makeText(AppColorDreamer.getInstance().getString(R.string.light_text));
        }
    }

    /**
     * Has the same effect as the VIP path in initSharePathView: the watermark button hides and the
     * path view gets the subscription flag.
     */
    private void removeWater() {
        if (mRemoveWater != null) {
            mRemoveWater.setVisibility(View.GONE);
        }
        if (mSharePathView != null) {
            mSharePathView.setUserSubscription(true);
        }
    }

    @Override
    public boolean needLazyInit() {
        return false;
    }

    /**
     * Before the base class tears the view down, this dismisses the share popup and stops the
     * light rotation. It also disposes a pending SVG load, so its callbacks no longer touch the
     * view, and releases the path view.
     */
    @Override
    public void onDestroyView() {
        LogUtils.Loge("LY===", "destroyShareFragmentView");
        if (mSharePop != null) {
            if (mSharePop.isShowing()) {
                mSharePop.dismiss();
            }
            mSharePop = null;
        }
        if (mLightView != null) {
            mLightView.removeCallbacks(null);
            mLightView.clearAnimation();
        }
        if (mLoadSvgDisposable != null) mLoadSvgDisposable.dispose();
        if (mSharePathView != null) {
            mSharePathView.release();
        }
        // The reward-complete callback set in initData saves this picture; it goes with the view, or a later reward
        // anywhere in the app would save this picture again.
        AdsManagerOm.setRewardComplete(null);
        super.onDestroyView();
    }

    /**
     * Reads the full display height, including system bars, through a reflective getRealMetrics
     * call; any failure is printed and yields 0.
     */
    public static int getRawScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay(); // 获取屏幕分辨率
        DisplayMetrics outMetrics = new DisplayMetrics();
        int rawHeight = 0;
        try {
            Class c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, outMetrics);
            rawHeight = outMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rawHeight;
    }

    /**
     * Height reported by the display's regular metrics, which can leave out system decoration such
     * as the navigation bar.
     */
    public static int getScreenHeight(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 状态栏和导航栏的高度,也可能是其他不规则的占位区域
     */
    public static int getBottomStatusHeight(Context context) {
        // Difference between the raw and the regular height; for example, 2340 raw and 2200
        // regular give 140. When the reflective call fails, the raw height is 0 and the result is
        // negative.
        return getRawScreenHeight(context) - getScreenHeight(context);
    }

    private ShareMaskWechatAndQqPop mSharePop;

    /**
     * The popup is reused, but its listener is set again on every call so the buttons share the
     * current path. Each choice dismisses the popup and calls ShareUtils with true for onShareWx
     * and false for onShareQQ. The popup is shown at the bottom only while the activity is alive.
     */
    private void showShareWxAndQQPop(String path) {
        if (mSharePop == null) {
            mSharePop = new ShareMaskWechatAndQqPop(mContext);
        }
        mSharePop.setShareListener(new IShareListener() {
            @Override
            public void onShareWx() {
                mSharePop.dismiss();
                ShareUtils.shareWithLocalWxAndQQ(mContext, true, path);
            }

            @Override
            public void onShareQQ() {
                mSharePop.dismiss();
                ShareUtils.shareWithLocalWxAndQQ(mContext, false, path);
            }
        });
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            mSharePop.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Base name for the SVG file, the saved jpg and mp4 and the media scan. initData sets it, and
     * the loaders and save paths read it, so it must be set before they run.
     */
    String templateName;
}
