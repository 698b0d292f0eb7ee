/*
 * Tap and long-press callbacks on an SVG color, each identified by colorId.
 */
package com.obtetro.coloringbynumber.appInterface;

public interface ISvgColorClick {
    void onSvgColorClick(int colorId);

    void onLongClick(int colorId);
}
