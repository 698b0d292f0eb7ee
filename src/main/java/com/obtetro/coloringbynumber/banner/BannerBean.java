/*
 * Banner data bean filled by Gson and Serializable. It also extends SimpleBannerInfo so XBanner
 * can read its image through getXBannerUrl. Four fields take renamed JSON keys via
 * @SerializedName. The remaining private activity fields and public display fields are matched to
 * JSON keys by their exact field names. The padBannerUrl field has no setter, so outside Gson it
 * keeps whatever deserialization put there.
 */
package com.obtetro.coloringbynumber.banner;

import com.google.gson.annotations.SerializedName;
import com.ly.xbanner.entity.SimpleBannerInfo;

import java.io.Serializable;

public class BannerBean extends SimpleBannerInfo implements Serializable {


    /**
     * This is a fixed serialization ID. Changing it makes Java deserialization reject BannerBean
     * instances written with the old value.
     */
    private static final long serialVersionUID = -7620435178023928252L;

    /**
     * Gson reads the JSON key "thumbnail" into bannerUrl, so renaming the field does not change
     * the wire format, but changing the annotation does.
     */
    @SerializedName("thumbnail")
    private String bannerUrl;
    /**
     * The tablet image comes from the "padThumbnail" key. No setter exists, so it is normally
     * filled only by Gson.
     */
    @SerializedName("padThumbnail")
    private String padBannerUrl;
    @SerializedName("clickUrl")
    private String clickUrl;
    /**
     * The raw type string is kept as given; nothing in this class interprets it.
     */
    @SerializedName("type")
    private String type; //类型

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getPadBannerUrl() {
        return padBannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    /**
     * XBanner always gets the phone URL from bannerUrl. padBannerUrl is never returned here, so
     * choosing a tablet image must happen elsewhere.
     */
    @Override
    public String getXBannerUrl() {
        return bannerUrl;
    }

    private String activityID; //	活动ID

    private String activityTitleImageIphone; //	活动标题图片Iphone
    private String activityTitleImageIpad; //	活动标题图片Ipad
    private String activityBackGroundImageIphone; //	活动背景图片Iphone
    private String activityBackGroundImageIpad; //	活动背景图片Ipad
    private String activityShareImageIphone; //	活动分享图Iphone
    private String activityShareImageIpad; //	活动分享图Ipad
    private String activityBottomImageiPhone;   //活动底部图片Iphone
    private String activityBottomImageiPad; //活动底部图片Ipad
    private String activityNavigationViewBGColor; //活动导航栏背景颜色
    private String activityCellBGColor; //活动cell背景颜色
    private String typeName; //活动对应的标签名



    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getActivityBottomImageiPhone() {
        return activityBottomImageiPhone;
    }

    public void setActivityBottomImageiPhone(String activityBottomImageiPhone) {
        this.activityBottomImageiPhone = activityBottomImageiPhone;
    }

    public String getActivityBottomImageiPad() {
        return activityBottomImageiPad;
    }

    public void setActivityBottomImageiPad(String activityBottomImageiPad) {
        this.activityBottomImageiPad = activityBottomImageiPad;
    }

    public String getActivityNavigationViewBGColor() {
        return activityNavigationViewBGColor;
    }

    public void setActivityNavigationViewBGColor(String activityNavigationViewBGColor) {
        this.activityNavigationViewBGColor = activityNavigationViewBGColor;
    }

    public String getActivityCellBGColor() {
        return activityCellBGColor;
    }

    public void setActivityCellBGColor(String activityCellBGColor) {
        this.activityCellBGColor = activityCellBGColor;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getActivityTitleImageIpad() {
        return activityTitleImageIpad;
    }

    public void setActivityTitleImageIpad(String activityTitleImageIpad) {
        this.activityTitleImageIpad = activityTitleImageIpad;
    }

    public String getActivityTitleImageIphone() {
        return activityTitleImageIphone;
    }

    public void setActivityTitleImageIphone(String activityTitleImageIphone) {
        this.activityTitleImageIphone = activityTitleImageIphone;
    }

    public String getActivityBackGroundImageIpad() {
        return activityBackGroundImageIpad;
    }

    public void setActivityBackGroundImageIpad(String activityBackGroundImageIpad) {
        this.activityBackGroundImageIpad = activityBackGroundImageIpad;
    }

    public String getActivityBackGroundImageIphone() {
        return activityBackGroundImageIphone;
    }

    public void setActivityBackGroundImageIphone(String activityBackGroundImageIphone) {
        this.activityBackGroundImageIphone = activityBackGroundImageIphone;
    }

    public String getActivityShareImageIpad() {
        return activityShareImageIpad;
    }

    public void setActivityShareImageIpad(String activityShareImageIpad) {
        this.activityShareImageIpad = activityShareImageIpad;
    }

    public String getActivityShareImageIphone() {
        return activityShareImageIphone;
    }

    public void setActivityShareImageIphone(String activityShareImageIphone) {
        this.activityShareImageIphone = activityShareImageIphone;
    }

    /**
     * Public fields without accessors are still filled by Gson through their field names, so
     * renaming any of them changes the expected JSON key.
     */
    public String startColor;
    public String endColor;
    public String banner;
    public String content_url;

    public String templateName;
    public String themeUrl;
    //内置应用
    public String promotionAppName;
    public String promotionDownLoadUrl;

}
