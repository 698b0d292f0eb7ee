/*
 * Checks a remote JSON description for a newer app build and, through the AllenVersionChecker
 * library, shows a full-screen upgrade dialog and downloads the APK. checkAppVersion builds one
 * request. Its success callback parses the body with Gson into AppInfo, stores in SPFUtils whether
 * a newer build exists, and returns the dialog data. The download listener keeps the static
 * mIsDownLoading flag current, so a call made during a download only shows a message.
 */
package com.obtetro.coloringbynumber.upgradeApp;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.color.by.number.dreamer.wow.R;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;
import java.io.Serializable;

import org.json.JSONObject;

/**
 * upgradeApp 的相关工具
 */
public class UpgradeAppUtil {

    private static String dialogTitle;
    private static String dialogContent;
    private static String downloadUrl;
    /**
     * Raised by each progress callback and lowered again when the download succeeds or fails.
     */
    public static boolean mIsDownLoading = false;

    public static void checkAppVersion(Context context) {
        // When AdUtils.checkIsStoreReview reports true, nothing is requested and the stored
        // new-version flag is left as it was.
        if (AdUtils.checkIsStoreReview(context)) return;

        if (mIsDownLoading) {
            Utils.makeText(R.string.string_25);
            return;
        }
        DownloadBuilder builder = AllenVersionChecker
                .getInstance()
                .requestVersion()
                .setRequestUrl("https://cdn.example/paintbynumber/upgradeapp.json")
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String result) {

                        // An empty body counts as no update: the flag is cleared and null is
                        // returned, so no dialog is built.
                        if (!TextUtils.isEmpty(result)) {
                            try {
                                JSONObject object = new JSONObject(result);
                                Gson gson = new Gson();
                                // Text that is not a JSON object throws in the JSONObject step and
                                // reaches the catch. Keys missing from the JSON keep the AppInfo
                                // defaults, and a missing versionCode stays 0.
                                AppInfo info = gson.fromJson(object.toString(), AppInfo.class);

                                // Only a versionCode above 106 counts as newer. For example, 107
                                // sets the flag and returns the title, content and URL, while 106
                                // or less clears the flag.
                                if (info.versionCode > 106) {
                                    SPFUtils.setHasNewVersion(context, true);
                                    dialogTitle = info.versionTitle;
                                    dialogContent = info.versionDescription;
                                    downloadUrl = info.apkUrl;
                                    return UIData.create()
                                            .setTitle(dialogTitle)
                                            .setContent(dialogContent)
                                            .setDownloadUrl(downloadUrl);
                                } else {
                                    SPFUtils.setHasNewVersion(context, false);
                                }
                            } catch (Exception e) {
                                // A parse error leaves the stored flag unchanged and ends in
                                // return null, so no dialog appears.
                                LogUtils.Loge("DEV==", e.getMessage());
                            }

                            return null;

                        } else {
                            SPFUtils.setHasNewVersion(context, false);
                            return null;
                        }

                    }

                    @Override
                    public void onRequestVersionFailure(String message) {
                        LogUtils.Loge("DEV==failed", message);
                    }
                })
                .setCustomVersionDialogListener((Context c, UIData uiData) -> {
                    // Replaces the library's default dialog with the pop_upgrade layout, stretched
                    // to fill the window when the window exists.
                    final Dialog dialog = new Dialog(c, R.style.UpgradeDialog);
                    dialog.setContentView(R.layout.pop_upgrade);
                    if (dialog.getWindow() != null)
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    return dialog;
                })
                .setApkDownloadListener(new APKDownloadListener() {
                    @Override
                    public void onDownloading(int progress) {
                        mIsDownLoading = true;
                    }

                    @Override
                    public void onDownloadSuccess(File file) {
                        mIsDownLoading = false;
                    }

                    @Override
                    public void onDownloadFail() {
                        mIsDownLoading = false;
                    }
                });

        // Downloads again even if a copy already exists, with the app icon on the progress
        // notification and a downloading dialog shown.
        builder.setForceRedownload(true);

        builder.getNotificationBuilder().setIcon(R.mipmap.icon);
        builder.setShowDownloadingDialog(true);
        builder.executeMission(context);
    }

    static class AppInfo implements Serializable {
        int versionCode;
        String apkUrl;
        String versionTitle = "更新";
        String versionDescription = "检测到更新";

        AppInfo() {
        }
    }
}
