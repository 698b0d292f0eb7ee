/*
 * Runs when the gift group's 300 ms move-and-shrink animation ends and calls
 * startGiftTimeDownAnimation(true) on the activity, the last step of the chain started in
 * NewToolPathActivity$20.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NewToolPathActivity$20$2$1 extends AnimatorListenerAdapter {
    final NewToolPathActivity$20$2 parent;

    NewToolPathActivity$20$2$1(NewToolPathActivity$20$2 parent) {
        this.parent = parent;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        this.parent.parent.activity.startGiftTimeDownAnimation(true);
    }
}
