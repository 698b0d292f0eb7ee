package com.obtetro.coloringbynumber.database;

/**
 * @Description: 广告相关 AB 测试配置
 */
public class AdTest {
    public int edit_hint_normal_trigger_anim_scale_count;
    public int reward_pic_type_test;
}
