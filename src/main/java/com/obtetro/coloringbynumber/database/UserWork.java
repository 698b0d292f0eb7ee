/*
 * Holds the state of one coloring work as a plain mutable object. Its fields cover identifiers,
 * paint-path and finish-color strings, an SVG file name, paint time and progress, several flags
 * and URL strings. Besides the two constructors and the getters and setters, several fields are
 * public, so callers can also read or write them directly. Only getActiveTime and getSignature
 * turn a null into an empty string; every other getter returns the field as stored.
 */
package com.obtetro.coloringbynumber.database;

public class UserWork {

    /**
     * Boxed, so unlike the long imgInfoId it can be null; it is public as well as having
     * getId/setId.
     */
    public Long id;
    private String typeId;
    private String paintPathJson;
    private String svgFileName;
    private long paintTime;
    /**
     * Stored as an int rather than a boolean; this class puts no limit on its value, and the same
     * holds for isDelete.
     */
    private int isFinished;
    private String finishColorJson;
    private long imgInfoId;
    private float paintProgress;
    /**
     * Explicitly false, the same value Java gives a boolean field by default; the all-fields
     * constructor overwrites it.
     */
    private boolean isHide=false;
    private String signature;
    /**
     * Reading this public field directly can give null where getActiveTime would give an empty
     * string.
     */
    public String activeTime;
    public String thumbnailUrl;
    public String contentUrl;
    public boolean isRemotePic;
    public String finishPicUrl;
    public boolean needSave;
    public int isDelete;

    /**
     * These deprecated fields are not parameters of either constructor. categoryId and
     * categoryName start as empty strings; typeName and templateType start as null.
     */
    @Deprecated
    public String categoryId = "";
    @Deprecated
    public String categoryName = "";
    @Deprecated
    private String typeName;
    @Deprecated
    private String templateType;


    public UserWork() {
    }

    /**
     * Takes 18 values in a fixed order by position, ending with needSave and isDelete. Any caller
     * passing arguments by position must keep that order.
     */
    public UserWork(Long id, String typeId, String paintPathJson, String svgFileName, long paintTime, int isFinished, String finishColorJson, long imgInfoId, float paintProgress, boolean isHide, String signature, String activeTime, String thumbnailUrl, String contentUrl, boolean isRemotePic, String finishPicUrl, boolean needSave, int isDelete) {
        this.id = id;
        this.typeId = typeId;
        this.paintPathJson = paintPathJson;
        this.svgFileName = svgFileName;
        this.paintTime = paintTime;
        this.isFinished = isFinished;
        this.finishColorJson = finishColorJson;
        this.imgInfoId = imgInfoId;
        this.paintProgress = paintProgress;
        this.isHide = isHide;
        this.signature = signature;
        this.activeTime = activeTime;
        this.thumbnailUrl = thumbnailUrl;
        this.contentUrl = contentUrl;
        this.isRemotePic = isRemotePic;
        this.finishPicUrl = finishPicUrl;
        this.needSave = needSave;
        this.isDelete = isDelete;
    }

    public String getActiveTime() {
        // Null-safe read: after new UserWork(), or after setActiveTime(null), this returns ""
        // rather than null.
        return activeTime==null?"":activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getSignature() {
        // Same empty-string rule as getActiveTime, applied to signature.
        return signature==null?"":signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getPaintPathJson() {
        return paintPathJson;
    }

    public void setPaintPathJson(String paintPathJson) {
        this.paintPathJson = paintPathJson;
    }

    public String getSvgFileName() {
        return svgFileName;
    }

    public void setSvgFileName(String svgFileName) {
        this.svgFileName = svgFileName;
    }

    public long getPaintTime() {
        return paintTime;
    }

    public void setPaintTime(long paintTime) {
        this.paintTime = paintTime;
    }

    public int getIsFinished() {
        return isFinished;
    }

    public void setIsFinished(int isFinished) {
        this.isFinished = isFinished;
    }

    public String getFinishColorJson() {
        return finishColorJson;
    }

    public void setFinishColorJson(String finishColorJson) {
        this.finishColorJson = finishColorJson;
    }

    public long getImgInfoId() {
        return imgInfoId;
    }

    public void setImgInfoId(long imgInfoId) {
        this.imgInfoId = imgInfoId;
    }

    public float getPaintProgress() {
        return paintProgress;
    }

    public void setPaintProgress(float paintProgress) {
        this.paintProgress = paintProgress;
    }

    public boolean getIsHide() {
        return isHide;
    }

    /**
     * The parameter is named hide, but it sets the isHide field that the all-fields constructor
     * also fills.
     */
    public void setIsHide(boolean hide) {
        isHide = hide;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public boolean getIsRemotePic() {
        return isRemotePic;
    }

    public void setIsRemotePic(boolean remotePic) {
        isRemotePic = remotePic;
    }

    public String getFinishPicUrl() {
        return finishPicUrl;
    }

    public void setFinishPicUrl(String finishPicUrl) {
        this.finishPicUrl = finishPicUrl;
    }

    public boolean getNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
}
