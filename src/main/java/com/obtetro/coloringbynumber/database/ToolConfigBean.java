package com.obtetro.coloringbynumber.database;

/**
 * @Description: 编辑页工具礼包配置
 */
public class ToolConfigBean {
    public int gift_fix_count;
    public int giftShowTime;
    public int gift_index;
    public int gift_count;
    public boolean maskEntrance;
}
