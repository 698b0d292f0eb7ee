/*
 * Runs the task-and-rewards activity page: it loads page items through MickeyActivityModel, routes
 * task and level-gift button taps, and grants rewards by writing them to SPFTopicUtils, SPFUtils
 * and the app info bean. Claiming a reward goes through receiveReward, which stores the claimed
 * id, marks a task claimed, applies the grant, re-runs the model's checkTaskState and refreshes
 * the adapter. Sharing downloads and caches the image under an md5 file name when needed, shares
 * it through ShareUtils.shareWechatMoment, then calls refreshData. That method re-checks task
 * state on an io thread and refreshes the adapter on the main thread. Each view call is skipped
 * when no view is attached, so late callbacks after the page closes do nothing.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.base.BasePresenter;
import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityRewardBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.database.PainByNumberInfoBean;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: 米奇活动页面Presenter
 */
public class MickeyActivityPresenter extends BasePresenter<MickeyActivityContract.View> implements MickeyActivityContract.Presenter {

    /**
     * Created once in the constructor and never reassigned here; loading, task-state checks,
     * getShareUrl and getIsAllFinish all go through it.
     */
    private MickeyActivityModel mModel;

    MickeyActivityPresenter(){
        mModel = new MickeyActivityModel();
    }

    /**
     * Shows the loading view before the model call; the success path hides it and binds the list,
     * the failure path hides it and shows the error view. Each path checks attachment again
     * because the callback can arrive after the view is gone.
     */
    @Override
    public void getData(String enterLocation) {
        if(isViewAttached()){
            getView().showLoadingView();
        }
        if(mModel != null){
            mModel.getData(enterLocation, new CallBack<List<MickeyIpMultipleItem>>() {
                @Override
                public void onSuccess(List<MickeyIpMultipleItem> data) {
                    if(isViewAttached()){
                        getView().hideLoadingView();
                        getView().bindData(data);
                    }
                }

                @Override
                public void onFail() {
                    if(isViewAttached()){
                        getView().hideLoadingView();
                        getView().showErrorView();
                    }
                }
            });
        }
    }

    /**
     * Adds the reward to the edit hint count of the bean returned by
     * GreenDaoUtils.queryAppInfoBean, e.g. a count of 3 with num 2 becomes 5.
     */
    @Override
    public void rewardToolNum(int num) {
        PainByNumberInfoBean mBean = GreenDaoUtils.queryAppInfoBean();
        int toolHintCount = mBean.getEditHintCount() + num;
        mBean.setEditHintCount(toolHintCount);
    }

    /**
     * Task status 0 sends the user off to do the task and status 1 claims its reward. Other
     * statuses, null tasks and locked tasks are ignored. taskIndex must be a valid index into
     * core_task.
     */
    @Override
    public void dispatchBtnAction(Context mContext, MickeyIpMultipleItem item, int taskIndex) {
        IpActivityTaskBean taskBean = item.getLevelData().core_task.get(taskIndex);
        if(taskBean == null){
            return;
        }
        if(taskBean.lock){
            return;
        }
        // A status 0 task records the analytics event with its reward number before any
        // navigation, so the event is sent even for task types the switch does not match.
        if(taskBean.status == 0){
            EventUtils.recordThinkDataEvent(mContext, "taskreward_activity_action", "task_num", taskBean.reward.rewardNum);
            // Case "101" has no break, so it runs the "105" code: both post MessageEvent 1008 and
            // open TemplateActivity. Unmatched task types do nothing after the event.
            switch (taskBean.task_type) {
                case "101":
                    //填色

                case "105":
                    //挑战次级页
                    EventBus.getDefault().post(new MessageEvent<>(1008));
                    Intent intent = new Intent(mContext, TemplateActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "102":
                    //去换题材
                    ThemeActivity.launch(mContext, taskBean.theme_url);
                    break;
                case "103":
                    //去分享
                    if("0".equals(taskBean.share_type)){
                        SPFTopicUtils.setShareIpMickey(true);
                        shareImgToWx(mContext, taskBean.share_url);
                    }else if("1".equals(taskBean.share_type)){
                        SPFTopicUtils.setShareTheme(true);
                        shareImgToWx(mContext, taskBean.share_url);
                    }
                    break;
                case "104":
                    //去商店
                    if("0".equals(taskBean.action_type)){
                        WebViewActivity.launch(mContext, taskBean.shop_url);
                        SPFTopicUtils.setOpenShop(true);
                    }
                    break;
            }
        }else if(taskBean.status == 1){
            //领取奖励
            receiveReward( taskBean.reward.reward_type, taskBean.task_id, taskBean.reward, taskBean);
        }
    }

    //领取阶段奖励
    @Override
    public void dispatchLevelGiftAction(Context mContext, MickeyIpMultipleItem item, int position) {
        IpActivityLevelBean levelData = item.getLevelData();
        // A level with rewardStatus 0 is still locked, and the toast tells the user it unlocks
        // after the level's 3 tasks are finished. Statuses other than 0 and 1 are ignored.
        if(levelData.rewardStatus == 0){
            Utils.makeText("完成本关卡3个任务后解锁");
        }else if(levelData.rewardStatus == 1){
            //领取
            //1、当前领取的关卡必须大于上次领取的关卡才会提交数据
            int rewardNum = levelData.rewardNum;
            // The stored reward level only moves forward. With 2 stored and rewardNum 3, it
            // becomes 3 and both analytics calls run. A repeat claim of 2 skips them, but the loop
            // below still grants the rewards.
            int nowRewardLevel = SPFTopicUtils.getRewardLevel();
            if (rewardNum > nowRewardLevel) {
                SPFTopicUtils.setRewardLevel(levelData.rewardNum);
                //记录刚刚领取的关卡奖励选项
                EventUtils.recordThinkDataEvent(Utils.getApp(), "taskreward_activity_receive", "task_num", levelData.rewardNum);
                //当前活动内的关卡进度
                EventUtils.recordThinkDataUserProperty(mContext, "taskreward_activity_level", levelData.rewardNum);
            }
            //领取阶段奖
            for (int i = 0; i < levelData.expand_reward.size(); i++) {
                // Each expand_reward is granted with level_id as the claimed id and a null task.
                // No task status changes, and the task-only analytics in receiveReward is skipped.
                // Each pass still shows its own success toast, task check and adapter refresh.
                receiveReward(levelData.expand_reward.get(i).reward_type, levelData.level_id, levelData.expand_reward.get(i), null);
            }
        }
    }

    //奖励发放,reward_type 奖励类型 100 填色工具 101 免费题材包 102 免广告 103 皮肤,task_id 任务id
    private void receiveReward(String reward_type, String task_id, IpActivityRewardBean rewardBean, IpActivityTaskBean taskBean) {
        // The id is stored before the grant, so for a level gift with several rewards the same
        // level_id is written once per reward.
        SPFTopicUtils.setReceiveRewardId(task_id);
        if(taskBean != null){
            // Status 2 matches neither branch in dispatchBtnAction, so a claimed task's button
            // does nothing afterwards.
            taskBean.status = 2;
            //当前领取的关卡必须大于上次领取的关卡才会提交数据
            if (rewardBean.rewardNum > SPFTopicUtils.getRewardLevel()) {
                // Uses the same forward-only rule as level gifts, but the receive event below is
                // recorded even when the stored level does not move.
                SPFTopicUtils.setRewardLevel(rewardBean.rewardNum);
                //当前活动内的关卡进度
                EventUtils.recordThinkDataUserProperty(Utils.getApp(), "taskreward_activity_level", rewardBean.rewardNum);
            }
            //记录刚刚领取的关卡奖励选项
            EventUtils.recordThinkDataEvent(Utils.getApp(), "taskreward_activity_receive", "task_num", rewardBean.rewardNum);
        }
        // An unknown reward_type grants nothing, yet the success toast, task check and refresh
        // below still run.
        switch (reward_type) {
            case "100":
                //领取填色工具
                int toolNum = Integer.parseInt(rewardBean.tool_num);
                // tool_num must be a decimal integer string; Integer.parseInt throws
                // NumberFormatException for anything else.
                rewardToolNum(toolNum);
                break;
            case "101":
                //领取主题使用权
                //theme_list为空时清空自定义主题列表
                if (rewardBean.theme_list == null || rewardBean.theme_list.isEmpty()) {
                    // A null or empty theme_list stores a null list; otherwise the given list is
                    // stored. Both branches set the end time to now plus theme_free_time days,
                    // e.g. "7" adds 7 × 86,400,000 = 604,800,000 ms. The 24L keeps the product in
                    // long range.
                    SPFTopicUtils.setFreeThemeList(null);
                    SPFTopicUtils.setFreeThemeEndTime(String.valueOf((System.currentTimeMillis() + Integer.parseInt(rewardBean.theme_free_time) * 24L * 60 * 60 * 1000)));
                } else {
                    //主题列表不为空则以自定义的为准
                    SPFTopicUtils.setFreeThemeList(rewardBean.theme_list);
                    SPFTopicUtils.setFreeThemeEndTime(String.valueOf((System.currentTimeMillis() + Integer.parseInt(rewardBean.theme_free_time) * 24L * 60 * 60 * 1000)));
                }
                break;
            case "102":
                //领取免广权限
                if (!SPFUtils.getIsVIPUser(Utils.getApp())) {
                    if (!TextUtils.isEmpty(rewardBean.no_ad_time)) {
                        // A no_ad_time of "-1" changes neither the end time nor the VIP flag here.
                        if ("-1".equals(rewardBean.no_ad_time)) {
                            //免广权限倒计时-1,表示免广永久
                        } else {
                            // The end time is written before the VIP flag is set, again as now
                            // plus a whole number of days in milliseconds.
                            SPFTopicUtils.setFreeVipEndTime(String.valueOf((System.currentTimeMillis() + Integer.parseInt(rewardBean.no_ad_time) * 24L * 60 * 60 * 1000)));
                            SPFUtils.setVIPUser(Utils.getApp(), true);
                        }
                    } else {
                        // An empty no_ad_time shows a data-error toast, and the success toast
                        // below follows it.
                        Utils.makeText("数据错误，请稍后再试");
                    }
                }
                break;
            case "103":
                //领取皮肤使用权
                if (!TextUtils.isEmpty(rewardBean.skin_free_time)) {
                    // "-1" is stored as is, as the permanent marker; any other value becomes an
                    // absolute end time of now plus that many days.
                    if ("-1".equals(rewardBean.skin_free_time)) {
                        //皮肤权限时间-1表示永久
                        SPFTopicUtils.setFreeSkinEndTime("-1");
                    } else {
                        SPFTopicUtils.setFreeSkinEndTime(String.valueOf((System.currentTimeMillis() + Integer.parseInt(rewardBean.skin_free_time) * 24L * 60 * 60 * 1000)));
                    }
                } else {
                    Utils.makeText("数据错误，请稍后再试");
                }
                break;
        }
        Utils.makeText("领取成功");
        // Unlike refreshData, this re-checks task state on the caller's thread before the adapter
        // refresh.
        if(mModel != null){
            mModel.checkTaskState();
        }
        if(isViewAttached()){
            getView().refreshAdapter();
        }
    }

    @Override
    public void shareImgToWx(final Context mContext, final String imgUrl) {
        // With an empty URL nothing is shared and no refresh happens.
        if(TextUtils.isEmpty(imgUrl)){
            return;
        }

        // The cached copy is named md5(imgUrl) + ".jpg" in the photo save path. When it exists, it
        // is shared at once with no download or progress view.
        File file = getSaveShareFile(imgUrl);
        if (file.exists()) {
            ShareUtils.shareWechatMoment(mContext, "", file.getPath(), "");
            refreshData();
            return;
        }

        // The progress view is hidden again by onNext, onError or onComplete.
        if (isViewAttached()) {
            getView().showProgressView();
        }

        Api.getApiService()
                .downloadFileFromNet(imgUrl)
                .subscribeOn(Schedulers.io())
                .map(responseBody -> {
                    // Runs on the io thread. It reads the whole body into memory, decodes it, and
                    // saves it under the md5 name. It then returns the path built the same way as
                    // getSaveShareFile, so the next share of this URL finds the cached file.
                    byte[] bytes = responseBody.bytes();
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    String md5 = Utils.md5(imgUrl);
                    ShareUtils.saveImageToGallery(mContext, bitmap, md5);
                    // decodeByteArray returns null for bytes it cannot decode, so recycle is
                    // guarded.
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    File shareFile = new File(ShareUtils.getPhotoSavePath(mContext, md5 + ".jpg"));
                    return shareFile.getPath();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String path) {
                        // If the view has gone, the image stays saved but is neither shared nor
                        // followed by a refresh.
                        if (isViewAttached()) {
                            getView().hideProgressView();
                            ShareUtils.shareWechatMoment(mContext, "", path, "");
                            refreshData();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed download only hides the progress; nothing is shared and no task
                        // state changes.
                        if (isViewAttached()) {
                            getView().hideProgressView();
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (isViewAttached()) {
                            getView().hideProgressView();
                        }
                    }
                });
    }

    @Override
    public void refreshData() {
        // Observable.just("") is only a carrier: checkTaskState runs in map on an io thread, and
        // the adapter refresh runs on the main thread.
        Observable.just("").map(s -> {
            if(mModel != null){
                mModel.checkTaskState();
            }
            return s;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if(isViewAttached()){
                        getView().refreshAdapter();
                    }
                });
    }

    /**
     * Must build the same path as the download step in shareImgToWx, or cached images would never
     * be found.
     */
    private File getSaveShareFile(String imgUrl) {
        return new File(ShareUtils.getPhotoSavePath(AppColorDreamer.getInstance(), Utils.md5(imgUrl) + ".jpg"));
    }

    public String getShareUrl(){
        return mModel.getShareUrl();
    }

    public boolean getIsAllFinish(){
        return mModel.isAllFinish();
    }
}
