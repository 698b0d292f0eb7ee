/*
 * Holds a NewToolPathActivity and five views given at construction. On each click it passes them,
 * with the clicked view, to the activity's _lambda$showThemeIntroduce$5$NewToolPathActivity
 * method, so the click handling lives in the activity and this object only carries its arguments.
 */
package com.obtetro.coloringbynumber.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import me.grantland.widget.AutofitTextView;

public final class NewToolPathClickListener implements View.OnClickListener {
    public final NewToolPathActivity activity;
    public final LinearLayout layout;
    public final View view;
    public final AutofitTextView autofitTextView;
    public final TextView textView;
    public final LottieAnimationView lottieView;

    public NewToolPathClickListener(NewToolPathActivity activity, LinearLayout layout, View view, AutofitTextView autofitTextView, TextView textView, LottieAnimationView lottieView) {
        this.activity = activity;
        this.layout = layout;
        this.view = view;
        this.autofitTextView = autofitTextView;
        this.textView = textView;
        this.lottieView = lottieView;
    }

    @Override
    public final void onClick(View clickedView) {
        // The arguments must stay in the order of the activity method's parameter list, with the
        // clicked view last.
        activity._lambda$showThemeIntroduce$5$NewToolPathActivity(layout, view, autofitTextView, textView, lottieView, clickedView);
    }
}
