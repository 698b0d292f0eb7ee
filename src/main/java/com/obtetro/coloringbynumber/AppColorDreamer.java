/*
 * Application entry that prepares app-wide services. onCreate stores the instance, stops early in
 * non-main processes once the user has agreed to the privacy terms, and otherwise registers
 * lifecycle, template, memory-trim, skin and finalizer-timeout setup. The static init does SDK,
 * storage, logging and database setup through the stored instance, so it needs onCreate to have
 * run first, and it resets the daily usage time when the day changes.
 */
package com.obtetro.coloringbynumber;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import androidx.multidex.MultiDex;

import com.example.feature_event.EventManager;
import com.example.feature_event.common.IEvent;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.skin.plugin.SkinHelper;
import com.obtetro.coloringbynumber.tools.ActivityUtil;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.qq.tools.ToolsUtil;
import com.tencent.mmkv.MMKV;
import com.union.UnionManager;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class AppColorDreamer extends Application {

    public static AppColorDreamer _instance;
    public static boolean starFcm;
    public static boolean isMain;
    public static boolean isInitSdk;


    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * 已同意隐私协议时，只在主进程初始化
         */
        _instance = this;
        // Before agreement every process runs the setup below; after agreement only the process
        // whose name equals the package name does. If getProcessName returns null, the comparison
        // is false and onCreate returns here.
        if (!SPFUtils.getAgreePermission()) {
        } else if (!getPackageName().equalsIgnoreCase(getProcessName(this, android.os.Process.myPid()))) {
            return;
        }

        ActivityUtil.registerLifeCycle(this);

        TemplateConfig.init(this);

        // Forwards system memory pressure to the image loader so it can shrink its caches.
        registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onTrimMemory(int level) {
                GlideApp.get(AppColorDreamer.this).onTrimMemory(level);
            }

            @Override
            public void onLowMemory() {
                GlideApp.get(AppColorDreamer.this).onLowMemory();
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }
        });
        SkinHelper.getInstance().init(this);
        fixJavaUtilConcurrentTimeoutException();
    }

    public static void init() {

        UnionManager.initSdk(_instance);
        ToolsUtil.init(_instance);
        EventManager.instance.init(_instance, EventManager.standardIEventList.toArray(new IEvent[0]));

        MMKV.initialize(_instance);
        initLogUtil();

        FileSaveUtils.initVideoSavePath();

        GreenDaoUtils.init(_instance);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

        // The database is initialised above, before this check runs. If the database exists and a
        // user has neither agreed nor been shown the first prompt, that user is marked as agreed,
        // and the third-party SDKs start only once agreement is true.
        if (GreenDaoUtils.checkExist()) {
            if (!SPFUtils.getAgreePermission() && !SPFUtils.getShowFirstPermission()) {
                SPFUtils.setAgreePermission(true);
            }

            if (SPFUtils.getAgreePermission()) {
                new InitThirdSDK(_instance);

            }
        }

        //记录用户使用时间，跨天清零
        if (SPFUtils.getUserRecordTimeData(_instance) == 0L) {
            SPFUtils.setUserRecordTimeDate(_instance, System.currentTimeMillis());
        } else {
            String recordTimeDate = sdf.format(SPFUtils.getUserRecordTimeData(_instance));
            String nowTimeDate = sdf.format(System.currentTimeMillis());
            if (!recordTimeDate.equalsIgnoreCase(nowTimeDate)) {
                SPFUtils.setUserUseTime(_instance, 0L);
            }
        }
    }


    //修复java.util.concurrent.TimeoutException：延长 finalize 超时时间
    private void fixJavaUtilConcurrentTimeoutException() {
        // Applies only up to API 23. Setting the finalize limit to Long.MAX_VALUE by reflection
        // means the finalizer wait never times out in practice, and any reflection failure leaves
        // the default limit.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            try {
                Class clazz = Class.forName("java.lang.Daemons");
                Field field = clazz.getDeclaredField("MAX_FINALIZE_NANOS");
                field.setAccessible(true);
                field.set(null, Long.MAX_VALUE);
            } catch (Exception e) {
            }
        }

    }

    private static void initLogUtil() {
        PrettyFormatStrategy formatStrategy = PrettyFormatStrategy.newBuilder()
                .methodCount(0)         // (Optional) How many method line to show. Default 2
                .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
                .build();

        Logger.addLogAdapter(new AndroidLogAdapter(formatStrategy) {
            @Override
            public boolean isLoggable(int priority, String tag) {
                // Returning false for every priority silences all Logger output while keeping the
                // adapter installed.
                return false;
            }
        });
    }

    public static AppColorDreamer getInstance() {
        return _instance;
    }

    public static void onEvent(String id, Bundle bundle) {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Must run in attachBaseContext, before any class from a secondary dex file is loaded.
        MultiDex.install(this);
    }

    /**
     * Finds the running process with this pid and returns null when the service, the list or a
     * match is missing.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

}
