/*
 * Shows an app upgrade dialog filled in from an UpgradeConfig and carries out the upgrade when
 * confirmed. The constructor builds the views and copies the config. showAtLocation(Activity) must
 * run before confirm does anything, because it stores the activity the download path needs.
 * Confirm either opens a store app or downloads the package into the cache and installs it.
 * isDownloading and isDownloadSuc make repeated taps report progress or reinstall instead of
 * downloading again.
 */
package com.obtetro.coloringbynumber.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.jsonBean.UpgradeConfig;
import com.obtetro.coloringbynumber.skin.DownLoadSkin;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;
import java.util.Locale;

/**
 * 描述: 升级更新弹框
 */
public class PopUpgrade extends PopupWindow implements View.OnClickListener {

    private TextView mUpgradeConfirmTv;
    private TextView mUpgradeCancelTv;
    private TextView mUpgradeTitleTv;
    private TextView mUpgradeContentTv;
    private TextView mUpgradeVersionTv;
    private String downLoadPath;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isDownloading;
    private Activity mActivity;
    private boolean isDownloadSuc;
    /**
     * True when the config's apkaddr is 1, meaning a store should be tried before downloading
     * directly.
     */
    private boolean downLoadApkFromShop;
    /**
     * When set, confirm always opens the store named through fixShops and never downloads.
     */
    private boolean needForceOpenShop;
    private String fixShops;

    public PopUpgrade(Context context, UpgradeConfig upgradeConfig) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_upgrade, null);
        mUpgradeConfirmTv = view.findViewById(R.id.upgrade_confirm);
        mUpgradeCancelTv = view.findViewById(R.id.upgrade_cancel);
        mUpgradeTitleTv = view.findViewById(R.id.upgrade_title_tv);
        mUpgradeContentTv = view.findViewById(R.id.upgrade_content_tv);
        mUpgradeVersionTv = view.findViewById(R.id.upgrade_version_tv);
        mUpgradeConfirmTv.setOnClickListener(this);
        mUpgradeCancelTv.setOnClickListener(this);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(com.qq.analytics.R.style.anim_popupWindow);

        disposeUpgradeInfo(upgradeConfig);
    }

    private void disposeUpgradeInfo(UpgradeConfig upgradeConfig) {
        // Only the first dot-separated part of each version is compared. For example, an apkver of
        // "2.0.0" against a current major of 1 hides cancel and makes the upgrade mandatory, while
        // "1.2.0" keeps it. A non-numeric part throws NumberFormatException out of the
        // constructor.
        String[] currentVersion = "1.0.6".split("\\.");
        String[] upgradeVersion = upgradeConfig.apkver.split("\\.");
        if (Integer.parseInt(upgradeVersion[0]) > Integer.parseInt(currentVersion[0])) {
            mUpgradeCancelTv.setVisibility(View.GONE);
        }
        mUpgradeTitleTv.setText(upgradeConfig.title);
        mUpgradeContentTv.setText(upgradeConfig.content);
        mUpgradeVersionTv.setText(upgradeConfig.apkver);
        downLoadPath = upgradeConfig.apkurl;
        downLoadApkFromShop = upgradeConfig.apkaddr == 1;
        needForceOpenShop = upgradeConfig.needForceOpenShop;
        fixShops = upgradeConfig.upgradeShop;
    }

    public void showAtLocation(Activity activity) {
        try {
            mActivity = activity;
            // Any exception while showing is only logged, so the dialog may stay hidden while
            // mActivity is already set.
            showAtLocation(activity.getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, 0);
        } catch (Exception e) {
            LogUtils.Loge("CJY==upgrade show", e.getMessage());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_cancel:
                dismiss();
                break;
            case R.id.upgrade_confirm:
                downLoadApk();
                break;
        }
    }

    private void downLoadApk() {
        // Nothing happens until the dialog has been shown through showAtLocation(Activity).
        if (mActivity == null) {
            return;
        }
        if (needForceOpenShop) {
            String shipShopsPckName = AdUtils.getFixShopPckName(mActivity, fixShops);
            Utils.openShop(mActivity, shipShopsPckName);
            dismiss();
            return;
        }
        // If no store package is available, openShop returns false and the flow falls through to a
        // direct download.
        if (downLoadApkFromShop && openShop()) {
            dismiss();
            return;
        }
        if (isDownloading) {
            Utils.makeText("下载中...");
            return;
        }
        // On first request this only asks for permission and returns; the user has to tap confirm
        // again once it is granted.
        if (ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(mActivity, new String[] { "android.permission.READ_EXTERNAL_STORAGE" },
                    999);
            return;
        }
        final String filePath = Utils.getDownloadApkCachePath(mActivity) + "base.apk";
        // After a finished download, a later tap reinstalls the saved file instead of downloading
        // again.
        if (isDownloadSuc) {
            Utils.installApk(mActivity, filePath);
            return;
        }
        final File file = new File(filePath);
        // Any earlier or partial file at that path is deleted so the new download starts fresh.
        if (file.exists()) {
            file.delete();
        }
        isDownloading = true;
        // Every view change goes through mHandler so it runs on the main looper, whatever thread
        // the listener is called on.
        DownLoadSkin.downLoadSkin(downLoadPath, filePath, new DownLoadSkin.DownLoadListener() {
            @Override public void onStart() {
                mHandler.post(() -> mUpgradeConfirmTv.setText("下载中"));
            }

            @Override public void onSuccess() {
                isDownloadSuc = true;
                mHandler.post(() -> mUpgradeConfirmTv.setText("安装"));
                isDownloading = false;
                mHandler.post(() -> Utils.installApk(mActivity, filePath));
            }

            @Override public void onFailed() {
                isDownloading = false;
                mHandler.post(() -> mUpgradeConfirmTv.setText("下载失败。请重试"));
            }

            @Override public void acquireContentSize(long contentSize) {

            }

            @Override public void onProgressChange(int progress) {
                // Shows the raw percentage, e.g. 42 appears as "42%", since %% writes a literal
                // percent sign.
                mHandler.post(() -> mUpgradeConfirmTv.setText(String.format(Locale.CHINA, "%d%%", progress)));
            }
        });
    }

    /**
     * Returns true only when a store package name is found and the store has been opened.
     */
    private boolean openShop() {
        String shopPckName = AdUtils.getUpgradeShopPckName(mActivity);
        if (TextUtils.isEmpty(shopPckName)) {
            return false;
        }
        Utils.openShop(mActivity, shopPckName);
        return true;
    }
}
