package com.obtetro.coloringbynumber.KKMediation;

/**
 * 广告类型
 */
public enum AdType {
    REWARD_VIDEO,
    INTERSTITIAL,
    BANNER,
    NATIVE_BANNER
}
