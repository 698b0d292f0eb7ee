/*
 * Loads one page of stored template records off the main thread and delivers it on the main
 * thread. The constructor makes sure a time zone and a country code are stored in preferences,
 * filling in device values when either is empty. getLocalData wraps a GreenDao query in an
 * Observable. The query runs on the io scheduler and the result arrives on the Android main
 * thread. The callback gets onStart at subscription, then onSuccess with a fresh ArrayList of the
 * page or onFail on any exception. Each call starts an independent query, so overlapping calls can
 * complete in any order.
 */
package com.obtetro.coloringbynumber.fragment.templateFragment;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.TemplateConfig;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TemplateFragmentModel implements TemplateFragmentContract.Model {

    /**
     * Missing preference values are filled on the first construction. Later instances find them
     * stored and change nothing.
     */
    TemplateFragmentModel() {
        String zone = SPFUtils.getAppTimeZone(AppColorDreamer.getInstance());
        String countryCode = SPFUtils.getAppZone(AppColorDreamer.getInstance());
        if (TextUtils.isEmpty(zone)) {
            // TimeZone.getDefault().getID() gives an identifier such as "Europe/Paris".
            zone = TimeZone.getDefault().getID();
            SPFUtils.setAppTimeZone(AppColorDreamer.getInstance(), zone);
        }

        if (TextUtils.isEmpty(countryCode)) {
            countryCode = Utils.getCurrentCountryCode(AppColorDreamer.getInstance());
            SPFUtils.setAppZone(AppColorDreamer.getInstance(), countryCode);
        }
    }

    @Override
    public void getLocalData(final int offset, final String category,
                             boolean isUpdateCategory,
                             final boolean hideFinishPic,
                             final TemplateDataCallBack<List<ImgInfo>> callBack) {
        // just("") emits one placeholder value, so map runs the query exactly once on the
        // subscribe scheduler.
        Observable.just("").map(new Function<String, ArrayList<ImgInfo>>() {
            @Override
            public ArrayList<ImgInfo> apply(String s) {
                // Requests TemplateConfig.LIMIT rows starting at offset. Copying into an ArrayList
                // matches the declared ArrayList output type.
                return new ArrayList<>(GreenDaoUtils.queryServerImg(
                        offset, TemplateConfig.LIMIT, category, isUpdateCategory, hideFinishPic));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ArrayList<ImgInfo>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // onSubscribe is called synchronously on the calling thread before the
                        // query starts, so onStart always precedes onSuccess or onFail.
                        if (callBack != null)
                            callBack.onStart();
                    }

                    @Override
                    public void onNext(ArrayList<ImgInfo> db_ServerImgs) {
                        if (callBack != null)
                            callBack.onSuccess(db_ServerImgs);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown by the query becomes onError, and the caller gets
                        // onFail with no retry.
                        LogUtils.Loge("DEV==feature", e.getMessage());

                        if (callBack != null)
                            callBack.onFail();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
