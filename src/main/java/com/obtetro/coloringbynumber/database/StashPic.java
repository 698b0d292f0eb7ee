package com.obtetro.coloringbynumber.database;

/**
 * Entity mapped by StashPicDao to table STASH_PIC.
 * 登录后服务器上有而本地没有的作品, 等待逐个拉取
 */
public class StashPic {
    private Long id;
    private String picName;
    private float progress;

    public StashPic() {
    }

    public StashPic(Long id, String picName, float progress) {
        this.id = id;
        this.picName = picName;
        this.progress = progress;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPicName() {
        return this.picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }
}
