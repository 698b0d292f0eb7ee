package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.test.platform.app.InstrumentationRegistry;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.adPop.PopBackHome;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopExitPic;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/** The ads of the home list and the editor on the ad-network stand-in, each reported by EventOLab. */
@RunWith(AppTestRunner.class)
public class AdsTest {

    /** Each test is a new process: the app's static state and ad singletons of an earlier test don't count. */

    @Test
    public void rewardPictureOpensTheEditorWithBannerAndNativePop() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity editor = openPicture(home, "p1006");
        assertTrue(reported("sdk ad show kkad_reward_show"));
        assertTrue(reported("event reward_callback {\"location\":\"pic\"}"));

        PopupWindow enter = AppDriver.shown(PopEnterPic.class);
        assertEquals(1, ((ViewGroup) enter.getContentView().findViewById(R.id.fl_native_container)).getChildCount());
        assertTrue(reported("sdk ad show kkad_native_show"));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.banner_ad_rl)).getChildCount());
        assertTrue(reported("sdk ad show kkad_banner_show"));
        AppDriver.click(enter.getContentView(), R.id.close_iv);
        assertFalse(enter.isShowing());
    }

    @Test
    public void firstFinishedColourShowsTheInterstitialAndLeavingShowsNativePops() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity editor = openPicture(home, "p1004");
        AppDriver.click(AppDriver.shown(PopEnterPic.class).getContentView(), R.id.close_iv);
        for (int step = 0; step < 3; step++) {
            AppDriver.click(editor.findViewById(R.id.fragment_container_view_tool_guide), R.id.tv_guide_next);
        }
        AppDriver.click(editor.getWindow().getDecorView(), R.id.iv_tool_brush);
        AppDriver.waitUntil("the interstitial", () -> reported("sdk ad show kkad_inters_show"));
        assertTrue(reported("event interstitial_impression {}"));
        shadowOf(editor).getNextStartedActivity(); // the VIP offer page, which the first finished colour opens too

        AppDriver.click(editor.getWindow().getDecorView(), R.id.id_back);
        PopupWindow backHome = AppDriver.shown(PopBackHome.class);
        assertEquals(1, ((ViewGroup) backHome.getContentView().findViewById(R.id.fl_native_container)).getChildCount());
        AppDriver.click(backHome.getContentView(), R.id.tv_confirm);
        AppDriver.waitUntil("the way home", () -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent back = shadowOf(editor).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), back.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, back);
        PopupWindow exit = AppDriver.shown(PopExitPic.class);
        assertEquals(1, ((ViewGroup) exit.getContentView().findViewById(R.id.fl_native_container)).getChildCount());
    }

    @Test
    public void comingHomeFromAPictureShowsTheBackInterstitial() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity editor = openPicture(home, "p1004");
        AppDriver.click(AppDriver.shown(PopEnterPic.class).getContentView(), R.id.close_iv);
        AppDriver.click(editor.getWindow().getDecorView(), R.id.id_back);
        PopupWindow backHome = AppDriver.shown(PopBackHome.class);
        AppDriver.pause();
        AppDriver.click(backHome.getContentView(), R.id.tv_confirm);
        AppDriver.waitUntil("the way home", () -> shadowOf(editor).peekNextStartedActivity() != null);
        assertFalse(reported("sdk ad show kkad_inters_show"));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(editor).getNextStartedActivity());
        AppDriver.waitUntil("the back interstitial", () -> reported("sdk ad show kkad_inters_show"));
    }

    private static boolean reported(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ThinkingManager")) {
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the named picture in the home list and follows into the editor until the picture shows. */
    private static NewToolPathActivity openPicture(TemplateActivity home, String name) {
        AppDriver.tapPicture(home, name);
        NewToolPathActivity editor = AppDriver.follow(home);
        AppDriver.waitUntil("the picture", () -> editor.mPathView != null && editor.mPathView.getSvgEntity() != null);
        return editor;
    }
}
