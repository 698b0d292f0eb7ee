package com.obtetro.coloringbynumber.appInterface;

/**
 * Start, repeat and end of the animation played when a color is finished.
 */
public interface ISvgColorAnimationListener {
    void onAnimationStart();

    void onAnimationRepeat();

    void onAnimationEnd(int colorId, int position);
}
