package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.SplashActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.view.PopGiftOwned;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** colorbynumber links with a gift picture, while the app runs and from a cold start. */
@RunWith(AppTestRunner.class)
public class DeepLinkTest {

    /** Each test is a new process: no state of an earlier test in this JVM counts (Robolectric keeps statics). */

    @Test
    public void picLinkWhileRunningUnlocksTheGiftPicture() {
        TemplateActivity home = AppDriver.home();
        AppDriver.waitUntil("the gift pictures stored hidden", () -> !GreenDaoUtils.queryAllBonusImg().isEmpty());

        openLinkWhileRunning(home, "pic", "1101");

        PopupWindow gift = popupWith(R.id.pop_link_acquire_num_tv);
        assertEquals("1", ((TextView) gift.getContentView().findViewById(R.id.pop_link_acquire_num_tv)).getText().toString());
        ImgInfo pic = GreenDaoUtils.queryAllBonusImg().get(0);
        assertEquals(1101, pic.getBonusId());
        assertFalse(pic.getIsHide());

        // The same link again: the picture is unlocked already.
        AppDriver.click(gift.getContentView(), R.id.pop_link_acquire_tv);
        openLinkWhileRunning(home, "pic", "1101");
        assertTrue(popupWith(R.id.pop_gift_confirm) instanceof PopGiftOwned);
    }

    @Test
    public void giftLinkOnAColdStartGivesTheHintGift() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);

        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, link("gift", "0")).setup().get();
        SplashActivity splash = AppDriver.follow(link);
        AppDriver.waitUntil("the splash screen to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        TemplateActivity home = AppDriver.follow(splash);
        if (!SPFUtils.getAgreePermission()) {
            View consent = AppDriver.popup().getContentView();
            AppDriver.click(consent, R.id.check);
            AppDriver.click(consent, R.id.btn_allow);
        }

        PopupWindow gift = popupWith(R.id.age_sel_gift_tv);
        assertEquals("提示道具x1", ((TextView) gift.getContentView().findViewById(R.id.age_sel_gift_tv)).getText().toString());
        assertEquals(1, GameConfig.getJoinUsGiftOwned());
        // the first-run hint and the gift's
        assertEquals(2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }

    /** The link opens DeepLinkActivity, which hands it to the running TemplateActivity (singleTask). */
    private static void openLinkWhileRunning(TemplateActivity home, String bonusType, String bonusId) {
        DeepLinkActivity link = Robolectric.buildActivity(DeepLinkActivity.class, link(bonusType, bonusId)).setup().get();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(TemplateActivity.class.getName(), next.getComponent().getClassName());
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, next);
    }

    private static Intent link(String bonusType, String bonusId) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("colorbynumber://colorbynumber?bonusType=" + bonusType + "&bonusId=" + bonusId));
    }

    /** The shown popup holding the given view. */
    private static PopupWindow popupWith(int id) {
        PopupWindow[] found = new PopupWindow[1];
        AppDriver.waitUntil("a popup with the view", () -> {
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            found[0] = p;
            return p != null && p.isShowing() && p.getContentView().findViewById(id) != null;
        });
        return found[0];
    }
}
