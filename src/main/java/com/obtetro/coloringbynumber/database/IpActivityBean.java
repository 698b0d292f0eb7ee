package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 迪士尼米奇IP活动数据
 */
public class IpActivityBean {
    public String share_pic_url;
    public String header_left_theme;
    public String header_right_shop;
    public List<IpActivityLevelBean> item_list;
}
