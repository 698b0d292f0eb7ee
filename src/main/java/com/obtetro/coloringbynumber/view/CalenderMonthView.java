/*
 * Draws each day of a month grid as a circle with its day number centred in it, choosing fill or
 * outline and colour by whether the day is today, in the future, in the past, or carries a scheme.
 * The colours live in static arrays shared by every instance and set through the static setters;
 * index 0 colours circles and index 1 colours day numbers. Every draw method computes the same
 * horizontal centre, nudging columns 4 to 6 rightward by paddingItem, which onPreviewHook derives
 * from mItemWidth along with the circle radius mRadio.
 */
package com.obtetro.coloringbynumber.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

import com.obtetro.coloringbynumber.tools.Utils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

public class CalenderMonthView extends MonthView {

    private Paint mTextPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();
    private float mRadio;
    private int mPadding;
    private float mSchemeBaseLine;
    private boolean isTab;

    private int paddingItem;

    /**
     * These are static and shared, so a setter call changes the colours of every month view from
     * its next draw. The arrays must hold at least two entries, since index 1 is read for text.
     */
    private static int[] noHasSchemeColors = new int[]{Color.WHITE, Color.WHITE};
    private static int hasSchemeTextColor = 0xFF40BC58;
    private static int[] currentDayColors = new int[]{Color.WHITE, Color.WHITE, Color.WHITE};
    private static int[] futureDayColors = new int[]{Color.WHITE, Color.WHITE};

    /**
     * Keeps the caller's array itself, so later edits to that array also show up in drawing.
     */
    public static void setNoHasSchemeColor(int[] noHasSchemeColor) {
        noHasSchemeColors = noHasSchemeColor;
    }

    public static void setHasSchemeTextColor(int hasSchemeTextColor) {
        CalenderMonthView.hasSchemeTextColor = hasSchemeTextColor;
    }

    public static void setCurrentDayColors(int[] currentDayColors) {
        CalenderMonthView.currentDayColors = currentDayColors;
    }


    public static void setFutureDayColors(int[] futureDayColors) {
        CalenderMonthView.futureDayColors = futureDayColors;
    }

    /**
     * Converts sp to px with scaledDensity, so the size follows the user's font scale. Adding 0.5
     * before the int cast rounds positive values to the nearest integer, e.g. 8 sp at
     * scaledDensity 3.1 gives 24.8 + 0.5 = 25.3, cast to 25.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public CalenderMonthView(Context context) {
        super(context);
        // Tablets get the larger 8 dp circle radius in onPreviewHook; other devices get 7 dp.
        if (Utils.isTabletDevice(context))
            isTab = true;
        else
            isTab = false;
        mTextPaint.setTextSize(sp2px(context, 8));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFakeBoldText(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
        mSchemeBasicPaint.setTextAlign(Paint.Align.CENTER);
        mSchemeBasicPaint.setFakeBoldText(true);
        mPadding = dipToPx(getContext(), 0);
        Paint.FontMetrics metrics = mSchemeBasicPaint.getFontMetrics();
        mSchemeBaseLine = mRadio - metrics.descent + (metrics.bottom - metrics.top) / 2 + dipToPx(getContext(), 1);

        // Routes this view's drawing through a software layer configured with the scheme paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSchemeBasicPaint);
    }


    /**
     * Recomputes paddingItem and mRadio from the current mItemWidth; every draw method reads both,
     * so they must be set here first. paddingItem is half of one seventh of the cell width minus
     * the radius, e.g. mItemWidth 140 px and radius 21 px (7 dp at density 3) give (140 - 21) / 7
     * / 2 = 17 / 2 = 8 with integer division.
     */
    @Override
    protected void onPreviewHook() {
        if (isTab) {
            paddingItem = (mItemWidth - dipToPx(getContext(), 8)) / 7 / 2;
            mRadio = dipToPx(getContext(), 8);
        } else {
            paddingItem = (mItemWidth - dipToPx(getContext(), 7)) / 7 / 2;
            mRadio = dipToPx(getContext(), 7);
        }


    }

    /**
     * 选中时绘制当天背景
     *
     * @param canvas     canvas
     * @param calendar   日历日
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     * @param hasScheme  是否是标记的日期
     * @return 是否允许标记背景
     */
    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Today always gets an outline in currentDayColors[0]. Other days get an outline if in the
        // future, a fill in the scheme colour if past with a scheme, or an outline in
        // noHasSchemeColors[0] otherwise.
        if (!calendar.isCurrentDay()) {
            if (calendar.isFuture()) {
                mSelectedPaint.setStyle(Paint.Style.STROKE);
                mSelectedPaint.setColor(futureDayColors[0]);
            } else {
                if (hasScheme) {
                    mSelectedPaint.setStyle(Paint.Style.FILL);
                    mSelectedPaint.setColor(calendar.getSchemeColor());
                } else {
                    mSelectedPaint.setStyle(Paint.Style.STROKE);
                    mSelectedPaint.setColor(noHasSchemeColors[0]);
                }
            }
            // The stroke width is in pixels and only matters for the outline style.
            mSelectedPaint.setStrokeWidth(3);
            int drawWidth;
            // x / mItemWidth is the column index when x is a cell's left edge. Columns 4 and 5
            // shift right by paddingItem / 2 and column 6 by paddingItem. With mItemWidth 140 and
            // paddingItem 8, column 4 (x 560) centres at 560 + 70 + 4 = 634, column 6 (x 840) at
            // 840 + 70 + 8 = 918, and column 0 stays at 70.
            if (x / mItemWidth == 5 || x / mItemWidth == 4) {
                drawWidth = x + mItemWidth / 2 + paddingItem / 2;
            } else if (x / mItemWidth == 6) {
                drawWidth = x + mItemWidth / 2 + paddingItem;
            } else {
                drawWidth = x + mItemWidth / 2;
            }
            int cx = drawWidth;
            int cy = y + mItemHeight / 2;
            canvas.drawCircle(cx, cy, mRadio, mSelectedPaint);

        } else {

            mSelectedPaint.setStyle(Paint.Style.STROKE);
            mSelectedPaint.setStrokeWidth(3);
            mSelectedPaint.setColor(currentDayColors[0]);


            int drawWidth;
            if (x / mItemWidth == 5 || x / mItemWidth == 4) {
                drawWidth = x + mItemWidth / 2 + paddingItem / 2;
            } else if (x / mItemWidth == 6) {
                drawWidth = x + mItemWidth / 2 + paddingItem;
            } else {
                drawWidth = x + mItemWidth / 2;
            }
            int cx = drawWidth;
            int cy = y + mItemHeight / 2;
            canvas.drawCircle(cx, cy, mRadio, mSelectedPaint);
        }
        // Always true, which per the return doc above allows the scheme background for the
        // selected cell.
        return true;
    }

    /**
     * 绘制标记的事物圆点
     *
     * @param canvas   canvas
     * @param calendar 日历日
     * @param x        日历Card x起点坐标
     * @param y        日历Card y起点坐标
     */
    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // Fills with the day's own scheme colour, at the same centre and radius as the other
        // circles so the shapes line up.
        mSchemeBasicPaint.setColor(calendar.getSchemeColor());
        int drawWidth;
        if (x / mItemWidth == 5 || x / mItemWidth == 4) {
            drawWidth = x + mItemWidth / 2 + paddingItem / 2;
        } else if (x / mItemWidth == 6) {
            drawWidth = x + mItemWidth / 2 + paddingItem;
        } else {
            drawWidth = x + mItemWidth / 2;
        }
        int cx = drawWidth;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadio, mSchemeBasicPaint);

    }

    private float getTextWidth(String text) {

        float textWidth = mTextPaint.measureText(text);
        return textWidth;
    }

    /**
     * 绘制文本
     *
     * @param canvas        canvas
     * @param calendar      日历日
     * @param x             日历Card x起点坐标
     * @param y             日历Card y起点坐标
     * @param hasScheme     是否是标记的日期
     * @param isSelected    是否选中
     */
    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // Uses the same column offset as the circles, so the number stays horizontally centred in
        // its circle.
        int drawWidth;
        if (x / mItemWidth == 5 || x / mItemWidth == 4) {
            drawWidth = x + mItemWidth / 2 + paddingItem / 2;
        } else if (x / mItemWidth == 6) {
            drawWidth = x + mItemWidth / 2 + paddingItem;
        } else {
            drawWidth = x + mItemWidth / 2;
        }
        int textX = drawWidth;
        // Raises the library's text baseline by a sixth of the cell height; textPadding then
        // lowers it again by 2.5 dp.
        int top = y - mItemHeight / 6;
        int textPadding = dipToPx(getContext(), 2.5f);

        // Scheme days use hasSchemeTextColor even when they are today. Only days without a scheme
        // use currentDayColors[1], futureDayColors[1] or noHasSchemeColors[1].
        if (hasScheme) {
            mSchemeTextPaint.setColor(hasSchemeTextColor);
            mSchemeTextPaint.setTypeface(Typeface.SANS_SERIF);
            canvas.drawText(String.valueOf(calendar.getDay()), textX,
                    mTextBaseLine + top + textPadding, mSchemeTextPaint);
        } else {
            if (calendar.isCurrentDay()) {
                mCurDayTextPaint.setColor(currentDayColors[1]);
                mCurDayTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                canvas.drawText(String.valueOf(calendar.getDay()), textX,
                        mTextBaseLine + top + textPadding, mCurDayTextPaint);
            } else {
                if (calendar.isFuture()) {
                    mCurDayTextPaint.setColor(futureDayColors[1]);
                    mCurDayTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
                } else {
                    mCurDayTextPaint.setColor(noHasSchemeColors[1]);
                }
                canvas.drawText(String.valueOf(calendar.getDay()), textX,
                        mTextBaseLine + top + textPadding, mCurDayTextPaint);
            }
        }

    }




    /**
     * 绘制未来日期的样式
     *
     * @param canvas     canvas
     * @param calendar   日历日
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void onDrawFutureDate(Canvas canvas, Calendar calendar, int x, int y) {
        // Outlines future days in plain white, whatever the static colour arrays hold.
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(3);
        mSelectedPaint.setColor(Color.WHITE);
        int drawWidth;
        if (x / mItemWidth == 5 || x / mItemWidth == 4) {
            drawWidth = x + mItemWidth / 2 + paddingItem / 2;
        } else if (x / mItemWidth == 6) {
            drawWidth = x + mItemWidth / 2 + paddingItem;
        } else {
            drawWidth = x + mItemWidth / 2;
        }
        int cx = drawWidth;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadio, mSelectedPaint);

    }

    /**
     * 绘制过往日期的样式
     *
     * @param canvas     canvas
     * @param calendar   日历日
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void onDrawOldDate(Canvas canvas, Calendar calendar, int x, int y) {
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(3);
        // Past days get an outline in noHasSchemeColors[0], the same look onDrawSelected gives a
        // past day without a scheme.
        mSelectedPaint.setColor(noHasSchemeColors[0]);
        int drawWidth;
        if (x / mItemWidth == 5 || x / mItemWidth == 4) {
            drawWidth = x + mItemWidth / 2 + paddingItem / 2;
        } else if (x / mItemWidth == 6) {
            drawWidth = x + mItemWidth / 2 + paddingItem;
        } else {
            drawWidth = x + mItemWidth / 2;
        }
        int cx = drawWidth;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadio, mSelectedPaint);

    }

    /**
     * 绘制当天的日期样式
     *
     * @param canvas     canvas
     * @param calendar   日历日
     * @param x          日历Card x起点坐标
     * @param y          日历Card y起点坐标
     */
    @Override
    protected void onDrawCurrentDate(Canvas canvas, Calendar calendar, int x, int y) {
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(3);
        // Today gets the same outline colour, currentDayColors[0], that onDrawSelected uses for a
        // selected today.
        mSelectedPaint.setColor(currentDayColors[0]);
        int drawWidth;
        if (x / mItemWidth == 5 || x / mItemWidth == 4) {
            drawWidth = x + mItemWidth / 2 + paddingItem / 2;
        } else if (x / mItemWidth == 6) {
            drawWidth = x + mItemWidth / 2 + paddingItem;
        } else {
            drawWidth = x + mItemWidth / 2;
        }
        int cx = drawWidth;
        int cy = y + mItemHeight / 2;
        canvas.drawCircle(cx, cy, mRadio, mSelectedPaint);
    }


    /**
     * dp转px
     *
     * @param context context
     * @param dpValue dpValue
     * @return int
     */
    private static int dipToPx(Context context, float dpValue) {
        // Rounds to nearest the same way as sp2px, but scales by density, so the result ignores
        // the user's font scale.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
