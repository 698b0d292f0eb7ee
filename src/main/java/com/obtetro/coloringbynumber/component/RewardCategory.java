package com.obtetro.coloringbynumber.component;

/**
 * 激励视频的奖励类别
 */
public enum RewardCategory {
    NONE,
    TEMPLATE,
    TEMPLATE_SIMPLE,
    PIC_REWARD,
    PURCHASE_REWARD,
    SIGN_IN_REWARD,
    WATER_MARK,
    TOOL_BRUSH,
    PAINT_GIFT,
    PAINT_GIFT_DOUBLE,
    EDIT_COLOR_HINT_LEFT,
    EDIT_COLOR_HINT_TOP,
    EDIT_COLOR_HINT_POPUP,
    EDIT_TOOL_DOUBLE,
    SHARE_HINT_REPLENISH
}
