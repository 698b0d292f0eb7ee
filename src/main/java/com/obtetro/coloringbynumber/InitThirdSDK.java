/*
 * Performs app startup work synchronously from its constructor and then sets
 * AppColorDreamer.isInitSdk. init first prepares the tools and the event-reporting helpers, so
 * every later event and user-property call runs after EventUtils.isInit is true. When
 * GreenDaoUtils.checkExist() returns false, a first-launch branch stores install times and
 * new-user flags, inserts default database records and records install events. Every launch then
 * increments the open counter, records current usage properties, applies a verifier hook on one
 * API level, and stores the device ID as the user ID.
 */
package com.obtetro.coloringbynumber;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.sm.ReYunUtils;
import com.obtetro.coloringbynumber.spf.SPFAdjust;
import com.obtetro.coloringbynumber.tools.AdTestSPFUtils;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.DateUtil;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.SPFEcpmUtils;
import com.obtetro.coloringbynumber.tools.SPFUserConfigUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.llew.huawei.verifier.LoadedApkHuaWei;
import com.qq.tools.ToolsUtil;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 初始化第三方SDK
 */
public class InitThirdSDK {
    /**
     * Kept only so the helper calls in init can use it; the verifier hook casts its application
     * context to Application.
     */
    private Context context;

    /**
     * All the work happens inside the constructor, so creating an instance is what starts the
     * setup. isInitSdk is set only after init returns, so it stays unchanged if init throws.
     */
    public InitThirdSDK(Context context) {
        this.context = context;
        init();
        //初始化完成
        AppColorDreamer.isInitSdk = true;
    }

    private void init() {
        ToolsUtil.init(context);
        initThinkingAnalytics();
        // A single 24-hour yyyy-MM-dd HH:mm:ss formatter, using the default locale, serves every
        // timestamp property below.
        SimpleDateFormat sdfTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // Runs only when checkExist() returns false; the defaults and records set in this branch
        // are not touched on other launches.
        if (!GreenDaoUtils.checkExist()) {
            // Install time is written to two stores by separate currentTimeMillis calls, so the
            // two values can differ by a few milliseconds.
            SPFUserConfigUtils.setUserInstallTime(System.currentTimeMillis());
            SPFAdjust.setUserInstallMillis(System.currentTimeMillis());
            //第一次打开应用
            EventUtils.recordThinkDataEvent(context, "first_open_app", "store", AdUtils.getAppChannelNAME(context));
            EventUtils.recordThinkDataUserProperty(context, "first_open", sdfTime.format(System.currentTimeMillis()));
            EventUtils.recordThinkDataUserProperty(context, "install_store", AdUtils.getAppChannelNAME(context));
            EventUtils.recordThinkDataUserProperty(context, "install_version", "1.0.6");
            SPFUtils.setFirstPaint(context, true);
            SPFUtils.setIsNewUser143(context, true);
            GameConfig.setNewUserForNewPicInterface(true);
            SPFUtils.setIsNewUserWeekCard(context, true);
            SPFUtils.setInstallDate143(context, DateUtil.getCurrentDate(System.currentTimeMillis()));
            SPFEcpmUtils.setNewUserKeyEvent(true);
            UserPropertyBean userPropertyBean = new UserPropertyBean();
            GreenDaoUtils.insertUserPropertyInfo(userPropertyBean);
            //新用户会得到一次编辑提示 一次神奇工具使用 一次指定色块高亮.
            PainByNumberInfoBean painByNumberInfoBean = new PainByNumberInfoBean();
            // The record is inserted only after all four setters run, so the edit hint, wand and
            // brush counts each start at 1.
            painByNumberInfoBean.setUserType(300);
            painByNumberInfoBean.setEditHintCount(1);
            painByNumberInfoBean.setToolWandCount(1);
            painByNumberInfoBean.setToolBrushCount(1);
            GreenDaoUtils.insertAppInfoBean(painByNumberInfoBean);
            SPFUtils.setFirstOpen(context, true);
            SPFUtils.setNewUser220(true);
            AdTestSPFUtils.setIsNewUser(context, true);
            SPFUtils.setAppInstallVersionCode(106);
        }
        // Checked outside the first-launch branch, so a stored zero is filled in on any launch and
        // a non-zero value is never overwritten here.
        if (GameConfig.getInstallMillis() == 0) {
            GameConfig.setInstallMillis(System.currentTimeMillis());
        }
        // Open counter: reads the stored count and writes back that count plus 1, so 4 becomes 5.
        GreenDaoUtils.queryUserPropertyBean().setApp_opened(GreenDaoUtils.queryUserPropertyBean().getApp_opened() + 1);
        EventUtils.recordThinkDataEvent(context, "open_app", "store", AdUtils.getAppChannelNAME(context));
        EventUtils.recordThinkDataUserProperty(context, "last_use", sdfTime.format(System.currentTimeMillis()));
        EventUtils.recordThinkDataUserProperty(context, "open_count", GreenDaoUtils.queryUserPropertyBean().getApp_opened());
        EventUtils.recordThinkDataUserProperty(context, "current_store", AdUtils.getAppChannelNAME(context));
        EventUtils.recordThinkDataUserProperty(context, "current_version", "1.0.6");
        EventUtils.recordThinkDataUserProperty(context, "user_skin", SPFUtils.getSkinName());
        // LOLLIPOP_MR1 is API level 22, so the hook runs only on devices at exactly that level,
        // and it needs the application context to be an Application.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            LoadedApkHuaWei.hookHuaWeiVerifier((Application) context.getApplicationContext());
        }
        // The device ID is saved as the user ID and also sent as a user property on every launch.
        String androidID = Utils.getDeviceIdString(context);
        SPFUtils.setUserId(context, androidID);
        EventUtils.recordThinkDataUserProperty(context, "Android_ID", androidID);
    }


    /**
     * 初始化数据统计
     */
    private void initThinkingAnalytics() {
        // Both flags are set before init(context) is called, and EventUtils.isInit is set only
        // after that call returns.
        ReYunUtils.INSTANCE.setUserTriggerTapPic(true);
        // 用户是否拒绝 默认允许
        ReYunUtils.INSTANCE.setUserReject(false);
        ReYunUtils.INSTANCE.init(context);
        EventUtils.isInit = true;
    }
}
