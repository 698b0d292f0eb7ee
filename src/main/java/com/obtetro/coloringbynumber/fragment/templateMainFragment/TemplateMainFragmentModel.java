/*
 * Supplies the template home screen's data from local preferences, the local database and the
 * network. Category loading also imports the bundled template JSON once on first run. Server
 * loading first downloads initial data when no timestamp exists, then optionally newbie pictures,
 * then a patch. Banner JSON is filtered by type and by channel and feature flags. Daily pop-up
 * decisions post event-bus messages and reset per-day preference state when the date changes.
 * Asynchronous work runs on the IO scheduler and delivers results on the Android main thread.
 */
package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.banner.BannerBean;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.repository.ServerDataManger;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.DateUtil;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.SocialConfigSPF;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class TemplateMainFragmentModel implements TemplateMainFragmentContract.Model {

    /**
     * Used only by disposeLocalLogic; getPatchData builds its own formatter with the same pattern.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Context mContext = Utils.getApp();
    /**
     * Time zone ID and country code are read once at construction and passed to every server
     * request made by this instance.
     */
    private String mAppTimeZone;
    private String mAppZone;

    /**
     * On first run, stores the device's default time zone ID and current country code, so later
     * runs keep the first recorded values even if the device settings change.
     */
    TemplateMainFragmentModel() {
        mAppTimeZone =  SPFUtils.getAppTimeZone(AppColorDreamer.getInstance());
        mAppZone =  SPFUtils.getAppZone(AppColorDreamer.getInstance());

        if(TextUtils.isEmpty(mAppTimeZone)) {
            mAppTimeZone = TimeZone.getDefault().getID();
            SPFUtils.setAppTimeZone(AppColorDreamer.getInstance(),mAppTimeZone);
        }

        if(TextUtils.isEmpty(mAppZone)) {
            mAppZone = Utils.getCurrentCountryCode(AppColorDreamer.getInstance());
            SPFUtils.setAppZone(AppColorDreamer.getInstance(),mAppZone);
        }
    }

    @Override
    public void getDeepLinkData(TemplateDataCallBack callBack) {
        // Downloads bonus templates, keeps only those not already in the database, inserts them as
        // hidden "type_bonus" entries, and reports success with true.
        Api.getApiService().getFeatureData(NetUrlConfig.bonusData)
                .map(bonusBean -> {
                    List<ImgInfo> imgInfoList = bonusBean.listData;
                    // The iterator is used so that known entries can be removed while looping
                    // without a ConcurrentModificationException.
                    Iterator<ImgInfo> it = imgInfoList.iterator();
                    while (it.hasNext()) {
                        ImgInfo imgInfo = it.next();
                        if(GreenDaoUtils.isBonusExist(imgInfo)) {
                            it.remove();
                        } else {
                            imgInfo.setTypeId("type_bonus");
                            imgInfo.setIsHide(true);
                        }
                    }
                    // Only previously unseen entries are inserted; when all were known, nothing is
                    // written.
                    if(imgInfoList.size()>0) {
                        GreenDaoUtils.insertBonusData(imgInfoList);
                        return imgInfoList;
                    } else {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ImgInfo>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ImgInfo> list) {
                        // The presenter passes a null callback, so this guard is what lets that
                        // call work as fire-and-forget.
                        if(callBack!=null) {
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public List<BannerBean> getBannerData() {
        JSONObject jsonObject = null;
        JSONArray array = null;
        try {
            // The stored JSON is expected to hold a "banner" object whose arrays are keyed by app
            // channel name, with "new_default" as the fallback array.
            String jsonBannerString = SPFUtils.getBannerJson(AppColorDreamer.getInstance());
            if (!TextUtils.isEmpty(jsonBannerString)) {
                jsonObject = new JSONObject(jsonBannerString);
                jsonObject = jsonObject.getJSONObject("banner");
                String channelName = AdUtils.getAppChannelNAME(AppColorDreamer.getInstance());
                // getJSONArray throws when the channel key is absent, which sends control to the
                // catch block and its "new_default" fallback.
                JSONArray channelArray = jsonObject.getJSONArray(channelName);
                if(!TextUtils.isEmpty(channelArray.toString())&&channelArray.length()>0) {
                    array = channelArray;
                } else {
                    array = jsonObject.getJSONArray("new_default");
                }
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==banner==", e.getMessage());
            // If the "banner" lookup itself threw, jsonObject still holds the outer parsed object,
            // so the fallback looks up "new_default" there; if parsing failed, array stays null.
            try {
                if(jsonObject!=null) {
                    array = jsonObject.getJSONArray("new_default");
                }
            } catch (Exception defaultError) {
                LogUtils.Loge("CJY==banner==",defaultError.getMessage());
            }
        }
        // Filters parsed banners by type. Entries with an empty type and the listed known types
        // are kept, some only under conditions. Any other type is dropped.
        List<BannerBean> list = new ArrayList<>();
        // Read once before the loop and used only for the "micro_social_v2" banner.
        int isShowCommunityEnter = SocialConfigSPF.getUserCommunityType();
        if (array != null) {
            Gson gson = new Gson();
            List<BannerBean> _list = gson.fromJson(array.toString(),
                    new TypeToken<List<BannerBean>>() {
                    }.getType());
            for (int i = 0; i < _list.size(); i++) {
                if (TextUtils.isEmpty(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("texture".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("themeTab".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("themeDetail".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("bestWeekTopic".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    // A weekly best-topic banner appears only when DateUtil reports a weekend; its
                    // result banner is not restricted.
                    if(DateUtil.isWeekEnd()) {
                        list.add(_list.get(i));
                    }
                } else if ("bestWeekTopic_result".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("first_purchase".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    // 如果渠道不隐藏内购才去显示
                    if (!AdUtils.checkChannelRemoveIap()) {
                        // The purchase banner is also hidden while the app is flagged as in store
                        // review.
                        if(!AdUtils.checkIsStoreReview(Utils.getApp())) {
                            list.add(_list.get(i));
                        }
                    }
                } else if ("theme_xbm".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("theme_xbm_dy".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if("mickey_ip_activity".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if("promotion_app".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if("group_qq".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if(isShowCommunityEnter == 1 && SocialConfigSPF.getShowSocialBanner()  &&
                        "micro_social_v2".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                } else if ("promotion_story".
                        equalsIgnoreCase(_list.get(i).getType())) {
                    list.add(_list.get(i));
                }else if("display".
                        equalsIgnoreCase(_list.get(i).getType())){
                    list.add(_list.get(i));
                }
            }
        }

        // An empty result is replaced by one default BannerBean, so the view always receives at
        // least one item.
        if(list.isEmpty()){
            list.add(new BannerBean());
        }

        return list;
    }


    @SuppressWarnings("ConstantConditions")
    @Override
    public void getCategory(ServerDataCallBack serverDataCallBack) {
        // Reads the stored category list on IO, imports bundled templates on first run, then hands
        // the list to the callback on the main thread.
        Observable.just("category")
                .map(s -> GreenDaoUtils.queryCategory())

                // JSON数据插入本地
                .map(serverCategoryList -> {
                    // The GameConfig flag makes the import run at most once; it is set only after
                    // both insert calls return.
                    if (!GameConfig.isInitLocalData()) {
                        // 首次打开app默认获取本地数据
                        // 解析JSON数据
                        String localData = Utils.getAssetJson(Utils.getApp(),
                                "localTemplateData.json");

                        Gson gson = new Gson();
                        List<ImgInfo> localDataList = gson.fromJson(localData,
                                new TypeToken<List<ImgInfo>>() {
                                }.getType());

                        for (int i = 0; i < localDataList.size(); i++) {
                            ImgInfo imgInfo = localDataList.get(i);
                            // Reward sale type is chosen by each template's position in the
                            // bundled list, as decided by Utils.conditionForTemplateReward.
                            if (Utils.conditionForTemplateReward(i)) {
                                imgInfo.setSaleType(SaleConstant.SALE_REWARD);
                            }
                        }

                        List<ImgInfo> needUpdateList = new LinkedList<>();
                        List<ImgInfo> needInsertList = new LinkedList<>();
                        // Templates already stored by name keep their database record and only
                        // take the bundled category; unknown names are inserted as parsed.
                        for (int i = 0; i < localDataList.size(); i++) {
                            ImgInfo _imgInfo =
                                    GreenDaoUtils.queryTemplate(localDataList.get(i).getName());
                            if (_imgInfo != null) {
                                _imgInfo.setCategory(localDataList.get(i).getCategory());
                                needUpdateList.add(_imgInfo);
                            } else {
                                needInsertList.add(localDataList.get(i));
                            }
                        }

                        GreenDaoUtils.insertTemplate(needUpdateList);
                        GreenDaoUtils.insertTemplate(needInsertList);
                        // 初始化本地数据完成
                        GameConfig.setInitLocalData(true);
                    }

                    return serverCategoryList;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ServerCategory>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<ServerCategory> serverCategoryList) {
                        if(serverDataCallBack!=null) {
                            serverDataCallBack.onSuccess(serverCategoryList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are swallowed here, so the callback never fires when the query or
                        // import fails.
                        e.getMessage();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void getServerData(TemplateDataCallBack callBack) {
        // A latest timestamp of 0 means no server data was ever loaded, so the initial download
        // must finish before a patch can be requested against it.
        if(GameConfig.getLatestTimestamp()==0) {
            ServerDataManger.getServerInitData(new TemplateDataCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(boolean isNewPic) {
                    getPatchData(callBack);
                }

                // If the initial download fails, the patch is skipped and the caller's callback is
                // told of the failure.
                @Override
                public void onFail() {
                    if(callBack!=null) {
                        callBack.onFail();
                    }
                }
            }, mAppZone);
        } else {
            getPatchData(callBack);
        }
    }

    /**
     * Requests the patch, first fetching newbie pictures if they are enabled and not yet
     * initialized; the last argument to ServerDataManger.getPatchData is the reuse-old-picture
     * flag.
     */
    private void getPatchData(TemplateDataCallBack callBack) {
        String lastReUseOldPicDate = GameConfig.getLastReUseOldPicDate();
        String curDate = new SimpleDateFormat("yyyy-MM-dd",
                Locale.getDefault()).format(System.currentTimeMillis());
        // 新手图尚未初始化且已开启时，先获取新手图
        if(!GameConfig.isInitNewBiePic() && SPFUtils.getStartNewbiePic()) {
            // After a successful newbie download, today is recorded and old pictures are not
            // reused; after a failed download, old pictures are reused instead.
            ServerDataManger.getNewBiePic(new TemplateDataCallBack() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(boolean isNewPic) {
                    GameConfig.setLastReUseOldPicDate(curDate);
                    ServerDataManger.getPatchData(callBack, mAppZone,
                            GameConfig.getLatestTimestamp(), false);
                }

                @Override
                public void onFail() {
                    LogUtils.Loge("Ads==", "getNewPicFailed==");
                    ServerDataManger.getPatchData(callBack, mAppZone,
                            GameConfig.getLatestTimestamp(), true);
                }
            }, mAppTimeZone, mAppZone);
        } else {
            // Old pictures are reused at most once per day: with no recorded date, or a recorded
            // date other than today, the flag is true; when the recorded date equals today, it is
            // false.
            boolean isReUseOldPic =
                    TextUtils.isEmpty(lastReUseOldPicDate)
                    || !curDate.equalsIgnoreCase(lastReUseOldPicDate);

            ServerDataManger.getPatchData(callBack, mAppZone,
                    GameConfig.getLatestTimestamp(), isReUseOldPic);
        }
    }

    // 处理一些本地业务逻辑
    @Override
    public void disposeLocalLogic() {
        // Decides which home pop-ups to show today, posts an event-bus message for each, and
        // resets daily state when the stored download date is not today.
        String currentDate = dateFormat.format(System.currentTimeMillis());
        // The result of queryAppInfoBean is dereferenced without a null check, so an app info
        // record is assumed to exist before this runs.
        String downloadNetDataDate = GreenDaoUtils.queryAppInfoBean().getDownLoadNetDataDate();

        boolean shouldShowBestWeek = SPFUtils.getBestWeekEntryWindow();
        // 是否显示米奇活动
        boolean shouldShowMickeyWindow = SPFTopicUtils.getIpActivityStart() &&
                SPFTopicUtils.getMickeyEnterPop();
        // 是否显示推广app
        boolean shouldShowPromotion = SPFPromotionUtils.isShowHomeCover(mContext);
        // 是否显示故事盲盒
        boolean isShowStoryHome = GameConfig.getStoryHomePopEnabled();

        // 查询用户属性，用于判断是否显示加入我们弹窗
        UserPropertyBean userPropertyBean = GreenDaoUtils.queryUserPropertyBean();

        // Example: open_day 3 and pic_finished 2 qualify; pic_finished 1 does not, because more
        // than one finished picture is required.
        boolean shouldShowJoinUsWindow =
                (userPropertyBean.getOpen_day() >= 3 &&
                        userPropertyBean.getPic_finished() > 1) &&
                        !GameConfig.getHasShowJoinUsWindow();

        // 默认推广图片是打开显示且当天不再显示
        boolean isShowPromotion = true;

        // The very first launch never shows the promotion and clears the first-open flag, so the
        // else branch applies from the second launch on.
        if(SPFUtils.getIsFirstOpen(mContext)) {
            SPFUtils.setFirstOpen(mContext,false);
            isShowPromotion = false;
        } else {
            // The per-day "already shown" flag is cleared when the stored show date is not today.
            if(!currentDate.equalsIgnoreCase(SPFPromotionUtils.getPromotionShowDate(mContext))) {
                SPFPromotionUtils.setPromotionWindowShowed(mContext,false);
            }

            boolean isCurDayPromotionWindowShowed =
                    SPFPromotionUtils.isPromotionWindowShowed(mContext);

            // Promotion yields to the join-us, Mickey and best-week pop-ups and to an earlier
            // showing today; it is also skipped when neither the promotion cover nor the story
            // home pop is enabled.
            if(shouldShowJoinUsWindow
                    || isCurDayPromotionWindowShowed
                    || shouldShowMickeyWindow
                    || shouldShowBestWeek
                    || (!shouldShowPromotion && !isShowStoryHome)) {
                isShowPromotion = false;
            } else {
                // The day's slot is marked as used whenever the promotion is not suppressed. That
                // includes the case where only the story home pop is enabled and no promotion
                // message is posted below.
                SPFPromotionUtils.setPromotionWindowShowed(mContext,true);
                SPFPromotionUtils.setPromotionShowDate(mContext,currentDate);
            }
        }

        // The home screen shows the pop-ups that are due.
        if (shouldShowJoinUsWindow) {
            EventBus.getDefault().post(new MessageEvent<>(1020));
        }
        if (shouldShowMickeyWindow) {
            EventBus.getDefault().post(new MessageEvent<>(1010));
        }
        // Both conditions are needed: isShowPromotion alone can be true when only the story home
        // pop is enabled.
        if (isShowPromotion && shouldShowPromotion) {
            EventBus.getDefault().post(new MessageEvent<>(1011));
        }

        // The first recorded date is simply today, so the new-day reset below first runs on a
        // later day.
        if(TextUtils.isEmpty(downloadNetDataDate))
        {
            GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate(currentDate);
        } else {
            // 记录的日期不是今天
            if(!downloadNetDataDate.equalsIgnoreCase(currentDate)) {
                // New-day reset: updates the stored date, clears the expanded-click-area flag and
                // restores its count from the stored setting, unless that setting is -1.
                try {
                    GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate(currentDate);

                    SPFUtils.setHasExpandClickArea(mContext,false);
                    if(SPFUtils.getExpandClickArea(mContext)!=-1) {
                        SPFUtils.setExpandClickAreaCount(mContext,
                                SPFUtils.getExpandClickArea(mContext));
                    }

                    // The best-week entry window is marked finished on a new day only when neither
                    // join-us nor promotion takes this launch's pop-up slot.
                    if(!shouldShowJoinUsWindow && !isShowPromotion && shouldShowBestWeek) {
                        SPFUtils.setBestWeekEntryWindowFinish(true);
                    }

                } catch (Exception e) {
                    // 忽略异常
                }
            }
        }
    }
}
