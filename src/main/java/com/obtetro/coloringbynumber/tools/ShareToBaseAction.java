package com.obtetro.coloringbynumber.tools;

import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.ly.xbanner.R;

import java.io.File;
import java.util.List;

public class ShareToBaseAction {

    public List<IAppInfo> getShareAppList(Context context, List<IAppInfo> iAppInfoList, String type) {
        // Appends to the caller's list and returns that same list, so iAppInfoList must be
        // non-null; a null from getShareApps returns null.
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> shareActivities = getShareApps(context, type);
        if (shareActivities == null) {
            return null;
        }
        ResolveInfo info = null;
        IAppInfo shareApp = null;
        int size = shareActivities.size();
        for (int i = 0; i < size; i++) {
            shareApp = new IAppInfo();
            info = shareActivities.get(i);
            shareApp.setAppPkgName(info.activityInfo.packageName);
            shareApp.setAppLauncherClassName(info.activityInfo.name);
            shareApp.setAppName(info.loadLabel(pm).toString());
            shareApp.setAppIcon(info.loadIcon(pm));
            iAppInfoList.add(shareApp);
        }
        return iAppInfoList;
    }

    public List<ResolveInfo> getShareApps(Context context, String type) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(type);
        PackageManager pm = context.getPackageManager();
        // Flags 0 lists every matching activity, including ones without CATEGORY_DEFAULT.
        List<ResolveInfo> shareActivities = pm.queryIntentActivities(intent, 0);
        return shareActivities;
    }

    /**
     * 定制化获取应用信息
     */
    public IAppInfo getCustomizeApp(Context context, String appName, String type) {
        IAppInfo shareApp = null;
        ResolveInfo customiseInfo = null;
        // A null or empty name gives null before any lookup.
        if (appName == null || appName.equals("")) {
            return null;
        }
        boolean isFindInstalledApp = false;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType(type);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> shareActivities = pm.queryIntentActivities(intent, 0);
        ActivityInfo activityInfo = null;
        ResolveInfo info = null;
        for (int i = 0; i < shareActivities.size(); i++) {
            info = shareActivities.get(i);
            if (info != null) {
                activityInfo = info.activityInfo;
                // Matches a substring of the package name, and the first hit wins: "abc" matches
                // "com.abc.app" and also "org.xabcy".
                if (activityInfo != null && activityInfo.packageName != null && activityInfo.packageName.indexOf(appName) > -1) {
                    isFindInstalledApp = true;
                    customiseInfo = info;
                    break;
                }
            }
        }
        // Thanks to the break, activityInfo still refers to the matched entry here; without a
        // match isFindInstalledApp stays false and the method returns null.
        if (isFindInstalledApp && activityInfo != null && activityInfo.packageName != null && activityInfo.name != null) {
            shareApp = new IAppInfo();
            shareApp.setAppIcon(customiseInfo.loadIcon(pm));
            shareApp.setAppLauncherClassName(customiseInfo.activityInfo.name);
            shareApp.setAppName(customiseInfo.loadLabel(pm).toString());
            shareApp.setAppPkgName(activityInfo.packageName);
            return shareApp;
        }
        return null;
    }

    /**
     * 图片分享到本地应用
     */
    public void shareImageToCustomizeApp(Context context, IAppInfo iAppInfo, String path, String type) {
        // A null app does nothing, so a failed getCustomizeApp lookup can be passed straight in.
        if (iAppInfo != null) {
            File imgFile = new File(path);
            Uri imgUri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name, so the FileProvider entry in the manifest
                // must use that same authority.
                imgUri = FileProvider.getUriForFile(context, context.getPackageName(), imgFile);
            } else {
                imgUri = Uri.fromFile(imgFile);
            }

            Intent shareWithCustomiseIntent = new Intent(Intent.ACTION_SEND);
            ComponentName componentName = new ComponentName(iAppInfo.getAppPkgName(), iAppInfo.getAppLauncherClassName());
            shareWithCustomiseIntent.setComponent(componentName);
            shareWithCustomiseIntent.putExtra(Intent.EXTRA_STREAM, imgUri);
            if (type.equals("image")) {
                shareWithCustomiseIntent.setType("image/*");
            } else {
                shareWithCustomiseIntent.setType("video/*");
            }
            // NEW_TASK lets startActivity run from a Context that is not an Activity.
            shareWithCustomiseIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(shareWithCustomiseIntent);
        }
    }

    public void shareWithLocal(Context context, String shareTitle, String shareContent, String filePath, String type) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        if (type.equals("image")) {
            shareIntent.setType("image/*");
        } else {
            shareIntent.setType("video/*");
        }
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        File file = new File(filePath);
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser gets NEW_TASK too, as it is the intent actually started, titled with the
        // app_name string.
        Intent startIntent = Intent.createChooser(shareIntent, context.getString(R.string.app_name));
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    public void shareWithLocal(Context context, String shareTitle, String shareContent, String filePath) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // This overload always sends the file as video.
        shareIntent.setType("video/*");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareTitle);
        File file = new File(filePath);
        // A MediaStore content URI is tried first; the FileProvider or file URI is used only when
        // MediaStore has no row for the path.
        Uri fileUri = getMediaUriFromPath(context, filePath);
        if (fileUri == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            } else {
                fileUri = Uri.fromFile(file);
            }
        }
        LogUtils.Loge("MicroMsg", fileUri);
        shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent startIntent = Intent.createChooser(shareIntent, "梦幻涂色");
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startIntent);
    }

    /**
     * 根据文件路径获得contentUri
     *
     * @return 未找到时返回null
     */
    public Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // Selects video rows whose DATA column equals the path; the selection argument is bound,
        // so the path needs no escaping.
        Cursor cursor = context.getContentResolver().query(
                mediaUri,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID},
                MediaStore.Video.Media.DATA + "=?",
                new String[]{path}, null);

        Uri uri = null;
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    int dataColumnIndex = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                    // 列不存在时getColumnIndex返回-1
                    if (dataColumnIndex != -1) {
                        // The path is compared again row by row, and the first equal row's _ID
                        // becomes the URI: id 42 gives the video collection URI with /42 appended.
                        if (cursor.getString(dataColumnIndex).equals(path)) {
                            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                            // 将id取出来加到Uri后面
                            uri = ContentUris.withAppendedId(mediaUri, id);
                            // The cursor is closed on the match path here and on the no-match path
                            // below.
                            cursor.close();
                            return uri;
                        }
                    }
                }
            }
            cursor.close();
        }
        return null;
    }

    public static boolean isAppInstalled(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities in CATEGORY_DEFAULT; any single match makes
        // this true.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            return true;
        } else {
            return false;
        }

    }
}
