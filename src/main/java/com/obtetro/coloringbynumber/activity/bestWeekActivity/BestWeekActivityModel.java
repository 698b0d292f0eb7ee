/*
 * Builds the best-of-week vote list and sends votes. getData fetches the week's vote info and
 * looks up each entry's template in the local database. If any template is missing, only those are
 * fetched from the server, stored and merged in. Either way the result is a list framed by a
 * header item (type 0, carrying userNum) and a footer item (type 3), delivered through the
 * CallBack. getAnonymousToken saves a token in SPFUtils that templateVote later sends, and a
 * successful vote sets the stored voted flag that getData reads when it picks item types.
 */
package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import android.text.TextUtils;

import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.BestWeekMultipleItem;
import com.obtetro.coloringbynumber.database.BestWeekVoteBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.TokenBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.RxHandleResult;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class BestWeekActivityModel implements BestWeekActivityContract.Model {

    @Override
    public void getData(CallBack<List<BestWeekMultipleItem>> callback) {
        // Read before the request so that the cached branch can decide whether the first entry
        // gets type 1 or type 2.
        boolean bestWeekIsVote = SPFUtils.getBestWeekIsVote();
        // Fires the token request alongside the vote-info request without waiting for it; its only
        // effect is to refresh the stored token that templateVote sends.
        getAnonymousToken();

        Api.getApiService()
                .getBestWeekVote(NetUrlConfig.voteInfo)
                .compose(RxHandleResult.handleResult())
                .subscribe(new Observer<BestWeekVoteBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(BestWeekVoteBean bestWeekVoteBean) {
                        // Each content entry lands in exactly one of these two lists: its cached
                        // ImgInfo, or its template id as a string for the server request.
                        List<String> noCacheTemplateIdList = new ArrayList<>();
                        List<ImgInfo> imgInfoList = new ArrayList<>();

                        // With null content, the callback's fail method runs.
                        if (null != bestWeekVoteBean.content) {
                            // Filled only in the fully cached branch; the other branch builds its
                            // own list in getTemplateData.
                            List<BestWeekMultipleItem> list = new ArrayList<>();
                            // 找到是否有缓存
                            for (int i = 0; i < bestWeekVoteBean.content.size(); i++) {
                                ImgInfo imgInfo = GreenDaoUtils.queryTemplateById(bestWeekVoteBean.content.get(i).templateId);
                                if (null != imgInfo) {
                                    imgInfoList.add(imgInfo);
                                } else {
                                    noCacheTemplateIdList.add(String.valueOf(bestWeekVoteBean.content.get(i).templateId));
                                }
                            }
                            // With every template cached, imgInfoList is in the same order as
                            // content, so index i refers to the same entry in both and rank
                            // follows the server order as i + 1. Example: three cached entries
                            // give header, ranks 1 to 3, footer, five items in all.
                            if (noCacheTemplateIdList.isEmpty()) {
                                for (int i = 0; i < imgInfoList.size(); i++) {
                                    if (i == 0) {
                                        BestWeekMultipleItem item = new BestWeekMultipleItem(1, imgInfoList.get(i), bestWeekVoteBean.content.get(i).hotValue, bestWeekVoteBean.content.get(i).coverUrl, (i + 1));
                                        item.setWeekId(bestWeekVoteBean.content.get(i).weekId);
                                        // The first entry is type 1 only after the user has voted;
                                        // before voting it is type 2 like the rest.
                                        if (!bestWeekIsVote) {
                                            item.setItemType(2);
                                        }
                                        list.add(item);
                                    } else {
                                        BestWeekMultipleItem item2 = new BestWeekMultipleItem(2, imgInfoList.get(i), bestWeekVoteBean.content.get(i).hotValue, bestWeekVoteBean.content.get(i).coverUrl, (i + 1));
                                        item2.setWeekId(bestWeekVoteBean.content.get(i).weekId);
                                        list.add(item2);
                                    }
                                }
                                BestWeekMultipleItem headItem = new BestWeekMultipleItem(0);
                                headItem.setUserNum(bestWeekVoteBean.userNum);
                                // The header goes in at index 0 and the footer at the end, so
                                // entries sit at indexes 1 to n.
                                list.add(0, headItem);
                                list.add(new BestWeekMultipleItem(3));

                                if (null != callback) {
                                    callback.onSuccess(list);
                                }

                            } else {
                                // At least one template is missing locally, so the whole list,
                                // cached entries included, is built in getTemplateData and this
                                // branch never calls back directly.
                                LogUtils.log("bestWeekNoCache");
                                // 请求模板信息
                                getTemplateData(imgInfoList, noCacheTemplateIdList, bestWeekVoteBean, callback);
                            }


                        } else if (null != callback) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and result-handling errors reach the caller as a plain failure;
                        // the cause is dropped.
                        if (null != callback) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 请求Template信息
     *
     * @param imgInfoList    imgInfoList
     * @param templateIdList templateIdList
     * @param bestWeekVoteBean    bestWeekVoteBean
     * @param callback       callback
     */
    private void getTemplateData(List<ImgInfo> imgInfoList, List<String> templateIdList, BestWeekVoteBean bestWeekVoteBean, CallBack<List<BestWeekMultipleItem>> callback) {
        SPFUtils.getBestWeekIsVote();
        // Requests only the uncached ids, merges them with the cached ImgInfo in the map step,
        // runs on the io scheduler and delivers on the main thread.
        Api.getApiService()
                .getTemplateInfo(NetUrlConfig.templateDataUrl, templateIdList)
                .compose(RxHandleResult.handleResultMap())
                .map(list -> {
                    // Mutates the caller's list: cached entries come first and fetched ones
                    // follow.
                    imgInfoList.addAll(list);
                    List<BestWeekMultipleItem> items = new ArrayList<>();
                    for (int i = 0; i < imgInfoList.size(); i++) {
                        ImgInfo templateInfo = imgInfoList.get(i);
                        // Matches by template id rather than position, because the merged list is
                        // no longer in content order. An ImgInfo with no matching entry yields no
                        // item, and an id listed twice in content yields two items. Example:
                        // content ids 5, 7, 9 with 5 and 9 cached gives imgInfoList 5, 9, 7 and
                        // three items.
                        for (int j = 0; j < bestWeekVoteBean.content.size(); j++) {
                            if (templateInfo.getId() == bestWeekVoteBean.content.get(j).templateId) {
                                BestWeekMultipleItem item = new BestWeekMultipleItem(templateInfo, bestWeekVoteBean.content.get(j).hotValue, bestWeekVoteBean.content.get(j).coverUrl);
                                item.setWeekId(bestWeekVoteBean.content.get(j).weekId);
                                items.add(item);
                            }
                        }
                    }
                    // Only the fetched templates are inserted, so the next getData finds them
                    // cached and takes the direct branch.
                    GreenDaoUtils.insertTemplate(list);
                    // Orders by likeNum, highest first; rank is then assigned from this order, not
                    // from the server order used in the cached branch.
                    Collections.sort(items, (o1, o2) -> (o2.likeNum - o1.likeNum));
                    for (int i = 0; i < items.size(); i++) {
                        items.get(i).rank = i + 1;
                        // In this branch every entry is type 2 whether or not the user has voted.
                        items.get(i).setItemType(2);
                    }
                    BestWeekMultipleItem headItem = new BestWeekMultipleItem(0);
                    headItem.setUserNum(bestWeekVoteBean.userNum);
                    items.add(0, headItem);
                    items.add(new BestWeekMultipleItem(3));

                    return items;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<BestWeekMultipleItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(List<BestWeekMultipleItem> bestWeekVoteItemList) {
                        if (callback != null) {
                            callback.onSuccess(bestWeekVoteItemList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the request, the mapping or the database insert all end
                        // here.
                        LogUtils.log(e.getMessage());
                        if (callback != null) {
                            callback.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    @Override
    public void getAnonymousToken() {
        // Sends the device id, or a fixed fallback when it is empty, and the package name as
        // multipart fields, then stores the returned token. Errors are ignored, so any token
        // stored earlier stays in place.
        Map<String, String> params = new HashMap<>(2);
        String deviceInfo = Utils.getDeviceIdString(Utils.getApp());
        params.put("bind-id", TextUtils.isEmpty(deviceInfo) ? "color_dreamer" : deviceInfo);
        params.put("app-id", Utils.getApp().getPackageName());
        Api.getApiService().getAnonymousToken(NetUrlConfig.anonymousToken, generateRequestBody(params))
                .compose(RxHandleResult.handleResult())
                .subscribe(new Observer<TokenBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TokenBean tokenBean) {
                        SPFUtils.setAnonymousToken(tokenBean.token);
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
    public void templateVote(long templateId, String weekId, CallBack<TokenBean> callBack) {
        Api.getApiService()
                .templateVote(NetUrlConfig.bestWeekVote, SPFUtils.getAnonymousToken(), templateId, weekId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse response) {
                        // Only response code 6000 counts as a successful vote; any other code
                        // fails, as does a network error. On success the voted flag is saved
                        // before the callback runs, so a reload started from the callback already
                        // sees it. onSuccess receives null because there is no token to pass.
                        if ("6000".equals(response.code)) {
                            SPFUtils.setBestWeekIsVote(true);
                            if (null != callBack) {
                                callBack.onSuccess(null);
                            }

                        } else if (null != callBack) {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != callBack) {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps each value as a multipart/form-data part under its own key; a null value becomes an
     * empty part instead of failing.
     */
    private Map<String, RequestBody> generateRequestBody(Map<String, String> params) {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        for (String key : params.keySet()) {
            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), params.get(key) == null ? "" : params.get(key));
            requestBodyMap.put(key, requestBody);
        }
        return requestBodyMap;
    }

    private RequestBody generateRequestBody(String params) {
        return RequestBody.create(MediaType.parse("multipart/form-data"), params);
    }

}
