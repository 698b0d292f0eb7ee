/* Stand-in for the CalendarView library (com.haibin.calendarview, not served here): shows one month through a MonthView subclass, with selection and scheme (marked) dates. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.Map;

public class CalendarView extends FrameLayout {

    private final int mCurYear;
    private final int mCurMonth;
    private final int mCurDay;
    private int mYear;
    private int mMonth;
    private int mItemHeight;
    private Calendar mSelectedCalendar;
    private Map<String, Calendar> mSchemeDatesMap;
    private MonthView mMonthView;
    private OnCalendarSelectListener mCalendarSelectListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        java.util.Calendar today = java.util.Calendar.getInstance();
        mCurYear = today.get(java.util.Calendar.YEAR);
        mCurMonth = today.get(java.util.Calendar.MONTH) + 1;
        mCurDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        mYear = mCurYear;
        mMonth = mCurMonth;
        mItemHeight = (int) (56 * context.getResources().getDisplayMetrics().density);
        mSelectedCalendar = createCalendar(mCurYear, mCurMonth, mCurDay);
    }

    private static Calendar createCalendar(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        return calendar;
    }

    /**
     * The month grid is drawn by a new instance of this class (it needs a (Context) constructor).
     */
    public void setMonthView(Class<?> cls) {
        try {
            MonthView monthView = (MonthView) cls.getConstructor(Context.class).newInstance(getContext());
            if (mMonthView != null) {
                removeView(mMonthView);
            }
            mMonthView = monthView;
            mMonthView.mCalendarView = this;
            mMonthView.setItemHeight(mItemHeight);
            mMonthView.setup(mYear, mMonth, mCurYear, mCurMonth, mCurDay);
            addView(mMonthView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } catch (Exception e) {
            throw new IllegalArgumentException("Cannot create month view " + cls, e);
        }
    }

    public void setCalendarItemHeight(int calendarItemHeight) {
        mItemHeight = calendarItemHeight;
        if (mMonthView != null) {
            mMonthView.setItemHeight(calendarItemHeight);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mCalendarSelectListener = listener;
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }

    public int getCurDay() {
        return mCurDay;
    }

    /**
     * Shows the month of the given date with that day selected, and reports the selection
     * (isClick false).
     */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        mYear = year;
        mMonth = month;
        mSelectedCalendar = createCalendar(year, month, day);
        if (mMonthView != null) {
            mMonthView.setup(year, month, mCurYear, mCurMonth, mCurDay);
        }
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(mSelectedCalendar, false);
        }
    }

    /**
     * Marks the days whose Calendar.toString() is a key of the map, with that entry's scheme and
     * colour.
     */
    public void setSchemeDate(Map<String, Calendar> mSchemeDates) {
        mSchemeDatesMap = mSchemeDates;
        if (mMonthView != null) {
            mMonthView.invalidate();
        }
    }

    Calendar getSelectedCalendar() {
        return mSelectedCalendar;
    }

    Calendar getSchemeDate(Calendar calendar) {
        return mSchemeDatesMap == null ? null : mSchemeDatesMap.get(calendar.toString());
    }

    void onDayClick(Calendar calendar) {
        mSelectedCalendar = calendar;
        mMonthView.invalidate();
        if (mCalendarSelectListener != null) {
            mCalendarSelectListener.onCalendarSelect(calendar, true);
        }
    }

    public interface OnCalendarSelectListener {

        /**
         * A day outside the allowed range was picked.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }
}
