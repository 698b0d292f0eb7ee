package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 米奇IP活动奖励
 */
public class IpActivityRewardBean {
    public String reward_type;
    public String reward_name;
    public String reward_pic;
    public String tool_num;
    public String theme_free_time;
    public List<String> theme_list;
    public String no_ad_time;
    public String skin_free_time;

    public int rewardNum;
}
