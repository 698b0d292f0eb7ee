/*
 * Fetches remote JSON configuration and copies its values into local preference stores and static
 * fields that the rest of the app reads. initRemoteConfig drives the flow: it opens the preference
 * file, stores time zone and country if none are stored, then starts OkHttp calls and RxJava
 * requests. OkHttp callbacks run on OkHttp worker threads, while the Rx results are observed on
 * the Android main thread. Calls started there are kept in mCalls and Rx subscriptions in
 * mCompositeDisposable, so clear can cancel both. Several handlers also assign A/B test groups,
 * either from a server value or by a random roll that is stored and only repeated while the stored
 * value is -1.
 */
package com.obtetro.coloringbynumber.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.database.ABConfigBean;
import com.obtetro.coloringbynumber.database.AdConfigBean;
import com.obtetro.coloringbynumber.database.RemoteConfigureBean;
import com.obtetro.coloringbynumber.database.ToolConfigBean;
import com.obtetro.coloringbynumber.jsonBean.ReuseOldTemplateConfigBean;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.tools.AdTestSPFUtils;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.DateUtil;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.MMKVUtils;
import com.obtetro.coloringbynumber.tools.OkHttpTools;
import com.obtetro.coloringbynumber.tools.SPFEcpmUtils;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.SocialConfigSPF;
import com.obtetro.coloringbynumber.tools.Utils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Create one with a Context, call initRemoteConfig to start the requests, and call clear when
 * their results are no longer wanted.
 */
public class IRemoteConfigImpl {

    /**
     * Receives the Disposable of every Rx request made here so that clear can stop pending
     * results; clear() disposes them but leaves the container usable for later subscriptions.
     */
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Assigned only in initRemoteConfig; the remote configure handler writes through it, so
     * initRemoteConfig must run before that handler can receive a result.
     */
    private SharedPreferences mSp;
    public Context mContext;
    /**
     * Holds only the OkHttp calls started from initRemoteConfig; it is null until then, which
     * clear checks before cancelling.
     */
    private ArrayList<Call> mCalls;

    public IRemoteConfigImpl(Context context) {
        this.mContext = context;
    }

    /**
     * Sets mSp first because getRemoteConfigure's handler depends on it, then starts three or four
     * OkHttp calls and two Rx requests without waiting for any of them.
     */
    public void initRemoteConfig() {
        mSp = mContext.getSharedPreferences(SPFUtils.USER_PROPERTY_FILE, Context.MODE_PRIVATE);
        assignNewToolVersion();
        String userTimeZone = SPFUtils.getAppTimeZone(mContext);
        String userZone = SPFUtils.getAppZone(mContext);
        // Time zone and country are filled only when nothing is stored, so once saved they are not
        // replaced by later device settings.
        if (TextUtils.isEmpty(userTimeZone)) {
            userTimeZone = TimeZone.getDefault().getID();
            SPFUtils.setAppTimeZone(mContext, userTimeZone);
        }
        if (TextUtils.isEmpty(userZone)) {
            userZone = Utils.getCurrentCountryCode(mContext);
            SPFUtils.setAppZone(mContext, userZone);
        }
        // Each call to this method starts a new list, and clear only cancels what is in the
        // current list.
        mCalls = new ArrayList<>();
        mCalls.add(getRemoteConfig());
        mCalls.add(getPalmistryConfig());
        // The daily gift request is sent only while SPFUtils reports the user as new for 143.
        if (SPFUtils.getIsNewUser143(mContext)) {
            mCalls.add(getConfig143());
        }

        // These two use the Rx API, so they are tracked through mCompositeDisposable rather than
        // mCalls.
        getRemoteConfigure();
        getReuseOldTemplateConfig();

    }

    /**
     * Stores the gift counts, show time, index and mask entrance switch from the tool config; on
     * error nothing is written and earlier stored values remain.
     */
    private void getToolConfigure() {
        Api.getApiService().getToolConfigBean(NetUrlConfig.toolConfig)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ToolConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ToolConfigBean toolConfigBean) {
                        SPFUtils.setToolConfigInfo(mContext, toolConfigBean.gift_fix_count, toolConfigBean.giftShowTime, toolConfigBean.gift_index, toolConfigBean.gift_count);
                        SPFUtils.setShowMaskActivity(toolConfigBean.maskEntrance);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Applies the main remote configuration on the main thread: plain flags and strings go into
     * mSp through one editor, other sections are handed to their helper stores, and start-of-life
     * choices such as the block background and the install version code are only set once.
     */
    private void getRemoteConfigure() {
        Api.getApiService().getRemoteConfigure("http://cdn.example/paintbynumber/abtest/remoteConfig.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RemoteConfigureBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(RemoteConfigureBean remoteConfigureBean) {
                        // setBestWeekEntry and setBestWeekEntryOff write into this same editor, so
                        // they must run before editor.apply() further down, or their values would
                        // not be saved.
                        SharedPreferences.Editor editor = mSp.edit();
                        // The server sends these switches as ints; only 1 stores true, so 0, 2 or
                        // any other value stores false.
                        editor.putBoolean("first_paint_in_ad", remoteConfigureBean.show_interstitial_in_for_new_user == 1);
                        editor.putBoolean("show_recommend_img", remoteConfigureBean.show_h5_recommend_new == 1);
                        editor.putString("edit_red_packet_url", remoteConfigureBean.edit_redp_click_url);
                        editor.putString("edit_red_packet_img_url", remoteConfigureBean.edit_redp_img_url);
                        editor.putBoolean("show_gdt_splash", remoteConfigureBean.show_gdt_splash == 1);
                        editor.putInt("edit_red_packet_show_time", remoteConfigureBean.edit_redp_show_time);
                        editor.putBoolean("show_inmobi_ad", remoteConfigureBean.show_inmobi_splash == 1);
                        editor.putBoolean("start_newbie_pic", remoteConfigureBean.startNewbiePic == 1);
                        editor.putInt("brush_use_time", remoteConfigureBean.editToolBrushTime);
                        // A negative delay leaves the previously stored delay in place instead of
                        // overwriting it.
                        if (remoteConfigureBean.show_tool_gift_delay >= 0) {
                            editor.putInt("show_tool_gift_delay", remoteConfigureBean.show_tool_gift_delay);
                        }
                        editor.putString("qq_group", remoteConfigureBean.qq_group);
                        // When the section is present, the best-week entry is turned on only on
                        // weekend days, and its window image is downloaded first if a URL is
                        // given; on weekdays it is turned off. A null section leaves the stored
                        // state as it was.
                        if (remoteConfigureBean.bestWeekConfigV2 != null) {
                            if (DateUtil.isWeekEnd()) {
                                if (!TextUtils.isEmpty(remoteConfigureBean.bestWeekConfigV2.best_week_window_img)) {
                                    FileSaveUtils.downloadPngImg(remoteConfigureBean.bestWeekConfigV2.best_week_window_img, "bestWeekWindowImage");
                                }
                                SPFUtils.setBestWeekEntry(remoteConfigureBean.bestWeekConfigV2, editor);
                            } else {
                                SPFUtils.setBestWeekEntryOff(editor);
                            }
                        }
                        // Both entry strings must be non-empty; if either is empty, neither stored
                        // value is changed.
                        if (!TextUtils.isEmpty(remoteConfigureBean.socialbonus_enter_1) && !TextUtils.isEmpty(remoteConfigureBean.socialbonus_enter_2)) {
                            editor.putString("socialbonus_enter_1", remoteConfigureBean.socialbonus_enter_1)
                                    .putString("socialbonus_enter_2", remoteConfigureBean.socialbonus_enter_2);
                        }
                        if (remoteConfigureBean.mickeyConfig != null) {
                            SPFTopicUtils.initMickey(remoteConfigureBean.mickeyConfig);
                        }

                        if (remoteConfigureBean.promotionConfig!=null) {
                            SPFPromotionUtils.initPromotionConfig(mContext,remoteConfigureBean.promotionConfig);
                        }
                        // apply() commits to memory at once and writes to disk in the background,
                        // so readers in this process see the values right away.
                        editor.apply();

                        // The ad test and skin icon steps come after apply and use their own
                        // storage helpers, so they are not part of the editor batch.
                        if (remoteConfigureBean.adTest != null) {
                            AdTestSPFUtils.initAbTestConfig(mContext, remoteConfigureBean.adTest);
                        }
                        String skinIconUrl = remoteConfigureBean.skinIconUrl;
                        if (!TextUtils.isEmpty(skinIconUrl)) {
                            SPFUtils.setSkinIconUrl(skinIconUrl);
                        }

                        ServerSPF.setPushDataIntervalTime(remoteConfigureBean.pushDataIntervalTime);


                        // Runs only on the first response ever handled, because the flag is
                        // cleared before use. Example: defaultSelBlockBg 3 maps to "pink"; 0, 6 or
                        // any other value not in 1 to 5 maps to "grayblock".
                        if (GameConfig.getFirstInitBlocBgkRes()) { // 初始化第一次，初始化无颜色状态背景
                            GameConfig.setFirstInitBlocBgkRes(false);
                            int colorNum = remoteConfigureBean.defaultSelBlockBg;
                            String colorResName;
                            switch (colorNum) {
                                case 1:
                                    colorResName = "blue";
                                    break;
                                case 2:
                                    colorResName = "gray";
                                    break;
                                case 3:
                                    colorResName = "pink";
                                    break;
                                case 4:
                                    colorResName = "green";
                                    break;
                                case 5:
                                    colorResName = "purple";
                                    break;
                                default:
                                    colorResName = "grayblock";
                                    break;
                            }
                            GameConfig.setBlockResName(colorResName);
                        }
                        GameConfig.setShowLongPressToastColorNum(remoteConfigureBean.colorNum);
                        GameConfig.setDownLoadDYOmTime(remoteConfigureBean.downLoadDYOmTime);
                        GameConfig.setShowBonusFragment(remoteConfigureBean.showBonusFragment);
                        GameConfig.setTips(remoteConfigureBean.tipsConfig);
                        if(remoteConfigureBean.communityConfigV2!=null)
                        {
                            // resumeAllUser is forced to 1 before the config is stored, whatever
                            // the server sent.
                            remoteConfigureBean.communityConfigV2.resumeAllUser = 1;
                            SocialConfigSPF.initSocialConfig(remoteConfigureBean.communityConfigV2);
                            MMKVUtils.setSocialShowThemeAndStoryShareBtn(remoteConfigureBean.communityConfigV2.showStoryAndThemeShareBtn);
                        }
                        GameConfig.initStoryConfig(remoteConfigureBean.storyPromotionConfigV2);
                        // -1 means no install version code has been recorded yet. A device that is
                        // not in its first session is recorded as 1, a first session as 106, and
                        // the value is never rewritten here after that.
                        if (SPFUtils.getFcmInstallVersionCode() == -1) {
                            if (!SPFUtils.getIsFirstSession(mContext)) {
                                SPFUtils.setFcmInstallVersionCode(1);
                            } else {
                                SPFUtils.setFcmInstallVersionCode(106);
                            }
                        }
                        // If either section is missing, AppColorDreamer.starFcm keeps whatever
                        // value it already had.
                        if (remoteConfigureBean.fcm == null || remoteConfigureBean.fcmver == null) {
                            // do nothing
                        } else {
                            // For each channel the switch is first taken from that channel's flag,
                            // then turned off if the stored install code is below that channel's
                            // minimum. Example: stored code 1 with a minimum of 106 gives 1 < 106,
                            // so starFcm becomes false even when the flag is 1.
                            switch (AdUtils.getAppChannelNAME(mContext)) {
                                // This case compares the constant 106 with the server value
                                // instead of the stored install code, so any server value of 106
                                // or more turns the switch off.
                                case "dreamer":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.dreamer == 1;
                                    if (106 <= remoteConfigureBean.fcmver.dreamer) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "huawei":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.huawei == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.huawei) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "xiaomi":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.xiaomi == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.xiaomi) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "oppo":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.oppo == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.oppo) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "vivo":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.vivo == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.vivo) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "yingyongbao":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.yingyongbao == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.yingyongbao) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                case "douyin":
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.douyin == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.douyin) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                                // Channels not listed above use the moren fields with the same
                                // two-step rule.
                                default:
                                    AppColorDreamer.starFcm = remoteConfigureBean.fcm.moren == 1;
                                    if (SPFUtils.getFcmInstallVersionCode() < remoteConfigureBean.fcmver.moren) {
                                        AppColorDreamer.starFcm = false;
                                    }
                                    break;
                            }

                        }
                        SPFUtils.setShowAdDownloadDialog(remoteConfigureBean.adOrganicOpen);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; no stored value is changed.
                        LogUtils.Loge("LY===", "remoteConfig_error" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Only the CN section is read; its daily update count and day range are stored, and errors are
     * ignored.
     */
    private void getReuseOldTemplateConfig() {
        Api.getApiService()
                .getReuseOldTemplateConfig("http://cdn.example/paintbynumber/picture/templateReusingConfig_android.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReuseOldTemplateConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(ReuseOldTemplateConfigBean reuseOldTemplateConfigBean) {
                        SPFUtils.setReuseOldTemplateCount(reuseOldTemplateConfigBean.CN.updateCountPerDay);
                        SPFUtils.setReuseOldTemplateDayRange(reuseOldTemplateConfigBean.CN.daysRange);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Parses the ad config twice from the same body: first with Gson into AdConfigBean for channel
     * switches and eCPM thresholds, then with org.json for the key event rules that belong to this
     * app's package.
     */
    private void getAdConfig() {
        OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/config/paintly_ad_config.json")
                .enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        String strJson = null;
                        try {
                            // An unsuccessful response or one without a body ends the callback
                            // before anything is stored.
                            if (!response.isSuccessful() || response.body() == null) {
                                return;
                            }
                            strJson = response.body().string();
                            AdConfigBean bean = new Gson().fromJson(strJson, AdConfigBean.class);
                            if (bean != null) {
                                // Only two channel names are checked here, and each gets its own
                                // flag. Example: a bean value of 106 stores false, while any other
                                // number, including 0, stores true.
                                if ("vivo".equalsIgnoreCase(AdUtils.getAppChannelNAME(mContext))) {
                                    SPFUtils.set22092215Config(mContext, 106 != bean.vivo);
                                } else if ("huawei".equalsIgnoreCase(AdUtils.getAppChannelNAME(mContext))) {
                                    SPFUtils.set082101230509Config(mContext, 106 != bean.huawei);
                                }
                                SPFEcpmUtils.initEcpmConfig(bean.adjustRewardNum, bean.adjustRewardEcpm,
                                        bean.adjustInterstitialdNum, bean.adjustInterstitialEcpm);
                            }
                        } catch (Exception e) {
                            // An error in the first parse also skips the key event parse below,
                            // because strJson may not be valid.
                            LogUtils.Loge("CJY==", e.getMessage());
                            return;
                        }

                        // Any error in this second parse is ignored, so the values stored by the
                        // first parse stay in place.
                        try {
                            LogUtils.log("[KeyEvents]本项目的包名为：" + AppColorDreamer.getInstance().getPackageName());
                            JSONObject object = new JSONObject(strJson);
                            if (object.has("keyevents")) {
                                JSONArray jsonArray = object.getJSONArray("keyevents");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    String packageName = jsonObject.getString("packageName");
                                    String keyEventId = jsonObject.getString("id");
                                    // The first entry whose packageName equals this app's package
                                    // wins, and the loop stops there; later entries are never
                                    // read.
                                    if (AppColorDreamer.getInstance().getPackageName().equals(packageName)) {
                                        SPFEcpmUtils.setKeyEventId(keyEventId);
                                        SPFEcpmUtils.setEventHourTime(jsonObject.getInt("eventHourTime"));
                                        JSONObject eventObject = jsonObject.getJSONObject("events");
                                        // Only the "default" rule array is stored, as its JSON
                                        // text; if it is absent, the stored rule is left unchanged
                                        // while the id and hour time are still updated.
                                        if (eventObject.has("default")) {
                                            JSONArray array = eventObject.getJSONArray("default");
                                            SPFEcpmUtils.setKeyEventRule(array.toString());
                                        }
                                        break;
                                    }
                                }
                            }
                        } catch (Exception e) {

                        }
                    }
                });
    }

    /**
     * Applies the A/B configuration on the main thread by running the week card, hint expand and
     * reward window assignments in that order.
     */
    private void getABTestConfig() {
        Api.getApiService().getAbTestConfigure("http://cdn.example/paintbynumber/abtest/AN_abtest.json")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ABConfigBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mCompositeDisposable.add(d);

                    }

                    @Override
                    public void onNext(ABConfigBean abConfigBean) {
                        weekCardTest(abConfigBean);
                        hintExpand(abConfigBean);
                        directWatchReward(abConfigBean);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * Both branches only write true, so this method never writes false to the new tool flag.
     */
    private void assignNewToolVersion() {
        if (SPFUtils.getIsFirstOpen(Utils.getApp())) {
            SPFUtils.setNewToolVersion(true);
        }
        if (!SPFUtils.getNewToolVersion()) {
            SPFUtils.setNewToolVersion(true);
        }
    }

    /**
     * On the first open after install, an unassigned type of -1 is set to group 0; an existing
     * type is kept.
     */
    private void assignNewUser220() {
        if (SPFUtils.getNewUser220()) { //安装首次打开
            if (SPFUtils.getNewUser220Type() == -1) { //没有分配到组
                SPFUtils.setNewUser220Type(0);
            }
        }
    }


    /**
     * Assigns the week card group only for users marked new for the week card, and only while the
     * stored group is -1, so a user keeps the first group given.
     */
    private void weekCardTest(ABConfigBean abConfigBean) {
        if (!SPFUtils.getIsNewUserWeekCard(mContext)) {
            return;
        }
        if (SPFUtils.getWeekCardABTest(mContext) == -1) {
            // A server value of -1 means pick at random. Example: nextInt(100) returns 0 to 99, so
            // 0 to 49 gives group 1 and 50 to 99 gives group 2.
            if (abConfigBean.weekCardType == -1) {
                int random = new Random().nextInt(100);
                if (random < 50) {
                    SPFUtils.setWeekCardABTest(mContext, 1);
                } else if (random < 100) {
                    SPFUtils.setWeekCardABTest(mContext, 2);
                } else {
                    SPFUtils.setWeekCardABTest(mContext, 0);
                }
            } else {
                SPFUtils.setWeekCardABTest(mContext, abConfigBean.weekCardType);
            }
        }
    }

    /**
     * Sets the stored click area count and the click area. The count is mostly fixed once chosen,
     * while the area follows the server value when one is given.
     */
    private void hintExpand(ABConfigBean abConfigBean) {
        // A random pick happens only while the count is unset. Example: a roll of 47 falls in the
        // 40 to 59 band, so both values become 2; each band of 20 maps to one of 0 to 4.
        if (abConfigBean.hint_expand == -1) {
            if (SPFUtils.getExpandClickAreaCount(mContext) == -1) {
                int random = new Random().nextInt(100);
                if (random < 20) {
                    SPFUtils.setExpandClickAreaCount(mContext, 0);
                    SPFUtils.setExpandClickArea(mContext, 0);
                } else if (random < 40) {
                    SPFUtils.setExpandClickAreaCount(mContext, 1);
                    SPFUtils.setExpandClickArea(mContext, 1);
                } else if (random < 60) {
                    SPFUtils.setExpandClickAreaCount(mContext, 2);
                    SPFUtils.setExpandClickArea(mContext, 2);
                } else if (random < 80) {
                    SPFUtils.setExpandClickAreaCount(mContext, 3);
                    SPFUtils.setExpandClickArea(mContext, 3);
                } else if (random < 100) {
                    SPFUtils.setExpandClickAreaCount(mContext, 4);
                    SPFUtils.setExpandClickArea(mContext, 4);
                }
            }
        } else {
            // The count only takes the server value if it was unset or already equal to it.
            // Example: stored count 2 with server value 3 keeps the count at 2 but sets the area
            // to 3.
            if (SPFUtils.getExpandClickAreaCount(mContext) == -1 || SPFUtils.getExpandClickAreaCount(mContext) == abConfigBean.hint_expand) {
                SPFUtils.setExpandClickAreaCount(mContext, abConfigBean.hint_expand);
            }
            SPFUtils.setExpandClickArea(mContext, abConfigBean.hint_expand);
        }
    }

    /**
     * A server value of -1 gives a one-time random 50/50 choice between 0 and 1 while nothing is
     * stored; any other server value overwrites the stored value on every response.
     */
    private void directWatchReward(ABConfigBean abConfigBean) {
        if (abConfigBean.reward_window == -1) {
            if (SPFUtils.getShowPopReward(mContext) == -1) {
                int random = new Random().nextInt(100);
                if (random < 50) {
                    SPFUtils.setShowPopReward(mContext, 0);
                } else {
                    SPFUtils.setShowPopReward(mContext, 1);
                }
            }
        } else {
            SPFUtils.setShowPopReward(mContext, abConfigBean.reward_window);
        }
    }

    /**
     * Requests the daily gift config and passes the body to dealDataConfig143; the returned Call
     * is what initRemoteConfig keeps for clear.
     */
    private Call getConfig143() {
        Call call = OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/abtest/daily_gift.json");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.Loge("CJY==", e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        dealDataConfig143(res);
                    }
                } catch (Exception e) {
                    LogUtils.Loge("CJY==", e.getMessage());
                } finally {
                    // The response is closed in every case, including an unsuccessful status or a
                    // parse error.
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * All four ints are read before anything is stored, so a missing or non-numeric key throws and
     * nothing from this response is saved.
     */
    private void dealDataConfig143(String res) {
        try {
            JSONObject object = new JSONObject(res);
            int rewardType = object.getInt("awardType"); //奖励类型
            int awardHintCount = object.getInt("awardHintCount"); //获得提示次数
            int shareHintScheme = object.getInt("shareHintScheme");//分享获得提示方案
            int shareHintObtainCount = object.getInt("shareHintObtainCount");//可获得提示次数
            SPFUtils.setAwardHintCount143(mContext, awardHintCount);
            SPFUtils.setShareHintScheme143(mContext, shareHintScheme);
            SPFUtils.setShareHintObtainCount143(mContext, shareHintObtainCount);
            // The three hint values are refreshed on every response, but the reward group is
            // assigned only once; a stored group other than -1 returns here.
            if (SPFUtils.getABTest143(mContext) != -1) return;
            // -1 from the server means a random 50/50 split: rolls 0 to 49 give group 1 and 50 to
            // 99 give group 2; any other value is stored as the group directly.
            if (rewardType == -1) {
                int random = new Random().nextInt(100);
                if (random < 50) {
                    SPFUtils.setAbTest143(mContext, 1);
                } else if (random < 100) {
                    SPFUtils.setAbTest143(mContext, 2);
                } else {
                    SPFUtils.setAbTest143(mContext, 0);
                }
            } else {
                SPFUtils.setAbTest143(mContext, rewardType);
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==template_reward_window", e.getMessage());
        }
    }

    /**
     * Requests the palmistry config and passes the body to schedulePalmistryJson; request failures
     * and errors while reading the body are ignored.
     */
    private Call getPalmistryConfig() {
        Call call = OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/palmistry.json");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String res = response.body().string();
                    schedulePalmistryJson(res);
                } catch (Exception e) {

                }
            }
        });
        return call;
    }

    /**
     * All five values are read before any is stored, so if one key is missing or has the wrong
     * type, none of them change.
     */
    private void schedulePalmistryJson(String res) {
        try {
            JSONObject object = new JSONObject(res);
            boolean isActive = object.getBoolean("is_active");
            int refreshTime = object.getInt("refresh_time");
            JSONArray jsonArray = object.getJSONArray("template");
            String faceClickUrl = object.getString("faceClickUrl");
            String handClickUrl = object.getString("handClickUrl");
            SPFUtils.setIsShowPalmistryBanner(mContext, isActive);
            SPFUtils.setPalmistryPicChangeTime(mContext, refreshTime);
            SPFUtils.setPalmistryJson(mContext, jsonArray.toString());
            SPFUtils.setPalmistryFaceClickUrl(mContext, faceClickUrl);
            SPFUtils.setPalmistryHandClickUrl(mContext, handClickUrl);
        } catch (Exception e) {
            LogUtils.Loge("CJY==palmistry", e.getMessage());
        }
    }

    /**
     * Sends this request only for the one channel name it checks and returns null for all others.
     * Status 0 records a "store_review" event and stores false; any other status stores true.
     */
    private Call get082101230509Config() {
        if ("huawei".equalsIgnoreCase(AdUtils.getAppChannelNAME(mContext))) {
            Call call = OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/config/082101230509_new.json");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            String res = response.body().string();
                            JSONObject object = new JSONObject(res);
                            LogUtils.Loge("CJY==huawei", object.toString());
                            int status = object.getInt("106_082101230509");
                            if (status == 0) {
                                EventUtils.recordThinkDataEvent(mContext, "store_review", "store_id", AdUtils.getAppChannelNAME(mContext));
                                SPFUtils.set082101230509Config(mContext, false);
                            } else {
                                SPFUtils.set082101230509Config(mContext, true);
                            }
                        }
                    } catch (Exception e) {
                        // A parse error also records the "store_review" event but leaves the
                        // stored flag unchanged.
                        LogUtils.Loge("CJY==huawei", e.getMessage());
                        EventUtils.recordThinkDataEvent(mContext, "store_review", "store_id", AdUtils.getAppChannelNAME(mContext));
                    }
                }
            });
            return call;
        }
        return null;
    }

    /**
     * Works like get082101230509Config for a different channel name and key: status 0 records the
     * event and stores false, other values store true, and null is returned for other channels.
     */
    private Call get22092215Config() {
        if ("vivo".equalsIgnoreCase(AdUtils.getAppChannelNAME(mContext))) {
            Call call = OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/config/22092215_new.json");
            call.enqueue(new Callback() {
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, Response response) {
                    try {
                        if (response.isSuccessful() && response.body() != null) {
                            String strJson = response.body().string();
                            JSONObject object = new JSONObject(strJson);
                            int status = object.getInt("106_22092215");
                            if (status == 0) {
                                EventUtils.recordThinkDataEvent(mContext, "store_review", "store_id", AdUtils.getAppChannelNAME(mContext));
                                SPFUtils.set22092215Config(mContext, false);
                            } else {
                                SPFUtils.set22092215Config(mContext, true);
                            }
                        }
                    } catch (Exception e) {
                        EventUtils.recordThinkDataEvent(mContext, "store_review", "store_id", AdUtils.getAppChannelNAME(mContext));
                    }
                }
            });
            return call;
        }
        return null;
    }

    /**
     * Cancels the tracked OkHttp calls and disposes the Rx subscriptions; safe to call before
     * initRemoteConfig, since a null or empty list is skipped.
     */
    public void clear() {
        if (mCalls != null && mCalls.size() > 0) {
            OkHttpTools.cancelCall(mCalls.toArray(new Call[0]));
        }
        // Disposing stops pending Rx results from reaching their onNext handlers.
        mCompositeDisposable.clear();
    }

    /**
     * Requests the base config and passes the body to initBaseConfig on the OkHttp thread; the
     * response is always closed in the finally block.
     */
    private Call getRemoteConfig() {
        Call call = OkHttpTools.getRequestCall("http://cdn.example/paintbynumber/cfg/config.json");
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (response.isSuccessful()) {
                        String res = response.body().string();
                        initBaseConfig(res);
                    }
                } catch (Exception e) {
                    LogUtils.Loge("CJY==", e.getMessage());
                } finally {
                    response.close();
                }
            }
        });
        return call;
    }

    /**
     * Steps run in order and share one try block, so a missing key stops all later steps while
     * earlier values stay stored.
     */
    private void initBaseConfig(String res) {
        try {
            JSONObject object = new JSONObject(res);
            JSONObject adConfigJson = object.getJSONObject("adConfig");
            // The interstitial interval is written to a static field, so it takes effect for the
            // running process as well as being stored.
            AdsManagerOm.interstitialIntervalTime = adConfigJson.getInt("interstitialIntervalTime");
            SPFUtils.setAdConfig(mContext, adConfigJson.toString());
            JSONObject bannerJson = object.getJSONObject("banner");
            SPFUtils.setBannerJson(mContext, bannerJson.toString());
            // The flag arrives as a string; Boolean.parseBoolean gives true only for "true" in any
            // letter case and false for anything else.
            boolean isShowSplashAd = Boolean.parseBoolean(object.getString("isShowSplashAd"));
            SPFUtils.setShowSplashAd(mContext, isShowSplashAd);

            int progressHintDuration = object.getInt("progressHintDuration");
            SPFUtils.setProgressHintDuration(mContext, progressHintDuration);

            // When the purchase test is on, the stored purchase list comes from purchaseTest or
            // purchase711. When it is off, the stored random index is reset and the list comes
            // from purchaseNewTool or purchase711.
            boolean isPurchaseTest = Boolean.parseBoolean(object.getString("isStartPurchaseTest"));
            if (isPurchaseTest) {
                if (!object.has("purchaseTest")) {
                    JSONArray replaceJsonArray = object.getJSONArray("purchase711");
                    SPFUtils.setPurchaseJson(mContext, replaceJsonArray.toString());
                } else {
                    JSONArray purchaseTestJsonArray = object.getJSONArray("purchaseTest");
                    if (purchaseTestJsonArray.length() > 0) {
                        // The roll is stored, so the same user gets the same page on later
                        // launches while the test stays on.
                        int randomIndex = SPFUtils.getPurchaseRandomIndex(mContext);
                        if (randomIndex == -1){
                            randomIndex = new Random().nextInt(101);
                            SPFUtils.setPurchaseRandomIndex(mContext, randomIndex);
                        }
                        int pageIndex;
                        // Example: a stored index of 37 is below 50, so page 1 stores purchase711;
                        // an index of 72 gives page 0, which stores purchaseTest[0]. Since
                        // nextInt(101) returns 0 to 100, page 0 covers 51 of the 101 values.
                        if (randomIndex < 50) {
                            pageIndex = 1;
                        } else {
                            pageIndex = 0;
                        }
                        if (pageIndex == 1) {
                            JSONArray replaceJsonArray = object.getJSONArray("purchase711");
                            SPFUtils.setPurchaseJson(mContext, replaceJsonArray.toString());
                        } else {
                            JSONArray titleJsonArray = purchaseTestJsonArray.getJSONArray(pageIndex);
                            SPFUtils.setPurchaseJson(mContext, titleJsonArray.toString());
                        }
                    } else {
                        JSONArray replaceJsonArray = object.getJSONArray("purchase711");
                        SPFUtils.setPurchaseJson(mContext, replaceJsonArray.toString());
                    }
                }
            } else {
                // Resetting to -1 means a new roll is made the next time the test is turned on.
                SPFUtils.setPurchaseRandomIndex(mContext, -1);
                // purchaseNewTool is used only when the new tool flag is set and the user owns the
                // new tool; otherwise purchase711 is stored.
                if (SPFUtils.getNewToolVersion() && Utils.isUserOwnNewTool()) {
                    JSONArray purchaseNewToolJsonArray = object.getJSONArray("purchaseNewTool");
                    SPFUtils.setPurchaseJson(mContext, purchaseNewToolJsonArray.toString());
                } else {
                    JSONArray replaceJsonArray = object.getJSONArray("purchase711");
                    SPFUtils.setPurchaseJson(mContext, replaceJsonArray.toString());
                }
            }
        } catch (Exception e) {
            LogUtils.Loge("CJY==initBaseConfig", e.getMessage());
        }
    }

}
