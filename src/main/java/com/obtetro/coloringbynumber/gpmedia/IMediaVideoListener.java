package com.obtetro.coloringbynumber.gpmedia;

import android.graphics.Canvas;

public interface IMediaVideoListener {

    /**
     * Called to notify Listener that video generation is successful
     */
    void onSuccess();

    /**
     * Called when video generation fails
     * @param message String description of error occurred
     */
    void onError(String message);

    /**
     * Called to notify that progress has changed
     * @param percent progress (0 ~ 100)
     */
    void onProgressChange(int percent);

    /**
     * Called when each frame generate
     * @param canvas canvas on a surface
     */
    void onFrameGenerate(Canvas canvas);
}
