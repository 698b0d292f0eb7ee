/*
 * Draws a fixed-size progress bar whose size comes from a border bitmap. It layers a
 * gradient-filled rectangle cut to a mask shape, milestone markers along the bar, the border on
 * top, and either a percent label or an animated star at four fifths of the width. setProgressPart
 * or setShowStars chooses how many milestones there are and where they sit. setPercentString then
 * moves the fill, label and reached-marker count, notifying the listener and starting the star
 * animation when a milestone value is hit exactly. The star sequence is a scale-up, a rotation, a
 * one-second pause through the main-thread handler and a reverse rotation, and the label is hidden
 * throughout.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.color.by.number.dreamer.wow.R;

public class PathProgressAnimView extends View {

    /**
     * onSizeMeasure is called when the first measure pass loads the border bitmap.
     * onProgressListener receives the milestone percentage (20, 30, 40, 50, 60 or 80) the first
     * time setPercentString lands on it since construction or reset().
     */
    public interface OnProgressListener {
        void onSizeMeasure();
        void onProgressListener(int progress);
    }

    private Bitmap mBgBitmap;
    private Bitmap mShaderBitmap;
    private Bitmap mMaskBitmap;
    private Bitmap mPartLineBitmap;
    private Bitmap mPartArriveBitmap;
    private Bitmap mPartBitmap;
    private Bitmap mAnimBitmap;
    private float mAnimBitmapX;
    private float mAnimBitmapY;
    /**
     * Pivot for both star animators: the centre of the star bitmap, whose top-left is
     * mAnimBitmapX/Y.
     */
    private float mAnimMatrixCenterX;
    private float mAnimMatrixCenterY;

    private Paint.FontMetrics fm;
    private Paint mBgPaint;
    private Paint mTextPaint;
    private RectF mProgressRectF;
    private BitmapShader mBitmapShader;
    private Matrix mAnimMatrix;
    private Matrix mShaderMatrix;
    private PorterDuffXfermode mPorterDuffXfermode;

    /**
     * One tenth of the view width; marker i sits at mBasePercentWidth * (i + 1) * mBasePercent, so
     * with mBasePercent 2 and width 500 the markers are at 100, 200, 300 and 400 px.
     */
    private float mBasePercentWidth;
    private int mBasePercent;
    /**
     * Number of milestone markers; mCurProgressStart is how many of them are reached.
     */
    private int mProgressPart;
    /**
     * True for four or more parts; then an unreached fourth marker uses the line bitmap instead of
     * the plain goal bitmap.
     */
    private boolean mProgressOver80Percent;
    private int mCurProgressStart;

    private ScaleAnim mScaleAnim;
    private RotateAnim mRotateAnim;
    private static final long SCALE_ANIM_DURATION = 300;
    private static final long ROTATE_ANIM_DURATION = 300;
    private static final long CONTINUE_DURATION = 1000;
    /**
     * Handler message codes that start the forward and the reverse star rotations.
     */
    private final int SHOW_ROTATE_ANIM = 999;
    private final int SHOW_ROTATE_REVERSE_ANIM = 1000;

    private String mPercentString = "";

    private int mViewWidth;
    private int mViewHeight;

    /**
     * True until the first setPercentString call finishes; that call updates state but never
     * notifies the listener or starts an animation.
     */
    private boolean isFirstInit;
    private boolean isRecycler;
    /**
     * While true, onDraw draws the star instead of the percent text; set by startScaleAnim and
     * cleared when the reverse rotation ends.
     */
    private boolean mShowAnim;
    private float mTextBaseX;
    private float mTextBaseY;

    private Handler mHandler;
    private OnProgressListener mListener;

    /**
     * Once-per-milestone flags by marker position, so the same percentage reported repeatedly
     * fires only once until reset().
     */
    private boolean isShowOnProgress1;
    private boolean isShowOnProgress2;
    private boolean isShowOnProgress3;
    private boolean isShowOnProgress4;


    public PathProgressAnimView(Context context) {
        this(context, null);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PathProgressAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // DST_ATOP keeps the layer's pixels only where the mask drawn over them is opaque, and
        // shows the mask's own colour where the layer was empty, so the gradient fill takes the
        // mask's outline.
        mPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP);
        isFirstInit = true;
        // Runs on the main looper, so rotations started from animator callbacks or after the
        // delayed pause happen on the UI thread.
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case SHOW_ROTATE_ANIM:
                        startRotateAnim(0, 360, false);
                        break;
                    case SHOW_ROTATE_REVERSE_ANIM:
                        startRotateAnim(360, 0, true);
                        break;
                }
            }
        };
        isShowOnProgress1 = false;
        isShowOnProgress2 = false;
        isShowOnProgress3 = false;
        isShowOnProgress4 = false;

        init();
    }


    private void init() {
        mBgPaint = new Paint();
        mBgPaint.setFilterBitmap(true);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);

        mTextPaint = new Paint();
        mTextPaint.setDither(true);
        mTextPaint.setAntiAlias(true);

        // The progress rectangle starts at the mask's size, so a frame drawn before the first
        // setPercentString shows the whole mask filled.
        mShaderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_gradient);
        mMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_mask);
        mProgressRectF = new RectF(0, 0, mMaskBitmap.getWidth(), mMaskBitmap.getHeight());

        mBitmapShader = new BitmapShader(mShaderBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        mShaderMatrix = new Matrix();

        mPartBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal);
        mPartArriveBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal3);
        mPartLineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_goal2);

        mAnimMatrix = new Matrix();

        // Part 5 gets the default base of 0 and matches no case in setPercentString, so no
        // milestone can be reached until setShowStars or setProgressPart sets a real count.
        setProgressPart(5);
    }


    public void startScaleAnim() {
        if (mScaleAnim == null) {
            mScaleAnim = new ScaleAnim();
        }
        // A single ScaleAnim is reused; its end posts SHOW_ROTATE_ANIM, which begins the rotation
        // chain.
        mScaleAnim.start();
        mShowAnim = true;
    }


    public void startRotateAnim(int start, int end, boolean lastTime) {
        if (mRotateAnim == null) {
            mRotateAnim = new RotateAnim();
        }
        // lastTime decides whether this rotation ends the sequence by clearing mShowAnim, or
        // schedules the reverse turn after CONTINUE_DURATION.
        mRotateAnim.init(start, end, lastTime);
        mRotateAnim.start();

    }


    /**
     * Clears the reached count and the once-per-milestone flags so the same milestones notify
     * again; it neither redraws nor touches isFirstInit.
     */
    public void reset() {
        mCurProgressStart = 0;
        isShowOnProgress1 = false;
        isShowOnProgress2 = false;
        isShowOnProgress3 = false;
        isShowOnProgress4 = false;
    }

    /**
     * percent is a fraction of the bar, and every threshold check uses Math.round(percent * 100f),
     * so 0.295 counts as 30.
     */
    public void setPercentString(float percent) {
        mCurProgressStart = 0;
        // Thresholds match the marker positions: part 2 with 0.45 gives 1 (30% passed, 60% not).
        // Parts other than 1, 2 and 4 leave the count at 0.
        switch (mProgressPart) {
            case 1:
                if (Math.round(percent * 100f) >= 50) {
                    mCurProgressStart = 1;
                }
                break;

            case 2:
                if (Math.round(percent * 100f) >= 60) {
                    mCurProgressStart = 2;
                } else if (Math.round(percent * 100f) >= 30) {
                    mCurProgressStart = 1;
                }
                break;

            case 4:
                if (Math.round(percent * 100f) >= 80) {
                    mCurProgressStart = 4;
                } else if (Math.round(percent * 100f) >= 60) {
                    mCurProgressStart = 3;
                } else if (Math.round(percent * 100f) >= 40) {
                    mCurProgressStart = 2;
                } else if (Math.round(percent * 100f) >= 20) {
                    mCurProgressStart = 1;
                }
                break;
        }

        // A milestone fires only when the rounded value equals it exactly, so a jump from 0.25 to
        // 0.35 skips the 30% event. Without a listener nothing fires, not even the animation. At
        // 80% in part 4 only the listener is called, with no scale animation.
        if (!isFirstInit) {
            switch (mProgressPart) {
                case 1:
                    if (Math.round(percent * 100f) == 50 && mListener != null && !isShowOnProgress1) {
                        isShowOnProgress1 = true;
                        startScaleAnim();
                        mListener.onProgressListener(50);
                    }
                    break;
                case 2:
                    if (Math.round(percent * 100f) == 60 && mListener != null && !isShowOnProgress2) {
                        isShowOnProgress2 = true;
                        startScaleAnim();
                        mListener.onProgressListener(60);
                    } else if (Math.round(percent * 100f) == 30 && mListener != null && !isShowOnProgress1) {
                        isShowOnProgress1 = true;
                        startScaleAnim();
                        mListener.onProgressListener(30);
                    }
                    break;

                case 4:
                    if (Math.round(percent * 100f) == 80 && mListener != null && !isShowOnProgress4) {
                        isShowOnProgress4 = true;
                        mListener.onProgressListener(80);
                    } else if (Math.round(percent * 100f) == 60 && mListener != null && !isShowOnProgress3) {
                        isShowOnProgress3 = true;
                        startScaleAnim();
                        mListener.onProgressListener(60);
                    } else if (Math.round(percent * 100f) == 40 && mListener != null && !isShowOnProgress2) {
                        isShowOnProgress2 = true;
                        startScaleAnim();
                        mListener.onProgressListener(40);
                    } else if (Math.round(percent * 100f) == 20 && mListener != null && !isShowOnProgress1) {
                        isShowOnProgress1 = true;
                        startScaleAnim();
                        mListener.onProgressListener(20);
                    }
                    break;
            }
        }

        // mViewWidth stays 0 until onMeasure, so earlier calls only update the reached count and
        // isFirstInit.
        if (mViewWidth != 0) {
            // Fill width scales with percent: width 500 at 0.4 gives a 200 px rectangle.
            mProgressRectF.set(0, 0, mViewWidth * percent, mViewHeight);
            mPercentString = Math.round(percent * 100f) + "%";
            mTextPaint.setTextSize(mViewHeight / 3f);
            float stringWidth = mTextPaint.measureText(mPercentString);
            // Text is sized to a third of the height and centred on four fifths of the width, the
            // same point as the star; the baseline comes from the font metrics to centre it
            // vertically.
            mTextBaseX = mViewWidth / 5f * 4 - stringWidth / 2;
            fm = mTextPaint.getFontMetrics();
            mTextBaseY = mViewHeight / 2f - fm.descent + (fm.bottom - fm.top) / 2;

            // The gradient shader is scaled about the origin by the same fraction, so at 0.5 it
            // spans half its bitmap size; past its edge CLAMP repeats the edge pixels.
            float scale = percent;
            mShaderMatrix.setScale(scale, scale);
            mBitmapShader.setLocalMatrix(mShaderMatrix);
            invalidate();
        }

        isFirstInit = false;
    }


    public void setOnProgressListener(OnProgressListener mListener) {
        this.mListener = mListener;
    }

    /**
     * mBasePercent is the marker spacing in tenths of the width: 5 puts one marker at 50%, 3 puts
     * two at 30% and 60%, 2 puts four at 20% to 80%; any other count gets 0. Nothing is redrawn
     * here.
     */
    public void setProgressPart(int progressPart) {
        this.mProgressPart = progressPart;
        mProgressOver80Percent = progressPart >= 4;

        switch (progressPart) {
            case 1:
                mBasePercent = 5;
                break;

            case 2:
                mBasePercent = 3;
                break;

            case 4:
                mBasePercent = 2;
                break;

            default:
                mBasePercent = 0;
                break;
        }
    }

    /**
     * 根据分数设置分段数：
     * 100及以下 0段，101~200 1段，201~500 2段，500以上 4段
     * @param currentPoints
     */
    public void setShowStars(int currentPoints) {
        // Example: 150 points gives one marker, 300 gives two, 600 gives four; only the
        // four-marker branch invalidates.
        if (currentPoints > 100 && currentPoints <= 200) {
            setProgressPart(1);
        }
        else if (currentPoints > 200 && currentPoints <= 500) {
            setProgressPart(2);
        }
        else if (currentPoints <= 100) {
            setProgressPart(0);
        }
        else {
            setProgressPart(4);
            invalidate();
        }
    }


    /**
     * After this, onDraw returns at once, and onMeasure does not reload the bitmaps because their
     * fields stay non-null.
     */
    public void clearBitmap() {
        isRecycler = true;
        if (mScaleAnim != null) {
            mScaleAnim.cancel();
        }
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
        recyclerBitmap(mBgBitmap, mShaderBitmap, mMaskBitmap, mAnimBitmap, mPartLineBitmap, mPartArriveBitmap, mPartBitmap);
    }


    /**
     * Skips null and already recycled bitmaps, so a repeated clearBitmap recycles nothing more.
     */
    private void recyclerBitmap(Bitmap... bitmaps) {
        for (int i = 0; i < bitmaps.length; i++) {
            if (bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                bitmaps[i].recycle();
            }
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Measure specs are ignored: once measured, the view is exactly the border bitmap's size.
        // The bitmap loads on the first pass, the only time onSizeMeasure fires, so a listener set
        // later misses it.
        if (mBgBitmap == null) {
            mBgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_border);
            mViewWidth = mBgBitmap.getWidth();
            mViewHeight = mBgBitmap.getHeight();
            if (mListener != null) {
                mListener.onSizeMeasure();
            }
        }

        // The star is centred on four fifths of the width and vertically in the view.
        if (mAnimBitmap == null) {
            mAnimBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.jd_star_1);
            mAnimBitmapX = (mViewWidth / 5f * 4) - (mAnimBitmap.getWidth() / 2f);
            mAnimBitmapY = (mViewHeight - mAnimBitmap.getHeight()) / 2f;
            mAnimMatrixCenterX = mAnimBitmapX + (mAnimBitmap.getWidth() / 2f);
            mAnimMatrixCenterY = mAnimBitmapY + (mAnimBitmap.getHeight() / 2f);
        }

        mBasePercentWidth = mViewWidth / 10f;    // 十分之一宽度

        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Skips drawing after clearBitmap and before the first measure; any exception while
            // drawing is swallowed, leaving that frame partly drawn.
            if (isRecycler || mBgBitmap == null) {
                return;
            }

            super.onDraw(canvas);
            // Fill and mask are composed in an offscreen layer, so DST_ATOP sees only the fill and
            // not what the canvas already holds; restoring the layer blends the result in.
            int saveLayer = canvas.saveLayer(0, 0, mViewWidth, mViewHeight, mBgPaint, Canvas.ALL_SAVE_FLAG);

            mBgPaint.setShader(mBitmapShader);
            canvas.drawRect(mProgressRectF, mBgPaint);
            mBgPaint.setShader(null);

            mBgPaint.setXfermode(mPorterDuffXfermode);
            canvas.drawBitmap(mMaskBitmap, 0, 0, mBgPaint);
            mBgPaint.setXfermode(null);

            canvas.restoreToCount(saveLayer);

            // Drawing order sets stacking: masked fill, then markers, then the border, then star
            // or text on top.
            drawPartBitmap(canvas);

            canvas.drawBitmap(mBgBitmap, 0, 0, mBgPaint);

            // The star matrix holds the current scale or rotation about the star's centre.
            if (mShowAnim) {
                canvas.save();
                // concat combines the star's matrix with the canvas's current matrix.
                canvas.concat(mAnimMatrix);
                canvas.drawBitmap(mAnimBitmap, mAnimBitmapX, mAnimBitmapY, mBgPaint);
                canvas.restore();
            } else {
                canvas.drawText(mPercentString, mTextBaseX, mTextBaseY, mTextPaint);
            }
        } catch (Exception e) {
            // do nothing.
        }
    }


    /**
     * Reached markers use the arrive bitmap, but only the first three, so a reached fourth marker
     * is not drawn. Unreached markers use the goal bitmap, or the line bitmap for the fourth when
     * mProgressOver80Percent. Each is centred on its x and drawn at the top.
     */
    private void drawPartBitmap(Canvas canvas) {
        for (int i = 0; i < mCurProgressStart; i++) {
            if (i < 3) {
                canvas.drawBitmap(mPartArriveBitmap, mBasePercentWidth * (i + 1) * mBasePercent - (mPartArriveBitmap.getWidth() / 2f), 0, mBgPaint);
            }
        }

        for (int i = mCurProgressStart; i < mProgressPart; i++) {
            if (i == 3 && mProgressOver80Percent) {
                canvas.drawBitmap(mPartLineBitmap, mBasePercentWidth * (i + 1) * mBasePercent - (mPartLineBitmap.getWidth() / 2f), 0, mBgPaint);
            } else {
                canvas.drawBitmap(mPartBitmap, mBasePercentWidth * (i + 1) * mBasePercent - (mPartBitmap.getWidth() / 2f), 0, mBgPaint);
            }
        }
    }

    /**
     * Animates 0 to 1 linearly over 300 ms, setting the star matrix to that uniform scale about
     * the star centre; when it ends it posts the first rotation through the handler.
     */
    class ScaleAnim extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

        private ScaleAnim() {
            super();
            setDuration(SCALE_ANIM_DURATION);
            setFloatValues(0, 1f);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            mHandler.sendEmptyMessage(SHOW_ROTATE_ANIM);
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float scale = (float) animation.getAnimatedValue();
            mAnimMatrix.setScale(scale, scale, mAnimMatrixCenterX, mAnimMatrixCenterY);
            invalidate();
        }

    }

    /**
     * Turns the star between the angles given to init over 300 ms; setRotate replaces the whole
     * matrix, dropping the scale, which ended at 1.
     */
    class RotateAnim extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private boolean mIsLastRotateTime;

        private RotateAnim() {
            super();
            setDuration(ROTATE_ANIM_DURATION);
            setInterpolator(new LinearInterpolator());
            addUpdateListener(this);
            addListener(this);
        }

        /**
         * Must run before start(); the values and the flag persist while the animator is reused.
         */
        private void init(int start, int end, boolean lastTime) {
            setIntValues(start, end);
            mIsLastRotateTime = lastTime;
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The forward turn schedules the reverse turn one second later; the reverse turn ends
            // the sequence, and the text returns on the next redraw.
            if (mIsLastRotateTime) {
                mShowAnim = false;
            } else {
                mHandler.sendEmptyMessageDelayed(SHOW_ROTATE_REVERSE_ANIM, CONTINUE_DURATION);
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            int angle = (int) animation.getAnimatedValue();
            mAnimMatrix.setRotate(angle, mAnimMatrixCenterX, mAnimMatrixCenterY);
            invalidate();
        }

    }

}
