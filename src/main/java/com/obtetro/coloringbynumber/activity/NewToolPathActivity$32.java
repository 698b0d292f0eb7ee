/*
 * Drives the sound icon through three stages once an earlier animation ends. First, a looping play
 * animation from lottieParentDir/voice_play.json runs while mSoundServer plays audioUrl. Next,
 * voice_out.json plays once playSound calls back. Last, NewToolPathActivity$32$1 restores
 * imageLottie. Both compositions load asynchronously, so each stage runs inside the load listener
 * of the previous asset.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.ImageView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;

class NewToolPathActivity$32 extends AnimatorListenerAdapter {
    final NewToolPathActivity activity;
    final String audioUrl;
    final LottieDrawable imageLottie;
    final String lottieParentDir;
    final ImageView soundIv;

    NewToolPathActivity$32(NewToolPathActivity activity, String lottieParentDir, ImageView imageView, String audioUrl, LottieDrawable lottieDrawable) {
        this.activity = activity;
        this.lottieParentDir = lottieParentDir;
        this.soundIv = imageView;
        this.audioUrl = audioUrl;
        this.imageLottie = lottieDrawable;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        // loop the "playing" animation while the sound plays, then show the "out" animation
        LottieCompositionFactory.fromAsset(this.activity, this.lottieParentDir + "/voice_play.json").addListener(composition -> {
            LottieDrawable lottieDrawable = new LottieDrawable();
            lottieDrawable.setComposition(composition);
            // A repeat count of -1 is Lottie's infinite repeat, so this loop runs until
            // cancelAnimation in the playSound callback stops it.
            lottieDrawable.setRepeatCount(-1);
            NewToolPathActivity$32.this.soundIv.setImageDrawable(lottieDrawable);
            lottieDrawable.start();
            LottieDrawable finalLottieDrawable = new LottieDrawable();
            finalLottieDrawable.removeAllAnimatorListeners();
            NewToolPathActivity$32.this.activity.mSoundServer.playSound(NewToolPathActivity$32.this.audioUrl, mediaPlayer -> LottieCompositionFactory.fromAsset(NewToolPathActivity$32.this.activity, NewToolPathActivity$32.this.lottieParentDir + "/voice_out.json").addListener(composition1 -> {
                // The looping drawable is cancelled before the swap so it stops animating once it
                // leaves the ImageView.
                lottieDrawable.cancelAnimation();
                finalLottieDrawable.setComposition(composition1);
                // This listener needs the original drawable and the ImageView captured in the
                // constructor to restore the icon.
                finalLottieDrawable.addAnimatorListener(new NewToolPathActivity$32$1(this, NewToolPathActivity$32.this.imageLottie, NewToolPathActivity$32.this.soundIv));
                NewToolPathActivity$32.this.soundIv.setImageDrawable(finalLottieDrawable);
                finalLottieDrawable.start();
            }));
        });
    }
}
