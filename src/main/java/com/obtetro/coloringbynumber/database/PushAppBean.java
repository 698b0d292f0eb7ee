package com.obtetro.coloringbynumber.database;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

@Entity(nameInDb = "PUSH_APP_BEAN")
public class PushAppBean {

    @Id(autoincrement = true)
    private Long id;
    @Property(nameInDb = "APP_ID")
    private String appId;
    @Property(nameInDb = "APK_URL")
    private String apkUrl;
    @Property(nameInDb = "IS_ACTIVATE")
    private boolean isActivate;
    @Property(nameInDb = "VERSION")
    private String version;
    @Property(nameInDb = "PACKAGE_NAME")
    private String packageName;
    @Property(nameInDb = "IS_FINISH_FLAG")
    private String isFinishFlag;
    @Property(nameInDb = "DIALOG_PICTURE")
    private String dialogPicture;
    @Property(nameInDb = "UPDATE_TIME")
    private long updateTime;
    @Property(nameInDb = "CLICK_TIMES")
    private int clickTimes;
    @Property(nameInDb = "STALE_DAYS")
    private int staleDays;
    @Property(nameInDb = "PUSH_ICON")
    private String pushIcon;
    @Transient
    private List<PushPicture> pushPicture;

    @Generated(hash = 1231549705)
    public PushAppBean(Long id, String appId, String apkUrl, boolean isActivate,
            String version, String packageName, String isFinishFlag, String dialogPicture,
            long updateTime, int clickTimes, int staleDays, String pushIcon) {
        this.id = id;
        this.appId = appId;
        this.apkUrl = apkUrl;
        this.isActivate = isActivate;
        this.version = version;
        this.packageName = packageName;
        this.isFinishFlag = isFinishFlag;
        this.dialogPicture = dialogPicture;
        this.updateTime = updateTime;
        this.clickTimes = clickTimes;
        this.staleDays = staleDays;
        this.pushIcon = pushIcon;
    }

    @Generated(hash = 1013239502)
    public PushAppBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public boolean isActivate() {
        return this.isActivate;
    }

    public void setActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPushIcon() {
        return this.pushIcon;
    }

    public void setPushIcon(String pushIcon) {
        this.pushIcon = pushIcon;
    }

    public List<PushPicture> getPushPicture() {
        return this.pushPicture;
    }

    public void setPushPicture(List<PushPicture> pushPicture) {
        this.pushPicture = pushPicture;
    }

    public boolean getIsActivate() {
        return this.isActivate;
    }

    public void setIsActivate(boolean isActivate) {
        this.isActivate = isActivate;
    }

    public String getIsFinishFlag() {
        return this.isFinishFlag;
    }

    public void setIsFinishFlag(String isFinishFlag) {
        this.isFinishFlag = isFinishFlag;
    }

    public String getDialogPicture() {
        return this.dialogPicture;
    }

    public void setDialogPicture(String dialogPicture) {
        this.dialogPicture = dialogPicture;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getClickTimes() {
        return this.clickTimes;
    }

    public void setClickTimes(int clickTimes) {
        this.clickTimes = clickTimes;
    }

    public int getStaleDays() {
        return this.staleDays;
    }

    public void setStaleDays(int staleDays) {
        this.staleDays = staleDays;
    }

    public class PushPicture {
        private String pictureUrl;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

    }
}
