/*
 * Holds one theme record: a nullable id, theme URL, image, flag, insert time and an int needSave.
 * UserWorkThemeBeanDao fills it through the six-argument constructor or the setters, and reads it
 * through the getters.
 */
package com.obtetro.coloringbynumber.database;

public class UserWorkThemeBean {
    public Long id;
    private String themeUrl;
    private String themeImg;
    private String themeFlag;
    private long insertTime;
    /**
     * needSave is an int rather than a boolean, stored as it stands by the DAO.
     */
    public int needSave;

    public UserWorkThemeBean() {
    }



    /**
     * id stays null and needSave stays 0, so an insert through the DAO gets a new row id.
     */
    public UserWorkThemeBean(String themeUrl, String themeImg, String themeFlag, long insertTime) {
        this.themeUrl = themeUrl;
        this.themeImg = themeImg;
        this.themeFlag = themeFlag;
        this.insertTime = insertTime;
    }

    /**
     * Parameter order matches the column order that UserWorkThemeBeanDao.readEntity passes in.
     */
    public UserWorkThemeBean(Long id, String themeUrl, String themeImg, String themeFlag, long insertTime, int needSave) {
        this.id = id;
        this.themeUrl = themeUrl;
        this.themeImg = themeImg;
        this.themeFlag = themeFlag;
        this.insertTime = insertTime;
        this.needSave = needSave;
    }


    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getThemeUrl() {
        return themeUrl;
    }

    public void setThemeUrl(String themeUrl) {
        this.themeUrl = themeUrl;
    }

    public String getThemeImg() {
        return themeImg;
    }

    public void setThemeImg(String themeImg) {
        this.themeImg = themeImg;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public String getThemeFlag() {
        return themeFlag;
    }

    public void setThemeFlag(String themeFlag) {
        this.themeFlag = themeFlag;
    }

    public int getNeedSave() {
        return this.needSave;
    }

    public void setNeedSave(int needSave) {
        this.needSave = needSave;
    }


}
