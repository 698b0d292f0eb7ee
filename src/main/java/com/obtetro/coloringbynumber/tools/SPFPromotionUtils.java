/*
 * Stores a server-sent promotion configuration in the private SharedPreferences file
 * "promotion_file" and answers questions from it. These cover image URLs, whether the home cover
 * or float icon applies to a scene, and whether and when the promotion window was shown.
 * initPromotionConfig must run first; before that, most string readers return "" and the flags
 * read false. Show and tap events go through EventUtils.recordThinkDataEvent with the stored flag
 * attached. jumpPromotionApp opens the promoted app when it is installed and enabled, otherwise
 * its download URL, and records a tap either way.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.database.PromotionBean;

public class SPFPromotionUtils {
    private static final String PROMOTION_FLAG = "promotion_flag";
    /**
     * Kept apart from the bean's values, so initPromotionConfig never resets whether the window
     * was shown or the date it was last shown.
     */
    private static final String PROMOTION_HAVE_SHOW = "promotion_have_show";
    private static final String PROMOTION_SHOW_DATE = "promotion_show_date";
    private static final String PROMOTION_THEME_URL = "promotion_theme_url";


    private static final String PROMOTION_FLOAT_ICON_ENABLED = "float_icon_enabled";
    private static final String PROMOTION_FLOAT_ICON_IMG = "float_icon_img";
    private static final String PROMOTION_FLOAT_ICON_LOCATION = "float_icon_location";
    private static final String PROMOTION_PCK_NAME = "package_name";
    private static final String PROMOTION_DOWNLOAD_URL = "download_url";
    private static final String PROMOTION_HOME_POPUP_IMG = "promotion_home_popup_img";
    private static final String PROMOTION_HOME_COVER_ENABLED = "promotion_home_cover_enabled";

    /**
     * Looked up on every call; Android caches SharedPreferences by file name, so repeated calls
     * reuse one in-memory instance.
     */
    private static SharedPreferences getPromotionSPF(Context context) {
        return context.getSharedPreferences("promotion_file", Context.MODE_PRIVATE);
    }

    public static void initPromotionConfig(Context context, PromotionBean bean) {
        SharedPreferences.Editor editor = getPromotionSPF(context).edit();
        editor.putString(PROMOTION_PCK_NAME, bean.package_name);
        editor.putString(PROMOTION_DOWNLOAD_URL, bean.download_url);
        // putString with a null value removes the key, so a null location later reads back as the
        // "all" default in isShowFloatIcon.
        editor.putString(PROMOTION_FLOAT_ICON_LOCATION, bean.float_icon_location);
        editor.putBoolean(PROMOTION_FLOAT_ICON_ENABLED, bean.float_icon_enabled);
        editor.putString(PROMOTION_FLOAT_ICON_IMG, bean.float_icon_img);
        editor.putString(PROMOTION_HOME_POPUP_IMG, bean.home_popup_img);
        editor.putBoolean(PROMOTION_HOME_COVER_ENABLED, bean.home_popup_enabled);
        editor.putString(PROMOTION_FLAG, bean.flag);
        editor.putString(PROMOTION_THEME_URL, bean.themeUrl);
        // apply() writes to disk in the background, but later reads in this process see the new
        // values immediately from memory.
        editor.apply();

    }

    public static String getPromotionThemeUrl(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_THEME_URL, "");
    }

    private static String getPromotionPkgName(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_PCK_NAME, "");
    }

    private static String getPromotionDownloadUrl(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_DOWNLOAD_URL, "");
    }

    public static String getHomePopupUrl(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_HOME_POPUP_IMG, "");
    }

    public static String getFloatIconUrl(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_FLOAT_ICON_IMG, "");
    }

    public static boolean isShowHomeCover(Context context) {
        return getPromotionSPF(context).getBoolean(PROMOTION_HOME_COVER_ENABLED, false);
    }

    private static String getPromotionFlag(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_FLAG, "");
    }

    public static boolean isPromotionWindowShowed(Context context) {
        return getPromotionSPF(context).getBoolean(PROMOTION_HAVE_SHOW, false);
    }

    public static void setPromotionWindowShowed(Context context, boolean showed) {
        getPromotionSPF(context).edit().putBoolean(PROMOTION_HAVE_SHOW, showed).apply();
    }

    public static String getPromotionShowDate(Context context) {
        return getPromotionSPF(context).getString(PROMOTION_SHOW_DATE, "");
    }

    public static void setPromotionShowDate(Context context, String date) {
        getPromotionSPF(context).edit().putString(PROMOTION_SHOW_DATE, date).apply();
    }

    public static boolean isShowFloatIcon(Context context, String sceneType) {
        // The enabled flag is checked first, so the "all" default for location can only take
        // effect after a config with the icon enabled has been stored.
        if (!getPromotionSPF(context).getBoolean(PROMOTION_FLOAT_ICON_ENABLED, false)) {
            return false;
        }
        String location = getPromotionSPF(context).getString(PROMOTION_FLOAT_ICON_LOCATION, "all");
        //如果location为空直接返回不显示；如果location为all则直接显示；如果location为theme时，当场景不为正常模式则显示；或者传入的参数等于location也显示
        if (TextUtils.isEmpty(location)) {
            return false;
        }
        if (location.equalsIgnoreCase("all")) {
            return true;
        }
        // For example, location "theme" with sceneType "normal" fails here and at the equality
        // check, so the method returns false; any other scene, including null, returns true.
        if (location.equalsIgnoreCase("theme") && !"normal".equalsIgnoreCase(sceneType)) {
            return true;
        }
        if (location.equalsIgnoreCase(sceneType)) {
            return true;
        }
        // List entries are compared as split, without trimming; "home,theme" matches sceneType
        // "theme", but "home, theme" does not, because its second entry is " theme". The
        // normal-mode rule for "theme" applies only when location is exactly "theme".
        if (location.contains(",")) {
            String[] values = location.split(",");
            for (String value : values) {
                if (value.equalsIgnoreCase(sceneType)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void recordShowEvent(Context context, String locationType, String keyName) {
        String flag = getPromotionFlag(context);
        String url = "";
        if ("float_icon".equalsIgnoreCase(locationType)) {
            // Only the last path segment of the image URL is reported; for example, a URL ending
            // in /img/pop.png reports "pop.png". Location types other than the two handled here
            // report "".
            url = Uri.parse(getFloatIconUrl(context)).getLastPathSegment();
        } else if ("home_popup".equalsIgnoreCase(locationType)) {
            url = Uri.parse(getHomePopupUrl(context)).getLastPathSegment();
        }
        //记录showEvent事件
        EventUtils.recordThinkDataEvent(context, "promotion_show",
                "location_type", locationType,
                "url", url,
                "flag", flag,
                "location_info", keyName
        );
    }


    public static void recordTapEvent(Context context, String locationType, String keyName,
                                      String promotionType, boolean appEnabled) {
        String flag = getPromotionFlag(context);

        //记录tapEvent事件
        if ("app".equalsIgnoreCase(promotionType)) {
            // Only "app" promotions send app_enabled; every other type sends the same event
            // without that property.
            EventUtils.recordThinkDataEvent(context, "promotion_tap",
                    "location_type", locationType,
                    "app_enabled", appEnabled,
                    "flag", flag,
                    "promotion_type", promotionType,
                    "location_info", keyName
            );
        } else {
            EventUtils.recordThinkDataEvent(context, "promotion_tap",
                    "location_type", locationType,
                    "flag", flag,
                    "promotion_type", promotionType,
                    "location_info", keyName
            );
        }
    }

    public static void jumpPromotionApp(Context context, String locationType, String keyName) {
        String pkgName = getPromotionPkgName(context);
        String downloadUrl = getPromotionDownloadUrl(context);
        // Stays false if the package lookup throws, so the tap event then reports the app as not
        // enabled.
        boolean appEnabled = false;
        try {
            Intent intent = new Intent();
            // Required because context may be a non-Activity context, from which starting an
            // activity needs a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // getApplicationInfo throws NameNotFoundException when the package is not installed,
            // which sends control to the catch block and the download URL.
            ApplicationInfo info = context.getApplicationContext().getPackageManager()
                    .getApplicationInfo(pkgName, 0);
            appEnabled = info.enabled;
            if (appEnabled) {
                //已启用直接打开
                context.startActivity(context.getApplicationContext()
                        .getPackageManager()
                        .getLaunchIntentForPackage(pkgName));
            } else { //未启用则打开下载链接
                // The app is installed but disabled, so the download link is opened instead of the
                // app.
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                context.startActivity(intent);
            }
        } catch (Exception exception) {
            //失败则打开下载链接
            try {
                // This fallback intent has no FLAG_ACTIVITY_NEW_TASK, unlike the one built in the
                // try block.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(downloadUrl));
                // If no activity can handle the URL, the failure is swallowed here and the tap is
                // still recorded below.
                context.startActivity(intent);
            } catch (Exception e) {
                //ignore
            }
        }
        //recordEvent
        recordTapEvent(context, locationType, keyName, "app", appEnabled);
    }

}
