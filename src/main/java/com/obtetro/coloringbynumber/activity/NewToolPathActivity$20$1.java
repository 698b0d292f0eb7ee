/*
 * End listener for the star's move-to-centre animation: when it ends, the star's listeners are
 * dropped, its animation is cleared and it is hidden with GONE, so it takes no layout space.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class NewToolPathActivity$20$1 extends AnimatorListenerAdapter {
    final NewToolPathActivity$20 parent;

    NewToolPathActivity$20$1(NewToolPathActivity$20 parent) {
        this.parent = parent;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        this.parent.activity.mLottieGiftStar.removeAllAnimatorListeners();
        this.parent.activity.mLottieGiftStar.clearAnimation();
        this.parent.activity.mLottieGiftStar.setVisibility(View.GONE);
    }
}
