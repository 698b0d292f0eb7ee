/* Stand-in for the XBanner library (com.ly.xbanner, not served here): the base of a banner item bean. */
package com.ly.xbanner.entity;

public abstract class SimpleBannerInfo {

    /**
     * The image this item shows.
     */
    public abstract Object getXBannerUrl();
}
