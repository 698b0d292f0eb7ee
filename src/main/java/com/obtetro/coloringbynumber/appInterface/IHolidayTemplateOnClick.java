/*
 * Callback that receives the ImgInfo of a tapped holiday template.
 */
package com.obtetro.coloringbynumber.appInterface;

import com.obtetro.coloringbynumber.database.ImgInfo;

public interface IHolidayTemplateOnClick {
    void onHolidayTemplateClick(ImgInfo imgInfo);
}
