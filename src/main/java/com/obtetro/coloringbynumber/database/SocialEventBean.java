package com.obtetro.coloringbynumber.database;

/**
 * @Description: 打开社区页面的消息数据
 */
public class SocialEventBean {
    public String url;
    public int type;
    public String moduleId;

    public SocialEventBean(String url, int type) {
        this.url = url;
        this.type = type;
    }

    public SocialEventBean(String url, int type, String moduleId) {
        this.url = url;
        this.type = type;
        this.moduleId = moduleId;
    }
}
