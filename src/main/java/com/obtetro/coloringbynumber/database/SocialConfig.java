package com.obtetro.coloringbynumber.database;

/**
 * @Description: 社区配置
 */
public class SocialConfig {
    public boolean showSocialBanner;
    public boolean showShareBtn;
    public int ratio;
    public int resumeAllUser;
    public boolean showStoryAndThemeShareBtn;
}
