/*
 * Holds one skin entry from the list that ApiService.getSkinInfo returns, with a name, several
 * image URLs, a version, a status and purchase fields. Some fields are public and read directly,
 * while the rest go through getters and setters.
 */
package com.obtetro.coloringbynumber.jsonBean;

public class SkinBean {
    private String skinName;

    public String skinId;
    private String skinCoverLandscapeUrl;
    private String skinDetailUrl;
    private String skinUrl;
    public String bottomUrl;
    public int version;
    public int skinStatus;
    private int iap_type;
    private int iap_price;
    /**
     * Status codes 1 to 3. Nothing in this class sets skinStatus or checks it against them.
     */
    public static final int SKIN_USED=1;
    public static final int SKIN_PURCHASE=2;
    public static final int SKIN_FREE=3;
    public String getSkinName() {
        return skinName;
    }

    public void setSkinName(String skinName) {
        this.skinName = skinName;
    }


    public String getSkinCoverLandscapeUrl() {
        return skinCoverLandscapeUrl;
    }

    public void setSkinCoverLandscapeUrl(String skinCoverLandscapeUrl) {
        this.skinCoverLandscapeUrl = skinCoverLandscapeUrl;
    }


    public String getSkinDetailUrl() {
        return skinDetailUrl;
    }

    public void setSkinDetailUrl(String skinDetailUrl) {
        this.skinDetailUrl = skinDetailUrl;
    }


    public String getSkinUrl() {
        return skinUrl;
    }

    public void setSkinUrl(String skinUrl) {
        this.skinUrl = skinUrl;
    }

    public int getIap_type() {
        return iap_type;
    }

    public void setIap_type(int iap_type) {
        this.iap_type = iap_type;
    }

    public int getIap_price() {
        return iap_price;
    }

    public void setIap_price(int iap_price) {
        this.iap_price = iap_price;
    }

}
