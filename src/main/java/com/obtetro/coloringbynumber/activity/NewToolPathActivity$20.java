/*
 * Listener on an animation tied to the colour list item at position. At start it refreshes that
 * item and clears the recycler's animating flag. At end it moves the star to mid-screen and, 300
 * ms later, starts the gift animation chain through NewToolPathActivity$20$2.
 */
package com.obtetro.coloringbynumber.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.obtetro.coloringbynumber.tools.Utils;

class NewToolPathActivity$20 extends AnimatorListenerAdapter {
    final NewToolPathActivity activity;
    final int position;

    NewToolPathActivity$20(NewToolPathActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationStart(Animator animation) {
        if (this.activity.mSvgColorAdapter != null) {
            // The adapter may be null; then only the animating flag is reset.
            this.activity.mSvgColorAdapter.notifyItemChanged(this.position);
        }
        this.activity.mSvgColorRecyclerView.setAnimationIng(false);
    }

    @Override // android.animation.AnimatorListenerAdapter
    public void onAnimationEnd(Animator animation) {
        int star_two_size_22 = Utils.dip2px(Utils.getApp(), 52.8f);
        int start_x = this.activity.deviceWidth / 2;
        // The 52.8 dp star size is converted to pixels and halved to centre the star. On a
        // 1080x1920 screen with a 158 px star, the translation is (461, 881).
        int start_y = (this.activity.deviceHeight / 2) - (star_two_size_22 / 2);
        this.activity.mLottieGiftStar.animate().translationX((float) (start_x - (star_two_size_22 / 2))).translationY((float) start_y).setDuration(450).setListener(new NewToolPathActivity$20$1(this)).start();
        this.activity.mHandler.postDelayed(() -> {
            this.activity.lottie_gift_reward_1_recover.setVisibility(View.VISIBLE);
            final int[] gift_start_xy = new int[2];
            this.activity.lottie_gift_reward_1_recover.getLocationInWindow(gift_start_xy);
            this.activity.mLottieGiftMoveVg.setVisibility(View.VISIBLE);
            // The move group's text shows the tool count with a plus sign, so a toolNum of 3 gives
            // "+3", before the enter animation plays.
            this.activity.mLottieGiftMoveTv.setText(String.format("+%s", Integer.valueOf(this.activity.toolNum)));
            this.activity.mLottieGiftReward_1.setAnimation(this.activity.getGiftEnterLottieFileName());
            this.activity.mLottieGiftReward_1.addAnimatorListener(new NewToolPathActivity$20$2(NewToolPathActivity$20.this));
            this.activity.mLottieGiftReward_1.playAnimation();
        }, 300);
    }
}
