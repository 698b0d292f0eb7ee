package com.obtetro.coloringbynumber.database;

import java.util.List;

/**
 * @Description: 日历数据, version 变化时才更新数据库
 */
public class CalendarJsonBean {
    private int version;
    private List<CalendarThemeBean> theme;

    public int getVersion() {
        return version;
    }

    public List<CalendarThemeBean> getTheme() {
        return theme;
    }
}
