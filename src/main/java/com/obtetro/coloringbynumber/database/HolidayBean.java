package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped by HolidayBeanDao to table HOLIDAY_BEAN.
 */
public class HolidayBean {
    private Long id;

    public HolidayBean() {
    }

    public HolidayBean(Long id) {
        this.id = id;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
