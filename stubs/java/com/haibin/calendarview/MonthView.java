/* Stand-in for the CalendarView library (com.haibin.calendarview, not served here): the month grid that CalendarView shows; subclasses draw each day through the hooks below. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    /**
     * Weeks start on Sunday; six rows are always laid out.
     */
    private static final int LINE_COUNT = 6;

    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView mCalendarView;
    private final List<Calendar> mItems = new ArrayList<>();
    private int mFirstDayOffset;

    public MonthView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        initTextPaint(mCurDayTextPaint, textSize);
        initTextPaint(mSchemeTextPaint, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
    }

    private static void initTextPaint(Paint paint, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize);
    }

    /**
     * Called before each draw, once mItemWidth and mItemHeight are known.
     */
    protected void onPreviewHook() {
    }

    /**
     * Draws the selected day; returning true lets the scheme be drawn on it too.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    /**
     * Unselected day without a scheme, after today.
     */
    protected abstract void onDrawFutureDate(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Unselected day without a scheme, before today.
     */
    protected abstract void onDrawOldDate(Canvas canvas, Calendar calendar, int x, int y);

    /**
     * Today, unselected and without a scheme.
     */
    protected abstract void onDrawCurrentDate(Canvas canvas, Calendar calendar, int x, int y);

    void setup(int year, int month, int curYear, int curMonth, int curDay) {
        mItems.clear();
        java.util.Calendar date = java.util.Calendar.getInstance();
        date.clear();
        date.set(year, month - 1, 1);
        mFirstDayOffset = date.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
        int days = date.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        long today = curYear * 10000L + curMonth * 100L + curDay;
        for (int day = 1; day <= days; day++) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            long value = year * 10000L + month * 100L + day;
            calendar.setCurrentDay(value == today);
            calendar.setFuture(value > today);
            mItems.add(calendar);
        }
        invalidate();
    }

    void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mItemHeight * LINE_COUNT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        Paint.FontMetrics metrics = mCurDayTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
        Calendar selected = mCalendarView.getSelectedCalendar();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int cell = i + mFirstDayOffset;
            int x = (cell % 7) * mItemWidth;
            int y = (cell / 7) * mItemHeight;
            Calendar mark = mCalendarView.getSchemeDate(calendar);
            boolean hasScheme = mark != null;
            calendar.setScheme(hasScheme ? mark.getScheme() : null);
            calendar.setSchemeColor(hasScheme ? mark.getSchemeColor() : 0);
            boolean isSelected = selected != null && selected.toString().equals(calendar.toString());
            if (hasScheme) {
                boolean isDrawSelected = false;
                if (isSelected) {
                    isDrawSelected = onDrawSelected(canvas, calendar, x, y, true);
                }
                if (isDrawSelected || !isSelected) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (isSelected) {
                onDrawSelected(canvas, calendar, x, y, false);
            } else if (calendar.isCurrentDay()) {
                onDrawCurrentDate(canvas, calendar, x, y);
            } else if (calendar.isFuture()) {
                onDrawFutureDate(canvas, calendar, x, y);
            } else {
                onDrawOldDate(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int col = (int) event.getX() / mItemWidth;
            int row = (int) event.getY() / mItemHeight;
            int index = row * 7 + col - mFirstDayOffset;
            if (col < 7 && index >= 0 && index < mItems.size()) {
                mCalendarView.onDayClick(mItems.get(index));
                performClick();
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
