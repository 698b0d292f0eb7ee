package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.dream.house.design.makeover.match.WebActivity;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;
import com.obtetro.coloringbynumber.database.ThemeBean;
import com.obtetro.coloringbynumber.dsweb.DsWebViewActivity;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import wendu.dsbridge.DWebView;

/**
 * Theme links open the in-app web page and the activity page with its JavaScript bridge;
 * the consent's privacy link opens the policy page.
 */
@RunWith(AppTestRunner.class)
public class WebPagesTest {

    @Test
    public void themeLinksOpenTheWebPageAndTheActivityPage() throws Exception {
        TemplateActivity home = AppDriver.home();
        TabLayout tabs = home.findViewById(R.id.template_tab_layout);
        AppDriver.waitUntil("the library tabs", () -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).view.performClick();

        WebViewActivity web = AppDriver.follow(openThemeLink(home, "天空"));
        WebView page = (WebView) ((ViewGroup) web.findViewById(R.id.web_root)).getChildAt(0);
        assertEquals("http://activity.example/", shadowOf(page).getLastLoadedUrl());

        DsWebViewActivity activityPage = AppDriver.follow(openThemeLink(home, "涂色战疫"));
        DWebView dsPage = activityPage.findViewById(R.id.ds_web_view);
        assertTrue(shadowOf(dsPage).getLastLoadedUrl().startsWith("http://activity.example/?userId="));
        // The page calls the app's JsApi through the bridge object: backNativeApp closes the page.
        Object bridge = shadowOf(dsPage).getJavascriptInterface("_dsbridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        assertEquals("{\"code\":0}", call.invoke(bridge, "backNativeApp", "{\"data\":null}"));
        assertTrue(activityPage.isFinishing());
    }

    @Test
    public void consentPrivacyLinkOpensThePolicyPage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TemplateActivity home = AppDriver.launch();
        TextView agreement = AppDriver.popup().getContentView().findViewById(R.id.tv_content1);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        WebActivity policy = AppDriver.follow(home);
        WebView page = policy.findViewById(R.id.webview);
        assertEquals("https://docs.example/document/privacyPolicy.html", shadowOf(page).getLastLoadedUrl());
    }

    /** Opens the named theme from the discover list and taps its link; returns the theme screen. */
    private static ThemeActivity openThemeLink(Activity home, String themeName) {
        RecyclerView themes = home.findViewById(R.id.discover_recycler);
        AppDriver.waitUntil("the themes", () -> themes.getAdapter() != null && themes.getAdapter().getItemCount() > 2);
        int position = 0;
        while (!themeName.equals(((ThemeBean) ((BaseQuickAdapter<?, ?>) themes.getAdapter()).getItem(position)).name)) {
            position++;
        }
        themes.scrollToPosition(position);
        int shown = position;
        AppDriver.waitUntil("the theme row", () -> themes.findViewHolderForAdapterPosition(shown) != null);
        themes.findViewHolderForAdapterPosition(shown).itemView.performClick();
        ThemeActivity theme = AppDriver.follow(home);
        AppDriver.waitUntil("the theme link", () -> theme.findViewById(R.id.rl_link) != null);
        AppDriver.pause();
        theme.findViewById(R.id.rl_link).performClick();
        return theme;
    }
}
