package com.obtetro.coloringbynumber.database;

/**
 * @Description: 广告配置
 */
public class AdConfigBean {
    public int vivo;
    public int huawei;
    public int adjustRewardNum;
    public float adjustRewardEcpm;
    public int adjustInterstitialdNum;
    public float adjustInterstitialEcpm;
}
