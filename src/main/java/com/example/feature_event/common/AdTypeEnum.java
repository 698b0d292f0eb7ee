package com.example.feature_event.common;

/**
 * 广告计数类型, 作为 AdSp.setADShowNum 的 adId
 * 展示次数沿用 AdSp.AdType 的编号, 其余计数从 6 开始
 */
public interface AdTypeEnum {
    int REWARD_OPEN = AdSp.AdType.REWARD;
    int INTER_OPEN = AdSp.AdType.INTERSTITIAL;
    int NATIVE_OPEN = AdSp.AdType.NATIVE;
    int INTER_CLICK = 6;
    int REWARD_IM = 7;
    int REWARD_CLICK = 8;
    int NATIVE_ClICK = 9;
    int NATIVE_CLICK_COUNT = 10;
    int NATIVE_OPEN_COUNT = 11;
}
