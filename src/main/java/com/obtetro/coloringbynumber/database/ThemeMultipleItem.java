package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @Description: 主题 / 故事详情列表 multi item
 * item type: 1 头部, 2 链接, 3 tab, 4 更新提示, 5 及以上为图片
 */
public class ThemeMultipleItem implements MultiItemEntity {

    private int itemType;

    public ImgInfo imgInfo;
    public ThemeBean.Header header;
    public ThemeBean.Link link;
    public String themeId;
    public String pic_type;
    public String pic_info;
    public boolean isEnd;
    public String actionUrl;
    public float aspectRatio;
    public boolean hideTab;

    public ThemeMultipleItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    public ThemeMultipleItem(int itemType, ThemeBean.Header header, String pic_info) {
        this.itemType = itemType;
        this.header = header;
        this.pic_info = pic_info;
    }

    public ThemeMultipleItem(int itemType, ThemeBean.Link link, String themeId) {
        this.itemType = itemType;
        this.link = link;
        this.themeId = themeId;
    }

    public ThemeMultipleItem(int itemType, String pic_type, String pic_info, boolean isEnd) {
        this.itemType = itemType;
        this.pic_type = pic_type;
        this.pic_info = pic_info;
        this.isEnd = isEnd;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
