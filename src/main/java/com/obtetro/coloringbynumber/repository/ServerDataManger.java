/*
 * Fetches template data from the server and writes it to the local database through the four
 * repositories. The init path downloads a gzip resource named in the init response, saves it as
 * files/init, checks its size, unpacks it to init1.json, parses it with Gson and stores it. The
 * patch path receives sync data directly, and the newbie path merges a list of starter pictures.
 * insertData chooses a full or an incremental sync by whether the saved latest timestamp is 0, and
 * saves the new timestamp after all tables are written. Results reach the caller through
 * TemplateDataCallBack.
 */
package com.obtetro.coloringbynumber.repository;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.BaseResponse;
import com.obtetro.coloringbynumber.database.DataInitBean;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ServerBean;
import com.obtetro.coloringbynumber.fragment.templateMainFragment.TemplateDataCallBack;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.RxHandleResult;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class ServerDataManger {

    private final static String SERVER_BASE = "http://app.template.example";
    private final static String URL_DATA_INIT = SERVER_BASE + "/api/base/paintly/init";
    private final static String URL_PATCH = SERVER_BASE + "/api/base/paintly/resource";
    private final static String deviceId = "";

    //获取服务器初始化的模版
    public static void getServerInitData(TemplateDataCallBack callBack, String token){
        LogUtils.Loge("okhttp","getServerInitData=" + System.currentTimeMillis());
        final String timestamp = String.valueOf(System.currentTimeMillis());
        // The request sends the token, fixed client fields and the current time in milliseconds as
        // a string; after handleResultMap the stream carries a DataInitBean, whose resource URL is
        // downloaded next.
        Api.getApiService().getInitData(URL_DATA_INIT, token, "Android",
                "com.color.by.number.dreamer.wow.mi", "1.0.6", "paintly",
                deviceId, timestamp)
        .compose(RxHandleResult.handleResultMap())
                .flatMap((DataInitBean bean) -> Api.getApiService().downloadFileFromNet(bean.getResourceUrl()))
                .map(body -> {
                    LogUtils.Loge("okhttp==init==onNext", "downLoadStart=" + System.currentTimeMillis());
                    // The expected size is read from the response body before streaming, so it can
                    // be compared with the written file below.
                    final long fileSize = body.contentLength();
                    //下载
                    // Always overwrites files/init. The size check reads the same file back
                    // through getFilesDir.
                    try (InputStream is = body.byteStream();
                         FileOutputStream fos = Utils.getApp().openFileOutput("init", Context.MODE_PRIVATE)) {
                        byte[] buffer = new byte[1024];
                        int len = 0;
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                    }
                    //解压
                    File resourceFile = new File(Utils.getApp().getFilesDir().getAbsolutePath() +File.separator+ "init");
                    // A file length that differs from the body's content length fails the stream,
                    // which ends in onError.
                    if (resourceFile.length() != fileSize)
                        throw new RuntimeException("downLoad failed size not match");
                    String filePath = disposeInitData(resourceFile);
                    if (TextUtils.isEmpty(filePath))
                        throw new RuntimeException("initialization file not found");
                    BaseResponse<ServerBean> response;
                    try (FileReader reader = new FileReader(filePath)) {
                        response = new Gson().fromJson(reader,new TypeToken<BaseResponse<ServerBean>>(){}.getType());
                    }
                    LogUtils.Loge("okhttp==init==onNext", "downLoadEnd=" + System.currentTimeMillis());
                    // Only the data part of the parsed response moves on down the stream.
                    return response.data;
                })
                .map(serverBean -> {
                    LogUtils.Loge("okhttp==init==onNext", "insert=" + System.currentTimeMillis());
                    // Database writes happen here on the IO scheduler, before the observer is
                    // called on the main thread.
                    insertData(serverBean);
                    return serverBean;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ServerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerBean serverBean) {
                        LogUtils.Loge("okhttp==init==onNext", "curTime=" + System.currentTimeMillis()+"_"+serverBean.getLatestTimestamp());
                        if (callBack != null){
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Loge("okhttp==init==onError", e.getMessage());
                        Toast.makeText(Utils.getApp(),"无可用网络,设置网络连接获取更多精美图片!",Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取新人推荐图片
    public static void getNewBiePic(TemplateDataCallBack callBack, String userId, String lang){
        LogUtils.Loge("okhttp", "getNewBiePic");
        // Both numeric arguments are fixed at 0, and handleResultMap yields the list of ImgInfo
        // that the map step works on.
        Api.getApiService().getNewUpdateGroupData("http://api.newbie.example/api/material/place/update", 0, 0, userId, lang)
                .compose(RxHandleResult.handleResultMap())
                .map(imgInfos -> {
                    if (imgInfos != null && imgInfos.size() > 0){
                        LinkedList<ImgInfo> allNewUpdateData = new LinkedList<>();
                        LinkedList<ImgInfo> need2insertList = new LinkedList<>();
                        // The list is reversed first, so index i, which drives the reward check,
                        // counts from the last server entry; in a list of 5, the server's fifth
                        // entry gets i = 0.
                        Collections.reverse(imgInfos);
                        SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                        String curTimeStr = sd.format(System.currentTimeMillis());
                        // The new-user flag is read once before the loop and cleared after it, so
                        // only the first run with a non-empty list stamps stored pictures with the
                        // current time.
                        boolean isNewUser = GameConfig.isNewUserForNewPicInterface();
                        for (int i = 0; i < imgInfos.size(); i++) {
                            ImgInfo imgInfo = imgInfos.get(i);
                            ImgInfo storedImgInfo = GreenDaoUtils.queryTemplate(imgInfo.getName());
                            // In this branch a stored picture gets its sale type from the reward
                            // check, either reward or free, and its weight from the server
                            // sequence; its other local fields stay.
                            if (storedImgInfo != null){//存在
                                if (Utils.conditionForTemplateReward(i)){
                                    storedImgInfo.setSaleType(SaleConstant.SALE_REWARD);
                                } else {
                                    storedImgInfo.setSaleType(SaleConstant.SALE_FREE);
                                }
                                storedImgInfo.setTypeId("type_0");
                                storedImgInfo.setWeight(imgInfo.getSequence());
                                if (isNewUser) {
                                    storedImgInfo.setActiveTime(curTimeStr);
                                    checkImgIsNew(storedImgInfo);
                                }
                                allNewUpdateData.add(storedImgInfo);
                            } else {//不存在
                                if (Utils.conditionForTemplateReward(i)){
                                    imgInfo.setSaleType(SaleConstant.SALE_REWARD);
                                } else {
                                    imgInfo.setSaleType(SaleConstant.SALE_FREE);
                                }
                                imgInfo.setWeight(imgInfo.getSequence());
                                imgInfo.setTypeId("type_0");
                                // A picture not yet stored is marked as a newbie picture and
                                // stamped with the current time, which checkImgIsNew then judges
                                // against today.
                                imgInfo.setActiveTime(curTimeStr);
                                imgInfo.setIsNewbiePic(true);
                                checkImgIsNew(imgInfo);
                                need2insertList.add(imgInfo);
                            }
                        }
                        GameConfig.setNewUserForNewPicInterface(false);
                        // Existing and new pictures are written in two insertTemplate calls,
                        // existing ones first.
                        GreenDaoUtils.insertTemplate(allNewUpdateData);
                        GreenDaoUtils.insertTemplate(need2insertList);
                    }
                    // The returned 1 only signals completion; an empty list also reaches onNext,
                    // without any database write.
                    return 1;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        // The newbie pictures are marked as fetched before the caller is told of
                        // success.
                        GameConfig.setInitNewBiePic(true);
                        if (callBack != null){
                            callBack.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtils.Loge("okhttp==newbie", e.getMessage());
                        if (callBack != null){
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //获取补丁数据
    public static void getPatchData(TemplateDataCallBack callBack, String userId, long timestamp, boolean reuseOldPic){
        LogUtils.Loge("okhttp", "getPatchData");
        final String curTimeStamp = String.valueOf(System.currentTimeMillis());
        // After handleResult, rather than handleResultMap, the stream carries the ServerBean
        // itself.
        Api.getApiService().getPatchData(URL_PATCH, userId, timestamp, "Android",
                "com.color.by.number.dreamer.wow.oo.nearme.gamecenter", "1.0.6", "paintly",
                deviceId, curTimeStamp)
                .compose(RxHandleResult.handleResult())
                .observeOn(Schedulers.io())
                .map(serverBean -> {
                    // Old pictures are reused before insertData, so their updates are written
                    // first and the server's templates are applied after them.
                    if (reuseOldPic){//复用老图片
                        reuseOldPic(serverBean);
                    }
                    insertData(serverBean);
                    return serverBean;
                })
                .subscribe(new Observer<ServerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ServerBean serverBean) {
                        LogUtils.Loge("okhttp==patch==onNext", "dataModify=="+serverBean.checkDataModified()+"==timeStamp=="+serverBean.getLatestTimestamp());
                        // This saves again the timestamp that insertData already stored.
                        GameConfig.setLatestTimestamp(serverBean.getLatestTimestamp());
                        if (callBack != null) {
                            // On the first run the callback always gets true and the flag is
                            // cleared, so later runs take the other branch; a later run gets false
                            // only when the server reports no change and reuse was not requested.
                            if (GameConfig.isFirstInitServerRes()){//首次进app
                                GameConfig.setFirstInitServerRes(false);
                                callBack.onSuccess(true);
                            } else {//非首次
                                if (!serverBean.checkDataModified() && !reuseOldPic){//数据无变化并且无复用图片
                                    callBack.onSuccess(false);
                                } else {
                                    callBack.onSuccess(true);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike the init path, errors here reach the caller through onFail.
                        LogUtils.Loge("okhttp==patch==onError", e.getMessage());
                        if (callBack != null){
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    //解压json文件
    private static String disposeInitData(File initFile) throws Exception{
        // The unpacked JSON always goes to init1.json in the app's files directory, overwriting
        // any earlier copy, and is copied through a 2 KB buffer.
        String json = Utils.getApp().getFilesDir().getAbsolutePath()+File.separator+"init1.json";
        try (FileInputStream fis = new FileInputStream(initFile);
             GZIPInputStream gzipInputStream = new GZIPInputStream(fis);
             FileOutputStream fos = new FileOutputStream(json)) {
            byte[] buffer = new byte[2048];
            int len = 0;
            while ((len = gzipInputStream.read(buffer)) != -1){
                fos.write(buffer,0,len);
            }
        }
        // The compressed file is deleted only after the streams close; if unpacking throws, the
        // file stays on disk and the exception goes to the caller.
        initFile.delete();
        return json;
    }

    //插入数据到数据表
    public static void insertData(ServerBean serverBean) {
        // A saved timestamp of 0 means a full sync, where templates are merged by name and the
        // other tables are inserted whole; any other value means an incremental sync driven by
        // each entry's handle code.
        boolean isFullSync = GameConfig.getLatestTimestamp() == 0;
        ImgInfoRepo.insertImgInfoData(serverBean.getTemplate(), isFullSync);
        LanguageRepo.insertLanguage(serverBean.getLanguage(), isFullSync);
        RelationRepo.insertRelation(serverBean.getRelation(), isFullSync);
        CategoryRepo.insertCategoryList(serverBean.getCategory(), isFullSync);
        // The timestamp is saved last, so if any repository throws first the stored value is
        // unchanged and the next call repeats the same kind of sync.
        GameConfig.setLatestTimestamp(serverBean.getLatestTimestamp());
    }

    private static final SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
    //判定是否为New标签
    public static void checkImgIsNew(ImgInfo imgInfo) {
        if (imgInfo == null) return ;
        long curTime = System.currentTimeMillis();
        // Nothing changes when the active time is empty, shorter than 10 characters or
        // unparseable; the exception is swallowed and isNew keeps its old value.
        if (TextUtils.isEmpty(imgInfo.getActiveTime())) return ;
        try {
            // Only the first 10 characters, the date part of a yyyy-MM-dd HH:mm:ss value, are
            // parsed, which gives local midnight of that day.
            Date date = sd.parse(imgInfo.getActiveTime().substring(0,10));
            if (date != null) {
                // New means that midnight falls within the last 24 hours: at 15:00, today's date
                // gives 1, while yesterday's midnight, 39 hours back, gives 0.
                if (date.getTime() >= curTime - 86400000L) {
                    imgInfo.setIsNew(1);
                } else {
                    imgInfo.setIsNew(0);
                }
            }
        } catch (Exception e){

        }
    }

    //复用老图片
    public static void reuseOldPic(ServerBean serverBean) {
        // Nothing is reused when the patch already holds 6 or more templates.
        if (serverBean == null || serverBean.getTemplate().size() >= 6) return;
        SimpleDateFormat sdLatest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The defaults give a window from 180 days back to 90 days back; the stored range is read
        // as "min,max" in days.
        long maxDays = 90*2L;
        long minDays = 90;
        try{
            String dayRange = SPFUtils.getReuseOldTemplateDayRange();
            String[] days = dayRange.split(",");
            maxDays = Long.parseLong(days[1]);
            minDays = Long.parseLong(days[0]);
        }catch (Exception e){
            // Any failure ends with 180 and 90: max is parsed first and is reset here, and min is
            // only assigned after max has parsed, so a failure leaves it at 90.
            maxDays = 90*2L;
        }
        // With the defaults, the candidates are templates whose active time falls between 180 and
        // 90 days ago; the bounds are formatted in the same text pattern as active times.
        long minFindTimeStamp = System.currentTimeMillis() - maxDays*24L*60*60*1000L;
        long maxFindTimeStamp = System.currentTimeMillis() - minDays*24L*60*60*1000L;
        String minFindTime = sdLatest.format(minFindTimeStamp);
        String maxFindTime = sdLatest.format(maxFindTimeStamp);
        String curTimeStr = sdLatest.format(System.currentTimeMillis());
        String curTimeStrToday = curTimeStr.split(" ")[0];
        // The limit passed is the configured reuse count minus the number of server templates;
        // with a count of 10 and 4 templates, that is 6.
        List<ImgInfo> tempImgInfos = GreenDaoUtils.queryTemplateOldPic( minFindTime, maxFindTime,SPFUtils.getReuseOldTemplateCount()-serverBean.getTemplate().size());
        if (tempImgInfos != null){
            // Weights start at 2 because the counter is raised before use: the first reused
            // picture gets 2, the second 3.
            int weightStartTmp = 1;
            for (int i = 0; i < tempImgInfos.size(); i++) {
                weightStartTmp++;
                tempImgInfos.get(i).setWeight(weightStartTmp);
                // Each reused picture is stamped with the current time and flagged as new, so it
                // shows as new again.
                tempImgInfos.get(i).setActiveTime(curTimeStr);
                tempImgInfos.get(i).setIsNew(1);
                LogUtils.Loge("CJY==reuse", tempImgInfos.get(i).getName());
            }
            GreenDaoUtils.updateTemplate(tempImgInfos);
            // Only the date part of the current time is saved as the last reuse day, and only when
            // the query returned a list.
            GameConfig.setLastReUseOldPicDate(curTimeStrToday);
        }

    }
}
