/*
 * An image view that paints a top-to-bottom linear gradient behind its image. setColor builds the
 * gradient, and onDraw fills the whole view with it before the image is drawn.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class BannerGradientView extends AppCompatImageView {

    private Paint mPaint;// 画笔
    private int mStartColor;// 渐变开始的颜色
    private int mEndColor;// 渐变结束的颜色
    private LinearGradient mLinearGradient;// 线性渐变对象

    public BannerGradientView(Context context) {
        this(context,null);
    }

    public BannerGradientView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BannerGradientView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * 设置从上到下的渐变色
     *
     * @param startColor 渐变开始的颜色
     * @param endColor   渐变结束的颜色
     */
    public void setColor(int startColor, int endColor) {
        // The gradient runs from y=0 to the height at the time of this call, so call it after
        // layout. A later size change does not rebuild it.
        mStartColor = startColor;
        mEndColor = endColor;
        //设置线性渐变对象，7个参数分别为：float x0：渐变开始点的x坐标,float y0：渐变开始点的y坐标
        //float x1：渐变结束点的x坐标,float y1：渐变结束点的y坐标
        //int color0：渐变开始的颜色,int color1：渐变结束的颜色,TileMode tile：用于指定当shader小于画布的时候，如何对shader进行平铺
        //TileMode.CLAMP：重复着色器的边缘颜色.
        mLinearGradient = new LinearGradient(0, 0, 0, getHeight(), mStartColor, mEndColor, Shader.TileMode.CLAMP);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is painted until the view has a width and setColor has supplied a gradient. The
        // Paint is created once, on first use.
        if (getWidth() != 0) {
            if (mPaint == null) {
                mPaint = new Paint();
                mPaint.setStyle(Paint.Style.FILL);
            }
            if (mLinearGradient != null) {
                mPaint.setShader(mLinearGradient);
                canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
            }
        }
        // Drawing the rectangle first keeps the image on top of the gradient.
        super.onDraw(canvas);
    }
}
