/*
 * TextView that reveals its text from top to bottom by painting a white rectangle over everything
 * below a moving offset, and that pages through paragraphs separated by '^'. setContent shows the
 * first paragraph, startShowText animates the offset downward using the current height, and each
 * hasNext call swaps in the next paragraph and starts the reveal again.
 */
package com.obtetro.coloringbynumber.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SlowlyPresentTv extends AppCompatTextView {

    private RectF shadowRect = new RectF();
    private Paint mShadowPaint = new Paint();

    private int yOffset;
    private String[] contents;
    private int paragraphCount;
    private int paragraphIndex;

    public ValueAnimator mValueAnimator;

    public SlowlyPresentTv(Context context) {
        this(context, null);
    }

    public SlowlyPresentTv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlowlyPresentTv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mShadowPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The white cover runs from yOffset down to the bottom padding edge. yOffset starts at 0,
        // so the whole text area stays covered until startShowText runs.
        shadowRect.set(getPaddingLeft(), yOffset, getWidth()-getPaddingRight(), getHeight()-getPaddingBottom());
        canvas.drawRect(shadowRect, mShadowPaint);
    }

    /**
     * Without a '^' the text is one paragraph and hasNext returns false. The old contents and
     * index are left as they were, but nothing reads them in that case.
     */
    public void setContent(String content) {
        if (content.contains("^")) {
            contents = content.split("\\^");
            setText(contents[0]);
            paragraphCount = contents.length;
            paragraphIndex = 0;
        } else {
            setText(content);
            paragraphCount = 1;
        }
    }

    public void startShowText(long duration) {
        if (mValueAnimator != null) {
            mValueAnimator.cancel();
        }
        // Example: paddingTop 16, height 116 and paddingBottom 16 move the top of the cover from
        // 16 to 100, which uncovers all the text.
        mValueAnimator = ValueAnimator.ofInt(getPaddingTop(), getHeight()-getPaddingBottom());
        mValueAnimator.setDuration(duration);
        mValueAnimator.addUpdateListener(animation -> {
            yOffset = (int) animation.getAnimatedValue();
            invalidate();
        });
        mValueAnimator.start();
    }

    public boolean hasNext() {
        if (paragraphCount > 1 && paragraphIndex < paragraphCount-1) {
            paragraphIndex ++;
            if (mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            yOffset = getPaddingTop();
            setText(contents[paragraphIndex]);
            // Posted rather than called directly, so startShowText runs on a later turn of the
            // message loop, after setText has asked for a new layout.
            post(() -> startShowText(700));
            return true;
        }
        return false;
    }

}
