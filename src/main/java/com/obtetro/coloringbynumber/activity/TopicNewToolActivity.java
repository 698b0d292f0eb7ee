/*
 * Adapts the coloring-tool activity for theme items by overriding hooks of NewToolPathActivity: it
 * adds an animated shop button, a themed share panel, and saving or sharing of the finished
 * picture. launch starts it for a result with the item id and two flags. initEditView starts a
 * repeating timer that replays the Lottie animation, and onDestroy disposes of that timer. The
 * share panel takes its title, text and shop address from mCurSvg. Its save and share buttons
 * first check the storage write permission and ask for it when it is missing.
 */
package com.obtetro.coloringbynumber.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.GlideApp;
import com.obtetro.coloringbynumber.appInterface.ITopicListener;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

public class TopicNewToolActivity extends NewToolPathActivity implements ITopicListener {

    private LottieAnimationView mLottieView;
    private Disposable mTimeDisposable;
    private ImageView mPaintImg;
    private boolean isSaveToAlbum;
    private LinearLayout mLlShareTool;
    private RelativeLayout mRlShareImg;

    /**
     * The context is cast to Activity, so callers must pass an Activity; request code 1 lets the
     * caller recognise the result, and the id goes under the "svg_path" key.
     */
    public static void launch(Context context, long id, boolean isFree) {
        Intent intent = new Intent(context, TopicNewToolActivity.class);
        intent.putExtra("svg_path", id);
        intent.putExtra("enter_with_reward", isFree);
        intent.putExtra("type_theme", true);
        ((Activity) context).startActivityForResult(intent, 1);
    }

    @Override
    public void initView() {
        super.initView();
        // super.initView runs first, so the base setup is complete before this activity registers
        // itself as the ITopicListener.
        setTopicListener(this);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEditView() {
        mLottieView = findViewById(R.id.iv_mall);
        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.setAnimation("lottie_lipstick.json");
        // Clicks do nothing while mCurSvg is null; otherwise they log an event and open the shop
        // address in WebViewActivity.
        mLottieView.setOnClickListener(v -> {
            if (mCurSvg != null) {
                EventUtils.recordThinkDataEvent(this,"zt_gg_mall");
                WebViewActivity.launch(this, mCurSvg.getMallAddress());
            }
        });

        // The animation first replays after 3 seconds and then every 60 seconds. Interval ticks
        // arrive off the main thread, so observeOn moves them back before the view is touched. The
        // subscription is kept so onDestroy can dispose of it.
        mTimeDisposable = Observable.interval(3000,60000,TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (mLottieView != null) {
                        mLottieView.playAnimation();
                    }
                });
    }

    @Override
    public void initShareView() {
        // The ViewStub is inflated only on the first call, with the pad layout on tablets; later
        // calls reuse it and only reapply the fonts and text.
        if (mShareVs == null) {
            mShareVs = findViewById(R.id.vs_share_topic);
            if (Utils.isTabletDevice(this)) {
                mShareVs.setLayoutResource(R.layout.activity_edit_topic_share_pad);
            } else {
                mShareVs.setLayoutResource(R.layout.activity_edit_topic_share);
            }
            mShareVs.inflate();
        }
        // The asset typeface goes on the three bottom labels and the title; the content text keeps
        // its layout font.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "New Font.ttf");
        TextView bottom1 = findViewById(R.id.tv_bottom1);
        bottom1.setTypeface(typeface);
        TextView bottom2 = findViewById(R.id.tv_bottom2);
        bottom2.setTypeface(typeface);
        TextView bottom3 = findViewById(R.id.tv_bottom3);
        bottom3.setTypeface(typeface);
        TextView title = findViewById(R.id.lipstick_title);
        title.setTypeface(typeface);
        TextView content = findViewById(R.id.lipstick_content);
        // Without mCurSvg, the title and content keep whatever text the layout defines.
        if (mCurSvg != null) {
            title.setText(mCurSvg.getLipstickTitle());
            content.setText(mCurSvg.getLipstickContent());
        }

        mRlShareImg = findViewById(R.id.rl_share_img);
        mLlShareTool = findViewById(R.id.share_tool_ll);
        mShareLayoutContainerView = findViewById(R.id.share_total_rl);
        mPaintImg = findViewById(R.id.iv_share_img);
        ImageView close = findViewById(R.id.iv_topic_close);
        close.setOnClickListener(view -> startNextActivity(true));

        findViewById(R.id.ll_save).setOnClickListener(view -> {
            EventUtils.recordThinkDataEvent(this,"zt_gg_tap_save");
            // isSaveToAlbum is set once and never cleared here, so only the first permitted save
            // in this activity instance runs. When the permission is missing, the request is sent
            // and this click does nothing.
            if (checkWritePermission() && !isSaveToAlbum) {
                isSaveToAlbum = true;
                saveTemplateToAlbum();
            }
        });

        findViewById(R.id.ll_topic_share_more).setOnClickListener(view -> {
            if (mCurSvg != null) {
                EventUtils.recordThinkDataEvent(this,"zt_gg_tap_buy");
                WebViewActivity.launch(this, mCurSvg.getMallAddress());
            }
        });

        findViewById(R.id.ll_topic_share).setOnClickListener(view -> {
            EventUtils.recordThinkDataEvent(this,"zt_gg_tap_share");
            if (checkWritePermission()) {
                // mPaintImg is shown only while the bitmap is captured, so the picture appears in
                // the snapshot but stays hidden on screen.
                mPaintImg.setVisibility(View.VISIBLE);
                saveBitmapFile(mRlShareImg);
                mPaintImg.setVisibility(View.GONE);
            }
        });

    }

    @Override
    public void showShareView() {
        // The painted image is loaded in the callback after the draw info is saved. The file is
        // mSvgName plus "paint" in the internal files directory; for example, name "a1" gives
        // files/a1paint. If that file is missing, the image view is left unchanged.
        saveDrawInfoToDb(() -> {
            String directory = TopicNewToolActivity.this.getFilesDir().getAbsolutePath();
            File file = new File(directory + "/" + mSvgName + "paint");
            if (file.exists()) {
                GlideApp.with(this).load(file).into(mPaintImg);
            }
        });
    }

    @Override
    public void showViewVisible(long duration) {
        mShareLayoutContainerView.setVisibility(View.VISIBLE);
        showVisibleAnimation(mLlShareTool, duration);
    }

    @Override
    public int getShareLayoutHeight() {
        // This returns 0 until the share tool layout has been measured and laid out.
        return mLlShareTool.getHeight();
    }

    /**
     * Captures the view's drawing cache as a bitmap and saves it as a PNG, at most once per
     * mSvgName. It then tells the media scanner about the file, and on every call it hands the
     * saved path to the share helper.
     */
    public void saveBitmapFile(View view) {
        File cache = new File(ShareUtils.getPhotoSavePath(this, mSvgName + "wx_share_paint.png"));
        // An existing PNG is reused, so later changes to the view are not captured again for the
        // same name.
        if (!cache.exists()) {
            view.setDrawingCacheEnabled(true);
            // createBitmap copies the cache before caching is turned off, because turning it off
            // can release the cached bitmap.
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            ShareUtils.saveImageToGalleryPng(this, bitmap, mSvgName + "wx_share_paint");
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cache)));
        }
        ShareUtils.shareWechatMoment(this, "", ShareUtils.getPhotoSavePath(this, mSvgName + "wx_share_paint.png"), "");
    }

    /**
     * Below Android 6.0 the permission is granted at install, so this returns true. From 6.0 on, a
     * missing permission sends a request with code 333 and returns false, so the user must tap
     * again after granting it.
     */
    private boolean checkWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 先判断有没有权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else {
                ActivityCompat.requestPermissions(this, new String[] {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, 333);
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mTimeDisposable is null if initEditView never ran; disposing stops the timer from
        // replaying the animation on a destroyed view.
        if (mTimeDisposable != null) {
            mTimeDisposable.dispose();
        }
    }
}
