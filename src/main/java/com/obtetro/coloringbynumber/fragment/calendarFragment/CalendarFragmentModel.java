/*
 * Downloads the calendar JSON and reports the outcome through CalendarCallBack. When the JSON's
 * version differs from the one saved in preferences, it first writes the themes and templates into
 * the GreenDao store. The sync runs inside map on the IO scheduler, so the main-thread callback
 * only fires after the database writes have finished. Analytics events mark the start of the
 * request, its success with a duration, and its failure.
 */
package com.obtetro.coloringbynumber.fragment.calendarFragment;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.database.CalendarJsonBean;
import com.obtetro.coloringbynumber.database.CalendarThemeBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragmentModel implements CalendarFragmentContract.Model {
    /**
     * Read once in the constructor from the saved app zone; an empty value turns off the
     * country-exclusion filter below.
     */
    private String countryCode = "";

    CalendarFragmentModel() {
        countryCode = SPFUtils.getAppZone(Utils.getApp());
    }

    @Override
    public void getData(CalendarCallBack callBack) {
        // Captured before the request, so onNext reports the total time of the download plus the
        // database sync.
        final long startTime = System.currentTimeMillis();
        Api.getApiService().getCalendarData(NetUrlConfig.calendarUrl)
                .map(new Function<CalendarJsonBean, CalendarJsonBean>() {
                    @Override
                    public CalendarJsonBean apply(CalendarJsonBean calendarJsonBean) throws Exception {
                        //存数据库
                        if (SPFUtils.getCalendarDataVersion(Utils.getApp()) != calendarJsonBean.getVersion()) {
                            // This block runs whenever the server version differs from the stored
                            // one, not only when it is newer; an unchanged version returns the
                            // bean without touching the database.
                            List<CalendarThemeBean> themeList = calendarJsonBean.getTheme();
                            List<CalendarThemeBean> insertCalendarTheme = new ArrayList<>();
                            List<CalendarThemeBean> updateCalendarTheme = new ArrayList<>();
                            List<ImgInfo> insertCalendarTemplate = new ArrayList<>();
                            List<ImgInfo> updateCalendarTemplate = new ArrayList<>();
                            for (int i = 0; i < themeList.size(); i++) {
                                // Themes are matched by year and month. An unknown pair is queued
                                // for insert, while a known one keeps its stored row and only
                                // receives the new background animation URLs and theme color.
                                CalendarThemeBean calendarThemeBean = GreenDaoUtils.queryCalendarTheme(themeList.get(i).getYear(), themeList.get(i).getMonth());
                                if (calendarThemeBean == null) {
                                    insertCalendarTheme.add(themeList.get(i));
                                } else {
                                    calendarThemeBean.setBgAnimatorUrl(themeList.get(i).getBgAnimatorUrl());
                                    calendarThemeBean.setBgAnimatorIpadUrl(themeList.get(i).getBgAnimatorIpadUrl());
                                    calendarThemeBean.setThemeColor(themeList.get(i).getThemeColor());
                                    updateCalendarTheme.add(calendarThemeBean);
                                }

                                List<ImgInfo> list = themeList.get(i).getListData();
                                String dataType = themeList.get(i).getTypeId();
                                String year = themeList.get(i).getYear();
                                String month = themeList.get(i).getMonth();
                                // Templates are only synced when the theme has a year, a month and
                                // a non-empty list, because each template is stamped with those
                                // values.
                                if (!TextUtils.isEmpty(year) && !TextUtils.isEmpty(month) && list != null && list.size() > 0) {
                                    for (int j = 0; j < list.size(); j++) {
                                        // With both an exclusion string and a country code, a
                                        // template is skipped when the exclusion string contains
                                        // the code as a substring. For example, exclusion "US,CA"
                                        // with code "CA" drops the template.
                                        if (!TextUtils.isEmpty(list.get(j).getCountryExclude()) && !TextUtils.isEmpty(countryCode)) {
                                            if (!list.get(j).getCountryExclude().contains(countryCode)) {
                                                // Existing templates are matched by name plus the
                                                // theme's type id. A match gets the new active time
                                                // and is stamped with year, month and type id; its
                                                // other stored fields are kept.
                                                ImgInfo imgInfo = GreenDaoUtils.queryTemplate(list.get(j).getName(), dataType);
                                                if (imgInfo != null) {
                                                    //已存在
                                                    imgInfo.setActiveTime(list.get(j).getActiveTime());
                                                    imgInfo.setMonth(month);
                                                    imgInfo.setYear(year);
                                                    imgInfo.setTypeId(dataType);
                                                    updateCalendarTemplate.add(imgInfo);
                                                } else {
                                                    // A new template is the parsed object itself,
                                                    // stamped with the theme's year, month and type id
                                                    // before insertion.
                                                    list.get(j).setMonth(month);
                                                    list.get(j).setYear(year);
                                                    list.get(j).setTypeId(dataType);
                                                    insertCalendarTemplate.add(list.get(j));
                                                }
                                            }
                                        } else {
                                            // With no exclusion string or no known country code,
                                            // no template is filtered out; matching and inserting
                                            // work the same as above.
                                            ImgInfo imgInfo = GreenDaoUtils.queryTemplate(list.get(j).getName(), dataType);
                                            if (imgInfo != null) {
                                                //已存在
                                                imgInfo.setActiveTime(list.get(j).getActiveTime());
                                                imgInfo.setMonth(month);
                                                imgInfo.setYear(year);
                                                imgInfo.setTypeId(dataType);
                                                updateCalendarTemplate.add(imgInfo);
                                            } else {
                                                list.get(j).setMonth(month);
                                                list.get(j).setYear(year);
                                                list.get(j).setTypeId(dataType);
                                                insertCalendarTemplate.add(list.get(j));
                                            }
                                        }
                                    }
                                }
                            }
                            // All four batches are written after the whole list has been walked,
                            // themes before templates. The new version is saved only after these
                            // writes return, so an exception here reaches onError, the old version
                            // is kept, and the next fetch runs the sync again.
                            GreenDaoUtils.insertCalendarTheme(insertCalendarTheme);
                            GreenDaoUtils.updateCalendarTheme(updateCalendarTheme);
                            GreenDaoUtils.insertTemplate(insertCalendarTemplate);
                            GreenDaoUtils.updateTemplate(updateCalendarTemplate);
                            //更新线上版本号
                            SPFUtils.setCalendarDataVersion(Utils.getApp(), calendarJsonBean.getVersion());

                            // The temporary lists are emptied once written; the bean returned
                            // below still carries the downloaded data.
                            insertCalendarTheme.clear();
                            updateCalendarTheme.clear();
                            insertCalendarTemplate.clear();
                            updateCalendarTemplate.clear();
                        }
                        // The same bean is passed on whether or not a sync happened; the
                        // subscriber only uses its arrival as a success signal.
                        return calendarJsonBean;

                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CalendarJsonBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Logs the start event when the subscription begins; Utils.getApp() is
                        // checked because each event needs an application context.
                        if (Utils.getApp() != null) {
                            EventUtils.recordThinkDataEvent(Utils.getApp(), "network_start", "resource", "calendar");
                        }
                    }

                    @Override
                    public void onNext(CalendarJsonBean calendarJsonBean) {
                        // Elapsed time is truncated to whole seconds; for example, 2750 ms is
                        // reported as 2.
                        long netDataTime = System.currentTimeMillis() - startTime;
                        long recordTime = netDataTime / 1000;
                        if (Utils.getApp() != null) {
                            EventUtils.recordThinkDataEvent(Utils.getApp(), "network_success", "resource", "calendar", "duration", recordTime);
                        }
                        // The callback carries no data; on success the presenter rebuilds its list
                        // from the database.
                        if (callBack != null)
                            callBack.onSuccess();
                    }


                    @Override
                    public void onError(Throwable e) {
                        // Network errors and any exception thrown by the sync in map both end
                        // here, logging the exception message before onFail is called.
                        if (Utils.getApp() != null) {
                            EventUtils.recordThinkDataEvent(Utils.getApp(), "network_failure", "reason", e.getMessage(), "resource", "calendar");
                        }
                        if (callBack != null)
                            callBack.onFail();
                    }


                    @Override
                    public void onComplete() {
                    }
                });
    }
}
