/*
 * Loads one theme from the API and turns it into the ordered rows of the theme page, storing its
 * pictures as local templates on the way. getData records start, success and failure analytics and
 * delivers the rows or a failure to the CallBack on the main thread. packageData runs on the io
 * thread. It tags every picture with the theme id and header styling and marks pictures active
 * since yesterday as new. It then stores them, re-reads them from the database, and emits a header
 * row, link rows, a type row, then one row per picture whose view type comes from the aspect ratio
 * or shape. isPurchasedTheme looks the id up in a JSON list kept in preferences.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.RxHandleResult;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * @Description: 主题页面Model
 */
public class ThemeActivityModel implements ThemeActivityContract.Model {

    ThemeActivityModel() {
    }

    /**
     * Returns 0 when the string does not match the format. An unparseable activeTime therefore
     * compares as the earliest moment and the picture is not marked new.
     */
    private long dataToLong(SimpleDateFormat simpleDateFormat, String string) {
        long millionSeconds = 0;//毫秒
        try {
            millionSeconds = simpleDateFormat.parse(string).getTime();//毫秒
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    @Override
    public void getData(String themeId, CallBack<List<ThemeMultipleItem>> callBack) {
        EventUtils.recordThinkDataEvent(Utils.getApp(), "network_start", "resource", "theme_detail");
        // Captured before subscribing; the success event reports whole seconds by integer
        // division, e.g. 2,500 ms gives "2".
        long startTime = System.currentTimeMillis();
        // subscribeOn applies to the whole chain, so the request and packageData with its database
        // work run on an io thread. Any exception thrown in packageData reaches onError and
        // becomes onFail.
        Api.getApiService()
                .getThemeData(themeId)
                .compose(RxHandleResult.handleBaseResultMap())
                .map(themeBean -> packageData(themeBean, callBack))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ThemeMultipleItem>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ThemeMultipleItem> themeMultipleItems) {
                        long endTime = System.currentTimeMillis();
                        long seconds = (endTime - startTime) / 1000;
                        EventUtils.recordThinkDataEvent(Utils.getApp(), "network_success", "resource", "theme_detail", "duration", String.valueOf(seconds));
                        if (callBack != null) {
                            callBack.onSuccess(themeMultipleItems);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The failure event carries the exception message; a null callBack is
                        // tolerated in both paths.
                        EventUtils.recordThinkDataEvent(Utils.getApp(), "network_failure", "reason", e.getMessage(), "resource", "theme_detail");
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private List<ThemeMultipleItem> packageData(ThemeBean themeBean, CallBack<List<ThemeMultipleItem>> callBack) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss", Locale.getDefault());
        // Formatting now minus 86,400,000 ms to a date and parsing it back gives midnight at the
        // start of yesterday in the default time zone; todayMillis is today's midnight.
        String yesterdayDateTime = simpleDateFormat.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        String nowDate = simpleDateFormat.format(System.currentTimeMillis());
        long todayMillis = dataToLong(simpleDateFormat, nowDate);
        long yesterdayMillis = dataToLong(simpleDateFormat, yesterdayDateTime);
        List<ThemeMultipleItem> list = new ArrayList<>();
        // -1 means no proportion is known. Only the first picture's proportion counts and it sets
        // the ratio for every picture, e.g. "3:4" gives width 3, height 4 and ratio 4/3 ≈ 1.333.
        float mRatio = -1.0f;
        //在pic的数据插入之前要赋值给它themeId，又因为它是个数组，所以在for循环下赋值
        if (themeBean.pic.size() > 0) {
            if (!TextUtils.isEmpty(themeBean.pic.get(0).getProportion())) {
                String[] wh = themeBean.pic.get(0).getProportion().split(":");
                int weight = Integer.parseInt(wh[0]);
                int height = Integer.parseInt(wh[1]);
                mRatio = (float) height / (float) weight;
            }
            // The header styling and theme id are copied onto each picture before the insert, so
            // stored templates carry them.
            for (int with = 0; with < themeBean.pic.size(); with++) {
                themeBean.pic.get(with).setTypeId("type_theme");
                themeBean.pic.get(with).setThemeId(themeBean.themeId);
                themeBean.pic.get(with).setSaleType(themeBean.pic.get(with).getAndroid_saleType());
                themeBean.pic.get(with).setContentColor(themeBean.header.contentColor);
                themeBean.pic.get(with).setIntroduceBg_top(themeBean.header.introduceBg_top);
                themeBean.pic.get(with).setIntroduceBg_bottom(themeBean.header.introduceBg_bottom);
                themeBean.pic.get(with).setIntroduceBg_color(themeBean.header.introduceBg_color);
                themeBean.pic.get(with).setContinue_btn_color(themeBean.header.continue_btn_color);
                if (!TextUtils.isEmpty(themeBean.pic.get(with).getIntroduce())) {
                    themeBean.pic.get(with).setIsShowIntroduce(true);
                }
                // A picture is new when its activeTime is on or after yesterday's midnight, e.g.
                // active yesterday gives 1 and two days ago gives 0.
                if (yesterdayMillis <= dataToLong(simpleDateFormat, themeBean.pic.get(with).getActiveTime())) {
                    themeBean.pic.get(with).setIsNew(1);
                } else {
                    themeBean.pic.get(with).setIsNew(0);
                }
            }
            // Inserted before the lookups below, which read these rows back.
            GreenDaoUtils.insertThemeToTemplate(themeBean.pic);
        }

        // Every theme except "topic_gg" has its pictures reversed; an empty themeId keeps the
        // original order.
        if (!TextUtils.isEmpty(themeBean.themeId)) {
            if ("topic_gg".equals(themeBean.themeId)) {
                //topic_gg 主题不反序
            } else {
                Collections.reverse(themeBean.pic);
            }
        }

        // Each picture is re-read by id with today's midnight formatted in the second pattern.
        // Pictures the lookup does not return are dropped from the page.
        List<ImgInfo> timeData = new ArrayList<>();
        for (int i = 0; i < themeBean.pic.size(); i++) {
            ImgInfo imgInfo = GreenDaoUtils.queryThemeTemplateById(themeBean.pic.get(i).getId(), dateFormat.format(todayMillis));
            if (imgInfo != null) {
                timeData.add(imgInfo);
            }
        }
        // The old list was already inserted, so it is emptied and replaced by the database
        // records.
        themeBean.pic.clear();
        themeBean.pic = timeData;

        // The header row is always the first row, with view type 1.
        themeBean.header.themeId = themeBean.themeId;
        ThemeMultipleItem data_1 = new ThemeMultipleItem(1, themeBean.header, themeBean.pic_info);
        list.add(data_1);
        // The extra activity link row appears only when both preference flags are set and the
        // theme is "topic_miqi", and it comes before the server's links.
        if (SPFTopicUtils.getIpActivityStart() && SPFTopicUtils.getMickeyEnterTheme()) {
            if (themeBean.header.themeId.equals("topic_miqi")) {
                ThemeBean.Link link = new ThemeBean.Link();
                link.leftIcon = "http://cdn.example/paintbynumber/activity/IP_Mickey/IP_Mickey_page.png";
                link.leftText = "限时有奖福利活动";
                link.rightText = "立刻参与";
                link.action = 1;
                list.add(new ThemeMultipleItem(2, link, themeBean.themeId));
            }
        }
        // Each server link becomes a type 2 row tagged with the theme id.
        for (ThemeBean.Link link :
                themeBean.link) {
            list.add(new ThemeMultipleItem(2, link, themeBean.themeId));
        }
        // A type 4 row with pic_type, pic_info and isEnd always follows the links.
        list.add(new ThemeMultipleItem(4, themeBean.pic_type, themeBean.pic_info, themeBean.header.isEnd));
        if (themeBean.pic != null && themeBean.pic.size() > 0) {
            for (int i = 0; i < themeBean.pic.size(); i++) {
                // A second lookup by name and "type_theme"; pictures it does not find get no row.
                ImgInfo imgInfo = GreenDaoUtils.queryTemplate(themeBean.pic.get(i).getName(), "type_theme");
                if (imgInfo != null) {
                    // With a known ratio, every picture becomes a type 9 row carrying that ratio.
                    // Otherwise the shape picks the type: A_0 is 5, A_1 and A_2 are 6, B_0 is 7,
                    // B_1 and B_2 are 8, and any other shape adds no row.
                    if (mRatio > 0) {
                        ThemeMultipleItem multipleItem = new ThemeMultipleItem(9, imgInfo);
                        multipleItem.aspectRatio = mRatio;
                        list.add(multipleItem);
                    } else {
                        if ("A_0".equals(imgInfo.getShape())) {
                            list.add(new ThemeMultipleItem(5, imgInfo));
                        }
                        if ("A_1".equals(imgInfo.getShape()) || "A_2".equals(imgInfo.getShape())) {
                            list.add(new ThemeMultipleItem(6, imgInfo));
                        }
                        if ("B_0".equals(imgInfo.getShape())) {
                            list.add(new ThemeMultipleItem(7, imgInfo));
                        }
                        if ("B_1".equals(imgInfo.getShape()) || "B_2".equals(imgInfo.getShape())) {
                            list.add(new ThemeMultipleItem(8, imgInfo));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Returns false for a null or empty id or an empty stored JSON string; otherwise it parses the
     * JSON string list and scans it, e.g. ["a","b"] with "b" gives true.
     */
    private boolean isPurchasedTheme(String themeId) {
        if (themeId == null || themeId.isEmpty()) {
            return false;
        }
        String jsonThemes = SPFUtils.getPurchasedThemeJson(Utils.getApp());
        if (jsonThemes == null || jsonThemes.isEmpty()) {
            return false;
        }
        List<String> themeList = new Gson().fromJson(jsonThemes, new TypeToken<List<String>>() {
        }.getType());
        for (int i = 0; i < themeList.size(); i++) {
            if (themeId.equals(themeList.get(i))) {
                return true;
            }
        }
        return false;
    }

}
