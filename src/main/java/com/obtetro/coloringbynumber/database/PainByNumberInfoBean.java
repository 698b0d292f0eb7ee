/*
 * Holds app-wide counters and flags: subscription and ad-purchase state, hint, wand and brush
 * counts, launch and subscription-display counts, interstitial pacing values, first-show popup
 * flags and the times of the last data downloads. Field initializers give a no-arg instance its
 * defaults. The full constructor overwrites every field from its arguments, so those defaults
 * apply only on the no-arg path. Each of the two first-show flags has two getter/setter pairs that
 * read and write the same field.
 */
package com.obtetro.coloringbynumber.database;

public class PainByNumberInfoBean {
    /**
     * Public and primitive, so it starts at 0 and can be written directly as well as through
     * setId.
     */
    public long id;
    /**
     * 用户是否订阅，默认值：false
     */
    private boolean isUserSubscription = false;
    /**
     * 类型值，默认值：700
     */
    private int userType = 700;
    /**
     * 默认为1次提示
     */
    private int editHintCount = 1;
    /**
     * 默认为1次魔法
     */
    private int toolWandCount = 1;
    /**
     * 默认为1次画笔
     */
    private int toolBrushCount = 1;
    /**
     * 下载json时间
     */
    private long downLoadJsonTime;
    /**
     * Assigns all 17 fields from its arguments, so the initializer defaults (700, 1, 10, 5, true)
     * are overridden even by 0 or false; passing toolWandCount 0 stores 0, not 1. The parameter
     * order differs from the field order: isPurchaseNoAd comes between interstitialIntervalTime
     * and an_InterstitialActiveInterval_100. Several int parameters sit side by side, so a swapped
     * argument compiles without error.
     */
    public PainByNumberInfoBean(long id, boolean isUserSubscription, int userType, int editHintCount,
            int toolWandCount, int toolBrushCount, long downLoadJsonTime,
            int initAppCount, int displaySubscriptionCount, int interstitialIntervalTime,
            boolean isPurchaseNoAd, int an_InterstitialActiveInterval_100,
            int finishTemplatePaintCount, boolean isFirstShowShareSocialWindow,
            boolean isFirstShowRateUsWindow, String downLoadNetDataDate,
            String downLoadTestDataDate) {
        this.id = id;
        this.isUserSubscription = isUserSubscription;
        this.userType = userType;
        this.editHintCount = editHintCount;
        this.toolWandCount = toolWandCount;
        this.toolBrushCount = toolBrushCount;
        this.downLoadJsonTime = downLoadJsonTime;
        this.initAppCount = initAppCount;
        this.displaySubscriptionCount = displaySubscriptionCount;
        this.interstitialIntervalTime = interstitialIntervalTime;
        this.isPurchaseNoAd = isPurchaseNoAd;
        this.an_InterstitialActiveInterval_100 = an_InterstitialActiveInterval_100;
        this.finishTemplatePaintCount = finishTemplatePaintCount;
        this.isFirstShowShareSocialWindow = isFirstShowShareSocialWindow;
        this.isFirstShowRateUsWindow = isFirstShowRateUsWindow;
        this.downLoadNetDataDate = downLoadNetDataDate;
        this.downLoadTestDataDate = downLoadTestDataDate;
    }
    /**
     * Field initializers run before this body even for fields declared below it. A fresh instance
     * therefore has userType 700, hint, wand and brush counts of 1, interstitialIntervalTime 10,
     * an_InterstitialActiveInterval_100 5, and both first-show flags true. Both boolean
     * purchase/subscription flags are false, the counts are 0 and the date strings are null.
     */
    public PainByNumberInfoBean() {
    }
    /**
     * 1:初始化app的次数，从0开始计算
     */
    private int initAppCount;
    /**
     * 2:显示订阅的次数，从1开始计算
     */
    private int displaySubscriptionCount;
    /**
     * 5:插屏间隔点击次数，默认10次
     */
    private int interstitialIntervalTime = 10;
    /**
     * 插屏间隔时间，默认5
     */
    private int an_InterstitialActiveInterval_100 = 5;
    /**
     * 是否购买过去广告
     */
    private boolean isPurchaseNoAd;
    /**
     * 完成的PBN作品的总数
     */
    private int finishTemplatePaintCount;
    /**
     * 第一次弹出分享弹窗
     */
    private boolean isFirstShowShareSocialWindow = true;
    /**
     * 第一次弹出好评
     */
    private boolean isFirstShowRateUsWindow = true;
    /**
     * 下载网络数据时间
     */
    private String downLoadNetDataDate;
    /**
     * 下载test数据的时间
     */
    private String downLoadTestDataDate;

    /**
     * The date is stored as text and is null on a fresh instance; nothing here parses or compares
     * it with downLoadTestDataDate.
     */
    public String getDownLoadNetDataDate() {
        return downLoadNetDataDate;
    }

    public void setDownLoadNetDataDate(String downLoadNetDataDate) {
        this.downLoadNetDataDate = downLoadNetDataDate;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIsUserSubscription() {
        return this.isUserSubscription;
    }

    public void setIsUserSubscription(boolean isUserSubscription) {
        this.isUserSubscription = isUserSubscription;
    }

    public int getUserType() {
        return this.userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public int getEditHintCount() {
        return this.editHintCount;
    }

    public void setEditHintCount(int editHintCount) {
        this.editHintCount = editHintCount;
    }

    /**
     * A long starting at 0, unlike the two download dates, which are Strings; this class never
     * converts between them.
     */
    public long getDownLoadJsonTime() {
        return this.downLoadJsonTime;
    }

    public void setDownLoadJsonTime(long downLoadJsonTime) {
        this.downLoadJsonTime = downLoadJsonTime;
    }

    /**
     * Only stores the value. Counting a launch means reading it, adding one and calling
     * setInitAppCount, so 0 becomes 1.
     */
    public int getInitAppCount() {
        return this.initAppCount;
    }

    public void setInitAppCount(int initAppCount) {
        this.initAppCount = initAppCount;
    }

    public int getDisplaySubscriptionCount() {
        return this.displaySubscriptionCount;
    }

    public void setDisplaySubscriptionCount(int displaySubscriptionCount) {
        this.displaySubscriptionCount = displaySubscriptionCount;
    }

    /**
     * Starts at 10 on a no-arg instance; the setter accepts any int, including 0 or negatives,
     * without checks.
     */
    public int getInterstitialIntervalTime() {
        return this.interstitialIntervalTime;
    }

    public void setInterstitialIntervalTime(int interstitialIntervalTime) {
        this.interstitialIntervalTime = interstitialIntervalTime;
    }

    public boolean getIsPurchaseNoAd() {
        return this.isPurchaseNoAd;
    }

    public void setIsPurchaseNoAd(boolean isPurchaseNoAd) {
        this.isPurchaseNoAd = isPurchaseNoAd;
    }

    public int getAn_InterstitialActiveInterval_100() {
        return this.an_InterstitialActiveInterval_100;
    }

    public void setAn_InterstitialActiveInterval_100(int an_InterstitialActiveInterval_100) {
        this.an_InterstitialActiveInterval_100 = an_InterstitialActiveInterval_100;
    }

    public int getFinishTemplatePaintCount() {
        return this.finishTemplatePaintCount;
    }

    public void setFinishTemplatePaintCount(int finishTemplatePaintCount) {
        this.finishTemplatePaintCount = finishTemplatePaintCount;
    }

    /**
     * This pair and getIsFirstShowShareSocialWindow/setIsFirstShowShareSocialWindow read and write
     * the same field, so a change through one is seen by the other.
     */
    public boolean isFirstShowShareSocialWindow() {
        return isFirstShowShareSocialWindow;
    }

    public void setFirstShowShareSocialWindow(boolean firstShowShareSocialWindow) {
        isFirstShowShareSocialWindow = firstShowShareSocialWindow;
    }

    /**
     * Shares its field with getIsFirstShowRateUsWindow. It is true on a no-arg instance until one
     * of the two setters stores false.
     */
    public boolean isFirstShowRateUsWindow() {
        return isFirstShowRateUsWindow;
    }

    public void setFirstShowRateUsWindow(boolean firstShowRateUsWindow) {
        isFirstShowRateUsWindow = firstShowRateUsWindow;
    }

    public boolean getIsFirstShowShareSocialWindow() {
        return this.isFirstShowShareSocialWindow;
    }

    public void setIsFirstShowShareSocialWindow(boolean isFirstShowShareSocialWindow) {
        this.isFirstShowShareSocialWindow = isFirstShowShareSocialWindow;
    }

    public boolean getIsFirstShowRateUsWindow() {
        return this.isFirstShowRateUsWindow;
    }

    public void setIsFirstShowRateUsWindow(boolean isFirstShowRateUsWindow) {
        this.isFirstShowRateUsWindow = isFirstShowRateUsWindow;
    }

    public String getDownLoadTestDataDate() {
        return downLoadTestDataDate;
    }

    public void setDownLoadTestDataDate(String downLoadTestDataDate) {
        this.downLoadTestDataDate = downLoadTestDataDate;
    }

    /**
     * Starts at 1 on a no-arg instance, as toolBrushCount does. The setters accept any value, so
     * keeping these counts non-negative is up to callers.
     */
    public int getToolWandCount() {
        return toolWandCount;
    }

    public void setToolWandCount(int toolWandCount) {
        this.toolWandCount = toolWandCount;
    }

    public int getToolBrushCount() {
        return toolBrushCount;
    }

    public void setToolBrushCount(int toolBrushCount) {
        this.toolBrushCount = toolBrushCount;
    }
}
