/*
 * Reads the build's distribution channel from the manifest meta-data key "CHANNEL" and answers
 * channel questions from it: which channel group applies, which app-store package matches, and
 * whether a store app is installed on the device. A fixed map from shop key to store package name
 * links channel names to install checks done through Utils.checkAppInstalled. Several methods pair
 * a channel test with a stored ad switch read from SPFUtils.
 */
package com.obtetro.coloringbynumber.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Set;

public class AdUtils {

  public static final boolean noPurchase = true;

  /**
   * LinkedHashMap keeps insertion order, which sets the priority getExistAppShop uses when several
   * stores are installed.
   */
  private static LinkedHashMap<String, String> shopMap = new LinkedHashMap<>();

  static {
    shopMap.put("vivo", "com.bbk.appstore");
    shopMap.put("yingyongbao", "com.tencent.android.qqdownloader");
    shopMap.put("oppo", "com.oppo.market");
    shopMap.put("huawei", "com.huawei.appmarket");
    shopMap.put("xiaomi", "com.xiaomi.market");
  }

  /**
   * Returns true for every channel except the three listed, compared ignoring case; an empty or
   * null channel also returns true.
   */
  public static boolean checkIsSpecialChannel(Context context) {
    String channelName = getAppChannelNAME(context);
    return !"douyin".equalsIgnoreCase(channelName) && !"kuaishou".equalsIgnoreCase(channelName)
        && !"qudao_233".equalsIgnoreCase(channelName);
  }

  /**
   * 获取当前渠道对应的商店包名
   */
  public static String getPckNameFromChannel(Context context) {
    String channelName = getAppChannelNAME(context);
    // The lookup is exact and case-sensitive, unlike the equalsIgnoreCase checks elsewhere; an
    // unknown or missing channel gives "".
    if (shopMap.containsKey(channelName)) {
      return shopMap.get(channelName);
    }
    return "";
  }

  public static String getPckNameFromShop(String shopName) {
    // An unknown shop key, or one with surrounding spaces, yields "" rather than null.
    if (shopMap.containsKey(shopName)) {
      return shopMap.get(shopName);
    }
    return "";
  }

  /**
   * 检测是否为商店包
   */
  public static boolean isStoreChannel(Context context) {
    // True only when the channel string exactly matches one of the five map keys.
    String channelName = getAppChannelNAME(context);
    return shopMap.containsKey(channelName);
  }

  /**
   * Checks the channel only; the matching show method reads a stored switch from SPFUtils and does
   * not look at the channel.
   */
  public static boolean checkAppFor082101230509(Context context) {
    return "huawei".equalsIgnoreCase(getAppChannelNAME(context));
  }

  public static boolean show082101230509Ad(Context context){
    return SPFUtils.get082101230509Config(context);
  }

  public static boolean checkAppFor19011424091407(Context context) {
    return "sanxing".equalsIgnoreCase(getAppChannelNAME(context));
  }

  public static boolean show19011424091407Ad(Context context){
    return SPFUtils.getSanxingAdConfig(context);
  }

  public static boolean checkAppFor22092215(Context context) {
    return "vivo".equalsIgnoreCase(getAppChannelNAME(context));
  }

  public static boolean show22092215Ad(Context context){
    return SPFUtils.get22092215Config(context);
  }

  /**
   * Returns true for every build; no channel is consulted.
   */
  public static boolean checkChannelRemoveIap(){
    return true;
  }

  /**
   * Returns false for every build and ignores the context.
   */
  public static boolean checkIsStoreReview(Context context) {
    return false;
  }

  /**
   * Same test as checkIsTestVersion.
   */
  public static boolean checkAppForToufang(Context context) {
    return "toufang".equalsIgnoreCase(getAppChannelNAME(context));
  }

  /**
   * Same lookup as getPckNameFromChannel, returning "" for channels that are not store channels.
   */
  public static String getUpgradeShopPckName(Context context) {
    String channelName = getAppChannelNAME(context);
    if (shopMap.containsKey(channelName)) {
      return shopMap.get(channelName);
    }
    return "";
  }

  /**
   * Walks the stores in insertion order and returns the first one whose package is installed, so
   * the earliest map entry wins when several are present; returns "" when none is installed. The
   * containsKey check always passes, since the keys come from the map itself.
   */
  public static String getExistAppShop(Context context) {
    Set<String> shops = shopMap.keySet();
    for (String shopName : shops) {
      if (shopMap.containsKey(shopName)) {
        String shopPckName = shopMap.get(shopName);
        if (!TextUtils.isEmpty(shopPckName)) {
          boolean isInstalled = Utils.checkAppInstalled(context, shopPckName);
          if (isInstalled) {
            return shopPckName;
          }
        }
      }
    }
    return "";
  }

  /**
   * shops is a comma-separated list of map keys tried from left to right, and the first key whose
   * store package is installed is returned. Example: "a,b" with only b's store installed returns
   * b's package. Parts are not trimmed, unknown keys map to "" before the install check, and empty
   * or null input returns "".
   */
  public static String getFixShopPckName(Context context, String shops) {
    if (!TextUtils.isEmpty(shops)) {
      if(shops.contains(",")) {
        String[] split = shops.split(",");
        for (String shop : split) {
          String shopPckName = AdUtils.getPckNameFromShop(shop);
          boolean isInstalled = Utils.checkAppInstalled(context, shopPckName);
          if (isInstalled) {
            return shopPckName;
          }
        }
      } else {
        String shopPckName = AdUtils.getPckNameFromShop(shops);
        boolean isInstalled = Utils.checkAppInstalled(context, shopPckName);
        if (isInstalled) {
          return shopPckName;
        }
      }
    }
    return "";
  }


  /**
   * Parses shops the same way as getFixShopPckName but only reports whether any listed store is
   * installed.
   */
  public static boolean checkFixShopsExist(Context context, String shops) {
    if (!TextUtils.isEmpty(shops)) {
      if (!shops.contains(",")) {
        return Utils.checkAppInstalled(context, AdUtils.getPckNameFromShop(shops));
      } else {
        String[] split = shops.split(",");
        for (String shop : split) {
          boolean isInstalled = Utils.checkAppInstalled(context, AdUtils.getPckNameFromShop(shop));
          if (isInstalled) {
            return true;
          }
        }
      }
    }
    return false;
  }

  public static boolean checkIsDouYin(Context context) {
    String channel = getAppChannelNAME(context);
    return "douyin".equalsIgnoreCase(channel);
  }

  public static boolean checkIsTestVersion(Context context) {
    return "toufang".equalsIgnoreCase(getAppChannelNAME(context));
  }

  /**
   * Returns "" for a null context or when the lookup throws, for example when the package info
   * cannot be found. If meta-data exists but has no "CHANNEL" string, Bundle.getString yields
   * null, which the equalsIgnoreCase and containsKey checks above treat as no match.
   */
  public static String getAppChannelNAME(Context context) {
    String channel = "";
    if (context == null) return channel;
    try {
      PackageManager pm = context.getApplicationContext().getPackageManager();
      if (pm != null) {
        ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (ai.metaData != null) channel = ai.metaData.getString("CHANNEL");
      }
    } catch (Exception e) {
      return channel;
    }
    return channel;
  }
}
