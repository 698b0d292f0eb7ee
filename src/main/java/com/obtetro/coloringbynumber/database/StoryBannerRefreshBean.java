package com.obtetro.coloringbynumber.database;

/**
 * @Description: 故事中某个角色完成后刷新故事列表的消息数据
 */
public class StoryBannerRefreshBean {
    public String themeId;
    public String roleItemName;

    public StoryBannerRefreshBean(String themeId, String roleItemName) {
        this.themeId = themeId;
        this.roleItemName = roleItemName;
    }
}
