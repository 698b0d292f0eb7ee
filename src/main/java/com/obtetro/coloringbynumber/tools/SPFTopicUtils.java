/*
 * Keeps the state of a reward-task activity in the private SharedPreferences file "topic_file":
 * tool-use and open-day counters, share and shop flags, free theme/VIP/skin end times, claimed
 * reward ids, task levels and display settings for the activity. Every accessor re-fetches the
 * preferences and writes through apply(), so writes persist asynchronously. initMickey stores the
 * activity configuration from a MickeyMouseActivityBean and, when the bean says the activity is
 * not started, calls offMickey to put every progress key back to the default its getter uses. The
 * current IpActivityTaskBean is held only in a static field, not on disk.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyMouseActivityBean;

import java.util.ArrayList;
import java.util.List;

public class SPFTopicUtils {
    private static final String TOOL_USED = "tool_used";
    private static final String SHARE_THEME = "share_theme";
    private static final String SHARE_IP_MICKEY = "share_ip_mickey";
    private static final String OPEN_SHOP = "open_shop";
    private static final String OPEN_DAY = "open_day";

    private static final String FREE_THEME_LIST = "free_theme_list";
    private static final String FREE_THEME_END_TIME = "free_theme_end_time";
    private static final String FREE_VIP_END_TIME = "free_vip_end_time";
    private static final String RECEIVE_REWARD_ID = "receive_reward_id";
    private static final String COMPLETE_TASK_ID = "complete_task_id";
    private static final String FREE_SKIN_END_TIME = "free_skin_end_time";
    private static final String REWARD_LEVEL = "reward_level";
    private static final String SHOW_COUNT = "show_count";
    private static final String HAVE_UN_RECEIVE_REWARD = "have_un_receive_reward";
    private static final String TASK_LEVEL = "task_level";
    public static final String REACH_TASK_LEVEL = "reach_task_level";

    public static final String IP_ACTIVITY_START = "ip_activity_start";
    public static final String MICKEY_ENTER_FLOAT = "mickey_enter_float";
    public static final String MICKEY_ENTER_THEME = "mickey_enter_theme";
    public static final String MICKEY_ENTER_POP = "mickey_enter_pop";
    public static final String MICKEY_ENTER_POP_IMG = "mickey_enter_pop_img";
    public static final String MICKEY_SHOP_URL = "mickey_shop_url";
    public static final String MICKEY_ENTER_SHOP = "mickey_enter_shop";

    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can read the file.
     */
    private static SharedPreferences getSharedPreferences() {
        return Utils.getApp().getSharedPreferences("topic_file", 0);
    }



    /**
     * Defaults to true, so until initMickey has stored a value the activity counts as started.
     */
    public static boolean getIpActivityStart() {
        return getSharedPreferences().getBoolean(IP_ACTIVITY_START, true);
    }

    /****************************************************** 奖励任务 ******************************************************/

    //使用工具数量
    public static void setToolUsed(int toolUsed) {
        // Adds the argument to the stored total rather than replacing it: a stored 3 plus
        // setToolUsed(2) gives 5; a negative argument lowers it.
        SharedPreferences sharedPreferences = getSharedPreferences();
        int usedTool = sharedPreferences.getInt(TOOL_USED,0);
        sharedPreferences.edit().putInt(TOOL_USED,usedTool+toolUsed).apply();
    }

    //覆盖使用工具数量
    public static void setToolUsedUpdate(int toolUsed) {
        // Overwrites the total, unlike setToolUsed, which accumulates.
        getSharedPreferences().edit().putInt(TOOL_USED,toolUsed).apply();
    }

    public static int getToolUsed() {
        return getSharedPreferences().getInt(TOOL_USED,0);
    }

    public static void setShareTheme(boolean shareTheme) {
        getSharedPreferences().edit().putBoolean(SHARE_THEME,shareTheme).apply();
    }

    public static boolean getShareTheme() {
        return getSharedPreferences().getBoolean(SHARE_THEME,false);
    }

    public static void setShareIpMickey(boolean shareIpMickey) {
        getSharedPreferences().edit().putBoolean(SHARE_IP_MICKEY,shareIpMickey).apply();
    }

    public static boolean getShareIpMickey() {
        return getSharedPreferences().getBoolean(SHARE_IP_MICKEY,false);
    }

    public static void setOpenShop(boolean openShop) {
        getSharedPreferences().edit().putBoolean(OPEN_SHOP,openShop).apply();
    }

    public static boolean getOpenShop() {
        return getSharedPreferences().getBoolean(OPEN_SHOP,false);
    }

    public static void setOpenDay() {
        // Each call adds exactly one, so a stored 0 becomes 1 after the first call.
        SharedPreferences sharedPreferences = getSharedPreferences();
        int openDay = sharedPreferences.getInt(OPEN_DAY,0);
        sharedPreferences.edit().putInt(OPEN_DAY,openDay+1).apply();
    }

    public static int getOpenDay() {
        return getSharedPreferences().getInt(OPEN_DAY,0);
    }

    /****************************************************** 免费任务参数 ******************************************************/
    public static void setFreeThemeList(List<String> freeThemeList) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        // Storing null removes the key, so getFreeThemeList then returns null and the next
        // non-null call starts a fresh list.
        if (freeThemeList == null) {
            sharedPreferences.edit().putString(FREE_THEME_LIST,null).apply();
            return;
        }
        Gson gson = new Gson();
        // The "" default lets an absent key and a key reset to "" both take the branch that writes
        // the list as given.
        String str = sharedPreferences.getString(FREE_THEME_LIST,"");
        if (str.isEmpty()) {
            sharedPreferences.edit().putString(FREE_THEME_LIST,gson.toJson(freeThemeList)).apply();
        } else {
            // Appends to the stored JSON array without removing duplicates: stored ["a"] plus
            // ["a","b"] becomes ["a","a","b"].
            List<String> list = gson.fromJson(str, new TypeToken<List<String>>(){}.getType());
            list.addAll(freeThemeList);
            sharedPreferences.edit().putString(FREE_THEME_LIST,gson.toJson(list)).apply();
        }
    }

    public static String getFreeThemeList() {
        // Returns the raw JSON array text, or null when no list is stored, so callers parse it
        // themselves.
        return getSharedPreferences().getString(FREE_THEME_LIST,null);
    }

    public static void setFreeThemeEndTime(String freeThemeEndTime) {
        getSharedPreferences().edit().putString(FREE_THEME_END_TIME,freeThemeEndTime).apply();
    }

    public static String getFreeThemeEndTime() {
        return getSharedPreferences().getString(FREE_THEME_END_TIME,null);
    }

    public static void setFreeVipEndTime(String freeVipEndTime) {
        getSharedPreferences().edit().putString(FREE_VIP_END_TIME,freeVipEndTime).apply();
    }

    public static String getFreeVipEndTime() {
        return getSharedPreferences().getString(FREE_VIP_END_TIME,null);
    }

    public static void setReceiveRewardId(String id) {
        SharedPreferences sharedPreferences = getSharedPreferences();
        Gson gson = new Gson();
        // Claimed ids build up as a JSON string array; an empty or absent value starts a new
        // one-element list.
        String str = sharedPreferences.getString(RECEIVE_REWARD_ID,"");
        if (str.isEmpty()) {
            List<String> list = new ArrayList<>();
            list.add(id);
            sharedPreferences.edit().putString(RECEIVE_REWARD_ID,gson.toJson(list)).apply();
        } else {
            // Appends even if the id is already present, so the same id can appear more than once.
            List<String> list = gson.fromJson(str, new TypeToken<List<String>>(){}.getType());
            list.add(id);
            sharedPreferences.edit().putString(RECEIVE_REWARD_ID,gson.toJson(list)).apply();
        }
    }

    public static String getReceiveRewardId() {
        // Returns the JSON array text, or "" when nothing has been claimed.
        return getSharedPreferences().getString(RECEIVE_REWARD_ID,"");
    }

    public static void setCompleteTaskId(String id) {
        // Holds a single id and overwrites it, unlike the reward-id list, which grows.
        getSharedPreferences().edit().putString(COMPLETE_TASK_ID,id).apply();
    }

    public static String getCompleteTaskId() {
        return getSharedPreferences().getString(COMPLETE_TASK_ID,"");
    }

    public static void setFreeSkinEndTime(String freeSkinEndTime) {
        getSharedPreferences().edit().putString(FREE_SKIN_END_TIME,freeSkinEndTime).apply();
    }

    public static String getFreeSkinEndTime() {
        return getSharedPreferences().getString(FREE_SKIN_END_TIME,null);
    }

    public static void setRewardLevel(int rewardLevel) {
        getSharedPreferences().edit().putInt(REWARD_LEVEL,rewardLevel).apply();
    }

    public static int getRewardLevel() {
        return getSharedPreferences().getInt(REWARD_LEVEL,0);
    }

    public static int getShowCount() {
        // Starts at 1 rather than 0, so the first setShowCountUpdate call stores 2.
        return getSharedPreferences().getInt(SHOW_COUNT,1);
    }

    public static void setShowCountUpdate() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        int showCount = sharedPreferences.getInt(SHOW_COUNT,1);
        sharedPreferences.edit().putInt(SHOW_COUNT,showCount+1).apply();
    }

    public static void setHaveUnReceiveReward(boolean haveUnReceiveReward) {
        getSharedPreferences().edit().putBoolean(HAVE_UN_RECEIVE_REWARD,haveUnReceiveReward).apply();
    }

    public static boolean haveUnReceiveReward() {
        return getSharedPreferences().getBoolean(HAVE_UN_RECEIVE_REWARD,false);
    }

    public static void setTaskLevel(int taskLevel) {
        getSharedPreferences().edit().putInt(TASK_LEVEL,taskLevel).apply();
    }

    public static int getTaskLevel() {
        // Task level counts from 1, while the reached level below counts from 0.
        return getSharedPreferences().getInt(TASK_LEVEL,1);
    }

    public static void setReachTaskLevel(int taskLevel) {
        getSharedPreferences().edit().putInt(REACH_TASK_LEVEL,taskLevel).apply();
    }

    public static int getReachTaskLevel() {
        return getSharedPreferences().getInt(REACH_TASK_LEVEL,0);
    }

    /**
     * Lives only in memory: it is not saved to the preferences and is null again in a new process.
     */
    private static IpActivityTaskBean mCurrentTask = null;
    public static IpActivityTaskBean getCurrentTask() {
        return mCurrentTask;
    }

    public static void setCurrentTask(IpActivityTaskBean mTask) {
        mCurrentTask = mTask;
    }

    public static boolean getMickeyEnterFloat() {
        return getSharedPreferences().getBoolean(MICKEY_ENTER_FLOAT,false);
    }

    public static boolean getMickeyEnterTheme() {
        return getSharedPreferences().getBoolean(MICKEY_ENTER_THEME,false);
    }

    public static boolean getMickeyEnterPop() {
        return getSharedPreferences().getBoolean(MICKEY_ENTER_POP,false);
    }

    public static String getMickeyEnterPopImg() {
        // Default image address used until initMickey stores one; a null string from the bean
        // removes the key, so this default returns.
        return getSharedPreferences().getString(MICKEY_ENTER_POP_IMG,"http://cdn.example/paintbynumber/activity/IP_Mickey/IP_Mickey_pop.png");
    }

    public static String getMickeyShopUrl() {
        // Default shop address, used until initMickey stores one.
        return getSharedPreferences().getString(MICKEY_SHOP_URL,"https://shop.example");
    }

    public static boolean getMickeyEnterShop() {
        return getSharedPreferences().getBoolean(MICKEY_ENTER_SHOP,false);
    }



    public static void offMickey() {
        // All resets go in one editor and one apply(), so they are committed together; each value
        // matches its getter's default.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putInt(TOOL_USED,0);
        editor.putBoolean(SHARE_THEME,false);
        editor.putBoolean(SHARE_IP_MICKEY,false);
        editor.putBoolean(OPEN_SHOP,false);
        editor.putInt(OPEN_DAY,0);
        // A null string removes the key, matching the null that getFreeThemeList returns when
        // nothing is stored.
        editor.putString(FREE_THEME_LIST,null);
        editor.putString(FREE_THEME_END_TIME,null);
        editor.putString(FREE_VIP_END_TIME,null);
        // Reset to "" rather than null, so getReceiveRewardId reads back "" and setReceiveRewardId
        // starts a new list.
        editor.putString(RECEIVE_REWARD_ID,"");
        editor.putString(COMPLETE_TASK_ID,"");
        editor.putString(FREE_SKIN_END_TIME,null);
        editor.putInt(REWARD_LEVEL,0);
        editor.putInt(SHOW_COUNT,1);
        editor.putBoolean(HAVE_UN_RECEIVE_REWARD,false);
        editor.putInt(TASK_LEVEL,1);
        editor.putInt(REACH_TASK_LEVEL,0);

        // Only progress keys are reset; the activity configuration written by initMickey and the
        // in-memory current task stay as they are.
        editor.apply();
    }

    public static void initMickey(MickeyMouseActivityBean bean) {
        // bean must be non-null; its fields are written in one batch before the start check.
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putBoolean(IP_ACTIVITY_START,bean.mickey_start);
        editor.putBoolean(MICKEY_ENTER_FLOAT,bean.mickey_enter_float);
        editor.putBoolean(MICKEY_ENTER_THEME,bean.mickey_enter_theme);
        editor.putBoolean(MICKEY_ENTER_POP,bean.mickey_enter_pop);
        editor.putString(MICKEY_ENTER_POP_IMG,bean.mickey_enter_pop_img);
        editor.putString(MICKEY_SHOP_URL,bean.mickey_shop);
        editor.putBoolean(MICKEY_ENTER_SHOP,bean.mickey_enter_shop);
        editor.apply();
        // With mickey_start false, progress is also cleared through offMickey, which is a second,
        // separate apply().
        if (!bean.mickey_start) {
            offMickey();
        }
    }
}
