package com.obtetro.coloringbynumber.constant;

/**
 * ImgInfo.saleType 的取值, 服务器下发的模板数据使用同样的编号
 */
public class SaleConstant {
    /**
     * 免费, 也是未下发 saleType 时的默认值
     */
    public static final int SALE_FREE = 0;
    /**
     * 看激励视频解锁
     */
    public static final int SALE_REWARD = 1;
    /**
     * 分享解锁
     */
    public static final int SALE_SHARE = 2;
    /**
     * 付费解锁
     */
    public static final int SALE_PURCHASE = 3;
    /**
     * 订阅用户免费
     */
    public static final int SALE_SUBSCRIPTION = 4;
    /**
     * 收集解锁
     */
    public static final int SALE_COLLECT = 5;
}
