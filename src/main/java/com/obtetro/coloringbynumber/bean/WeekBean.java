package com.obtetro.coloringbynumber.bean;

/**
 * weekconfig.json 的开关配置
 */
public class WeekBean {

    private boolean isopenweek;
    private boolean isopenBlack;
    private boolean iscIc;
    private String iC;

    public boolean isIsopenweek() {
        return isopenweek;
    }

    public boolean isIsopenBlack() {
        return isopenBlack;
    }

    public boolean isIscIc() {
        return iscIc;
    }

    public String getiC() {
        return iC;
    }
}
