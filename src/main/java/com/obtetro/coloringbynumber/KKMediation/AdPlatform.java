package com.obtetro.coloringbynumber.KKMediation;

/**
 * 广告平台
 */
public enum AdPlatform {
    TT
}
