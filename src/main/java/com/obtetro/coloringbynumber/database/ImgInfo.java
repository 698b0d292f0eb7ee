/*
 * Holds one picture record as plain fields: ids, image URLs, sale and paint state, intro-screen
 * styling, audio links and audience filters. An instance is built in one of two ways: the
 * full-argument constructor fills most fields in one call, or the empty constructor is followed by
 * setters. Only two getters, signature and active time, turn missing text into an empty string;
 * the rest return stored values unchanged. Every instance reports the same item type to a
 * multi-type list adapter, and the whole object is Serializable.
 */
package com.obtetro.coloringbynumber.database;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * @Description: 图片 bean
 */
public class ImgInfo implements Serializable,MultiItemEntity {

    /**
     * View type that getItemType returns for every ImgInfo. A multi-type adapter picks a layout
     * per type, so another item class in the same list that also reported 9 would get the same
     * layout.
     */
    public static final transient int NORMAL_ELEMENT = 9;
    @Deprecated
    private static final transient int RECOMMEND_ELEMENT = 10;//every day h5 element
    /**
     * Fixed serialization version. Changing it makes Java deserialization reject ImgInfo streams
     * written with the old value, with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed Long, so a record can carry no id at all. getId then returns null, and unboxing that
     * into a long throws NullPointerException.
     */
    private Long id;
    private String name;
    private String thumbnailUrl;
    private String contentUrl;
    private String okUrl;

    /**
     * Both times are kept as text and never parsed here. getActiveTime maps null or empty to "",
     * while getUpdateTime returns the raw value, which may be null.
     */
    private String updateTime;
    private String activeTime;
    private int saleType;
    private String path;
    private String typeId;//如果是自定义模板，这个类型值弱化

    private int isPainted;
    private String paintTime;
    private int isSubscriptionUsed;
    private int isNew;
    /**
     * Stored as given; neither the constructor nor the setter enforces a range.
     */
    private float paintProgress;
    private boolean isHide;
    private boolean bestWeekLike;
    private String mallAddress;// lipstickId 即套装id
    private String lipstickTitle;
    private String lipstickContent;
    private String month;
    private String year;
    private String themeId;
    private String title;
    private String sub_title;
    private String shape;
    private boolean isShare;
    private String introduce;
    private int android_saleType;
    private boolean isShowIntroduce;
    private String contentColor;// 16位色值
    private String introduceBg_top;
    private String introduceBg_bottom;
    private String introduceBg_color;//16位色值
    private String continue_btn_color;
    private int toolGiftCount;
    private boolean fixToolGiftCount;
    private String signature;//画家签名
    private boolean isNewbiePic;
    private int bonusId;
    private String finishPicUrl;
    private String audio1;//音频1
    private String audio2;//音频2
    private String relation;//关联
    private String audios;//音频列表 (逗号分割的字符串表示)
    private String audioDomain;//音频cdn共享域
    private int handle;//1：正常 2：推荐;默认1
    private int weight; //权重；默认0
    /**
     * Not a constructor parameter, so both constructors leave it null until setTemplateType is
     * called.
     */
    private String templateType;

    /**
     * 0：所有用户
     * 1：非美术用户
     * 2：美术用户
     * 3：非付费用户
     * 4：付费用户
     */
    private String enterLocation;

    /**
     * 长：宽
     * 比如3:4
     */
    private String proportion;
    /**
     * 其中1国通用
     * 字符串用“,”分割
     */
    private String countryExclude;
    /**
     * 闭合排除信息，主要为了显示于服务器，服务器使用该字段进行分类【无地区排除时放空格！】
     * 格式：country:国家;proclaim:是否为新发布;class:美术等级;purchase:是否购买;"word":数字编码
     * 详情：
     * country为key，国家通用
     * 是否为新发布：顾名思义，表示该picture是否为新发布。
     * 代号：0：所有用户1（进入界面时间<=该picture对应的publictime）
     * 美术等级：代号：0代表普通用户，1代表美术生
     * 是否购买：代号：0代表普通用户，1代表付费用户
     *
     */
    private String category;

    @Deprecated
    private String dailyTypeId;
    @Deprecated
    private String group;//分组比如User1(10),User2(15)
    @Deprecated
    private boolean isMustSelect;
    /**
     * Neither constructor assigns this, so it stays 0 until setSequence.
     */
    private int sequence;//顺序
    @Deprecated
    private String categoryName;
    @Deprecated
    private boolean isSocialVoteLike;// 社交作品投票点赞标记 【总的】
    @Deprecated
    private String typeName;
    @Deprecated
    private String categoryId;
    @Deprecated
    private String categoriesStr;//1,2
    @Deprecated
    private boolean isActivityTemplate; //是否是活动模板，1表示是 如果是，则需要查看自己是否完成全部作品再展示画板
    @Deprecated
    private boolean isRecordFinish;//画板倒放功能是否完成
    @Deprecated
    private boolean isActiveForRandomTemplate;//是否参与集齐6张图得新手礼盒 1表示是,
    // 如果服务器返回1那么参与集齐六张的活动 | 如果返回0怎么不参与
    @Deprecated
    private boolean isActiveUpdate_138;//区分是否是138版本官方模板更新 如果服务器返回1代表是 0代表不是
    @Deprecated
    private boolean isTemplateUpdateForSelect_138;//区分是否是138版本官方模板更新 如果服务器返回1代表是 0代表不是
    @Deprecated
    private long updateTemplateActiveTime; //模板全局更新时间
    @Deprecated
    private String updateGroup; //作品更新的组
    @Deprecated
    private int isOffline = 0;// 是否离线，服务器false,客户端true
    @Deprecated
    private int isSvgDone = 0;
    @Deprecated
    private int isPngDone = 0;
    @Deprecated// 是否已经解析svg
    private boolean isParseSvg = false;
    @Deprecated
    private boolean isDownLoadSvg = false;
    @Deprecated
    private transient boolean isH5RecommendElement = false; //是否是test 10多个 活动/推荐的自然比例(制作图片)

    /**
     * Taken as the last constructor argument and stored as plain text with no format check.
     */
    private String tag;

    /**
     * Copies each argument into the field of the same name with no null checks or defaults, so a
     * null String stays null. Argument order matters: many neighbouring parameters share a type
     * (thumbnailUrl, contentUrl and okUrl are all String), so swapping two compiles silently and
     * fills the wrong fields. templateType, enterLocation, proportion, countryExclude and sequence
     * are not parameters and keep null or 0.
     */
    public ImgInfo(Long id, String name, String thumbnailUrl, String contentUrl, String okUrl
            , String updateTime, String activeTime
            , int saleType, String path
            , String typeId, int isPainted, String paintTime
            , int isSubscriptionUsed, int isNew, float paintProgress, boolean isHide
            , boolean bestWeekLike, String mallAddress, String lipstickTitle, String lipstickContent
            , String month, String year, String themeId, String title, String sub_title, String shape
            , boolean isShare, String introduce
            , int android_saleType, boolean isShowIntroduce, String contentColor, String introduceBg_top
            , String introduceBg_bottom, String introduceBg_color, String continue_btn_color
            , int toolGiftCount, boolean fixToolGiftCount
            , String signature, boolean isNewbiePic, int bonusId, String finishPicUrl
            , String audio1, String audio2, String relation
            , String audios, String audioDomain, int handle, int weight, String category,String tag) {
        this.id = id;
        this.name = name;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.okUrl = okUrl;
        this.updateTime = updateTime;
        this.activeTime = activeTime;
        this.saleType = saleType;
        this.path = path;
        this.typeId = typeId;
        this.isPainted = isPainted;
        this.paintTime = paintTime;
        this.isSubscriptionUsed = isSubscriptionUsed;
        this.isNew = isNew;
        this.paintProgress = paintProgress;
        this.isHide = isHide;
        this.bestWeekLike = bestWeekLike;
        this.mallAddress = mallAddress;
        this.lipstickTitle = lipstickTitle;
        this.lipstickContent = lipstickContent;
        this.month = month;
        this.year = year;
        this.themeId = themeId;
        this.title = title;
        this.sub_title = sub_title;
        this.shape = shape;
        this.isShare = isShare;
        this.introduce = introduce;
        this.android_saleType = android_saleType;
        this.isShowIntroduce = isShowIntroduce;
        this.contentColor = contentColor;
        this.introduceBg_top = introduceBg_top;
        this.introduceBg_bottom = introduceBg_bottom;
        this.introduceBg_color = introduceBg_color;
        this.continue_btn_color = continue_btn_color;
        this.toolGiftCount = toolGiftCount;
        this.fixToolGiftCount = fixToolGiftCount;
        this.signature = signature;
        this.isNewbiePic = isNewbiePic;
        this.bonusId = bonusId;
        this.finishPicUrl = finishPicUrl;
        this.audio1 = audio1;
        this.audio2 = audio2;
        this.relation = relation;
        this.audios = audios;
        this.audioDomain = audioDomain;
        this.handle = handle;
        this.weight = weight;
        this.category = category;
        this.tag = tag;
    }

    /**
     * Leaves every field at its Java default (null, 0, 0f or false) for setters to fill. In that
     * state getSignature and getActiveTime return "", while the other String getters return null.
     */
    public ImgInfo() {
    }

    /**
     * Maps null to "", so callers can use the result without a null check. For example,
     * setSignature(null) followed by getSignature() gives "", while a non-null value comes back
     * unchanged.
     */
    public String getSignature() {
        return (signature == null) ? "" : signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return this.contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so both give "". A single
     * space is not empty and is returned as is.
     */
    public String getActiveTime() {
        if (TextUtils.isEmpty(activeTime)) {
            return "";
        }
        return this.activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public int getSaleType() {
        return saleType;
    }

    public void setSaleType(int saleType) {
        this.saleType = saleType;
    }

    public String getPath() {
        return this.path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public int getIsPainted() {
        return this.isPainted;
    }

    public void setIsPainted(int isPainted) {
        this.isPainted = isPainted;
    }

    public String getPaintTime() {
        return paintTime;
    }

    /**
     * Stores the text unchanged; it is not parsed or compared with updateTime or activeTime.
     */
    public void setPaintTime(String painTime) {
        this.paintTime = painTime;
    }

    public int getIsSubscriptionUsed() {
        return this.isSubscriptionUsed;
    }

    public void setIsSubscriptionUsed(int isSubscriptionUsed) {
        this.isSubscriptionUsed = isSubscriptionUsed;
    }

    public int getIsNew() {
        return this.isNew;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public float getPaintProgress() {
        return this.paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    /**
     * The boolean flags here use getIsX accessors (also getIsShare, getIsShowIntroduce,
     * getIsNewbiePic), not the isX form. Callers that look a property up by accessor name must use
     * these exact names.
     */
    public boolean getIsHide() {
        return isHide;
    }

    public void setIsHide(boolean isHide) {
        this.isHide = isHide;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public void setMallAddress(String mallAddress) {
        this.mallAddress = mallAddress;
    }

    public String getLipstickTitle() {
        return lipstickTitle;
    }

    public void setLipstickTitle(String lipstickTitle) {
        this.lipstickTitle = lipstickTitle;
    }

    public String getLipstickContent() {
        return lipstickContent;
    }

    public void setLipstickContent(String lipstickContent) {
        this.lipstickContent = lipstickContent;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public boolean getIsShare() {
        return isShare;
    }

    public void setIsShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getTemplateType() {
        return templateType;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    /**
     * Stored separately from saleType; this class never derives one from the other.
     */
    public int getAndroid_saleType() {
        return android_saleType;
    }

    public void setAndroid_saleType(int android_saleType) {
        this.android_saleType = android_saleType;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public boolean getIsShowIntroduce() {
        return isShowIntroduce;
    }

    public void setIsShowIntroduce(boolean isShowIntroduce) {
        this.isShowIntroduce = isShowIntroduce;
    }

    /**
     * Returns the raw color text. Nothing here parses or validates it, so a malformed value only
     * shows up where a caller parses it.
     */
    public String getContentColor() {
        return contentColor;
    }

    public void setContentColor(String contentColor) {
        this.contentColor = contentColor;
    }

    public String getIntroduceBg_top() {
        return introduceBg_top;
    }

    public void setIntroduceBg_top(String introduceBg_top) {
        this.introduceBg_top = introduceBg_top;
    }

    public String getIntroduceBg_bottom() {
        return introduceBg_bottom;
    }

    public void setIntroduceBg_bottom(String introduceBg_bottom) {
        this.introduceBg_bottom = introduceBg_bottom;
    }

    public String getIntroduceBg_color() {
        return introduceBg_color;
    }

    public void setIntroduceBg_color(String introduceBg_color) {
        this.introduceBg_color = introduceBg_color;
    }

    public String getContinue_btn_color() {
        return continue_btn_color;
    }

    public void setContinue_btn_color(String continue_btn_color) {
        this.continue_btn_color = continue_btn_color;
    }

    /**
     * Accepts any int, negatives included. The separate fixToolGiftCount flag does not change what
     * this returns.
     */
    public int getToolGiftCount() {
        return toolGiftCount;
    }

    public void setToolGiftCount(int toolGiftCount) {
        this.toolGiftCount = toolGiftCount;
    }

    public int getBonusId() {
        return bonusId;
    }

    public void setBonusId(int bonusId) {
        this.bonusId = bonusId;
    }

    public boolean getFixToolGiftCount() {
        return fixToolGiftCount;
    }

    public void setFixToolGiftCount(boolean fixToolGiftCount) {
        this.fixToolGiftCount = fixToolGiftCount;
    }

    public boolean getBestWeekLike() {
        return bestWeekLike;
    }

    public void setBestWeekLike(boolean bestWeekLike) {
        this.bestWeekLike = bestWeekLike;
    }

    public boolean getIsNewbiePic() {
        return isNewbiePic;
    }

    public void setIsNewbiePic(boolean isNewbiePic) {
        this.isNewbiePic = isNewbiePic;
    }

    public String getFinishPicUrl() {
        return finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public String getAudio1() {
        return audio1;
    }

    public void setAudio1(String audio1) {
        this.audio1 = audio1;
    }

    public String getAudio2() {
        return audio2;
    }

    public void setAudio2(String audio2) {
        this.audio2 = audio2;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    /**
     * Returns the whole comma-separated list as one string; nothing here splits it or joins
     * entries with audioDomain.
     */
    public String getAudios() {
        return audios;
    }

    public void setAudios(String audios) {
        this.audios = audios;
    }

    public String getAudioDomain() {
        return audioDomain;
    }

    public void setAudioDomain(String audioDomain) {
        this.audioDomain = audioDomain;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * The audience code is a String, not an int, so checks against the documented codes must
     * compare text, e.g. "2".equals(getEnterLocation()). It is null unless set, since neither
     * constructor assigns it.
     */
    public String getEnterLocation() {
        return enterLocation;
    }

    public void setEnterLocation(String enterLocation) {
        this.enterLocation = enterLocation;
    }

    /**
     * Returns the ratio text unparsed: a stored "3:4" comes back as "3:4", not 0.75. It is null
     * unless setProportion was called.
     */
    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    /**
     * Returns the comma-joined exclusion list unsplit. It is null unless setCountryExclude was
     * called, because neither constructor assigns it.
     */
    public String getCountryExclude() {
        return countryExclude;
    }

    public void setCountryExclude(String countryExclude) {
        this.countryExclude = countryExclude;
    }

    /**
     * Returns the exclusion string exactly as stored; the key:value; format described on the field
     * is not parsed here.
     */
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    /**
     * okUrl, contentUrl, thumbnailUrl and finishPicUrl are stored and returned independently, with
     * no fallback from one to another when one is null.
     */
    public String getOkUrl() {
        return okUrl;
    }

    public void setOkUrl(String okUrl) {
        this.okUrl = okUrl;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns NORMAL_ELEMENT (9) for every instance, whatever its fields hold, so all ImgInfo rows
     * in a multi-type list share one view type and one layout.
     */
    @Override
    public int getItemType() {
        return NORMAL_ELEMENT;
    }
}
