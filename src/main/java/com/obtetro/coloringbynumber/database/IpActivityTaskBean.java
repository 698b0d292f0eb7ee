package com.obtetro.coloringbynumber.database;

/**
 * @Description: 米奇IP活动关卡中的任务
 * status: 0 未完成 1 完成未领取 2 已领取
 */
public class IpActivityTaskBean {
    public String task_id;
    public String task_type;
    public String task_name;
    public String event_describe;
    public String event_describe_finish;
    public String tool_num;
    public String login_day;
    public String theme_id;
    public String theme_finish_num;
    public String theme_url;
    public String share_type;
    public String share_url;
    public String action_type;
    public String shop_url;
    public boolean lock;
    public IpActivityRewardBean reward;

    public int status;
}
