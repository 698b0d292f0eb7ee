/*
 * List entry for a multi-type adapter. The constructor fixes the view type, a header entry gets
 * its two URLs set together in one call, and any entry can also carry level data.
 */
package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @Description: 迪士尼米奇IP列表 multi item
 */
public class MickeyIpMultipleItem implements MultiItemEntity {
    /**
     * View type codes for the constructor, which getItemType echoes back; nothing checks that the
     * argument is one of these.
     */
    public static final int HEADER = 0;
    public static final int NORMAL = 2;
    public static final int FOOTER = 3;

    private int itemType;

    public MickeyIpMultipleItem(int itemType) {
        this.itemType = itemType;
    }


    /**
     * header data
     * header 中的数据
     */
    public String leftThemeUrl;
    public String rightShopUrl;


    private IpActivityLevelBean levelData;

    public void setLevelData(IpActivityLevelBean levelData) {
        this.levelData = levelData;
    }

    public IpActivityLevelBean getLevelData() {
        return levelData;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setHeaderUrl(String leftThemeUrl,String rightShopUrl){
        this.leftThemeUrl = leftThemeUrl;
        this.rightShopUrl = rightShopUrl;
    }
}
