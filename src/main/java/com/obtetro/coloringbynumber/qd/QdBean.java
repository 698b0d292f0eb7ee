package com.obtetro.coloringbynumber.qd;

/**
 * 签到奖励: 第几天, 奖励数量, 标题, 图标, 奖励类型
 */
public class QdBean {

    private int day;
    private int count;
    private String title;
    private int img;
    private int type;

    public QdBean(int day, int count, String title, int img, int type) {
        this.day = day;
        this.count = count;
        this.title = title;
        this.img = img;
        this.type = type;
    }

    public int getDay() {
        return day;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}
