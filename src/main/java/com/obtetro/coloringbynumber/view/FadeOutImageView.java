/*
 * Stacks two BannerGradientView layers and cross-fades between them. Child 1 is on top and child 0
 * is below it. setBitmaps fades the top layer out over 500 ms, gives the lower layer the colours
 * for the chosen position, and brings that lower layer to the front once the fade ends. Because
 * bringToFront moves it to the last index, the two children swap indices, so each call treats the
 * previously revealed layer as the new top.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtetro.coloringbynumber.database.BannerBgColor;

public class FadeOutImageView extends FrameLayout {

    private AlphaAnimation alphaOut;

    public FadeOutImageView(Context context) {
        this(context, null);
    }

    public FadeOutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadeOutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        alphaOut = new AlphaAnimation(1.0f, 0.0f);
        alphaOut.setDuration(500);
        BannerGradientView topBg = new BannerGradientView(getContext());
        BannerGradientView secondBg = new BannerGradientView(getContext());
        // The order in which the views are added fixes the indices: secondBg is 0 and sits below,
        // and topBg is 1 and sits on top.
        addView(secondBg);
        addView(topBg);
    }

    public void setTopBg(String startColor, String endColor) {
        if (getChildCount() < 1) {
            return;
        }
        BannerGradientView topBg = (BannerGradientView) getChildAt(1);
        // Color.parseColor throws IllegalArgumentException when a string is not a colour it
        // recognises.
        topBg.setColor(Color.parseColor(startColor), Color.parseColor(endColor));
    }

    public void setSecondBg(Bitmap bitmap) {
        if (getChildCount() < 1) {
            return;
        }
        ImageView secondBg = (ImageView) getChildAt(0);
        secondBg.setImageBitmap(bitmap);
    }

    public void setBitmaps(SparseArray<BannerBgColor> colors, int position) {
        if (getChildCount() < 1) {
            return;
        }
        BannerGradientView topBg = (BannerGradientView) getChildAt(1);
        final BannerGradientView secondBg = (BannerGradientView) getChildAt(0);
        // The one AlphaAnimation is reused, and each call replaces its listener, so only the
        // latest call's lower layer is raised.
        topBg.startAnimation(alphaOut);
        alphaOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // No fillAfter is set, so the faded layer becomes opaque again when the animation
                // ends. Raising the other layer here keeps it hidden.
                secondBg.bringToFront();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // A position must be a key in colors, and colours are applied only when there is more than
        // one entry.
        if (colors.size() > 1) {
            secondBg.setColor(Color.parseColor(colors.get(position).startColor), Color.parseColor(colors.get(position).endColor));
        }
    }
}
