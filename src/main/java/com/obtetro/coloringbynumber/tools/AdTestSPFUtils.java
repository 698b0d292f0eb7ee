/*
 * Stores A/B test settings for the reward picture feature in a private preferences file.
 * initAbTestConfig takes values sent in an AdTest object and fixes the user's group, which
 * getRewardPicUserType then reports. The remaining setters and getters each read or write one flag
 * or count. Every write goes through apply(), so it is queued asynchronously rather than finished
 * before the method returns.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtetro.coloringbynumber.database.AdTest;

import java.util.Random;

/**
 * Function: AbTest SharedPreferences
 */
public class AdTestSPFUtils {

  private static final String REWARD_PIC_USER_TYPE = "reward_pic_user_type";
  private static final String REWARD_PIC_POP_DAILY_FIRST_SHOW = "reward_pic_pop_daily_first_show";
  private static final String REWARD_PIC_TEST_TRIGGER = "reward_pic_test_trigger";
  private static final String REWARD_PIC_TEST_CONDITION_TRIGGER = "reward_pop_test_condition_trigger";
  private static final String IS_NEW_USER = "is_new_user";
  private static final String EDIT_HINT_NORMAL_TRIGGER_ANIM_SCALE_COUNT = "edit_hint_normal_trigger_anim_scale_count";


  /**
   * Group values stored under REWARD_PIC_USER_TYPE; -1 from the getter means no group is stored
   * yet.
   */
  public static final int REWARD_PIC_USER_NORMAL = 1;
  public static final int REWARD_PIC_USER_NEW_LOGIC = 2;

  /**
   * Uses the application context, so the same "ad_test_file" store is opened whatever context the
   * caller passes.
   */
  private static SharedPreferences getSPF(Context context) {
    return context.getApplicationContext().getSharedPreferences("ad_test_file",
        Context.MODE_PRIVATE);
  }

  public static void initAbTestConfig(Context context, AdTest adTest) {
    // The scale count is written on every call, and the group key only in the branches below; all
    // pending changes land together at the single apply().
    SharedPreferences.Editor editor = AdTestSPFUtils.getSPF(context).edit();

    // 自定义锚点缩放动画触发的次数
    editor.putInt(EDIT_HINT_NORMAL_TRIGGER_ANIM_SCALE_COUNT, adTest.edit_hint_normal_trigger_anim_scale_count);

    // -1 draws a random group once and keeps it on later calls; 1 or 2 force that group and
    // replace any stored one; any other value leaves the stored group unchanged. Example:
    // nextInt(2) returns 0 or 1, so rand + 1 stores group 1 or 2.
    int rewardPicTestOnlineType = adTest.reward_pic_type_test;
    if(rewardPicTestOnlineType == -1) {
      // 正常线上情况，1表示老逻辑，2表示新逻辑
      if (AdTestSPFUtils.getRewardPicUserType(context) == -1) {
        int rand = new Random().nextInt(2);
        editor.putInt(REWARD_PIC_USER_TYPE, rand + 1);
      }
    } else if(rewardPicTestOnlineType == 1 || rewardPicTestOnlineType == 2) {
      // 线上测试情况，直接使用下发的类型
      editor.putInt(REWARD_PIC_USER_TYPE, rewardPicTestOnlineType);
    }

    editor.apply();
  }

  public static void setRewardPicPopDailyShowed(Context context, boolean flag) {
    AdTestSPFUtils.getSPF(context).edit().putBoolean(REWARD_PIC_POP_DAILY_FIRST_SHOW, flag).apply();
  }

  /**
   * Defaults to false until set, and resetTestCondition sets it back to false.
   */
  public static boolean getRewardPicPopDailyShowed(Context context) {
    return AdTestSPFUtils.getSPF(context).getBoolean(REWARD_PIC_POP_DAILY_FIRST_SHOW, false);
  }

  /**
   * Overwrites the group directly and bypasses the random draw in initAbTestConfig.
   */
  public static void setRewardPicTestUserType(Context context, int type) {
    AdTestSPFUtils.getSPF(context).edit().putInt(REWARD_PIC_USER_TYPE, type).apply();
  }

  public static void setRewardPicTestTrigger(Context context, boolean flag) {
    AdTestSPFUtils.getSPF(context).edit().putBoolean(REWARD_PIC_TEST_TRIGGER, flag).apply();
  }

  public static boolean getRewardPicTestTrigger(Context context) {
    return AdTestSPFUtils.getSPF(context).getBoolean(REWARD_PIC_TEST_TRIGGER, false);
  }

  /**
   * Returns -1 when no group has been stored; initAbTestConfig relies on that value to decide
   * whether to draw a random group.
   */
  public static int getRewardPicUserType(Context context) {
    return AdTestSPFUtils.getSPF(context).getInt(REWARD_PIC_USER_TYPE, -1);
  }

  public static void setIsNewUser(Context context, boolean flag) {
    AdTestSPFUtils.getSPF(context).edit().putBoolean(IS_NEW_USER, flag).apply();
  }

  /**
   * Defaults to false when never set.
   */
  public static boolean getIsNewUser(Context context) {
    return AdTestSPFUtils.getSPF(context).getBoolean(IS_NEW_USER, false);
  }

  /**
   * 手动修改reward逻辑所需要的判断条件
   */
  public static void setRewardPopTestConditionTrigger(Context context, boolean isAb) {
    AdTestSPFUtils.getSPF(context).edit().putBoolean(REWARD_PIC_TEST_CONDITION_TRIGGER, isAb).apply();
  }

  public static boolean getRewardPopTestConditionTrigger(Context context) {
    return AdTestSPFUtils.getSPF(context).getBoolean(REWARD_PIC_TEST_CONDITION_TRIGGER, false);
  }

  /**
   * Defaults to 0 until initAbTestConfig has stored the server value.
   */
  public static int getEditHintNormalTriggerAnimScaleCount(Context context) {
    return AdTestSPFUtils.getSPF(context).getInt(EDIT_HINT_NORMAL_TRIGGER_ANIM_SCALE_COUNT, 0);
  }

  /**
   * Clears only the daily-shown flag; the group, both trigger flags, the new-user flag and the
   * scale count keep their values.
   */
  public static void resetTestCondition(Context context) {
    SharedPreferences.Editor editor = AdTestSPFUtils.getSPF(context).edit();
    editor.putBoolean(REWARD_PIC_POP_DAILY_FIRST_SHOW, false);
    editor.apply();
  }

}
