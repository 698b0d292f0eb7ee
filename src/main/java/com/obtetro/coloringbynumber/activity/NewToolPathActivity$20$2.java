/*
 * When the gift-enter Lottie animation ends, animates mLottieGiftMoveVg away from its own place by
 * the offset between the centres of mLottieGiftReward and lottie_gift_reward_1_recover, shrinking
 * it to 70%. The end listener then hands control back to the activity.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

class NewToolPathActivity$20$2 extends AnimatorListenerAdapter {
    final NewToolPathActivity$20 parent;

    NewToolPathActivity$20$2(NewToolPathActivity$20 parent) {
        this.parent = parent;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        // Each centre is its window position plus half the width on X and half the height on Y.
        int[] startLocation = new int[2];
        this.parent.activity.mLottieGiftReward.getLocationInWindow(startLocation);
        startLocation[0] = startLocation[0] + (this.parent.activity.mLottieGiftReward.getWidth() / 2);
        startLocation[1] = startLocation[1] + (this.parent.activity.mLottieGiftReward.getHeight() / 2);
        int[] endLocation = new int[2];
        this.parent.activity.lottie_gift_reward_1_recover.getLocationInWindow(endLocation);
        endLocation[0] = endLocation[0] + (this.parent.activity.lottie_gift_reward_1_recover.getWidth() / 2);
        endLocation[1] = endLocation[1] + (this.parent.activity.lottie_gift_reward_1_recover.getHeight() / 2);
        // Targets are the start centre minus the end centre. With mLottieGiftReward centred at
        // (540, 900) and the recover view at (100, 150), the group ends translated by (440, 750).
        PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("translationX", 0.0f, (float) (startLocation[0] - endLocation[0]));
        PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("translationY", 0.0f, (float) (startLocation[1] - endLocation[1]));
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.7f);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.7f);
        // When mLottieGiftMoveVg is null, nothing animates and NewToolPathActivity$20$2$1 never
        // runs, so startGiftTimeDownAnimation is not called from here.
        if (this.parent.activity.mLottieGiftMoveVg != null) {
            ObjectAnimator alphaAnimator = ObjectAnimator.ofPropertyValuesHolder(this.parent.activity.mLottieGiftMoveVg, holderX, holderY, scaleX, scaleY);
            alphaAnimator.addListener(new NewToolPathActivity$20$2$1(this));
            // Translation and scale share this 300 ms duration, after which
            // NewToolPathActivity$20$2$1 fires.
            alphaAnimator.setDuration(300);
            alphaAnimator.start();
        }
    }
}
