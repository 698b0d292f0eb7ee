package com.obtetro.coloringbynumber.appEnum;

/**
 * 编辑页打点事件
 */
public enum EditEvent {
    LONG_PRESS,
    TAP_SOCIAL,
    TAP_WAND,
    TAP_BRUSH,
    ENTER_EDITOR,
    FINISH_PIC,
    QUIT_EDITOR,
    ENTER_SHARING,
    QUIT_SHARING,
    TAP_SAVE,
    TAP_SHARE,
    TAP_NEXT,
    TAP_WATERMARK,
    USE_HINT,
    GET_HINT_1,
    GET_HINT_2,
    GET_HINT_3,
    USE_WAND,
    GET_WAND,
    USE_BRUSH,
    GET_BRUSH,
    TOOL_GIFT_ACTIVE,
    TOOL_GIFT_SHOW,
    TOOL_GIFT_TAP,
    TOOL_GIFT_POP_SHOW,
    TOOL_GIFT_DOUBLE_TAP,
    GET_WAND_POPUP,
    GET_WAND_POPUP_TAP
}
