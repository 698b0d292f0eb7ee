package com.obtetro.coloringbynumber.database;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * @Description: 每周最佳列表 multi item
 * item type: 0 header, 1 冠军, 2 普通, 3 footer
 */
public class BestWeekMultipleItem implements MultiItemEntity {

    private int itemType;

    public ImgInfo imgInfo;
    public int likeNum;
    public String coverUrl;
    public int rank;
    public int userNum;
    public String weekId;

    public BestWeekMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    public BestWeekMultipleItem(int itemType, ImgInfo imgInfo, int likeNum, String coverUrl, int rank) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
        this.likeNum = likeNum;
        this.coverUrl = coverUrl;
        this.rank = rank;
    }

    /**
     * rank 和 itemType 由调用方排序后再设置
     */
    public BestWeekMultipleItem(ImgInfo imgInfo, int likeNum, String coverUrl) {
        this.imgInfo = imgInfo;
        this.likeNum = likeNum;
        this.coverUrl = coverUrl;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setUserNum(int userNum) {
        this.userNum = userNum;
    }

    public void setWeekId(String weekId) {
        this.weekId = weekId;
    }
}
