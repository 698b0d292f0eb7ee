package com.obtetro.coloringbynumber.database;

/**
 * @Description: 推广 app 配置
 */
public class PromotionBean {
    public String package_name;
    public String download_url;
    public String float_icon_location;
    public boolean float_icon_enabled;
    public String float_icon_img;
    public String home_popup_img;
    public boolean home_popup_enabled;
    public String flag;
    public String themeUrl;
}
