package com.obtetro.coloringbynumber.database;

/**
 * @Description: 远程配置 remoteConfig.json
 */
public class RemoteConfigureBean {
    public int show_interstitial_in_for_new_user;
    public int show_h5_recommend_new;
    public String edit_redp_click_url;
    public String edit_redp_img_url;
    public int show_gdt_splash;
    public int edit_redp_show_time;
    public int show_inmobi_splash;
    public int startNewbiePic;
    public int editToolBrushTime;
    public int show_tool_gift_delay;
    public String qq_group;
    public BestWeekConfig bestWeekConfigV2;
    public String socialbonus_enter_1;
    public String socialbonus_enter_2;
    public MickeyMouseActivityBean mickeyConfig;
    public PromotionBean promotionConfig;
    public AdTest adTest;
    public String skinIconUrl;
    public int pushDataIntervalTime;
    public int defaultSelBlockBg;
    public int colorNum;
    public int downLoadDYOmTime;
    public boolean showBonusFragment;
    public String tipsConfig;
    public SocialConfig communityConfigV2;
    public StoryPromotionConfig storyPromotionConfigV2;
    public ChannelSwitch fcm;
    public ChannelSwitch fcmver;
    public boolean adOrganicOpen;

    /**
     * 每个渠道一个值, moren 为默认渠道
     */
    public static class ChannelSwitch {
        public int dreamer;
        public int huawei;
        public int xiaomi;
        public int oppo;
        public int vivo;
        public int yingyongbao;
        public int douyin;
        public int moren;
    }

    /**
     * 故事推广: 首页弹窗和编辑页悬浮图标
     */
    public static class StoryPromotionConfig {
        public boolean homePopEnabled;
        public boolean editFloatIconEnabled;
        public String editFloatIconUrl;
        public String editFloatIconDownLoadUrl;
        public String editFloatIconLocation;
    }
}
