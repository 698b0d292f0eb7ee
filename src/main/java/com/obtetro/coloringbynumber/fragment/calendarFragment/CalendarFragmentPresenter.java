/*
 * Drives the calendar screen. It asks the model to sync calendar data, then rebuilds the screen's
 * list from the GreenDao store on success or shows an error page on failure. retrieveDbFromLocal
 * turns stored themes and templates into typed list items and updates each template's new flag by
 * comparing its active date with today. The other methods animate the toolbar in and out, animate
 * theme color changes, map month numbers to names, and mark the days of a month that have
 * templates with progress.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ColorToolBar;
import com.obtetro.coloringbynumber.view.DrawableFadeOutView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarFragmentPresenter extends BasePresenter<CalendarFragmentContract.View> implements CalendarFragmentContract.Presenter {
    /**
     * Created in the constructor and used by getData for the network sync.
     */
    private CalendarFragmentModel mModel;
    private boolean isTitleAnimIn;//title动画是否进入
    private boolean isTitleAnimOut;//title动画是否出去

    CalendarFragmentPresenter() {
        mModel = new CalendarFragmentModel();
    }


    @Override
    public void getData() {
        // Both callbacks check isViewAttached because the result arrives asynchronously and the
        // view may be gone by then.
        mModel.getData(new CalendarCallBack() {
            @Override
            public void onSuccess() {
                if (isViewAttached()) {
                    getView().bindData(retrieveDbFromLocal());
                }
            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().errorPage();
                }

            }
        });
    }


    /**
     * Returns an empty list when no view is attached, otherwise the built items followed by one
     * BOTTOM entry. Each template's isNew flag is written back to the database along the way, so
     * calling this also stores which templates are new today.
     */
    public List<CalendarMultipleItem> retrieveDbFromLocal() {
        List<CalendarMultipleItem> bean = new ArrayList<>();
        if (isViewAttached()) {
            List<CalendarThemeBean> themes = GreenDaoUtils.queryAllCalendarTheme();
            // Themes are put in the order defined by CalendarThemeBean's own compareTo, and the
            // item order follows it.
            Collections.sort(themes);
            Calendar today = Calendar.getInstance();
            // Calendar.MONTH is zero-based, so one is added to compare with the stored one-based
            // month strings.
            int mCurrentMonth = today.get(Calendar.MONTH) + 1;
            int mCurrentYear = today.get(Calendar.YEAR);
            int mCurrentDay = today.get(Calendar.DAY_OF_MONTH);

            for (int i = 0; i < themes.size(); i++) {
                if (!TextUtils.isEmpty(themes.get(i).getYear()) && !TextUtils.isEmpty(themes.get(i).getMonth())) {
                    // Keeps themes from earlier years and from the current year up to and
                    // including this month. For example, in month 5 a current-year theme for month
                    // 6 is skipped and one for month 5 is kept.
                    if ((Integer.parseInt(themes.get(i).getYear()) == mCurrentYear && (Integer.parseInt(themes.get(i).getMonth())) <= mCurrentMonth) || Integer.parseInt(themes.get(i).getYear()) < mCurrentYear) {
                        // Only templates of type "type_c" for this theme's year and month are
                        // loaded.
                        List<ImgInfo> imgInfoList = GreenDaoUtils.queryTemplateCalendarList("type_c", themes.get(i).getYear(), themes.get(i).getMonth());
                        for (int j = 0; j < imgInfoList.size(); j++) {
                            if (!TextUtils.isEmpty(imgInfoList.get(j).getMonth()) && !TextUtils.isEmpty(imgInfoList.get(j).getYear())) {
                                // Templates in the current month are split by their active day; a
                                // template whose day is after today produces no item yet.
                                if (Integer.parseInt(imgInfoList.get(j).getMonth()) == mCurrentMonth && Integer.parseInt(imgInfoList.get(j).getYear()) == mCurrentYear) {
                                    // The day is the third dash-separated field of the text before
                                    // the first space of activeTime. For example,
                                    // "<year>-<month>-05 <time>" gives "05", which the next step
                                    // turns into "5".
                                    String[] strs = imgInfoList.get(j).getActiveTime().split(" ");
                                    String day = strs[0].split("-")[2];
                                    if (day.length() >= 2 && day.startsWith("0")) {
                                        day = day.substring(1, 2);
                                    }

                                    // A template active today is marked new, saved, and added as a
                                    // HEADER item. With today the 10th, day 10 gives a HEADER, day
                                    // 8 gives a CONTENT item, and day 12 gives nothing.
                                    if (Integer.parseInt(day) == mCurrentDay) {
                                        imgInfoList.get(j).setIsNew(1);
                                        GreenDaoUtils.updateTemplate(imgInfoList.get(j));
                                        //今日更新
                                        bean.add(new CalendarMultipleItem(CalendarMultipleItem.HEADER, imgInfoList.get(j)));
                                    } else if (Integer.parseInt(day) < mCurrentDay) {
                                        // A past day clears a leftover new flag, writing to the
                                        // database only when the flag actually changes.
                                        if (1 == imgInfoList.get(j).getIsNew()) {
                                            imgInfoList.get(j).setIsNew(0);
                                            GreenDaoUtils.updateTemplate(imgInfoList.get(j));
                                        }
                                        //之前更新
                                        bean.add(new CalendarMultipleItem(CalendarMultipleItem.CONTENT, imgInfoList.get(j)));
                                    }
                                } else {
                                    // Templates from other months are never new; the flag is
                                    // cleared and saved only if it was set.
                                    if (1 == imgInfoList.get(j).getIsNew()) {
                                        imgInfoList.get(j).setIsNew(0);
                                        GreenDaoUtils.updateTemplate(imgInfoList.get(j));
                                    }
                                    // The first template of an earlier month also adds a TITLE
                                    // item before its CONTENT item, giving that month a title row.
                                    if (j == 0) {
                                        bean.add(new CalendarMultipleItem(CalendarMultipleItem.TITLE, imgInfoList.get(j)));
                                        bean.add(new CalendarMultipleItem(CalendarMultipleItem.CONTENT, imgInfoList.get(j)));
                                    } else {
                                        bean.add(new CalendarMultipleItem(CalendarMultipleItem.CONTENT, imgInfoList.get(j)));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The BOTTOM item carries no template and ends the list whenever a view is attached.
            bean.add(new CalendarMultipleItem(CalendarMultipleItem.BOTTOM));
        }
        return bean;
    }

    /**
     * 展示calendar toolbar动画
     *
     * @param toolbar calendar toolbar
     * @param titleBg calendar toolbar背景
     */
    public void showTransInTitleAnimation(Context context, View toolbar, View titleBg) {
        // Returns early for a null toolbar, for one that is already visible, or while a slide-in
        // is running, so repeated calls start at most one animation.
        if (toolbar == null) {
            return;
        }

        if (toolbar.getVisibility() == View.VISIBLE) {
            return;
        }

        if (isTitleAnimIn) {
            return;
        }

        // Cleared by the end listener, so calls made during the 300 ms slide are ignored.
        isTitleAnimIn = true;

        float fromY, toY;
        // Starts one toolbar height above its place; before the first measure the height is 0, so
        // 60dp converted to pixels is used instead.
        fromY = toolbar.getMeasuredHeight() > 0 ? -toolbar.getMeasuredHeight() : -Utils.dip2px(context, 60);
        toY = 0;
        // The toolbar is placed off-screen before it is made visible, so it does not appear at its
        // final place first.
        toolbar.setY(fromY);
        toolbar.setVisibility(View.VISIBLE);

        ObjectAnimator translationYAnim = ObjectAnimator.ofPropertyValuesHolder(toolbar, PropertyValuesHolder.ofFloat("translationY", fromY, toY));
        translationYAnim.setDuration(300);
        translationYAnim.start();

        translationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isTitleAnimIn = false;
            }
        });


        // The background fades in over 200 ms and finishes before the 300 ms slide.
        ObjectAnimator titleBgAnim = ObjectAnimator.ofPropertyValuesHolder(titleBg, PropertyValuesHolder.ofFloat("alpha", 0, 1));
        titleBgAnim.setDuration(200);
        titleBgAnim.start();

    }


    /**
     * ObjectAnimator calls setColor on the ColorToolBar with colors interpolated by ArgbEvaluator
     * from the current theme color to the new one over 300 ms.
     */
    public void changeColor(ColorToolBar view, int currentThemeColor, int newThemeColor) {
        ObjectAnimator anim = ObjectAnimator.ofObject(view, "color", new ArgbEvaluator(), currentThemeColor, newThemeColor);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Tells the view the color change has ended, so it can accept another one.
                getView().setIsChangingColor(false);
            }
        });
    }


    public void changeColors(DrawableFadeOutView view, int[] currentThemeColor, int[] newThemeColor) {
        // Works like changeColor, but the "colors" property takes int arrays, interpolated by
        // DrawableEvaluator and applied through setColors on the view.
        ObjectAnimator anim = ObjectAnimator.ofObject(view, "colors", new DrawableEvaluator(), currentThemeColor, newThemeColor);
        anim.setDuration(300);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.start();

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                getView().setIsChangingColor(false);
            }
        });
    }


    /**
     * 隐藏calendar toolbar动画
     *
     * @param toolbar calendar toolbar
     * @param titleBg calendar toolbar背景
     */
    public void showTransOutTitleAnimation(View toolbar, View titleBg) {
        // Mirrors the slide-in guards: nothing happens for a null toolbar, for one that is already
        // gone, or while a slide-out is running.
        if (toolbar == null) {
            return;
        }

        if (toolbar.getVisibility() == View.GONE) {
            return;
        }

        if (isTitleAnimOut) {
            return;
        }

        isTitleAnimOut = true;

        float fromY, toY;
        fromY = 0;
        // Slides up by the measured height, from its place to fully above it, over 200 ms.
        toY = -toolbar.getMeasuredHeight();
        ObjectAnimator translationYAnim = ObjectAnimator.ofPropertyValuesHolder(toolbar, PropertyValuesHolder.ofFloat("translationY", fromY, toY));
        translationYAnim.setDuration(200);
        translationYAnim.start();

        translationYAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isTitleAnimOut = false;

                // Visibility becomes GONE only after the slide finishes, so the toolbar stays
                // drawn while it moves out.
                toolbar.setVisibility(View.GONE);
            }
        });


        ObjectAnimator titleBgAnim = ObjectAnimator.ofPropertyValuesHolder(titleBg, PropertyValuesHolder.ofFloat("alpha", 1, 0));
        titleBgAnim.setDuration(200);
        titleBgAnim.start();
    }

    /**
     * Maps a one-based month number to its localized name from string resources; values outside 1
     * to 12 return an empty string.
     */
    public String getMonth(Context context, int month) {
        String monthStr = "";

        switch (month) {
            case 1:
                monthStr = context.getString(R.string.string_january);
                break;
            case 2:
                monthStr = context.getString(R.string.string_february);
                break;
            case 3:
                monthStr = context.getString(R.string.string_marcy);
                break;
            case 4:
                monthStr = context.getString(R.string.string_april);
                break;
            case 5:
                monthStr = context.getString(R.string.string_may);
                break;
            case 6:
                monthStr = context.getString(R.string.string_june);
                break;
            case 7:
                monthStr = context.getString(R.string.string_july);
                break;
            case 8:
                monthStr = context.getString(R.string.string_august);
                break;
            case 9:
                monthStr = context.getString(R.string.string_september);
                break;
            case 10:
                monthStr = context.getString(R.string.string_october);
                break;
            case 11:
                monthStr = context.getString(R.string.string_november);
                break;
            case 12:
                monthStr = context.getString(R.string.string_december);
                break;
        }

        return monthStr;
    }

    /**
     * Builds a calendar-view marker for one day; color is the mark color for that day and text is
     * its scheme label.
     */
    public com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(text);
        return calendar;
    }


    /**
     * Marks the days of the given one-based month that have templates with progress by sending the
     * view a map of scheme calendars. Nothing is sent when no such templates exist.
     */
    public void initCalenderData(int currentThemeColor, int year, int month) {
        int mCurrentYear = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
        int mCurrentMonth = java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
        int mCurrentDay = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);

        List<Integer> mlist = new ArrayList<>();
        List<ImgInfo> imgInfoList = GreenDaoUtils.queryHasProgressTemplateCalendarList("type_c", String.valueOf(year), String.valueOf(month));
        if (imgInfoList.size() > 0) {

            for (int j = 0; j < imgInfoList.size(); j++) {
                // The day is parsed from activeTime the same way as in retrieveDbFromLocal; for
                // example, "05" becomes 5.
                String[] strs = imgInfoList.get(j).getActiveTime().split(" ");
                String date = strs[0].split("-")[2];
                if (date.length() > 1 && date.startsWith("0")) {
                    date = date.substring(1, 2);
                }

                // For the current month only days up to today are marked; for any other month
                // every day found is marked.
                if (year == mCurrentYear && month == mCurrentMonth) {
                    if (Integer.parseInt(date) <= mCurrentDay) {
                        mlist.add(Integer.parseInt(date));
                    }
                } else {
                    mlist.add(Integer.parseInt(date));
                }
            }


            Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
            for (int i = 0; i < mlist.size(); i++) {
                // Each day is keyed by the toString of a freshly built scheme calendar for that
                // day, and a repeated key replaces the earlier entry.
                map.put(getSchemeCalendar(year, month, mlist.get(i), currentThemeColor, "").toString(),
                        getSchemeCalendar(year, month, mlist.get(i), currentThemeColor, ""));
            }

            getView().setHasSchemeDateColor(map);
        }
    }
}
