package com.obtetro.coloringbynumber.tools;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.obtetro.coloringbynumber.constant.FilePathConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Saved pictures and videos live in the app folder on external storage (the one
 * FileSaveUtils.initVideoSavePath creates), skins in its "skin" subfolder. The path getters create
 * the folder when it is missing.
 */
public class ShareUtils {
    private static final String TAG = "ShareUtils";

    public static String getPhotoSavePath(Context context, String fileName) {
        return getSavePath("", fileName);
    }

    public static String getVideoSavePath(Context context, String fileName) {
        return getSavePath("", fileName);
    }

    public static String getSkinSavePath(Context context, String skinId) {
        return getSavePath("/skin", skinId + ".apk");
    }

    private static String getSavePath(String subDir, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory() + FilePathConstants.SAVE_PATH + subDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, fileName).getAbsolutePath();
    }

    /**
     * Writes name.jpg into the photo folder, overwriting an earlier file.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap, String name) {
        saveBitmap(bitmap, getPhotoSavePath(context, name + ".jpg"), Bitmap.CompressFormat.JPEG);
    }

    /**
     * Writes name.png into the photo folder, overwriting an earlier file.
     */
    public static void saveImageToGalleryPng(Context context, Bitmap bitmap, String name) {
        saveBitmap(bitmap, getPhotoSavePath(context, name + ".png"), Bitmap.CompressFormat.PNG);
    }

    private static void saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            bitmap.compress(format, 100, fos);
            fos.flush();
        } catch (IOException e) {
            LogUtils.Loge(TAG, e.getMessage());
        } finally {
            Utils.closeStream(fos);
        }
    }

    /**
     * Copies the stream to name.jpg in the photo folder and closes it. Returns the file's path, or
     * "" when writing failed.
     */
    public static String savePhotoStream(Context context, InputStream inputStream, String name) {
        String path = getPhotoSavePath(context, name + ".jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(path);
            byte[] buf = new byte[8192];
            int len;
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.flush();
            return path;
        } catch (IOException e) {
            LogUtils.Loge(TAG, e.getMessage());
            return "";
        } finally {
            Utils.closeStream(inputStream);
            Utils.closeStream(fos);
        }
    }

    /**
     * 分享图片到微信朋友圈. Does nothing when WeChat is not installed.
     */
    public static void shareWechatMoment(Context context, String title, String imagePath, String description) {
        if (!Utils.checkAppInstalled(context, "com.tencent.mm")) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra("Kdescription", description);
        intent.putExtra(Intent.EXTRA_STREAM, getFileUri(context, imagePath));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 分享视频到微信(isWx)或QQ, through the app's own send activity. Does nothing when the app is
     * not installed.
     */
    public static void shareWithLocalWxAndQQ(Context context, boolean isWx, String videoPath) {
        ShareToBaseAction shareToBaseAction = new ShareToBaseAction();
        IAppInfo appInfo = shareToBaseAction.getCustomizeApp(context,
                isWx ? "com.tencent.mm" : "com.tencent.mobileqq", "video/*");
        shareToBaseAction.shareImageToCustomizeApp(context, appInfo, videoPath, "video");
    }

    private static Uri getFileUri(Context context, String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName(), file);
        }
        return Uri.fromFile(file);
    }
}
