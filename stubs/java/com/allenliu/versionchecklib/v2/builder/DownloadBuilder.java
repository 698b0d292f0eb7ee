/* Stand-in for AllenVersionChecker 2.x (com.allenliu.versionchecklib, not served here): requests the version URL, lets the app decide from the answer, offers the version in the app's dialog and downloads the APK. */
package com.allenliu.versionchecklib.v2.builder;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.callback.APKDownloadListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadBuilder {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final RequestVersionBuilder requestVersionBuilder;
    private final RequestVersionListener requestVersionListener;
    private final NotificationBuilder notificationBuilder = new NotificationBuilder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CustomVersionDialogListener customVersionDialogListener;
    private APKDownloadListener apkDownloadListener;
    private boolean isForceRedownload;
    private boolean isShowDownloadingDialog = true;

    DownloadBuilder(RequestVersionBuilder requestVersionBuilder, RequestVersionListener requestVersionListener) {
        this.requestVersionBuilder = requestVersionBuilder;
        this.requestVersionListener = requestVersionListener;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener customVersionDialogListener) {
        this.customVersionDialogListener = customVersionDialogListener;
        return this;
    }

    public DownloadBuilder setApkDownloadListener(APKDownloadListener apkDownloadListener) {
        this.apkDownloadListener = apkDownloadListener;
        return this;
    }

    /**
     * With false, an APK already downloaded is used again.
     */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        isForceRedownload = forceRedownload;
        return this;
    }

    public NotificationBuilder getNotificationBuilder() {
        return notificationBuilder;
    }

    /**
     * Shows download progress in a dialog when the context is an Activity.
     */
    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        isShowDownloadingDialog = showDownloadingDialog;
        return this;
    }

    /**
     * Requests the version URL; listeners are called on the main thread.
     */
    public void executeMission(final Context context) {
        Request request = new Request.Builder().url(requestVersionBuilder.getRequestUrl()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        final String message = "HTTP " + response.code();
                        mainHandler.post(() -> requestVersionListener.onRequestVersionFailure(message));
                        return;
                    }
                    final String result = body.string();
                    mainHandler.post(() -> {
                        UIData uiData = requestVersionListener.onRequestVersionSuccess(DownloadBuilder.this, result);
                        if (uiData != null) {
                            showVersionDialog(context, uiData);
                        }
                    });
                }
            }
        });
    }

    private void showVersionDialog(final Context context, final UIData uiData) {
        final Dialog dialog = customVersionDialogListener.getCustomVersionDialog(context, uiData);
        View commit = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_commit", "id", context.getPackageName()));
        if (commit != null) {
            commit.setOnClickListener(v -> {
                dialog.dismiss();
                download(context, uiData.getDownloadUrl());
            });
        }
        View cancel = dialog.findViewById(context.getResources().getIdentifier("versionchecklib_version_dialog_cancel", "id", context.getPackageName()));
        if (cancel != null) {
            cancel.setOnClickListener(v -> dialog.dismiss());
        }
        dialog.show();
    }

    private void download(Context context, String url) {
        final File file = new File(context.getCacheDir(), "AllenVersionPath/" + context.getPackageName() + ".apk");
        if (!isForceRedownload && file.exists()) {
            apkDownloadListener.onDownloadSuccess(file);
            return;
        }
        final ProgressDialog progressDialog;
        if (isShowDownloadingDialog && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setMax(100);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            progressDialog = null;
        }
        CLIENT.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        fail();
                        return;
                    }
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int lastProgress = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != lastProgress) {
                                lastProgress = progress;
                                mainHandler.post(() -> {
                                    if (progressDialog != null) {
                                        progressDialog.setProgress(progress);
                                    }
                                    apkDownloadListener.onDownloading(progress);
                                });
                            }
                        }
                    }
                    mainHandler.post(() -> {
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        apkDownloadListener.onDownloadSuccess(file);
                    });
                } catch (IOException e) {
                    file.delete();
                    fail();
                }
            }

            private void fail() {
                mainHandler.post(() -> {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    apkDownloadListener.onDownloadFail();
                });
            }
        });
    }
}
