/*
 * On each end of the audio-prepare Lottie animation, this listener either stops the replay loop or
 * schedules another play.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class NewToolPathActivity$10 extends AnimatorListenerAdapter {
    final NewToolPathActivity activity;

    NewToolPathActivity$10(NewToolPathActivity activity) {
        this.activity = activity;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        // For example, a 1200 ms animation is replayed after 1800 ms. Once mIsCancelAudioAnimation
        // is true, the listeners are removed, so no later end callback reaches this one to
        // schedule a replay.
        if (this.activity.mIsCancelAudioAnimation) {
            activity.mAudioSoundPrepareLottie.removeAllAnimatorListeners();
        } else {
            // replay so that one cycle takes three seconds
            activity.mHandler.postDelayed(() -> activity.mAudioSoundPrepareLottie.playAnimation(), 3000 - activity.mAudioSoundPrepareLottie.getDuration());
        }
    }
}
