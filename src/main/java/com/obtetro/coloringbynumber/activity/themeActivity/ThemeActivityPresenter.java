/*
 * Presents a theme screen. It loads the theme's items through ThemeActivityModel and switches the
 * attached view between progress, error and data states. It decides whether a topic is unlocked
 * from store-review mode, a timed free-theme list and a purchased-id list kept as JSON in
 * preferences, and addPurchaseTheme appends to that same list. Sharing to WeChat Moments reuses a
 * local JPEG named by the MD5 of the image URL; when no such file exists, an RxJava chain
 * downloads and saves it on the io scheduler and shares it on the main thread.
 */
package com.obtetro.coloringbynumber.activity.themeActivity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ThemeActivityPresenter extends BasePresenter<ThemeActivityContract.View>
        implements ThemeActivityContract.Presenter {
    private ThemeActivityModel mModel;

    ThemeActivityPresenter() {
        mModel = new ThemeActivityModel();
    }

    @Override
    public void getData(final String themeId) {
        // Both callbacks hide the progress bar again. Each re-checks attachment because the
        // model's answer may arrive after the view has detached.
        if (isViewAttached()) {
            getView().showProgressBar();
        }
        mModel.getData(themeId, new CallBack<List<ThemeMultipleItem>>() {
            @Override
            public void onSuccess(List<ThemeMultipleItem> result) {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().hideErrorView();
                    getView().bindData(result);
                }
            }

            @Override
            public void onFail() {
                if (isViewAttached()) {
                    getView().hideProgressBar();
                    getView().showErrorView();
                }
            }
        });
    }

    @Override
    public boolean isPurchasedTheme(String topicId, String topicName) {
        // Checks run in a fixed order and the first match wins: store-review mode unlocks
        // everything, then the free-theme window by topic name, then the purchased list by topic
        // id.
        if (AdUtils.checkIsStoreReview(Utils.getApp())) {
            return true;
        }
        String themeTime = SPFTopicUtils.getFreeThemeEndTime();
        if (!TextUtils.isEmpty(themeTime)) {
            // The end time is stored as a millisecond count, and -1 means the free period never
            // ends; a non-numeric value makes parseLong throw. With an end of 5000 and a current
            // time of 4000 the window is open and the free list is consulted; at 6000 the code
            // falls through to the purchased check.
            long freeTheme = Long.parseLong(themeTime);
            if (freeTheme == -1) {
                return true;
            }
            if (System.currentTimeMillis() < freeTheme) {
                String freeThemeList = SPFTopicUtils.getFreeThemeList();
                // Inside the open window a missing free list unlocks every topic, and empty names
                // in the list never match.
                if (freeThemeList == null) {
                    return true;
                }
                List<String> list = new Gson().fromJson(freeThemeList,
                        new TypeToken<List<String>>() {
                        }.getType());
                for (String s : list) {
                    if (!TextUtils.isEmpty(s)) {
                        if (s.equals(topicName)) {
                            return true;
                        }
                    }

                }
            }
        }
        // Outside the free window a topic is unlocked only when its id appears in the stored
        // purchased list, so an empty id or an empty list means locked.
        if (topicId == null || topicId.isEmpty()) {
            return false;
        }
        String themeJson = SPFUtils.getPurchasedThemeJson(Utils.getApp());
        if (themeJson == null || themeJson.isEmpty()) {
            return false;
        }
        List<String> stringList = new Gson().fromJson(themeJson, new TypeToken<List<String>>() {
        }.getType());
        for (int i = 0; i < stringList.size(); ++i) {
            if (topicId.equals(stringList.get(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void addPurchaseTheme(String topicId) {
        if (topicId == null || topicId.isEmpty()) {
            return;
        }
        // No duplicate check is made, so adding the same id twice stores it twice;
        // isPurchasedTheme still returns on the first match.
        List<String> stringList;
        Gson gson = new Gson();
        String json = SPFUtils.getPurchasedThemeJson(Utils.getApp());
        if (json == null || json.isEmpty()) {
            stringList = new ArrayList<String>();
            stringList.add(topicId);
        } else {
            stringList = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            stringList.add(topicId);
        }

        // The whole list is re-serialized and replaces the stored string: ["a"] plus "b" is
        // written back as ["a","b"].
        json = gson.toJson(stringList);
        SPFUtils.setPurchasedThemeJson(Utils.getApp(), json);
        if (isViewAttached()) {
            getView().hidePurchaseTheme();
        }
    }

    public void shareImgToWx(final Context context, final String imgUrl, final String topicName) {
        if (imgUrl == null || imgUrl.isEmpty()) {
            return;
        }
        EventUtils.recordThinkDataEvent(context, "theme_share", "theme_name", topicName);

        // The name comes from getSaveShareFile, which is the same MD5-based name the download step
        // saves under, so a second share of one URL skips the network.
        File file = getSaveShareFile(imgUrl);
        if (file.exists()) {
            ShareUtils.shareWechatMoment(context, "", file.getPath(), "");
            return;
        }
        getView().showProgressBar();
        Api.getApiService()
                .downloadFileFromNet(imgUrl)
                .subscribeOn(Schedulers.io())
                .map(body -> {
                    byte[] bs = body.bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bs, 0, bs.length);
                    String md5 = Utils.md5(imgUrl);
                    ShareUtils.saveImageToGallery(context, bitmap, md5);
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    return new File(ShareUtils.getPhotoSavePath(context, md5 + ".jpg")).getPath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String s) {
                        // Sharing starts only while the view is attached; onError just hides the
                        // progress bar.
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                            ShareUtils.shareWechatMoment(context, "", s, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgressBar();
                        }
                    }
                });
    }

    public File getSaveShareFile(String imgUrl) {
        String md5 = Utils.md5(imgUrl);
        return new File(ShareUtils.getPhotoSavePath(AppColorDreamer.getInstance(), md5 + ".jpg"));
    }

    public void updateImgInfo(ImgInfo info){
        GreenDaoUtils.updateTemplate(info);
    }

    /**
     * Flags items in place. For item types [1, 3, null, 3], the second and fourth items get
     * hideTab set and the null is skipped.
     */
    public void refreshFastTab(List<ThemeMultipleItem> items){
        if (items==null||items.size()==0){
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            if (items.get(i)!=null&&items.get(i).getItemType()== 3){
                items.get(i).hideTab =true;
            }
        }
    }
}
