package com.obtetro.coloringbynumber;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.tools.WeakHandler;
import com.tapque.ads.AdController;

/**
 * Shows the splash ad and then always moves on to TemplateActivity.
 */
public class SplashAdActivity extends AppCompatActivity implements WeakHandler.IHandler {
    private static final int MSG_GO_MAIN = 1;
    private static final int AD_TIME_OUT = 1000;
    private FrameLayout mSplashContainer;
    private final WeakHandler mHandler = new WeakHandler(this);
    private boolean mForceGoMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //set content view before looking up the splash container
        setContentView(R.layout.activity_splash_tt);
        mSplashContainer = findViewById(R.id.splash_container);
        initData();
    }

    protected void initData() {
        EventUtils.recordThinkDataEvent(this, "splash_trigger");
        Utils.sendAdjustEvent("YOUR_ADJUST_EVENT_TOKEN");
        loadOmSplashAd();
    }

    private void loadOmSplashAd(){
        // Failure and impression both leave this screen. The impression event is recorded before
        // leaving.
        mHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, AD_TIME_OUT);
        AdController.instance().loadSplash(this, new AdController.SplashListener() {
            @Override
            public void onAdLoad() {

            }

            @Override
            public void onFailed(String s) {
                goToTemplateActivity();
            }

            @Override
            public void onSplashImpression() {
                EventUtils.recordThinkDataEvent(SplashAdActivity.this, "splash_impression");
                goToTemplateActivity();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    private void goToTemplateActivity() {
        // Clear the ad listener first so a late callback cannot start TemplateActivity a second
        // time.
        AdController.instance().setSplashListener(null);
        mHandler.removeMessages(MSG_GO_MAIN);
        mSplashContainer.removeAllViews();
        Intent intent = new Intent(this, TemplateActivity.class);
        // Keep the deep-link data and action from the original launch.
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
        overridePendingTransition(com.qq.analytics.R.anim.alpha_in,R.anim.alpha_out);
    }

    @Override
    public void handleMsg(Message msg) {
        // 154 and MSG_GO_MAIN both navigate. 181 only records an impression, and 183 only logs, so
        // a failed fetch does not navigate through this path.
        switch (msg.what) {
            case 154:
            case MSG_GO_MAIN:
                goToTemplateActivity();
                break;

            case 181:
                LogUtils.Loge("TAG==splash","splash_im");
                EventUtils.recordThinkDataEvent(this, "splash_impression");
                break;

            case 182:
                LogUtils.Loge("TAG==splash","dismiss");
                goToTemplateActivity();
                break;

            case 183:
                LogUtils.Loge("TAG==splash","gdt_fetch_failed");
                break;

        }
    }

}
