package com.obtetro.coloringbynumber.jsonBean;

import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

/**
 * 图片礼包: popType 为 1 时弹出礼包窗口展示 giftList
 */
public class PicGiftBean {
    public int popType;
    public List<ImgInfo> giftList;
}
