/*
 * Starts and stops an endless pulsing scale animation on a view, taking into account any scale the
 * view already has.
 */
package com.ixsatra.feature.oo;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationUtil {

    /**
     * 针对有缩放的view，开始动画
     */
    public static void scaleAnimationStart(View view) {
        // The end factor adds 0.2 of the on-screen size. A view at scale 2 gets 1 + 0.2/2 = 1.1,
        // reaching 2.2 visually, and it pivots at its centre.
        Animation scAnim = new ScaleAnimation(
                1f, 1f + 0.2f / view.getScaleX(),
                1f, 1f + 0.2f / view.getScaleY(),
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scAnim.setDuration(300);
        scAnim.setRepeatCount(Animation.INFINITE);
        scAnim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(scAnim);
    }


    /**
     * 清除动画
     */
    public static void clearAnimation(View view) {
        view.clearAnimation();
    }
}
