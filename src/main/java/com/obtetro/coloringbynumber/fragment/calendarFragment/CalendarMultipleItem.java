/*
 * One row of the calendar list, pairing a template with one of four row types. The presenter uses
 * HEADER for templates active today and TITLE and CONTENT for earlier ones. BOTTOM is built with
 * the one-argument constructor and has no template.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.obtetro.coloringbynumber.database.ImgInfo;

public class CalendarMultipleItem implements MultiItemEntity {
    public ImgInfo imgInfo;
    private int itemType;

    public static final int HEADER = 1;
    public static final int TITLE = 2;
    public static final int CONTENT = 3;
    public static final int BOTTOM = 4;

    public CalendarMultipleItem(int itemType, ImgInfo imgInfo) {
        this.itemType = itemType;
        this.imgInfo = imgInfo;
    }

    public CalendarMultipleItem(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {

        return itemType;
    }


}
