/*
 * Blends two animated colour values in gamma-corrected space. Each value is an int array whose
 * index 0 is an ARGB colour and whose index 1 is carried along unchanged. RGB channels are raised
 * to 2.2 before blending and to 1/2.2 after it. One shared instance serves every animator.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.TypeEvaluator;

public class DrawableEvaluator implements TypeEvaluator<int[]>{
    /**
     * The evaluator keeps no state, so this one instance can be shared by concurrent animators.
     */
    private static final DrawableEvaluator sInstance = new DrawableEvaluator();

    public static DrawableEvaluator getInstance() {
        return sInstance;
    }

    @Override
    public int[] evaluate(float fraction, int[] startValue, int[] endValue) {

        //动态表达式，fraction是取点器得到的[0, 1]的值
        float startA = ((startValue[0] >> 24) & 0xff) / 255.0f;
        float startR = ((startValue[0] >> 16) & 0xff) / 255.0f;
        float startG = ((startValue[0] >> 8) & 0xff) / 255.0f;
        float startB = (startValue[0] & 0xff) / 255.0f;

        float endA = ((endValue[0] >> 24) & 0xff) / 255.0f;
        float endR = ((endValue[0] >> 16) & 0xff) / 255.0f;
        float endG = ((endValue[0] >> 8) & 0xff) / 255.0f;
        float endB = (endValue[0] & 0xff) / 255.0f;

        //手机屏幕采用[非线性RGB]，需要先转成线性值后才能做颜色计算
        //简单的gamma校正，gamma值取2.2
        startR = (float) Math.pow(startR, 2.2);
        startG = (float) Math.pow(startG, 2.2);
        startB = (float) Math.pow(startB, 2.2);

        endR = (float) Math.pow(endR, 2.2);
        endG = (float) Math.pow(endG, 2.2);
        endB = (float) Math.pow(endB, 2.2);

        //计算出真实值
        float r = startR + (endR - startR) * fraction;
        float g = startG + (endG - startG) * fraction;
        float b = startB + (endB - startB) * fraction;
        float a = startA + (endA - startA) * fraction;

        //对真实值再进行Gamma矫正，再转回非线性RGB
        //后面的0.4545454 = 1 / 2.2 ,是该项目使用的gamma值的逆运算
        r = (float) Math.pow(r, 0.45454545454545453) * 255.0f;
        g = (float) Math.pow(g, 0.45454545454545453) * 255.0f;
        b = (float) Math.pow(b, 0.45454545454545453) * 255.0f;
        // Alpha is blended linearly with no gamma step. It only needs scaling back to the 0..255
        // range.
        a = a * 255.0f;

        // Index 1 always comes from endValue, whatever the fraction. Example: black to white at
        // fraction 0.5 gives linear 0.5, and 0.5^(1/2.2) × 255 ≈ 186 per channel, not 128.
        return new int[]{Math.round(a) << 24 | Math.round(r) << 16 | Math.round(g) << 8 | Math.round(b),endValue[1]};
    }
}
