package com.obtetro.coloringbynumber.jsonBean;

/**
 * 故事中的角色: 未完成时显示 defaultUrl, 完成后显示 paintUrl
 */
public class RoleItemsBean {

    private String name;
    private String defaultUrl;
    private String paintUrl;
    private boolean isPicFinish;

    public String getName() {
        return name;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }

    public String getPaintUrl() {
        return paintUrl;
    }

    public boolean getIsPicFinish() {
        return isPicFinish;
    }

    public void setIsPicFinish(boolean isPicFinish) {
        this.isPicFinish = isPicFinish;
    }
}
