/*
 * A full-screen popup that plays an intro Lottie animation, hands over to a looping one, and
 * pulses a button that offers a reward video. Each of the three closing actions (close icon, plain
 * reward, doubled reward) adds one to the edit-hint count of the queried bean. Each then plays a
 * shrink-and-fade animation that ends in dismiss and shows the toast text current at that moment.
 * The double button only switches that text and starts the ad, while initDoubleView swaps buttons,
 * title and animations to the doubled state. On dismissal, the pulse is cancelled and both Lottie
 * views are released.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdType;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.bestWeekActivity.BestWeekActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.Utils;

public class BestWeekVoteSuccessWindow extends PopupWindow {

    private Context context;

    private ConstraintLayout mRootView;
    private View mBgView;

    private TextView mTvTitle;
    private TextView mTvReward;
    private LinearLayout mBtnDouble;
    private TextView mBtnReceiveDouble;

    private LottieAnimationView mLottieView;
    private LottieAnimationView mLottieLoopView;

    private String toastString;

    public BestWeekVoteSuccessWindow(Context context) {
        this.context = context;
        // Touches outside do not close the window, and with clipping off it may extend past the
        // screen edges.
        setOutsideTouchable(false);
        setClippingEnabled(false);
        setAnimationStyle(R.style.best_week_popupWindow);

        initView();
    }

    private void initView() {
        // Default toast text. The double button overwrites it, and every closing action reads it
        // at click time.
        toastString = "成功领取查找道具*1，点击任意图片开始涂色";

        View view = View.inflate(context, R.layout.popupwindow_best_week_vote_success, null);
        setContentView(view);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        mRootView = view.findViewById(R.id.pop_root);
        mBgView = view.findViewById(R.id.best_week_bg);
        mTvTitle = view.findViewById(R.id.tv_1);

        ImageView cancel = view.findViewById(R.id.iv_close);
        cancel.setOnClickListener(v -> {
            giveHint();
            showDismissAnimation();
            Utils.makeTextLong(toastString);
        });

        mTvReward = view.findViewById(R.id.tv_reward);
        mBtnReceiveDouble = view.findViewById(R.id.btn_receive_double);
        mBtnDouble = view.findViewById(R.id.btn_double);

        // Pulses the double button between 100% and 110% size every 1.5 s, repeating until the
        // dismiss listener cancels it.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f);
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(mBtnDouble, scaleXHolder, scaleYHolder);
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();

        mLottieView = view.findViewById(R.id.lottie_best_week);
        mLottieLoopView = view.findViewById(R.id.lottie_best_week_loop);
        // The loop view is prepared but hidden; it becomes visible and starts only when the intro
        // animation ends.
        mLottieLoopView.setVisibility(View.INVISIBLE);

        mLottieLoopView.setAnimation("lottie_best_week_vote_2.json");
        mLottieLoopView.setRepeatCount(LottieDrawable.INFINITE);

        mLottieView.setAnimation("lottie_best_week_vote_1.json");
        mLottieView.playAnimation();
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the listeners here makes this handover run only once.
                mLottieView.removeAllAnimatorListeners();
                mLottieView.setVisibility(View.INVISIBLE);

                mLottieLoopView.setVisibility(View.VISIBLE);
                mLottieLoopView.playAnimation();
            }
        });

        setOnDismissListener(() -> {
            animator.cancel();
            releaseLottie(mLottieLoopView);
            releaseLottie(mLottieView);
        });

        mBtnDouble.setOnClickListener(v -> {
            // The ad runs only from an AppCompatActivity that has a reward video ready; otherwise
            // a loading message is shown. The cast below also requires that activity to be a
            // BestWeekActivity.
            if (context instanceof AppCompatActivity) {
                if (AdsManagerOm.isHasRewardVideo((AppCompatActivity) context)) {
                    // The text changes before the ad starts, so any closing action taken
                    // afterwards shows the doubled message.
                    toastString = "成功领取查找道具*2，点击任意图片开始涂色";
                    AdsManagerOm.showAd((BestWeekActivity) BestWeekVoteSuccessWindow.this.context, AdType.REWARD_VIDEO, "RC_DOUBLE_GIFT");
                } else {
                    Utils.makeText("广告正在加载中，请稍后");
                }
            }
        });

        mTvReward.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(context, "meizhouzuijia_pop_direct_tap");
            giveHint();
            showDismissAnimation();
            Utils.makeTextLong(toastString);
        });

        mBtnReceiveDouble.setOnClickListener(v -> {
            EventUtils.recordThinkDataEvent(context, "meizhouzuijia_pop_double_tap");
            giveHint();
            showDismissAnimation();
            Utils.makeTextLong(toastString);
        });
    }

    private void giveHint() {
        PainByNumberInfoBean bean = GreenDaoUtils.queryAppInfoBean();
        // When no bean is returned, the hint count is not touched.
        if (bean != null) {
            bean.setEditHintCount(bean.getEditHintCount() + 1);
        }
    }

    /**
     * Switches to the doubled state: the double and plain reward buttons hide, and only the
     * receive-double button remains. The double intro plays, then hands over to the double loop,
     * which repeats without end.
     */
    public void initDoubleView(){
        mBtnDouble.setVisibility(View.INVISIBLE);
        mTvReward.setVisibility(View.INVISIBLE);
        mBtnReceiveDouble.setVisibility(View.VISIBLE);

        mTvTitle.setText("奖励翻倍");

        mLottieLoopView.setVisibility(View.INVISIBLE);
        mLottieLoopView.setAnimation("lottie_best_week_double_2.json");

        mLottieView.setVisibility(View.VISIBLE);
        mLottieView.setAnimation("lottie_best_week_double_1.json");
        mLottieView.playAnimation();
        mLottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mLottieView.setVisibility(View.INVISIBLE);
                mLottieLoopView.setVisibility(View.VISIBLE);
                mLottieLoopView.setRepeatCount(LottieDrawable.INFINITE);
                mLottieLoopView.playAnimation();
            }
        });

    }

    private void showDismissAnimation() {

        // Without the root or background view there is nothing to animate, so the window closes at
        // once.
        if (mRootView == null || mBgView == null) {
            dismiss();
            return;
        }

        // The root's scale goes 1 → 1.05 → 1 and then down in 0.1 steps to 0 over 600 ms, while
        // the background fades out in half that time.
        PropertyValuesHolder scaleXHolder = PropertyValuesHolder.ofFloat("scaleX",
                1f,
                1.05f,
                1f,
                0.9f,
                0.8f,
                0.7f,
                0.6f,
                0.5f,
                0.4f,
                0.3f,
                0.2f,
                0.1f,
                0f);
        PropertyValuesHolder scaleYHolder = PropertyValuesHolder.ofFloat("scaleY", 1f,
                1.05f,
                1f,
                0.9f,
                0.8f,
                0.7f,
                0.6f,
                0.5f,
                0.4f,
                0.3f,
                0.2f,
                0.1f,
                0f);

        mBgView.animate()
                .alpha(0f)
                .setDuration(300)
                .start();

        ObjectAnimator oa1 = ObjectAnimator.ofPropertyValuesHolder(mRootView, scaleXHolder, scaleYHolder);
        oa1.setDuration(600);
        oa1.start();

        // Added right after start, the listener still catches the end, since the animation
        // finishes on a later frame. It removes itself and then dismisses, which triggers the
        // dismiss listener's cleanup.
        oa1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                oa1.removeAllListeners();
                dismiss();
            }
        });
    }

    /**
     * Accepts null. It detaches listeners and cancels playback so the Lottie views stop once the
     * window is gone.
     */
    private void releaseLottie(LottieAnimationView lottieView) {
        if (lottieView != null) {
            lottieView.removeAllAnimatorListeners();
            lottieView.cancelAnimation();
        }
    }


}
