/*
 * End listener for the sound icon's closing animation: it rewinds the original LottieDrawable to
 * frame 0 and puts it back into the ImageView, replacing the drawable that just finished.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;

class NewToolPathActivity$32$1 extends AnimatorListenerAdapter {
    final NewToolPathActivity$32 parent;
    final LottieDrawable imageLottie;
    final ImageView soundIv;

    NewToolPathActivity$32$1(NewToolPathActivity$32 parent, LottieDrawable lottieDrawable, ImageView imageView) {
        this.parent = parent;
        this.imageLottie = lottieDrawable;
        this.soundIv = imageView;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        // Rewinding first makes the icon show frame 0, not the drawable's last position.
        this.imageLottie.setFrame(0);
        this.soundIv.setImageDrawable(this.imageLottie);
    }
}
