package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The app's start, from the launcher to the home screen. */
@RunWith(AppTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchAsksConsentThenOpensHomeWithTheFirstRunTools() {
        TemplateActivity home = AppDriver.home();
        assertTrue(SPFUtils.getAgreePermission());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter().getCount());
        assertEquals(1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals(1, GreenDaoUtils.queryAppInfoBean().getToolWandCount());
        assertEquals(1, GreenDaoUtils.queryAppInfoBean().getToolBrushCount());
    }

    @Test
    public void theFcmNoticeComesFirstWhereTheRemoteConfigAsksForIt() {
        TemplateActivity home = AppDriver.huaweiHome();
        assertNull(((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter());
        AppDriver.click(home.getWindow().getDecorView(), R.id.tv_fcm_allow);
        assertTrue(SPFUtils.getHasAccessFcm());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter().getCount());
    }

    @Test
    public void rejectingConsentClosesTheApp() {
        TemplateActivity activity = AppDriver.launch();
        AppDriver.click(AppDriver.popup().getContentView(), R.id.tv_reject);
        AppDriver.waitUntil("the app to close", activity::isFinishing);
        assertTrue(!SPFUtils.getAgreePermission());
    }

    @Test
    public void laterLaunchGoesStraightHomeAndKeepsTheData() {
        PopupWindow consent = AppDriver.home() == null ? null : shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GreenDaoUtils.queryAppInfoBean().setEditHintCount(5);
        GreenDaoUtils.updateAppInfoBean();
        TemplateActivity again = AppDriver.launch();
        AppDriver.waitUntil("the home tabs", () -> ((ViewPager) again.findViewById(R.id.template_view_pager)).getAdapter() != null);
        assertSame(consent, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        assertEquals(5, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }

    @Test
    public void remoteConfigValuesAreStoredForTheScreens() {
        AppDriver.home();
        AppDriver.waitUntil("the remote config", () -> SPFUtils.getBrushUseTime() == 3);
        assertEquals(60, AdsManagerOm.interstitialIntervalTime);
    }

    @Test
    public void backOnHomeLeavesTheApp() {
        TemplateActivity home = AppDriver.home();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(home.isFinishing());
    }
}
