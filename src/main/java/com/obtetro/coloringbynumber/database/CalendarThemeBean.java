package com.obtetro.coloringbynumber.database;

import android.text.TextUtils;

import java.util.List;

/**
 * Entity mapped by CalendarThemeBeanDao to table CALENDAR_THEME_BEAN.
 * 日历每月主题, listData 为该月模板, 只在网络数据中, 不入库
 */
public class CalendarThemeBean implements Comparable<CalendarThemeBean> {
    private Long id;
    private String year;
    private String month;
    private String typeId;
    private String bgAnimatorUrl;
    private String bgAnimatorIpadUrl;
    private String themeColor;
    private List<ImgInfo> listData;

    public CalendarThemeBean() {
    }

    public CalendarThemeBean(Long id, String year, String month, String typeId,
            String bgAnimatorUrl, String bgAnimatorIpadUrl, String themeColor) {
        this.id = id;
        this.year = year;
        this.month = month;
        this.typeId = typeId;
        this.bgAnimatorUrl = bgAnimatorUrl;
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
        this.themeColor = themeColor;
    }

    /**
     * 按年月倒序, 最近的月份在前
     */
    @Override
    public int compareTo(CalendarThemeBean o) {
        int result = Integer.compare(toInt(o.year), toInt(year));
        if (result == 0) {
            result = Integer.compare(toInt(o.month), toInt(month));
        }
        return result;
    }

    private static int toInt(String value) {
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return this.month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getTypeId() {
        return this.typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getBgAnimatorUrl() {
        return this.bgAnimatorUrl;
    }

    public void setBgAnimatorUrl(String bgAnimatorUrl) {
        this.bgAnimatorUrl = bgAnimatorUrl;
    }

    public String getBgAnimatorIpadUrl() {
        return this.bgAnimatorIpadUrl;
    }

    public void setBgAnimatorIpadUrl(String bgAnimatorIpadUrl) {
        this.bgAnimatorIpadUrl = bgAnimatorIpadUrl;
    }

    public String getThemeColor() {
        return this.themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public List<ImgInfo> getListData() {
        return listData;
    }
}
