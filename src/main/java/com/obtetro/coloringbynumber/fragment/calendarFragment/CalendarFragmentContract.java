/*
 * Ties the calendar screen together. The presenter asks the model to fetch data, the model answers
 * through CalendarCallBack, and the presenter then pushes list items, marked dates, color-change
 * state or an error page to the view.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import com.obtetro.coloringbynumber.base.IModel;
import com.obtetro.coloringbynumber.base.IView;
import com.haibin.calendarview.Calendar;

import java.util.List;
import java.util.Map;

public interface CalendarFragmentContract {

    interface View extends IView {
        void bindData(List<CalendarMultipleItem> list);

        void setIsChangingColor(boolean changing);

        void setHasSchemeDateColor(Map<String, Calendar> map);

        void errorPage();
    }

    interface Presenter {
        void getData();
    }

    interface Model extends IModel {
        void getData(CalendarCallBack callBack);
    }
}
