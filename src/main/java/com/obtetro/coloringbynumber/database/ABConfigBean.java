package com.obtetro.coloringbynumber.database;

/**
 * @Description: AB 测试配置, -1 表示随机分组
 */
public class ABConfigBean {
    public int weekCardType;
    public int hint_expand;
    public int reward_window;
}
