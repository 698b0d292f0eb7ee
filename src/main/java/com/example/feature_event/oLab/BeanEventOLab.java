package com.example.feature_event.oLab;

import org.json.JSONObject;

/**
 * 一条 ThinkingData 上报, reportFlag 决定 EventOLab.reportEvent 的上报方式
 */
public class BeanEventOLab {

    private String reportFlag;
    private String action;
    private boolean status;
    private JSONObject jsonObject;

    public BeanEventOLab(String reportFlag) {
        this.reportFlag = reportFlag;
    }

    public BeanEventOLab(String reportFlag, String action) {
        this.reportFlag = reportFlag;
        this.action = action;
    }

    public BeanEventOLab(String reportFlag, String action, JSONObject jsonObject) {
        this.reportFlag = reportFlag;
        this.action = action;
        this.jsonObject = jsonObject;
    }

    public BeanEventOLab(String reportFlag, String action, boolean status, JSONObject jsonObject) {
        this.reportFlag = reportFlag;
        this.action = action;
        this.status = status;
        this.jsonObject = jsonObject;
    }

    public String getReportFlag() {
        return reportFlag;
    }

    public String getAction() {
        return action;
    }

    public boolean isStatus() {
        return status;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }
}
