/*
 * Hosts a full-screen web page and bridges it to native code through a DWebView. onCreate builds
 * the page URL from a device identifier and a stored share-mask status, then loads it. Links on
 * the same host stay in the view and other hosts go to the system. The page calls JsApi to open
 * the share popup, report its state, open a theme, launch another app or close the screen.
 * Reported states are stored on the user property bean and sent as an analytics user property.
 */
package com.obtetro.coloringbynumber.dsweb;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.appInterface.IShareWxListener;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.tools.EventUtils;
import com.obtetro.coloringbynumber.tools.LogUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ShareMaskPop;

import wendu.dsbridge.DWebView;
import wendu.dsbridge.OnReturnValue;

public class DsWebViewActivity extends AppCompatActivity {

    /**
     * TAP_FROM is both the intent extra key and the analytics property name for where the screen
     * was opened from. The FROM_ constants are the values passed with it.
     */
    public static final String TAP_FROM = "from";

    public static final String FROM_THEME = "theme";
    public static final String FROM_BANNER = "banner";
    public static final String FROM_BUTTON = "activeButton";

    private DWebView mWebView;
    private RelativeLayout mRootView;
    private ProgressBar mProgress;
    private ShareMaskPop mSharePop;
    private View mPopMask;
    private String tapFrom;
    private UserPropertyBean mUserPropertyBean;

    public static void launch(Context activity, String tapFrom) {
        Intent intent = new Intent(activity, DsWebViewActivity.class);
        intent.putExtra(TAP_FROM, tapFrom);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides both the status and navigation bars; see setFullscreen.
        setFullscreen(false, false);
        setContentView(R.layout.activity_ds_web);

        mPopMask = findViewById(R.id.pop_mask);
        mRootView = findViewById(R.id.root);
        mProgress = findViewById(R.id.web_progress);

        int shareMaskStatus = SPFUtils.getShareMaskActivity();

        Intent intent = getIntent();
        tapFrom = intent.getStringExtra(TAP_FROM);

        EventUtils.recordThinkDataEvent(this, "kouzhao_enter", TAP_FROM, tapFrom);

        mUserPropertyBean = GreenDaoUtils.queryUserPropertyBean();
        // When shareMaskStatus is 1, the stored activity state is forced to 100 and reported at
        // once, before the page loads.
        if (shareMaskStatus == 1) {
            mUserPropertyBean.setKouzhao_activity_state(100);
            EventUtils.recordThinkDataUserProperty(this, "kouzhao_activity_state", mUserPropertyBean.getKouzhao_activity_state());
        }

        // Falls back to the ANDROID_ID setting when no IMEI is returned; the result becomes the
        // userId query parameter.
        String IMEI = Utils.getIMEI(this);
        if (IMEI == null || IMEI.isEmpty()) {
            IMEI = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        final String url = "http://activity.example/?userId=" + IMEI + "&status=" + shareMaskStatus;

        LogUtils.log(url);

        // Host of the start URL, captured once and used by shouldOverrideUrlLoading to decide
        // which links stay in this view.
        final String pageHost = Uri.parse(url).getHost();

        mWebView = findViewById(R.id.ds_web_view);
        // Exposes the JsApi methods to the page's script.
        mWebView.addJavascriptObject(new JsApi(), null);
        mWebView.loadUrl(url);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgress.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Same-host links, compared case-insensitively, are loaded in this view; others
                // open through ACTION_VIEW, and if no app handles them the URL is only logged.
                // Returning true in both cases means the WebView never navigates on its own.
                Uri target = Uri.parse(url);
                if (pageHost != null && pageHost.equalsIgnoreCase(target.getHost())) {
                    view.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (ActivityNotFoundException e) {
                        LogUtils.log(url);
                    }
                }
                return true;
            }
        });

        // Tapping the mask dismisses the share popup and hides the mask; the popup's own dismiss
        // listener hides it too.
        mPopMask.setOnClickListener(view -> {
            if (mSharePop != null && mSharePop.isShowing()) {
                mSharePop.dismiss();
                mPopMask.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    class JsApi {

        @JavascriptInterface
        public void share2Wx(Object data) {
            runOnUiThread(() -> shareWechat());
        }

        @JavascriptInterface
        public void recordEvent(Object data) {
            // data is cast to Integer, so the page must pass a whole number. The codes 200 and 202
            // each log their submit event only when the stored state differs, so a repeated report
            // of the same state logs once.
            Integer webState = (Integer) data;

            LogUtils.log("webState==" + webState);
            LogUtils.log("userState==" + mUserPropertyBean.getKouzhao_activity_state());

            // record submit events
            if (webState == 200 && mUserPropertyBean.getKouzhao_activity_state() != 200) {
                EventUtils.recordThinkDataEvent(DsWebViewActivity.this, "kouzhao_submit_1", TAP_FROM, tapFrom);
            } else if(webState == 202 && mUserPropertyBean.getKouzhao_activity_state() != 202) {
                EventUtils.recordThinkDataEvent(DsWebViewActivity.this, "kouzhao_submit_2", TAP_FROM, tapFrom);
            }

            // The new state is stored and reported on every call, after the submit check, so that
            // check compares against the previous state.
            if (mUserPropertyBean != null) {
                mUserPropertyBean.setKouzhao_activity_state(webState);
                EventUtils.recordThinkDataUserProperty(DsWebViewActivity.this, "kouzhao_activity_state", mUserPropertyBean.getKouzhao_activity_state());
            }
        }

        @JavascriptInterface
        public void enterTopicForEpidemic(Object data) {
            // Opens the theme screen with a fixed topic JSON address.
            ThemeActivity.launch(DsWebViewActivity.this, "http://cdn.example/team/tusezhanyi/topic_tusezhanyi.json");
        }

        @JavascriptInterface
        public void backNativeApp(Object data) {
            finish();
        }

        @JavascriptInterface
        public void showDouyin(Object data) {
            // Hands a package name and a web link to Utils.jump2AppUrl, using the application
            // context.
            Utils.jump2AppUrl(Utils.getApp(), "com.ss.android.ugc.aweme", "https://v.douyin.com/ChWAGM/");
        }
    }

    public void shareFinish() {
        // Invokes the page's shareFinishCallback handler and ignores whatever it returns.
        mWebView.callHandler("shareFinishCallback", new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
            }
        });
    }

    public void shareWechat() {
        // The popup is created once and reused, while its share and dismiss listeners are set
        // again on every call.
        if (mSharePop == null) {
            mSharePop = new ShareMaskPop(this);
        }
        mSharePop.setShareListener(new IShareWxListener() {
            @Override
            public void onShareWxFriend() {
            }

            @Override
            public void onShareWxUser() {
            }

        });

        // The mask is shown before the popup, which is anchored at the bottom of the root view;
        // the dismiss listener hides the mask however the popup closes.
        if (mPopMask != null) {
            mPopMask.setVisibility(View.VISIBLE);
        }
        mSharePop.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
        mSharePop.setOnDismissListener(() -> {
            if (mPopMask != null) {
                mPopMask.setVisibility(View.GONE);
            }
        });
    }

    public void setFullscreen(boolean showStatusBar, boolean showNavigation) {
        // On KITKAT and later, immersive sticky mode is added so bars hidden by the flags below
        // reappear only briefly on a swipe. The LAYOUT_ flags lay content out as if both bars were
        // absent.
        int uiOptions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // A false argument adds the flag that hides that bar, so setFullscreen(false, false) hides
        // both.
        if (!showStatusBar) {
            uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!showNavigation) {
            uiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
    }
}
