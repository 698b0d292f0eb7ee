package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerListener;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.adapter.AdapterSelectPaintColor;
import com.obtetro.coloringbynumber.appEnum.EditEvent;
import com.obtetro.coloringbynumber.appInterface.IPaintViewListener;
import com.obtetro.coloringbynumber.appInterface.IPurchaseRewardOnClick;
import com.obtetro.coloringbynumber.component.RewardCategory;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ScanFileUtil;
import com.obtetro.coloringbynumber.tools.ShareToBaseAction;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SingleMediaScanner;
import com.obtetro.coloringbynumber.tools.TikTokUtil;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.BaseColorListView;
import com.obtetro.coloringbynumber.view.FloatingScaleView;
import com.obtetro.coloringbynumber.view.ImageViewToolBrush;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.picfun.paymediation.OnPayResult;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class NewToolPathActivity extends BaseActivity implements View.OnClickListener, AdsManagerListener,
        IPurchaseRewardOnClick, OnPayResult, IPaintViewListener, PopBackHome.IPopBackHomeAction, PopToolDouble.IPopDoubleAction {

    public ImgInfo mCurSvg;
    private boolean mIsAudioPic;

    private LinearLayout mEditPurchaseStoreLl;
    private LottieAnimationView mEditPurchaseLottieView;

    public String mSvgName;

    public boolean mIsGenerateVideo;  // 正在生成mp4
    public PathViewPro mPathView;

    private FloatingScaleView mScalePicture;

    public RelativeLayout mEditLayout;

    private boolean mIsTemplateColorChange;

    public AdapterSelectPaintColor mSvgColorAdapter;
    BaseColorListView mSvgColorRecyclerView;


    private Snackbar mPermissionSnackBar;

    private View mShareView;
    private ImageView mIvShareLocal, mIvShareSave, mIvShareDouyin;
    private TextView mTvShareSave;

    private FrameLayout mBannerContainer;

    /**
     * Number of idle seconds in a row counted by startTimeLoop.
     */
    private int mTimeCount;
    /**
     * Full brush duration in seconds. It is multiplied by 1000 wherever milliseconds are needed.
     */
    private int brushContinueTime;
    private int mToolFindCount;
    private long mStartPaintTime;

    private Disposable mTimerDisposable;

    private ImageView mRecommendH5Iv;

    private CountDownTimer mBrushTimer;

    /**
     * Decides which reward flow showRewardFailedHint and checkShowRewardCondition act on.
     */
    private RewardCategory mRewardCategory = RewardCategory.NONE;

    private ImageViewToolBrush iv_tool_brush;

    private TextView mRemoveWaterMarkGetTv, mRemoveWaterMarkLoadFailedTv;
    private PopupWindow mRemoveWaterMarkPopupWindow;
    private ProgressBar mRemoveWaterMarkPb;

    private boolean isClickWaterMark;
    private boolean isBrushing;

    /**
     * Set in onPause when a brush timer was running, and cleared once onResume restarts it.
     */
    private boolean needRecoverBrushTimer;
    private boolean needSave;
    private int longPressColorXOffset;
    private boolean shouldShowLongPressSelColorToast;


    private LottieAnimationView iv_tool_find;
    private LottieAnimationView mRewardHintRl;

    public ShareToBaseAction shareToAction;

    private boolean mIsInShare;
    public boolean mIsSaveSuccess;
    public boolean mIsInSave;

    private boolean mIsObserveInterstitialInForHintAnim;

    /**
     * 播放激励视频，无广告时提示
     */
    private void showRewardAd(String adPosition) {
        // Fast repeated taps are ignored. The tracking event is sent even when no ad is available.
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
        // Only the watermark flow reacts to a failed load: its spinner is hidden, and Retry and
        // the failure text are shown.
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
        if (isClickWaterMark) return;
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            return;
        }
        trackEditEvent(mCurSvg, EditEvent.TAP_WATERMARK);
        isClickWaterMark = true;
        // The popup and its child views are created once and then reused.
        if (mRemoveWaterMarkPopupWindow == null) {
            View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_remove_water_mark, null);
            mRemoveWaterMarkPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mRemoveWaterMarkPb = popView.findViewById(R.id.remove_water_mark_pg);
            mRemoveWaterMarkGetTv = popView.findViewById(R.id.remove_water_mark_tv);
            mRemoveWaterMarkLoadFailedTv = popView.findViewById(R.id.remove_water_mark_reward_load_failed_tv);
            popView.findViewById(R.id.remove_water_mark_dismiss_iv).setOnClickListener(this);
            mRemoveWaterMarkPopupWindow.setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
            // Clipping is turned off so the full-screen popup can draw past the window bounds.
            mRemoveWaterMarkPopupWindow.setClippingEnabled(false);
            popView.findViewById(R.id.remove_water_mark_rl).setOnClickListener(this);
        }
        // Each time the popup opens, it is reset to the "watch" state with no spinner or error
        // text.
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
        if (mRemoveWaterMarkPopupWindow != null && mRemoveWaterMarkPopupWindow.isShowing()) {
            mRemoveWaterMarkPopupWindow.dismiss();
        }
    }

    public void saveTemplateToAlbum() {
        if (mPathView != null) {
            // The bitmap is built on the computation scheduler and handed over on the main thread.
            // Errors are dropped without notice.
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
                            // The .jpg path named after mSvgName is scanned so the saved picture
                            // shows up in the media store.
                            File file = new File(ShareUtils.getPhotoSavePath(NewToolPathActivity.this, (mSvgName + ".jpg")));
                            scanPicFile(file.getAbsolutePath(), null);
                            // The bitmap is recycled once saved and must not be used after this
                            // callback.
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

    private SingleMediaScanner mSingleMediaScanner;

    private void scanPicFile(String path, Runnable finish) {
        ArrayList<String> arrPath = new ArrayList<>();
        ArrayList<String> arrType = new ArrayList<>();
        arrPath.add(path);
        // 音/视频要选择正确的类型
        if (path.endsWith(".mp4")) {
            arrType.add("video/mp4");
        } else {
            arrType.add("image/jpeg");
        }
        mSingleMediaScanner = new SingleMediaScanner(this, arrPath, arrType);
        ScanFileUtil.scanFile(arrPath, this, mSingleMediaScanner);
    }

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
        mPathView.setHavePaint(false);
        // Test builds and store-review builds never start the idle-hint timer.
        if (!AdUtils.checkIsTestVersion(this) && !AdUtils.checkIsStoreReview(this)) {
            startTimeLoop();
        }
        if (null != mCurSvg) {
            mStartPaintTime = System.currentTimeMillis();
            trackEditEvent(mCurSvg, EditEvent.ENTER_EDITOR);
            // The template is marked as used and saved to the database right away.
            mCurSvg.setIsSubscriptionUsed(1);
            GreenDaoUtils.updateTemplate(mCurSvg);
        }
        mIsInSave = false;

        // 编辑界面图片初始化原点坐标，以及缩放比
        mEditLayout.post(this::calculatePicPosition);

        // 推荐图片按时间显示
        if (SPFUtils.isShowRecommendImg(this) && AdUtils.checkIsSpecialChannel(this)) {
            // The delay is set in seconds. Multiplying by 1000L keeps the millisecond value in
            // long arithmetic.
            mHandler.sendEmptyMessageDelayed(175, SPFUtils.getShowEditPacketTime(this) * 1000L);
        } else {
            mRecommendH5Iv.setVisibility(View.GONE);
        }
        if (null != mPathView) {
            mPathView.setIsFinish(false);
        }

        initBannerAd();
        // The tool hint is queued only when no hint observation is pending, the find tool has not
        // been used yet, and a reward video is ready.
        if (!mIsObserveInterstitialInForHintAnim && mToolFindCount == 0) {
            if (AdsManagerOm.isHasRewardVideo(this)) {
                //延迟3s出现工具提示动画
                mHandler.sendEmptyMessageDelayed(189, 3000);
            }
        }
        //情景1：是否是听音色彩
        if (mIsAudioPic) {
            mSoundServer.playSound(getSpecifiedAudioUrl(mCurSvg, 0), null);
        }

        //是否显示长按取色toast
        longPressColorXOffset = Utils.dip2px(this, 65);
        // The long-press tip applies only when the palette holds at least the configured number of
        // colours and the configured index is 0.
        shouldShowLongPressSelColorToast = mSvgColorAdapter.getData().size() >= GameConfig.getShowLongPressToastColorNum()
                && GameConfig.getLongPressSelColorIndex() == 0;
    }

    /**
     * 检查用户是否有权限存在手机
     */
    private void checkUserPermission() {
        // While the permission snackbar is up, another attempt is ignored.
        if (mPermissionSnackBar != null && mPermissionSnackBar.isShown()) {
            return;
        }
        // Below API 23, storage permission is granted at install, so no runtime request is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Once the video has been generated it is shared directly. Otherwise it is
                // generated first.
                if (mIsSaveSuccess) {
                    shareMp4();
                } else {
                    initMp4();
                }
            } else {
                // Request code 100 must match the check in onRequestPermissionsResult.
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
        if (requestCode == 100) {
            for (int i = 0; i < permissions.length; i++) {
                // Only the write-permission result decides what happens next. The read grant is
                // not checked.
                if (permissions[i].equalsIgnoreCase(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        if (mIsSaveSuccess) {
                            shareMp4();
                        } else {
                            initMp4();
                        }
                    } else {
                        // shouldShowRequestPermissionRationale exists only from API 23.
                        if (Build.VERSION.SDK_INT >= 23) {
                            // When no rationale may be shown after a denial, the system will not
                            // ask again, so the only way left is the app's settings page.
                            if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                // The snackbar is built once and reused on later denials.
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
                    // Setting this flag means the next permission pass shares instead of
                    // generating the video again.
                    mIsSaveSuccess = true;
                    // The Save button stores the template image, not the generated video.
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
                        // If the video file is missing, nothing is shared and no message is shown.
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

    private void initMp4() {
        // Generation is refused when Utils.checkNoFreeSpace(3) reports too little space.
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
            // mIsGenerateVideo stays true until onSaveVideoError or onSaveVideoSuccess clears it.
            mIsGenerateVideo = true;
            mPathView.image2Video();
        }
    }

    public void onSaveVideoError() {
        mIsGenerateVideo = false;
        mHandler.sendEmptyMessage(162);
    }

    public void onSaveVideoSuccess() {
        mIsGenerateVideo = false;
        try {
            File file = new File(ShareUtils.getVideoSavePath(this, (mSvgName + ".mp4")));
            // The video is scanned into the media store, and message 102 is passed along as the
            // finish action. Failures are only logged.
            scanPicFile(file.getAbsolutePath(), () -> mHandler.sendEmptyMessage(102));
        } catch (Exception e) {
            LogUtils.Loge("cjy==", e.getMessage());
        }
    }


    //激励视频的后续判断
    private boolean checkShowRewardCondition() {
        switch (mRewardCategory) {
            case WATER_MARK:    //去除水印
                // This returns true only when the watermark popup is showing and waiting on a load
                // (spinner visible). In that case the popup is also closed.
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
        if (mTimerDisposable != null) {
            // The count is cleared only when a timer has been started.
            mTimerDisposable.dispose();
            mTimeCount = 0;
        }
    }

    private void resetTimeLoop() {
        mTimeCount = 0;
    }

    //开启定时器，判断空闲时长，是否显示默认的提示动画
    public void startTimeLoop() {
        // The idle counter ticks once a second. Focus loss, pause, brushing or an open share
        // screen each set it back to zero.
        Observable.interval(1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The handle is kept so stopTimeLoop can dispose this interval.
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
                            // After every 20 idle seconds in a row (20, 40, ...) the hint is
                            // shown. With no reward video loaded, the count restarts, so the next
                            // check comes 20 seconds later.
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


    @Override
    protected void onResume() {
        AppColorDreamer.isInitSdk = true;
        // needSave is set on every resume, so each later onStop writes the drawing to the
        // database.
        needSave = true;

        // This runs only after onPause interrupted a brush. It restarts brush mode with a new
        // CountDownTimer that ticks every 50 ms.
        if (needRecoverBrushTimer) {
            mIsActive = true;
            needRecoverBrushTimer = false;
            //remaining brush duration
            long duration = (long) (iv_tool_brush.getSweepAngleRatio() * brushContinueTime * 1000);
            mBrushTimer = new CountDownTimer(duration, 50) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //calculate sweep angle
                    iv_tool_brush.setSweepAngle((float) millisUntilFinished / (brushContinueTime * 1000));
                }

                @Override
                public void onFinish() {
                    // The ring is set back to full before leaving brush mode, so the tool icon
                    // looks reset.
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
        super.onPause();
        // A non-null timer means brushing was in progress. The timer is cancelled and dropped, and
        // needRecoverBrushTimer makes onResume rebuild it for the time that was left.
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
        super.onStop();
        if (needSave) {
            saveDrawInfoToDb(null);
        }
    }
}
