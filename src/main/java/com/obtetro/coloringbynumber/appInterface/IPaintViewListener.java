/*
 * Paint view callbacks: color painted, all colors finished, long press, and audio view point.
 */
package com.obtetro.coloringbynumber.appInterface;

import android.graphics.PointF;

public interface IPaintViewListener {
    void onPaintColor(int colorId);

    void onAllColorFinish();

    void onLongPress(int colorId);

    void addAudioView(PointF pointF);
}
