/*
 * Shows a splash ad and then hands over to the host activity's main content. Once the view is
 * created it records trigger events and asks AdController for a splash ad. An impression records
 * an event and continues at once, while a load failure continues after a one-second delay through
 * the handler. goToTemplateActivity is the single exit: it cancels pending messages, detaches the
 * ad listener, clears the ad views and calls initMain on the host.
 */
package com.obtetro.coloringbynumber.activity.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.tapque.ads.AdController;

public class SplashAdFragment extends Fragment {
    private TemplateActivity mainActivity = null;
    private FrameLayout mSplashContainer = null;
    private RelativeLayout mContentView = null;

    // 开屏广告状态消息
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            // Runs on the main looper. Only 182 is posted in this file, from the load-failure
            // callback. 154 and 182 both end the splash, 181 only records an impression event, and
            // 183 only logs.
            switch (what) {
                case 154:
                    goToTemplateActivity();
                    break;
                case 181:
                    LogUtils.Loge("CJY==splash", "splash_im");
                    EventUtils.recordThinkDataEvent(mainActivity, "splash_impression");
                    break;
                case 182:
                    LogUtils.Loge("CJY==splash", "dismiss");
                    goToTemplateActivity();
                    break;
                case 183:
                    LogUtils.Loge("CJY==splash", "gdt_fetch_failed");
                    break;
                default:
                    break;
            }
        }
    };

    public static SplashAdFragment newInstance() {
        Bundle args = new Bundle();
        SplashAdFragment fragment = new SplashAdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_splash_tt, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast means this fragment must be hosted by a TemplateActivity; any other host throws
        // ClassCastException here.
        mainActivity = (TemplateActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContentView = view.findViewById(R.id.root_view);
        mSplashContainer = view.findViewById(R.id.splash_container);

        initData();
    }

    protected void initData() {
        // Called from onViewCreated, so mainActivity has already been set in onAttach when these
        // events are recorded.
        EventUtils.recordThinkDataEvent(mainActivity, "splash_trigger");
        Utils.sendAdjustEvent("k74t4a");
        loadOmSplashAd();
    }

    /**
     * 加载开屏广告
     */
    private void loadOmSplashAd() {
        AdController.instance().loadSplash(getActivity(), new AdController.SplashListener() {
            @Override
            public void onAdLoad() {

            }

            @Override
            public void onFailed(String message) {
                // A delayed message rather than a direct call: the hand-off waits one second and
                // can still be cancelled when goToTemplateActivity removes pending messages.
                mHandler.sendEmptyMessageDelayed(182, 1000L);
            }

            @Override
            public void onSplashImpression() {
                EventUtils.recordThinkDataEvent(mainActivity, "splash_impression");
                // Continues as soon as the ad is shown. Removing pending messages in
                // goToTemplateActivity keeps any queued 182 from starting a second hand-off.
                goToTemplateActivity();
            }
        });
    }

    /**
     * 清理开屏广告并进入主页
     */
    private void goToTemplateActivity() {
        // Clears every pending message so that a queued hand-off cannot run again after this one.
        mHandler.removeCallbacksAndMessages(null);
        AdController.instance().setSplashListener(null);
        // The two views are cleared and nulled together, so a repeated call skips this block;
        // initMain below still runs on every call.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
            mSplashContainer = null;
            mContentView.removeAllViews();
            mContentView = null;
        }
        if (mainActivity != null) {
            mainActivity.initMain();
        }
    }
}
