/*
 * Static helpers for an Android app: toasts, screen and unit conversion, network and device
 * queries, launching other apps, store pages and URLs, file and asset I/O, hashing, SVG path
 * naming, and debounce timers. Most helpers that need a context and take none obtain one through
 * getApp, which tries the app's own singleton before a reflective lookup. The class keeps
 * process-wide static state: one shared Toast, the current activity name, and three timestamps
 * used by the click and video throttles. No method needs to be called before another, but toasts
 * and file-path helpers do nothing or fail until an Application can be found.
 */
package com.obtetro.coloringbynumber.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.pay.PurchaseBean;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public class Utils {

    /**
     * Estimates usable heap in whole megabytes as half of the headroom between the VM's heap limit
     * and what it has already reserved. Example: maxMemory 256 MB and totalMemory 100 MB give (256
     * - 100) / 2 = 78. Both values are truncated to MB before subtracting, so the result can be
     * off by one MB.
     */
    public static int getFreeMemory(){
        Runtime rt = Runtime.getRuntime();
        long maxMemory = rt.maxMemory();
        long totalMemory = rt.totalMemory();
        long alloc_mem = totalMemory/1024/1024;
        long max_mem = maxMemory/1024/1024;
        long free_mem = max_mem - alloc_mem;
        return (int) (free_mem / 2);
    }

    /**
     * Returns the app singleton when it is set; otherwise falls back to reflection, which can
     * return null, so callers that dereference the result can throw.
     */
    public static Application getApp(){
        if (AppColorDreamer.getInstance() != null) {
            return AppColorDreamer.getInstance();
        }
        return getApplicationByReflect();
    }


    /**
     * Calls the framework's hidden ActivityThread through reflection to read the running
     * Application. Any reflective failure is swallowed and yields null.
     */
    private static Application getApplicationByReflect() {
        try {
            @SuppressLint("PrivateApi")
            Class atClass = Class.forName("android.app.ActivityThread");
            Object thread = atClass.getMethod("currentActivityThread").invoke(null);
            Object app = atClass.getMethod("getApplication").invoke(thread);
            if (app == null) {
                return null;
            }
            return (Application) app;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One Toast shared by all four makeText variants, created on first use with the duration of
     * whichever variant created it. Later calls only replace its text, so a short toast stays
     * short even when shown through makeTextLong, and each new message cancels the visible one.
     */
    private static Toast mToast = null;
    public static void makeText(String msg){

        try {
            if (mToast == null){
                if (getApp() != null){
                    mToast = Toast.makeText(getApp(), msg, Toast.LENGTH_SHORT);
                }else {
                    return;
                }
            }
            mToast.setText(msg);
            mToast.show();
        }catch (Exception e){
            // Toast.makeText throws on a thread without a Looper, so the toast is shown from the
            // main thread instead.
            new Handler(Looper.getMainLooper()).post(() -> makeText(msg));
        }

    }

    /**
     * Same as the String overload, but the argument is a string resource id.
     */
    public static void makeText(int msg){

        try {
            if (mToast == null){
                if (getApp() != null){
                    mToast = Toast.makeText(getApp(), msg, Toast.LENGTH_SHORT);
                }else {
                    return;
                }
            }
            mToast.setText(msg);
            mToast.show();
        }catch (Exception e){
            // Same fallback as the String overload: the toast is shown from the main thread.
            new Handler(Looper.getMainLooper()).post(() -> makeText(msg));
        }

    }

    /**
     * Has no thread fallback, so calling it off the main thread before the toast exists throws to
     * the caller.
     */
    public static void makeTextLong(String msg) {
        if (mToast == null){
            if (getApp() != null){
                mToast = Toast.makeText(getApp(), msg, Toast.LENGTH_LONG);
            }else {
                return;
            }
        }
        mToast.setText(msg);
        mToast.show();
    }

    public static void makeTextLong(int msg) {
        if (mToast == null){
            if (getApp() != null){
                mToast = Toast.makeText(getApp(), msg, Toast.LENGTH_LONG);
            }else {
                return;
            }
        }
        mToast.setText(msg);
        mToast.show();
    }

    /**
     * Throws if getApp returns null.
     */
    public static String getString(int id){
        return getApp().getString(id);
    }

    /**
     * Returns 1 instead of 0 for a null context, so callers that divide by the width do not hit
     * zero.
     */
    public static int getDeviceWidth(Context context){
        if (context != null){
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            return dm.widthPixels;
        }
        return 1;
    }

    public static int getDeviceHeight(Context context){
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. Example: 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28. A null context yields 1.
     */
    public static int dip2px(Context context, float dpValue) {
        if (context == null){
            return 1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, so the result follows the user's font-size setting as well as screen
     * density, rounded as in dip2px.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @SuppressWarnings("all")
    public static Gson getIntGson(Gson gson){
        return new GsonBuilder().
                registerTypeAdapter(TypeToken.get(List.class).getType(), new MyAdapter(gson)).create();
    }

    /**
     * Returns false whatever the context; isTabletDeviceT holds the screen-size test.
     */
    public static boolean isTabletDevice(Context context) {
        return false;
    }

    /**
     * Masks the size bits of screenLayout and treats both large and xlarge as tablets.
     */
    public static boolean isTabletDeviceT(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reads the first configuration locale; the result is empty when that locale has no country
     * set.
     */
    public static String getCurrentCountryCode(Context context){
        return context.getResources().getConfiguration().locale.getCountry();
    }

    /**
     * Returns false for a null context, a missing ConnectivityManager or no active network. Only
     * availability is checked, not whether the connection is fully up.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager != null) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                return mNetworkInfo != null && mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Reports whether the Wi-Fi radio is switched on, not whether a network is joined.
     */
    public static boolean getWifiEnabled() {
        WifiManager wifiManager = (WifiManager) getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * A null activity counts as destroyed, so callers can use this as one guard before touching
     * UI.
     */
    public static boolean checkDestroy(AppCompatActivity appCompatActivity) {
        return appCompatActivity == null || appCompatActivity.isFinishing() || appCompatActivity.isDestroyed();
    }

    /**
     * Null is ignored and close failures are only logged, so this is safe to call from finally
     * blocks.
     */
    public static void closeStream(Closeable closeable){
        try {
            if (closeable != null) {
                closeable.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void jump2App(Context context, String pkgName, String appUrl) {
        try {
            Intent intent2App = new Intent();
            intent2App.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // With no package name, a disabled app, or a package that is not installed (the lookup
            // throws NameNotFoundException), the URL is opened instead.
            if (TextUtils.isEmpty(pkgName)) {
                intent2App.setAction("android.intent.action.VIEW");
                intent2App.setData(Uri.parse(appUrl));
            } else if(context.getApplicationContext().getPackageManager().getApplicationInfo(pkgName, 0).enabled) {
                intent2App.setPackage(pkgName);
                intent2App.setAction(Intent.ACTION_MAIN);
                intent2App.addCategory(Intent.CATEGORY_LAUNCHER);
            } else {
                intent2App.setAction("android.intent.action.VIEW");
                intent2App.setData(Uri.parse(appUrl));
            }
            context.startActivity(intent2App);
        }catch (PackageManager.NameNotFoundException e){
            // Retrying with an empty package name can go only through the URL branch, so this
            // recursion happens at most once.
            jump2App(context, "", appUrl);
        }catch (Exception e){
        }
    }

    /**
     * For URLs with this scheme prefix the package is used only if it is installed and enabled.
     * Otherwise it is cleared so viewUrl may resolve any handler, and a message is shown when the
     * lookup throws. Every other URL opens through a plain VIEW intent. A null appUrl throws.
     */
    public static void jump2AppUrl(Context context, String pkg, String appUrl) {
        if (appUrl.startsWith("snssdk1128")) {
            try {
                if(!context.getPackageManager().getApplicationInfo(pkg, 0).enabled) {
                    pkg = null;
                }
            } catch (Exception e) {
                makeText("没有安装应用");
                LogUtils.Loge("CJY==", e.getMessage());
                pkg = null;
            }
            viewUrl(context, pkg, appUrl, "");
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(appUrl));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e){
                LogUtils.Loge("CJY==url", e.getMessage());
            }
        }
    }

    /**
     * Launches only when resolveActivity finds a matching activity, so a URL nothing can handle is
     * skipped silently instead of raising ActivityNotFoundException. An empty type sets only the
     * data URI; otherwise data and MIME type are set together.
     */
    private static void viewUrl(Context context, String pkg, String appUrl, String type) {
        Intent testIntent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(appUrl);
        if (TextUtils.isEmpty(type)) {
            testIntent.setData(uri);
        } else {
            testIntent.setDataAndType(uri, type);
        }
        if (!TextUtils.isEmpty(pkg)) {
            testIntent.setPackage(pkg);
        }

        PackageManager manager = context.getPackageManager();
        if (manager.resolveActivity(testIntent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
            try {
                testIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(testIntent);
            } catch (Exception e) {
                LogUtils.Loge("CJY==", e.getMessage());
            }
        }
    }

    /**
     * Joins the lines of an asset with no separators between them, which is harmless for JSON but
     * drops line breaks. On a read or open failure the text read so far is returned, possibly
     * empty.
     */
    public static String getAssetJson(Context context,String file){
        StringBuilder builder = new StringBuilder();
        InputStreamReader inputStreamReader = null;
        BufferedReader bf = null;
        try {
            AssetManager am = context.getAssets();
            inputStreamReader = new InputStreamReader(am.open(file));
            bf = new BufferedReader(inputStreamReader);
            String line;
            while ((line = bf.readLine()) != null) {
                builder.append(line);
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==getJson", e.getMessage());
        }finally {
            // Closing the InputStreamReader first also closes the underlying asset stream. The
            // BufferedReader is closed afterwards and any error from that second close is only
            // logged.
            closeStream(inputStreamReader);
            closeStream(bf);
        }
        return builder.toString();
    }

    /**
     * Returns empty when the telephony call throws, for example without the phone-state
     * permission.
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = manager.getDeviceId();
        } catch (Exception e) {
            LogUtils.Loge("CJY==IMEI", e.getMessage());
        }

        return imei;
    }

    /**
     * Prefers ANDROID_ID and falls back to the Wi-Fi MAC with colons removed, e.g.
     * "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff". An exception leaves whatever value was read
     * before it.
     */
    public static String getDeviceIdString(Context context) {
        String deviceId = "";
        try { 
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID); 
            if (TextUtils.isEmpty(deviceId)) { 
                WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE); 
                if (wifi != null) {
                    WifiInfo info = wifi.getConnectionInfo(); 
                    deviceId = info.getMacAddress().replace(":", ""); 
                }
            } 
        } catch (Exception e) { 
            e.printStackTrace();
        } 

        return deviceId; 
    }

    /**
     * Stores total_spend as the saved spend divided by 6.87 and rounded, e.g. 68.7 becomes 10.
     * Nothing is recorded for a null purchase.
     */
    public static void recordRevenueByAdjust(Context context, PurchaseBean purchaseBean) {
        if (purchaseBean != null) {
            purchaseBean.getPurchaseItemName().hashCode();

            EventUtils.recordThinkDataUserProperty(context, "total_spend",
                    Math.round(SPFUtils.getUserTotalSpend(context) / 6.87));
        }
    }

    /**
     * True only when the package is installed and enabled; an empty name, an unknown package or
     * any lookup error gives false.
     */
    public static boolean checkAppInstalled(Context context, String pckName) {
        if (TextUtils.isEmpty(pckName)) {
            return false;
        }

        boolean installed = false;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(pckName, 0);
            if(applicationInfo.enabled) {
                installed = true;
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==", e.getMessage());
        }
        return installed;
    }

    /**
     * Returns 0 to max - 1; max must be positive or Random.nextInt throws.
     */
    public static int getRandomCount(int max) {
        Random random = new Random();
        return random.nextInt(max);
    }

    @SuppressWarnings("all")
    public static void copyFile(File src, File desc) {
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(desc);
            byte[] bbuf = new byte[1024];
            int len;
            while ((len = fis.read(bbuf)) > 0) {
                fos.write(bbuf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            try {
                if (fis != null) {
                    fis.close();
                }
                if (fos != null) {
                    fos.close();
                }
            }catch (IOException ie) {
                ie.printStackTrace();
            }
        }
    }

    /**
     * Returns the MD5 as 32 lowercase hex characters, padding single-digit bytes, e.g. 0x0a
     * becomes "0a". Null or empty input returns "". The string is encoded with the platform
     * default charset.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            StringBuilder result = new StringBuilder();
            for (byte b : bytes) {
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result.append(temp);
            }
            return result.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * With the flag set, the nested layout filesDir/name/name.svg is checked first. The flat
     * filesDir/name.svg is always checked as the fallback.
     */
    public static boolean existSvgFile(String svgName, boolean isNewUser220) {
        if (isNewUser220 && new File(Utils.getApp().getFilesDir() + "/" + svgName + "/" + svgName + ".svg").exists()) {
            return true;
        }
        return new File(Utils.getApp().getFilesDir() + "/" + svgName + ".svg").exists();
    }

    /**
     * Follows the same order as existSvgFile, but returns the flat path even when no file exists
     * there.
     */
    public static String getFileAbsolutePath(String svgName, boolean isNewUser220) {
        if (isNewUser220) {
            File file = new File(Utils.getApp().getFilesDir() + "/" + svgName + "/" + svgName + ".svg");
            if (file.exists()) {
                return file.getAbsolutePath();
            }
        }
        return new File(Utils.getApp().getFilesDir() + "/" + svgName + ".svg").getAbsolutePath();
    }

    /**
     * Texture images are told apart only by a name starting with "t". A null name throws.
     */
    public static boolean isTexture(ImgInfo imgInfo) {
        return imgInfo.getName().startsWith("t");
    }

    public static boolean isTexture(UserWork userWork) {
        return userWork.getSvgFileName().startsWith("t");
    }

    /**
     * With the flag set, files are keyed by the numeric id; otherwise by the SVG name. This
     * matches the key the other getSvgName overloads read from storage.
     */
    public static String getSvgName(boolean isNewUser220, String svgName, long svgId) {
        return isNewUser220 ? String.valueOf(svgId) : svgName;
    }

    /**
     * A null image falls back to the fixed name "PaintByNumber" instead of throwing.
     */
    public static String getSvgName(ImgInfo imgInfo) {
        if (imgInfo == null) {
            return "PaintByNumber";
        }
        return SPFUtils.getNewUser220() ? String.valueOf(imgInfo.getId()) : imgInfo.getName();
    }

    public static String getSvgName(UserWork userWork) {
        return SPFUtils.getNewUser220() ? String.valueOf(userWork.getImgInfoId()) : userWork.getSvgFileName();
    }

    /**
     * True for positions 0, 5, 10 and so on. Negative multiples such as -5 also qualify, because
     * Java's remainder is 0 for them.
     */
    public static boolean conditionForTemplateReward(int postion) {
        return postion % 5 == 0;
    }

    public static String getNewToolUserType() {
        return "abt_tool_1";
    }

    /**
     * True only when the stored new-user flag is on and the stored user type is 2 or 3.
     */
    public static boolean getIsNewUser220Content() {
        return SPFUtils.getNewUser220() && (SPFUtils.getNewUser220Type() == 2 || SPFUtils.getNewUser220Type() == 3);
    }

    public static boolean getIsNewUser220() {
        return SPFUtils.getNewUser220();
    }

    /**
     * Both bounds are inclusive and are parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone.
     * An empty or unparseable bound, or a start after the end, gives false. Example: start
     * 10:00:00 and end 12:00:00 on the same day return true at exactly 12:00:00.
     */
    public static boolean isBetweenTime(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return false;
        }
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            long currentTime = System.currentTimeMillis();
            long startTimeLong = Objects.requireNonNull(simpleDateFormat.parse(startTime)).getTime();
            long endTimeLong = Objects.requireNonNull(simpleDateFormat.parse(endTime)).getTime();
            if (currentTime >= startTimeLong && currentTime <= endTimeLong) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * From Android N on, a content URI comes from the FileProvider whose authority is the package
     * name. That provider must cover the file's directory or getUriForFile throws. Older versions
     * use a plain file URI.
     */
    public static Uri getFileUri(Context context, File file) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context,
                    context.getPackageName(), file);
        } else {
            fileUri = Uri.fromFile(file);
        }
        return fileUri;
    }

    public static void startPathActivityFromSocial(Context context, ImgInfo imgInfo, String from) {
        // The extra svg_path carries the image id, not a file path. The social entry always passes
        // false for enter_with_reward.
        Intent intent = new Intent(context, NewToolPathActivity.class);
        intent.putExtra("svg_path", imgInfo.getId());
        intent.putExtra("enter_with_reward", false);
        intent.putExtra("enter_with_social", true);
        intent.putExtra("pic_flag", from);
        context.startActivity(intent);
    }

    public static void startPathActivityFromPic(Context context, ImgInfo imgInfo, boolean isHas, String picFlag) {
        Intent i = new Intent(context, NewToolPathActivity.class);
        i.putExtra("svg_path", imgInfo.getId());
        i.putExtra("enter_with_reward", isHas);
        i.putExtra("pic_flag", picFlag);
        context.startActivity(i);
    }

    public static void startPathActivityFromProduct(Context context, UserWork userWork, boolean isHas, String picFlag) {
        Intent i = new Intent(context, NewToolPathActivity.class);
        // Unlike the other two launchers, this one also passes the stored SVG file name and marks
        // the entry location as "my".
        i.putExtra("svg_path", userWork.getImgInfoId());
        i.putExtra("enter_with_reward", isHas);
        i.putExtra("svg_name", userWork.getSvgFileName());
        i.putExtra("pic_flag", picFlag);
        i.putExtra("from_location", "my");
        context.startActivity(i);
    }

    /**
     * Returns false unconditionally.
     */
    public static boolean isUserOwnNewTool() {
        return false;
    }

    public static void sendAdjustEvent(String thinkDataId) {
    }

    /**
     * Holds whatever name was last set; null until the first setCurrentActivityName call.
     */
    private static String currentActivityName;
    public static void setCurrentActivityName(String activityName) {
        currentActivityName = activityName;
    }
    public static String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * A null list is ignored; otherwise the list scrolls smoothly back to the first item.
     */
    public static void scrollToTop(RecyclerView rvMyPhoto) {
        if (rvMyPhoto == null) {
            return;
        }
        rvMyPhoto.smoothScrollToPosition(0);
    }

    /**
     * size is in MB and is raised to at least 1. Example: 50 gives 52,428,800 bytes, and the
     * result is true when the app's external files directory has that much free space or less.
     * When that directory is unavailable the answer is false, meaning not short of space.
     */
    public static boolean checkNoFreeSpace(int size) {
        boolean ret = false;
        if (size <= 0) {
            size = 1;
        }
        long bytes = size * 1024 * 1024;

        File path = Utils.getApp().getExternalFilesDir(null);

        if (null != path) {
            long freeSpace = path.getFreeSpace();

            ret = freeSpace <= bytes;
        }

        return ret;
    }

    /**
     * Hashes only the first signing certificate. The result is uppercase hex with a colon after
     * every byte, the last one included, e.g. "AB:0C:". It returns "" on any failure.
     */
    public static String getSHA1Signature(Context context) {
        try{
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            byte[] cert = packageInfo.signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte aPublicKey : publicKey) {
                String appendString = Integer.toHexString(0xFF & aPublicKey).toUpperCase(Locale.US);
                if (appendString.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(appendString);
                hexString.append(":");
            }
            return hexString.toString();
        }catch(Exception e){
            LogUtils.Loge("CJY==signature", e.getMessage());
        }
        return "";
    }

    /**
     * From Android N on, the content URI needs the read-URI grant so the package installer can
     * open the file. Failures are not caught and reach the caller.
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Uses the external Downloads files directory only when storage is mounted and write
     * permission is granted. It falls back to the external storage root if that directory is null,
     * and uses internal files otherwise. The returned path ends with "/sound/", and directory
     * creation is attempted but its result is not checked.
     */
    public static String getSoundFileCachePath(Context context) {
        String path;
        if (checkSDCard() && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound/";
            }else {
                path = file.getAbsolutePath() + "/sound/";
            }
        }else {
            path = context.getFilesDir().getAbsolutePath()+ "/sound/";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    /**
     * Follows the same selection as getSoundFileCachePath without the permission check, using a
     * "VersionPath" folder.
     */
    public static String getDownloadApkCachePath(Context context) {
        String path;
        if (checkSDCard()) {
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file == null) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VersionPath/";
            }else {
                path = file.getAbsolutePath() + "/VersionPath/";
            }
        }else {
            path = context.getFilesDir().getAbsolutePath() + "/VersionPath/";
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        return path;
    }

    /**
     * True only when external storage is mounted read-write.
     */
    private static boolean checkSDCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Opens the store page of this app's own package, limited to the given store package. If that
     * package cannot handle it, the error is only logged.
     */
    public static void openShop(Context context, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            intent.setPackage(packageName);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception e) {
            LogUtils.Loge("CJY==rate", e.getMessage());
        }
    }

    /**
     * Pins the intent to the channel's store only when that store is installed and enabled;
     * otherwise the system picks any handler for the market URI.
     */
    public static void checkPlatformMarket(Context context) {
        try {
            String appMarket = AdUtils.getPckNameFromChannel(context);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            if (checkAppInstalled(context, appMarket)) {
                intent.setPackage(appMarket);
            }
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogUtils.Loge("CJY==rate", e.getMessage());
        }
    }

    /**
     * The event is recorded before the launch attempt, so it is logged even when launching fails.
     * The key is appended unescaped to the end of the URL-encoded inner link. Returns true once
     * startActivity does not throw; otherwise shows a message and returns false.
     */
    public static boolean joinQQGroup(Context context, String key, int reason) {
        try {
            EventUtils.recordThinkDataEvent(context, "QQGroup", "reason", reason);
            Intent intent = new Intent();
            intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            makeText("未安装qq或安装的版本不支持");
        }

        return false;
    }

    /**
     * audios is a comma-separated list of file names joined onto audioDomain. An index past the
     * end is clamped to the last entry: for "a.mp3,b.mp3" and index 5 the result is domain +
     * "b.mp3". A single entry ignores the index, and empty audios or domain gives "".
     */
    public static String getAudioUrl(ImgInfo imgInfo, int index) {
        String audios = imgInfo.getAudios();
        String audioDomain = imgInfo.getAudioDomain();
        if (!TextUtils.isEmpty(audios) && !TextUtils.isEmpty(audioDomain)) {
            if (audios.contains(",")) {
                String[] split = audios.split(",");
                if (index >= split.length) {
                    index = split.length - 1;
                }
                return audioDomain + split[index];
            }else {
                return audioDomain + audios;
            }
        }

        return "";
    }

    /**
     * Time of the last click accepted by isFastDoubleClick; starts at 0, so the first click always
     * passes.
     */
    private static long lastClickTime = 0;
    /**
     * A rejected click does not update the timestamp, so the 800 ms window runs from the last
     * accepted click. Example: clicks at 1000, 1500 and 1900 ms give false, true, false. A zero or
     * negative gap, such as two clicks in the same millisecond, is accepted.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 800 ) {
            return true;
        }     
        lastClickTime = time;     
        return false;   
    }

    /**
     * Appends the name and "_ok.jpg" under the complete folder, e.g. "cat" becomes
     * ".../complete/cat_ok.jpg".
     */
    public static String getCompleteOkPic(String imgName) {
        StringBuilder sb = new StringBuilder();
        sb.append("http://cdn.example/resource/images").append("/").append("complete").append("/")
                .append(imgName);
        sb.append("_ok.jpg");
        return sb.toString();
    }

    //500毫秒内连续请求视频处理
    private static long isFastVideoClose = 0;
    /**
     * Unlike isFastDoubleClick, gaps of zero or below also count as fast. Rejected calls leave the
     * timestamp unchanged.
     */
    public static boolean isFastVideoClose() {
        long time = System.currentTimeMillis();
        long timeD = time - isFastVideoClose;
        if ( timeD < 500 ) {
            return true;
        }     
        isFastVideoClose = time;     
        return false;   
    }

    /**
     * Works like isFastVideoClose with its own timestamp, so the close and show throttles do not
     * block each other.
     */
    private static long isFastVideoShow = 0;
    public static boolean isFastVideoShow() {
        long time = System.currentTimeMillis();
        long timeD = time - isFastVideoShow;
        if ( timeD < 500 ) {
            return true;
        }
        isFastVideoShow = time;
        return false;
    }
}
