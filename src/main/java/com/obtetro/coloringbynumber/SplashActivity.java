package com.obtetro.coloringbynumber;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.bean.WeekBean;
import com.obtetro.coloringbynumber.database.PermissionConfig;
import com.obtetro.coloringbynumber.tools.AdUtils;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.FcmPop;
import com.obtetro.coloringbynumber.view.PermissionAccessPop;
import com.library.feature_apt.PowerNet;
import com.union.UnionManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Launch screen that fetches a remote week config, records whether the "week" flag is on, and then
 * opens TemplateActivity.
 */
public class SplashActivity extends AppCompatActivity {

    private boolean isFirst;
    //Permission
    public PermissionAccessPop mPermissionPop;
    public Snackbar mSnackbarPermission;
    private boolean isRequestPermission;
    private boolean isGifDrawableFinish;
    private View mSpRL;

    /**
     * Bound to the main looper, so routing and finish() run on the UI thread no matter which
     * thread sends the message. 140 routes to the next screen and 192 closes this one.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // First-session, VIP and toufang users go straight to TemplateActivity. The splash ad
            // is shown only when store review is off and the splash-ad flag is set.
            if (msg.what == 140) {
                //判断投放。
                if (AdUtils.checkAppForToufang(SplashActivity.this) || SPFUtils.getIsFirstSession(SplashActivity.this) || SPFUtils.getIsVIPUser(SplashActivity.this)) {
                    //该情况是投放视频或者是union user
                    SPFUtils.setFirstSession(SplashActivity.this, false);
                    startNextActivity(TemplateActivity.class);
                } else {
                    //商店评论机制
                    if (AdUtils.checkIsStoreReview(SplashActivity.this)) {
                        startNextActivity(TemplateActivity.class);
                    } else {
                        if (SPFUtils.getIsShowSplashAd(SplashActivity.this)) {
                            startNextActivity(SplashAdActivity.class);
                        } else {
                            startNextActivity(TemplateActivity.class);
                        }
                    }
                }
            }
            if (msg.what == 192) {
                finish();
            }
        }
    };

    private void startNextActivity(Class<? extends Activity> activityClass){
        // Until FCM access has been recorded, the popup decides: allow continues to the next
        // screen, and reject closes the app without opening anything.
        if(AppColorDreamer.starFcm && !SPFUtils.getHasAccessFcm()){
            FcmPop fcmPop = new FcmPop(SplashActivity.this,findViewById(R.id.root_fcm_pop));
            fcmPop.show();
            fcmPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
                @Override
                public void onClickAllow() {
                    SPFUtils.setHasAccessFcm(true);
                    Intent intent = new Intent(SplashActivity.this,activityClass);
                    // Forward the launch intent's data and action so a deep link still reaches the
                    // next screen.
                    intent.setData(getIntent().getData());
                    intent.setAction(getIntent().getAction());
                    startActivity(intent);
                    finish();
                    // Called after finish() so the hand-off shows no transition animation.
                    overridePendingTransition(0, 0);
                }

                @Override
                public void onClickReject() {
                    finish();
                }
            });
        }else{
            Intent intent = new Intent(this,activityClass);
            intent.setData(getIntent().getData());
            intent.setAction(getIntent().getAction());
            startActivity(intent);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    protected void initData() {
    }

    public void initView() {
    }

    @Override
    protected void onDestroy() {
        // Drop pending 140/192 messages before nulling the handler. Every sender checks mHandler
        // for null, so nothing is posted after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this activity is not the root of its task, it closes at once without fetching or
        // navigating.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        requestControl();
    }

    // Fetches the week config in the background, stores the result and then opens the main screen.
    private void requestControl() {
        // The fetch runs off the main thread, and the activity waits for it before opening the
        // main screen.
        ExecutorService executorService = Executors.newFixedThreadPool(1);
        executorService.submit(() -> {
            final String url = "http://files.example/mhts/xiaomi/weekconfig.json";
            final String str = PowerNet.fetchUrlContent(url);
            // A null or empty response turns the week flag off. A parse error logs and leaves the
            // stored flag unchanged.
            if (!TextUtils.isEmpty(str)) {
                try {
                    WeekBean weekBean = new Gson().fromJson(str, WeekBean.class);

                    // On weekends the remote isopenweek value is stored as is. On weekdays the
                    // flag needs isopenBlack, and it also needs the local time to fall inside the
                    // night window.
                    if (isWeekend()) {
                        SPFUtils.setIsWeekOpen(SplashActivity.this, weekBean.isIsopenweek());
                    } else {
                        if (weekBean.isIsopenBlack()) {
                            // When the iscIc switch is on and ignoreMistakeClick accepts the iC
                            // value, the flag is forced off even at night.
                            if (weekBean.isIscIc() && PowerNet.ignoreMistakeClick(weekBean.getiC())) {
                                SPFUtils.setIsWeekOpen(SplashActivity.this, false);
                            } else {
                                SPFUtils.setIsWeekOpen(SplashActivity.this, isInTime() && weekBean.isIsopenBlack());
                            }
                        } else {
                            SPFUtils.setIsWeekOpen(SplashActivity.this, false);
                        }
                    }
                } catch (Exception e) {

                    Log.e("remoteConfigError==", "error = " + e.getMessage());
                }
            } else {
                SPFUtils.setIsWeekOpen(SplashActivity.this, false);
            }

            // Runs on every path, including a parse failure, so the app always moves past the
            // splash.
            startMain();

        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnionManager.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // mSpRL is passed as is. It may be null here.
        UnionManager.onActivityResult(mSpRL, this, requestCode, resultCode, data);
    }

    private void initSDK() {
        // Runs on every permission result, granted or not.
        new InitThirdSDK(this);
        AdsManagerOm.init(this, null);
    }

    private void getData() {
        // Guard so the version write happens once per activity instance.
        if (isFirst) {
            return;
        }
        isFirst = true;
        //版本修改
        SPFUtils.setHasNewVersion(this, false);
    }

    /**
     * A null config means the remote fetch failed. The popup is built once and reused on later
     * calls.
     */
    private void showPermissionPop(PermissionConfig config) {
        if (mPermissionPop == null) {
            mPermissionPop = new PermissionAccessPop(SplashActivity.this, config);
            mPermissionPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
                @Override
                public void onClickAllow() {
                    SPFUtils.setAgreePermission(true);
                }

                @Override
                public void onClickReject() {
                    // Rejecting the permission prompt closes the activity through message 192.
                    if (mPermissionPop != null && !SplashActivity.this.isFinishing() && !SplashActivity.this.isDestroyed()) {
                        mPermissionPop.dismiss();
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(192);
                    }
                }
            });
        }
        // Without a root view, or while finishing, the popup is skipped and the flow goes straight
        // to routing.
        if (mSpRL != null && !isFinishing() && !isDestroyed()) {
            mPermissionPop.showAtLocation(mSpRL, Gravity.NO_GRAVITY, 0, 0);
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(140);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        isRequestPermission = false;
        initSDK();
        if (mPermissionPop != null && !isFinishing() && !isDestroyed()) {
            mPermissionPop.dismiss();
        }
        if (PermissionUtils.hasAllPermissionsGranted(grantResults)) {
            if (mSnackbarPermission != null) {
                mSnackbarPermission.dismiss();
            }
            EventUtils.recordThinkDataUserProperty(SplashActivity.this, "IMEI", Utils.getIMEI(SplashActivity.this));
        }
        // Routing waits for the splash animation. If it has not finished yet, this result does not
        // trigger navigation.
        if (mHandler != null && isGifDrawableFinish) {
            mHandler.sendEmptyMessage(140);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void getPermissionConfig() {
        new Thread(() -> {
            try {
                URL url = new URL("http://cdn.example/paintbynumber/config/promission_config.json");
                HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                // Connect timeout of 3 s. Non-200 responses and exceptions still post
                // showPermissionPop(null), so the flow never stalls here.
                httpURLConnection.setConnectTimeout(3000);
                httpURLConnection.setRequestMethod("GET");
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    PermissionConfig config = new Gson().fromJson(new InputStreamReader(inputStream), PermissionConfig.class);
                    new Handler(Looper.getMainLooper()).post(() -> showPermissionPop(config));
                } else {
                    new Handler(Looper.getMainLooper()).post(() -> showPermissionPop(null));
                }
            } catch (Exception e) {
                new Handler(Looper.getMainLooper()).post(() -> showPermissionPop(null));
                e.printStackTrace();
            }
        }).start();
    }

    private boolean isWeekend() {
        // Uses the device's default time zone. Only Saturday and Sunday count as weekend.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        return week == Calendar.SATURDAY || week == Calendar.SUNDAY;
    }

    /**
     * True from 19:00 through 06:59 local time. For example, 20:30 is PM and 20 ≥ 19, so true;
     * 07:15 is AM and 7 is not < 7, so false.
     */
    private boolean isInTime() {
        final Date currentDate = new Date();
        // Locale.ENGLISH keeps the marker as "AM"/"PM" so the contains() checks match on any
        // device language.
        SimpleDateFormat amFormat = new SimpleDateFormat("aa", Locale.ENGLISH);
        String am = amFormat.format(currentDate);
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (am.contains("PM")) {
            return hour >= 19;
        } else if (am.contains("AM")) {
            return hour < 7;
        }
        return false;
    }

    private void startMain() {
        // Forward the launch intent's data and action so a deep link still reaches the next screen.
        Intent intent = new Intent(this, TemplateActivity.class);
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }
}
