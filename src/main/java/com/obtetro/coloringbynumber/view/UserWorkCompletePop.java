/*
 * Shows a finished work full-screen and offers share, save, restart and delete, with restart and
 * delete each asking for confirmation first. showPop stores the work and fills the SharePathView.
 * A remote work loads its finished image through Glide, falling back to the thumbnail. A local
 * work has its SVG parsed on an io thread and animated on the main thread. save() either downloads
 * the remote image or renders the view to a video plus a JPEG, then hands the files to the media
 * scanner. Dismissing disposes the parse, stops the progress animation and releases the view.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.signature.ObjectKey;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ScanFileUtil;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.SingleMediaScanner;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.tools.XmlParserUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Its fields hold the shown work and the save state that save(), the video callbacks and onBack()
 * all read and write.
 */
public class UserWorkCompletePop extends PopupWindow {
    private final Context mContext;
    private RelativeLayout mRlRestart;
    private RelativeLayout mDeleteRl;
    private OnClickListener mListener;
    private UserWork mUserWork;
    private SharePathView mSharePathView;
    /**
     * Subscription of the SVG parse started in initPathView; it is disposed on dismiss so a late
     * result is not delivered to a released view.
     */
    private Disposable mPathDisposable;
    private SavePaintProgressView mSavePaintProgressView;
    private RelativeLayout mLlUwBottom;
    private SingleMediaScanner singleMediaScanner;
    /**
     * Makes save() report "saved" without redoing the work; showPop resets it to false for each
     * newly shown work.
     */
    private boolean mHaveSaveVideo;
    /**
     * True from the start of a local save until the video listener reports success or error; it
     * blocks a second save and makes onBack swallow the back key.
     */
    private boolean mIsSavingVideo;
    private boolean newUser220;

    public UserWorkCompletePop(Context context) {
        this.mContext = context;
        // Read once here; every getSvgName call in this class that takes this flag uses the cached
        // value.
        newUser220 = SPFUtils.getNewUser220();
        setClippingEnabled(true);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);
        // -1 is MATCH_PARENT for both sides, so the popup covers the whole window.
        setWidth(-1);
        setHeight(-1);
        initView();
    }

    private void initView() {
        View contentView = View.inflate(mContext, R.layout.popupwindow_complete_user_work, null);
        setContentView(contentView);
        mRlRestart = contentView.findViewById(R.id.rl_restart);
        mDeleteRl = contentView.findViewById(R.id.rl_delete);
        mLlUwBottom = contentView.findViewById(R.id.ll_uw_bottom);
        mSharePathView = contentView.findViewById(R.id.share_path_view);
        mSavePaintProgressView = contentView.findViewById(R.id.sp_uw);
        ImageView ivDismiss = contentView.findViewById(R.id.id_pop_dismiss);
        TextView tvShare = contentView.findViewById(R.id.tv_share);
        TextView tvRestart = contentView.findViewById(R.id.tv_uw_restart);
        TextView tvRestartCancel = contentView.findViewById(R.id.tv_uw_restart_cancel);
        TextView tvRestartOk = contentView.findViewById(R.id.tv_uw_restart_ok);
        TextView tvDelete = contentView.findViewById(R.id.tv_uw_delete);
        TextView tvSave = contentView.findViewById(R.id.tv_uw_save);
        TextView deleteCancelTv = contentView.findViewById(R.id.delete_cancel_tv);
        TextView deleteOkTv = contentView.findViewById(R.id.delete_ok_tv);
        deleteCancelTv.setOnClickListener(v -> {
            mDeleteRl.setVisibility(View.GONE);
        });
        // Hides the confirmation before forwarding, so the overlay is already gone whatever the
        // listener does.
        deleteOkTv.setOnClickListener(v1 -> {
            mDeleteRl.setVisibility(View.GONE);
            if (mListener != null) {
                mListener.onDelete();
            }
        });

        ivDismiss.setOnClickListener(v -> dismiss());
        tvShare.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onShare();
            }
        });
        tvRestart.setOnClickListener(v -> {
            mRlRestart.setVisibility(View.VISIBLE);
        });
        // An empty click listener makes the overlay consume taps, so touches behind the restart
        // confirmation do not reach the buttons underneath.
        mRlRestart.setOnClickListener(v -> {
        });
        tvRestartCancel.setOnClickListener(v -> {
            mRlRestart.setVisibility(View.GONE);
        });
        // Unlike delete, confirming restart leaves the overlay visible; setRestartViewGone lets
        // the caller hide it.
        tvRestartOk.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onRestart();
            }
        });
        mDeleteRl.setOnClickListener(v -> {
        });
        tvDelete.setOnClickListener(v -> {
            mDeleteRl.setVisibility(View.VISIBLE);
        });

        tvSave.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onSave();
            }
        });
        // Also plays the bottom bar's up animation on every dismiss, so the bar, faded out during
        // a save, is back at full opacity and position.
        setOnDismissListener(() -> {
            if (mPathDisposable != null)
                mPathDisposable.dispose();
            if (mSavePaintProgressView != null) {
                mSavePaintProgressView.cancleAnimation();
                mSavePaintProgressView.setVisibility(View.INVISIBLE);
                saveLayoutUpAndDownAnimation(mLlUwBottom, true);
            }
            mSharePathView.stopShareAnimation();
            mSharePathView.release();
        });
    }

    private void initPathView() {
        // A remote work has no local SVG, so only the finished bitmap is shown, sized to the
        // template and cached under the work's signature.
        if (mUserWork.isRemotePic) {
            GlideApp.with(mContext)
                    .load(mUserWork.finishPicUrl)
                    .error(GlideApp
                            .with(mContext)
                            .load(mUserWork.thumbnailUrl))
                    .override(TemplateConfig.templateWidth, TemplateConfig.templateHeight)
                    .signature(new ObjectKey(mUserWork.getSignature()))
                    .into(mSharePathView);

        } else {
            boolean pro = Utils.isTexture(mUserWork);
            // Subscription is switched on for VIP users or while a store review is detected; this
            // code only ever sets it to true.
            if (SPFUtils.getIsVIPUser(mContext)) {
                mSharePathView.setUserSubscription(true);
            } else {
                if (AdUtils.checkIsStoreReview(mContext)) {
                    mSharePathView.setUserSubscription(true);
                }
            }
            mSharePathView.setIsColorTexture(pro, mContext,
                    Utils.getSvgName(newUser220, mUserWork.getSvgFileName(),
                            mUserWork.getImgInfoId()));
            mSharePathView.post(() -> {
            });
            // Parsing runs on the io scheduler and the result is applied on the main thread,
            // because the view methods in onNext touch the UI.
            Observable.just(mUserWork.getSvgFileName())
                    .map(s -> {
                        SvgEntity svgEntity = new SvgEntity();
                        // The static flag is raised only around this parse call.
                        XmlParserUtils.sStartParseSvg = true;
                        XmlParserUtils.parseSvg(svgEntity,
                                Utils.getSvgName(newUser220,
                                        mUserWork.getSvgFileName(),
                                        mUserWork.getImgInfoId()), true);
                        XmlParserUtils.sStartParseSvg = false;
                        return svgEntity;
                    }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<SvgEntity>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            mPathDisposable = d;
                        }

                        @Override
                        public void onNext(SvgEntity svgEntity) {
                            mSharePathView.setSvgEntity(svgEntity);
                            mSharePathView.showShareAnimation();
                            mSharePathView.invalidate();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // A parse failure is only logged; the view keeps no SVG entity and
                            // shows no share animation.
                            LogUtils.Loge("CJY==parseSvgError", e.getMessage());
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    /**
     * Entry point for saving; it returns silently when no work has been shown yet.
     */
    public void save() {
        if (mUserWork == null) {
            return;
        }
        if (mUserWork.isRemotePic) {
            // Downloads the finished image, writes the stream to the photo directory on the io
            // thread, and scans the file if a path came back.
            Api.getApiService().downloadFileFromNet(mUserWork.finishPicUrl)
                    .subscribeOn(Schedulers.io())
                    .map(responseBody -> {
                        InputStream is = responseBody.byteStream();
                        String fileAbsolutePath = ShareUtils.savePhotoStream(mContext, is, mUserWork.getSvgFileName());
                        if (!TextUtils.isEmpty(fileAbsolutePath)) {
                            File file = new File(fileAbsolutePath);
                            String path = file.getAbsolutePath();
                            scanFile(path);
                        }
                        // The value is only a signal for onNext to show the "saved" toast.
                        return 0;
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Integer>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(Integer integer) {
                            Utils.makeText(R.string.saved);
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtils.Loge("CJY==remoteSaveError", e.getMessage());
                            Utils.makeText("保存失败");
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
            return;
        }
        // A save already in progress makes a repeated tap do nothing.
        if (mIsSavingVideo) {
            return;
        }
        if (mHaveSaveVideo) {
            Utils.makeText(R.string.saved);
            return;
        }
        // Set before any animation starts, so onBack blocks the back key for the whole save.
        mIsSavingVideo = true;
        saveImgAndVideo();
    }

    /**
     * Pairs each path with a MIME type by extension: ".mp4" becomes video/mp4, anything else
     * becomes image/jpeg. An empty or null array, or no app, returns without scanning.
     */
    private void scanFile(String... paths) {
        if (Utils.getApp() == null || paths == null || paths.length == 0) {
            return;
        }
        ArrayList<String> pathList = new ArrayList<>();
        ArrayList<String> mimeTypeList = new ArrayList<>();

        // Paths and MIME types are kept at the same index; for example ("a.jpg", "b.mp4") gives
        // ("image/jpeg", "video/mp4").
        for (int i = 0; i < paths.length; i++) {
            pathList.add(paths[i]);
            if (paths[i].endsWith(".mp4")) { //以.mp4结尾是视频
                mimeTypeList.add("video/mp4");
            } else { //否则就是图片
                mimeTypeList.add("image/jpeg");
            }
        }
        // Kept in a field, so the most recent scanner stays referenced after this method returns.
        singleMediaScanner = new SingleMediaScanner(mContext, pathList, mimeTypeList);
        ScanFileUtil.scanFile(pathList, mContext, singleMediaScanner);
    }

    /**
     * 保存分享到第三方的图片到本地
     */
    private void saveShareImg() {
        if (mSharePathView != null) {
            // The bitmap is recycled right after saving, and the "saved" toast shows even when no
            // bitmap was available.
            Bitmap bitmap = mSharePathView.getTemplateBitmap();
            if (bitmap != null) {
                ShareUtils.saveImageToGallery(mContext,
                        bitmap, Utils.getSvgName(newUser220,
                                mUserWork.getSvgFileName(),
                                mUserWork.getImgInfoId()));
            }
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
            Utils.makeText(R.string.saved);
        }
    }

    public void setRestartViewGone() {
        if (mRlRestart != null)
            mRlRestart.setVisibility(View.GONE);
    }

    /**
     * Order of a local save: the progress view animates in and the bottom bar slides down; on
     * success the video render starts, and at the circle's end the bar slides back up.
     */
    private void saveImgAndVideo() {
        mSavePaintProgressView.startAnimation(new SavePaintProgressView.IAnimationListener() {
            @Override
            public void onAnimationStart() {
                mSavePaintProgressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationSuccess() {
                saveShareVideo(mSharePathView, mSavePaintProgressView, mUserWork);
            }

            @Override
            public void onCircleEnd() {
                saveLayoutUpAndDownAnimation(mLlUwBottom, true);
            }

            @Override
            public void onAnimationEnd() {
                mSavePaintProgressView.setVisibility(View.INVISIBLE);
            }
        });
        saveLayoutUpAndDownAnimation(mLlUwBottom, false);
    }

    /**
     * Up means alpha 0 to 1 with translationY 100 to 0 px; down is the reverse; both run for 450
     * ms.
     */
    private void saveLayoutUpAndDownAnimation(RelativeLayout view, boolean isUpAnimation) {
        PropertyValuesHolder alpha;
        PropertyValuesHolder transY;
        if (isUpAnimation) {
            alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
            transY = PropertyValuesHolder.ofFloat("translationY", 100f, 0f);
        } else {
            alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
            transY = PropertyValuesHolder.ofFloat("translationY", 0f, 100f);
        }
        ObjectAnimator mAnimator = ObjectAnimator.ofPropertyValuesHolder(view, alpha, transY);
        mAnimator.setDuration(450);
        mAnimator.start();
    }

    /**
     * The parameter shadows the field of the same name; the video file name set here must match
     * the one used to build the scan path on success.
     */
    private void saveShareVideo(SharePathView mSharePathView, SavePaintProgressView savePaintProgressView, UserWork userWork) {
        if (mSharePathView != null) {
            mSharePathView.setVideoFileName(Utils.getSvgName(userWork));
            mSharePathView.image2Video(new SharePathView.IVideoListener() {
                @Override
                public void onSuccess() {
                    // Observable.just hops to the main thread, since the listener may be called
                    // from another thread.
                    Observable.just("")
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(v -> {
                                saveShareImg();
                                // Must use the same newUser220 name that saveShareImg saved under,
                                // so the scanned path is the file that was just written.
                                File imgFile = new File(ShareUtils.getPhotoSavePath(mContext, Utils.getSvgName(newUser220,
                                        mUserWork.getSvgFileName(),
                                        mUserWork.getImgInfoId()) + ".jpg"));
                                File videoFile = new File(ShareUtils.getVideoSavePath(mContext, Utils.getSvgName(userWork) + ".mp4"));
                                // Both the image and the video are passed to a single scan.
                                scanFile(imgFile.getAbsolutePath(), videoFile.getAbsolutePath());
                                // Cleared only after both files are queued for scanning, which
                                // ends the back-key block.
                                mIsSavingVideo = false;
                            });
                }

                @Override
                public void onError() {
                    mIsSavingVideo = false;
                }

                @Override
                public void onProgressChange(int progressRate) {
                    LogUtils.log("progressRate=" + progressRate);
                    if (savePaintProgressView != null) {
                        Observable.just("")
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(v -> {
                                    // Shifted up by one before display, so a reported 0 is shown
                                    // as 1.
                                    savePaintProgressView.setProgress(progressRate + 1);
                                });
                    }
                }
            });
        }
    }

    /**
     * Returns true when the back press was consumed. A save in progress comes first, then an open
     * delete or restart confirmation, then a showing popup.
     */
    public boolean onBack() {
        if (mIsSavingVideo) {
            return true;
        }
        if (mDeleteRl != null && mDeleteRl.getVisibility() == View.VISIBLE) {
            mDeleteRl.setVisibility(View.GONE);
            return true;
        }
        if (mRlRestart != null && mRlRestart.getVisibility() == View.VISIBLE) {
            mRlRestart.setVisibility(View.GONE);
            return true;
        }
        if (isShowing()) {
            dismiss();
            return true;
        } else {
            return false;
        }
    }

    public void release() {
    }

    /**
     * State is reset and loading starts before the popup is shown, so the view is filled while it
     * appears.
     */
    public void showPop(View view, final UserWork userWork) {
        mUserWork = userWork;
        mHaveSaveVideo = false;
        initPathView();
        showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void setOnClickListener(OnClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Callbacks for the four actions; delete and restart fire only after their confirmation button
     * is tapped.
     */
    public interface OnClickListener {
        void onShare();

        void onDelete();

        void onRestart();

        void onSave();
    }
}
