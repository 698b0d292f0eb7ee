/*
 * Runs the splash screen: after a short delay it either shows a consent popup or, when
 * SPFUtils.getAgreePermission() is already true, moves straight on toward the main screen. A
 * main-thread handler links the steps. Message 140 releases the remote-config object and, three
 * seconds later, calls startNextActivity. Message 192 finishes the host activity. On the popup
 * path, getPermissionConfig loads popup settings on a background thread and posts them to
 * showPermissionPop, whose allow and reject buttons send 140 or 192; onDestroyView drops the
 * handler, so the sends test it for null.
 */
package com.obtetro.coloringbynumber.activity.main;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.obtetro.coloringbynumber.AppColorDreamer;
import com.obtetro.coloringbynumber.InitThirdSDK;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.PermissionConfig;
import com.obtetro.coloringbynumber.net.IRemoteConfigImpl;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.PermissionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.FcmPop;
import com.obtetro.coloringbynumber.view.PermissionAccessPop;
import com.permissionx.guolindev.PermissionX;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SplashFragment extends Fragment {

    private TemplateActivity mainActivity;
    private IRemoteConfigImpl mIRemoteConfigImpl;
    private View mSpRL;
    public PermissionAccessPop mPermissionPop;
    public Snackbar mSnackbarPermission;
    /**
     * Set by getData so remote config is created and started at most once per fragment instance.
     */
    private boolean isFirst;
    private boolean isRequestPermission;
    /**
     * Set to true in initView before the delayed step is posted, so the check in the
     * permission-request callback passes.
     */
    private boolean isGifDrawableFinish;
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reached from either branch of initView's delayed step and from the popup's allow
            // path. The remote-config object is cleared and nulled before the wait, so it is not
            // held during the final delay.
            if (msg.what == 140) {
                if (mIRemoteConfigImpl != null) {
                    mIRemoteConfigImpl.clear();
                    mIRemoteConfigImpl = null;
                }

                // On a returning user the main screen opens about 4500 ms after the view is
                // created: 1500 ms in initView plus these 3000 ms.
                postDelayed(() -> {
                    startNextActivity(1);
                }, 3000);
            } else if (msg.what == 192) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    };

    public static SplashFragment newInstance() {
        Bundle args = new Bundle();
        SplashFragment fragment = new SplashFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_splash_empty, container, false);
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must be a TemplateActivity, or this cast throws ClassCastException.
        mainActivity = (TemplateActivity) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Stored before initView runs, because initView and startNextActivity look up child views
        // through it.
        mContentView = view;
        super.onViewCreated(view, savedInstanceState);
        initView();
        initData();
    }

    private View mContentView;

    /**
     * A type of 1 opens the main screen through initMain, and any other value goes to the
     * splash-ad fragment. The handler passes 1.
     */
    private void startNextActivity(int type) {
        // When starFcm is set and the FcmPop has not been accepted yet, the move is held until the
        // user answers the popup.
        if (AppColorDreamer.starFcm && !SPFUtils.getHasAccessFcm()) {
            // 显示fcm协议
            fcmPop = new FcmPop(mainActivity, mContentView.findViewById(R.id.root_fcm_pop));
            fcmPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
                @Override
                public void onClickAllow() {
                    SPFUtils.setHasAccessFcm(true);
                    if (fcmPop != null) {
                        fcmPop.dismiss();
                    }
                    if (type == 1) {
                        mainActivity.initMain();
                    } else {
                        mainActivity.navigateSplashAdFragment();
                    }

                }

                @Override
                public void onClickReject() {
                    // Declining closes the activity, so the same popup shows again on the next
                    // launch.
                    mainActivity.finish();
                }
            });
            fcmPop.show();
        } else {
            if (type == 1) {
                mainActivity.initMain();
            } else {
                mainActivity.navigateSplashAdFragment();
            }
        }
    }

    private FcmPop fcmPop;

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            // Pending delayed steps are removed so none of them calls into a detached fragment.
            // Later code then sees a null handler and skips sending.
            mHandler.removeCallbacksAndMessages(null);
        }
        mHandler = null;
        super.onDestroyView();
    }

    public void initView() {
        mSpRL = mContentView.findViewById(R.id.fl);
        try {
            isGifDrawableFinish = true;
            getData();
            // The 1500 ms delay keeps the splash visible before any popup or navigation. This
            // posted step is removed in onDestroyView if the view goes first.
            mHandler.postDelayed(() -> {
                if (!SPFUtils.getAgreePermission()) {
                    getPermissionConfig();
                } else {
                    AppColorDreamer.init();
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(140);
                    }
                }
            }, 1500);
        } catch (Exception e) {
            LogUtils.log("giftException");
        }
    }

    protected void initData() {
        // The stored end time is parsed as epoch milliseconds. For example, a value one hour ahead
        // keeps VIP on. A past value turns VIP off and clears the stored time, so the check is
        // skipped on later launches.
        final String vipTime = SPFTopicUtils.getFreeVipEndTime();
        if (!TextUtils.isEmpty(SPFTopicUtils.getFreeVipEndTime())) {
            long endTime = Long.parseLong(vipTime);
            if (System.currentTimeMillis() < endTime) {
                SPFUtils.setVIPUser(mainActivity, true);
            } else {
                SPFUtils.setVIPUser(mainActivity, false);
                SPFTopicUtils.setFreeVipEndTime(null);
            }
        }
        // For users who already agreed, the device ID is recorded and ads start here. New users
        // reach the same steps through initSDK once they allow.
        if (SPFUtils.getAgreePermission()) {
            if (PermissionUtils.checkPermission(mainActivity)) {
                EventUtils.recordThinkDataUserProperty(mainActivity, "IMEI", Utils.getIMEI(mainActivity));
            }
            mainActivity.initAd();
        }
    }


    private void initSDK() {
        // Called only after the user allows in the permission popup, once AppColorDreamer.init()
        // has run.
        new InitThirdSDK(AppColorDreamer.getInstance());

        if (PermissionUtils.checkPermission(mainActivity)) {
            EventUtils.recordThinkDataUserProperty(mainActivity, "IMEI", Utils.getIMEI(mainActivity));
        }

        mainActivity.initAd();
    }

    private void getData() {
        // initView may run again when the view is recreated, and this guard stops a second
        // remote-config start.
        if (isFirst) {
            return;
        }
        isFirst = true;
        SPFUtils.setHasNewVersion(mainActivity, false);
        mIRemoteConfigImpl = new IRemoteConfigImpl(mainActivity);
        mIRemoteConfigImpl.initRemoteConfig();
    }

    // 弹出权限授权页面
    private void showPermissionPop(PermissionConfig permissionConfig) {
        // The popup and its listener are built only once; later calls reuse them and only show
        // them again.
        if (mPermissionPop == null) {
            mPermissionPop = new PermissionAccessPop(mainActivity, permissionConfig);
            mPermissionPop.setClickListener(new PermissionAccessPop.IPermissionAccessListener() {
                @Override
                public void onClickAllow() {
                    // 初始化第三方SDK
                    AppColorDreamer.init();
                    SPFUtils.setAgreePermission(true);
                    // READ_PHONE_STATE is requested only when it is not already granted, the
                    // device brand is not google, and the API level is 23 or higher. Otherwise the
                    // code goes straight to SDK setup and message 140.
                    if (!PermissionUtils.checkPermission(mainActivity) && !"google".equalsIgnoreCase(Build.BRAND)
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 请求手机权限
                        PermissionX.init(SplashFragment.this).permissions(Manifest.permission.READ_PHONE_STATE).request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                                if (mSnackbarPermission != null) {
                                    mSnackbarPermission.dismiss();
                                }
                                EventUtils.recordThinkDataUserProperty(mainActivity, "IMEI", Utils.getIMEI(mainActivity));
                            }
                            // This runs whether or not the permission was granted. A denial still
                            // continues startup, and only the device-ID recording is skipped.
                            isRequestPermission = false;
                            initSDK();
                            // 隐藏悬浮窗
                            if (mPermissionPop != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                                mPermissionPop.dismiss();
                            }
                            // The null check covers the view being destroyed while the system
                            // permission dialog was open.
                            if (mHandler != null && isGifDrawableFinish) {
                                mHandler.sendEmptyMessage(140);
                            }
                        });
                    } else {
                        // 隐藏悬浮窗
                        if (mPermissionPop != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                            mPermissionPop.dismiss();
                        }
                        initSDK();
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(140);
                        }
                    }
                }

                @Override
                public void onClickReject() {
                    // Dismissal is skipped when the activity is finishing or destroyed, because a
                    // popup window cannot be dismissed on a dead window.
                    if (mPermissionPop != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                        mPermissionPop.dismiss();
                    }
                    if (mHandler != null) {
                        mHandler.sendEmptyMessage(192);
                    }
                }
            });
        }
        // Without an anchor view or a live activity the popup cannot be shown. The code then moves
        // on to message 140 rather than leaving the splash stuck.
        if (mSpRL != null && !mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
            mPermissionPop.showAtLocation(mSpRL, Gravity.NO_GRAVITY, 0, 0);
        } else {
            if (mHandler != null) {
                mHandler.sendEmptyMessage(140);
            }
        }
    }

    private void getPermissionConfig() {
        // Network I/O cannot run on the main thread, so the fetch runs on a plain thread and each
        // outcome is posted back to the main looper.
        new Thread(() -> {
            try {
                URL url = new URL("https://cdn.example/paintbynumber/config/promission_config.json");
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Only the connect timeout is set, at 3000 ms; the read time is not limited here.
                conn.setConnectTimeout(3000);
                conn.setRequestMethod("GET");
                int resultCode = conn.getResponseCode();  //获取响应码
                if (resultCode == 200) {  //200为成功
                    InputStream is = conn.getInputStream();
                    Gson gson = new Gson();
                    PermissionConfig permissionConfig;
                    // The reader is closed and the connection disconnected even if Gson throws.
                    // That exception then falls into the outer catch and the popup is shown with a
                    // null config.
                    try (InputStreamReader inputStreamReader = new InputStreamReader(is)) {
                        permissionConfig = gson.fromJson(inputStreamReader, PermissionConfig.class);
                    } finally {
                        conn.disconnect();
                    }
                    // A successful response passes the parsed config to the popup.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        showPermissionPop(permissionConfig);
                    });
                } else {
                    conn.disconnect();
                    new Handler(Looper.getMainLooper()).post(() -> {
                        showPermissionPop(null);
                    });
                }
            } catch (Exception e) {
                // Any failure, including a bad URL, a timeout or a parse error, still shows the
                // popup, with a null config, so startup does not stall on the network.
                new Handler(Looper.getMainLooper()).post(() -> {
                    showPermissionPop(null);
                });
                e.printStackTrace();
            }
        }).start();
    }
}
