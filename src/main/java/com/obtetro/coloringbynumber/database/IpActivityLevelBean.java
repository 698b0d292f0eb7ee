package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 米奇IP活动的一个关卡
 * status: 0 未完成 1 完成; rewardStatus: 0 未完成 1 可领取 2 已领取
 */
public class IpActivityLevelBean {
    public String level_id;
    public boolean lock;
    public String reward_gift_icon;
    public String reward_tag_icon;
    public List<IpActivityTaskBean> core_task;
    public List<IpActivityRewardBean> expand_reward;

    public int status;
    public int rewardStatus;
    public int rewardNum;
}
