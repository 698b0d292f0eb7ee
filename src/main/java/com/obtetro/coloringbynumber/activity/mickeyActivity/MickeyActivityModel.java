/*
 * Fetches the event configuration over the network, turns it into adapter items and works out each
 * task's and level's status and lock from stored progress and the local template database. getData
 * does the request and mapping on an io thread and delivers the list, or a failure, to its
 * CallBack on the main thread. checkTaskState can run again later to recompute the same beans in
 * place. shareUrl and isAllFinish are filled as side effects, so they only mean something after a
 * successful load. Newly completed tool tasks are written back to preferences, and reach events go
 * to analytics.
 */
package com.obtetro.coloringbynumber.activity.mickeyActivity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtetro.coloringbynumber.base.CallBack;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.IpActivityLevelBean;
import com.obtetro.coloringbynumber.database.IpActivityTaskBean;
import com.obtetro.coloringbynumber.database.MickeyIpMultipleItem;
import com.obtetro.coloringbynumber.net.Api;
import com.obtetro.coloringbynumber.net.NetUrlConfig;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list with a HEADER item, one NORMAL item per level and a FOOTER item. Status
 * codes are 0 for not done, 1 for done but unclaimed, and 2 for claimed.
 */
public class MickeyActivityModel implements MickeyActivityContract.Model {

    /**
     * Holds the list from the last successful load; it stays null until then, and checkTaskState
     * changes its beans in place.
     */
    private List<MickeyIpMultipleItem> data;
    private String shareUrl;
    private String enterLocation;

    public String getShareUrl() {
        return shareUrl;
    }

    public boolean isAllFinish() {
        return isAllFinish;
    }

    /**
     * This starts true, is reset to true at the start of each check, and is then cleared as needed.
     */
    private boolean isAllFinish = true;
    private Gson gson = new Gson();

    @Override
    public void getData(String enterLocation, CallBack<List<MickeyIpMultipleItem>> callBack) {
        // Null or empty becomes an empty string, so the analytics events in checkTaskState never
        // carry a null location.
        this.enterLocation = TextUtils.isEmpty(enterLocation) ? "" : enterLocation;
        Api.getApiService().getMickeyInfo(NetUrlConfig.MICKEY_URL)
                .map(ipActivityBean -> {
                    shareUrl = ipActivityBean.share_pic_url;
                    data = new ArrayList<>();
                    MickeyIpMultipleItem headerItem = new MickeyIpMultipleItem(MickeyIpMultipleItem.HEADER);
                    headerItem.setHeaderUrl(ipActivityBean.header_left_theme, ipActivityBean.header_right_shop);
                    data.add(headerItem);
                    for (int i = 0; i < ipActivityBean.item_list.size(); i++) {
                        // The first level and its first task are unlocked whatever the server
                        // sends, so the player always has somewhere to start.
                        if (i == 0) {
                            ipActivityBean.item_list.get(i).lock = false;
                            if (ipActivityBean.item_list.get(i).core_task.size() > 0) {
                                ipActivityBean.item_list.get(i).core_task.get(0).lock = false;
                            }
                        }
                        MickeyIpMultipleItem levelItem = new MickeyIpMultipleItem(MickeyIpMultipleItem.NORMAL);
                        levelItem.setLevelData(ipActivityBean.item_list.get(i));
                        data.add(levelItem);
                    }
                    MickeyIpMultipleItem footerItem = new MickeyIpMultipleItem(MickeyIpMultipleItem.FOOTER);
                    data.add(footerItem);
                    // This runs inside map, on the io thread, before the list is delivered. That
                    // way statuses and locks are already set when the view binds, and the database
                    // query in type "102" stays off the main thread.
                    checkTaskState();
                    return data;
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<MickeyIpMultipleItem>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(List<MickeyIpMultipleItem> list) {
                        if (callBack != null) {
                            callBack.onSuccess(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An exception thrown during mapping also lands here, including a
                        // NumberFormatException from a non-numeric count in checkTaskState.
                        if (callBack != null) {
                            callBack.onFail();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void checkTaskState() {
        if (data == null) {
            return;
        }
        isAllFinish = true;
        // This stays null when nothing is stored. The null checks below then treat every finished
        // task and level as unclaimed.
        List<String> receiveRewardId = null;
        String receive_reward_id = SPFTopicUtils.getReceiveRewardId();
        if (!TextUtils.isEmpty(receive_reward_id)) {
            receiveRewardId = gson.fromJson(receive_reward_id, new TypeToken<List<String>>() {
            }.getType());
        }
        // Starts from the stored ids and collects the type "101" tasks finished in this pass; it
        // is saved back at the end.
        List<String> completeTasks = new ArrayList<>();
        String complete_task_id = SPFTopicUtils.getCompleteTaskId();
        if (!TextUtils.isEmpty(complete_task_id)) {
            completeTasks = gson.fromJson(complete_task_id, new TypeToken<List<String>>() {
            }.getType());
        }
        int openDay = SPFTopicUtils.getOpenDay();
        int tool_used = SPFTopicUtils.getToolUsed();
        LogUtils.log("toolUsed=" + tool_used);
        boolean shareIpMickey = SPFTopicUtils.getShareIpMickey();
        boolean shareTheme = SPFTopicUtils.getShareTheme();
        boolean openShop = SPFTopicUtils.getOpenShop();
        for (int i = 0; i < data.size(); i++) {
            MickeyIpMultipleItem item = data.get(i);
            if (item.getItemType() == MickeyIpMultipleItem.NORMAL) {
                IpActivityLevelBean levelData = item.getLevelData();
                // i is the position in data, and the header sits at 0, so the first level gets 199
                // and the second 299. Its tasks get i*100+j+1, which is 101, 102 and so on. Each
                // task number is below its level's number, and all of them are below the next
                // level's.
                levelData.rewardNum = i * 100 + 99;
                boolean allTaskComplete = true;
                for (int j = 0; j < levelData.core_task.size(); j++) {
                    IpActivityTaskBean activityTaskBean = levelData.core_task.get(j);
                    activityTaskBean.reward.rewardNum = i * 100 + j + 1;
                    switch (activityTaskBean.task_type) {
                        // A stored id keeps the task done. Otherwise the task is done once the
                        // used-tool count reaches tool_num. Then its id is recorded and the stored
                        // counter is set back to 0. For example, tool_num "5" with 7 tools used
                        // gives status 1.
                        case "101":
                            if (completeTasks.contains(activityTaskBean.task_id)) {
                                activityTaskBean.status = 1;
                            } else {
                                if (tool_used >= Integer.parseInt(activityTaskBean.tool_num)) {
                                    activityTaskBean.status = 1;
                                    completeTasks.add(activityTaskBean.task_id);
                                    SPFTopicUtils.setToolUsedUpdate(0);
                                } else {
                                    activityTaskBean.status = 0;
                                }
                            }
                            break;
                        // Share tasks check one of two stored flags by share_type. Any other
                        // share_type leaves the status the bean already had.
                        case "103":
                            if ("0".equals(activityTaskBean.share_type)) {
                                if (shareIpMickey) {
                                    activityTaskBean.status = 1;
                                } else {
                                    activityTaskBean.status = 0;
                                }
                            } else if ("1".equals(activityTaskBean.share_type)) {
                                if (shareTheme) {
                                    activityTaskBean.status = 1;
                                } else {
                                    activityTaskBean.status = 0;
                                }
                            }
                            break;
                        case "105":
                            if (openDay >= Integer.parseInt(activityTaskBean.login_day)) {
                                activityTaskBean.status = 1;
                            } else {
                                activityTaskBean.status = 0;
                            }
                            break;
                        case "102":
                            // Counts the templates finished in the task's theme from the local
                            // database and compares the count with theme_finish_num.
                            int count = GreenDaoUtils.queryThemeFinishedTemplateSize(activityTaskBean.theme_id);
                            if (count >= Integer.parseInt(activityTaskBean.theme_finish_num)) {
                                activityTaskBean.status = 1;
                            } else {
                                activityTaskBean.status = 0;
                            }
                            break;
                        case "104":
                            // Only action_type "0" is handled. Other action types, and any
                            // task_type not listed in this switch, keep their previous status.
                            if ("0".equals(activityTaskBean.action_type)) {
                                if (openShop) {
                                    activityTaskBean.status = 1;
                                } else {
                                    activityTaskBean.status = 0;
                                }
                            }
                            break;
                    }
                    if (receiveRewardId != null && activityTaskBean.status == 1 && receiveRewardId.contains(activityTaskBean.task_id)) {
                        activityTaskBean.status = 2;
                    }
                    // This stays true only while every task so far is 1 or 2. A level with no
                    // tasks keeps it true and counts as done.
                    allTaskComplete = (allTaskComplete && activityTaskBean.status != 0);
                    if (j == 0) {
                        activityTaskBean.lock = false;
                    }
                    // A task is locked when the task before it is locked or not yet done. For
                    // example, statuses 1, 0, 0 give locks false, false, true.
                    if (j > 0) {
                        if (levelData.core_task.get(j - 1).lock) {
                            activityTaskBean.lock = true;
                        } else {
                            activityTaskBean.lock = levelData.core_task.get(j - 1).status == 0;
                        }
                    }
                    if (receiveRewardId != null && activityTaskBean.status == 1 && receiveRewardId.contains(activityTaskBean.task_id)) {
                        activityTaskBean.status = 2;
                    }

                    // The event fires only when this reward number is above the stored mark, and
                    // the mark is then raised to it. Because numbers grow down the list, each new
                    // step of progress is reported as it is passed.
                    if (activityTaskBean.status == 1 && activityTaskBean.reward.rewardNum > SPFTopicUtils.getReachTaskLevel()) {
                        EventUtils.recordThinkDataEvent(Utils.getApp(), "taskreward_activity_reach", "task_num", activityTaskBean.reward.rewardNum, "location", enterLocation);
                        SPFTopicUtils.setReachTaskLevel(activityTaskBean.reward.rewardNum);
                    }
                }
                // rewardStatus is 2 when the level id is in the claimed list, 1 when the level is
                // done but unclaimed, and 0 when it is not done. Any level that is not 2 clears
                // isAllFinish.
                levelData.status = allTaskComplete ? 1 : 0;
                if (levelData.status == 1) {
                    if (receiveRewardId != null) {
                        if (receiveRewardId.contains(levelData.level_id)) {
                            levelData.rewardStatus = 2;
                        } else {
                            levelData.rewardStatus = 1;
                            isAllFinish = false;
                        }
                    } else {
                        levelData.rewardStatus = 1;
                        isAllFinish = false;
                    }
                } else {
                    levelData.rewardStatus = 0;
                    isAllFinish = false;
                }
                // The first level, at i == 1, is skipped and stays unlocked from getData. Each
                // later level unlocks once the level before it has a nonzero rewardStatus.
                // setTaskLevel runs for every unlocked level in order, so the last unlocked
                // position is set last.
                if (i > 1) {
                    levelData.lock = data.get(i - 1).getLevelData().rewardStatus == 0;
                    if (!levelData.lock) {
                        SPFTopicUtils.setTaskLevel(i);
                    }
                }
                if (levelData.rewardStatus == 1 && levelData.rewardNum > SPFTopicUtils.getReachTaskLevel()) {
                    EventUtils.recordThinkDataEvent(Utils.getApp(), "taskreward_activity_reach", "task_num", levelData.rewardNum, "location", enterLocation);
                    SPFTopicUtils.setReachTaskLevel(levelData.rewardNum);
                }
            }
        }

        // This second pass runs after all locks are final. It hands each unlocked, unfinished task
        // in an unlocked level to setCurrentTask in list order, so the last such task is set last.
        for (int i = 0; i < data.size(); i++) {
            MickeyIpMultipleItem item = data.get(i);
            if (item.getItemType() == MickeyIpMultipleItem.NORMAL) {
                IpActivityLevelBean levelData = item.getLevelData();
                if (!levelData.lock) {
                    for (int j = 0; j < levelData.core_task.size(); j++) {
                        IpActivityTaskBean activityTaskBean = levelData.core_task.get(j);
                        if (!activityTaskBean.lock && activityTaskBean.status == 0) {
                            LogUtils.log("name==" + activityTaskBean.task_name);
                            SPFTopicUtils.setCurrentTask(activityTaskBean);
                        }
                    }
                }
            }
        }


        // Saving the ids keeps type "101" tasks done on later checks, even though their tool
        // counter was reset to 0.
        SPFTopicUtils.setCompleteTaskId(gson.toJson(completeTasks));
    }
}
