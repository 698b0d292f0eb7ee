/*
 * Reports whether the calendar data fetch and its local sync succeeded or failed.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

public interface CalendarCallBack {
    void onSuccess();

    void onFail();
}
