package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The server offers a newer version; the upgrade pop downloads the APK and starts its install. */
@RunWith(AppTestRunner.class)
public class UpgradeTest {

    /** The stand-in server's answer for the upgrade config while this test runs (stubs/server/README.md). */
    private static final File OFFER = new File(System.getProperty("stubserver.work"), "static/config.example/dream_upgrade.json");

    @Before
    public void newerVersion() throws Exception {
        OFFER.getParentFile().mkdirs();
        Files.write(OFFER.toPath(), ("{\"title\": \"新版本\", \"content\": \"更多图片\", \"updateConfig\": {\"dreamer\": "
                + "{\"apkautoupdate\": 1, \"apkver\": \"1.1.0\", \"apkaddr\": 0, \"apkvercode\": 110, \"upgradeShop\": \"\", "
                + "\"apkurl\": \"http://cdn.example/paintbynumber/apk/dreamer_1.1.0.apk\"}}}").getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void noOffer() {
        OFFER.delete();
    }

    @Test
    public void upgradePopDownloadsTheApkAndStartsTheInstall() {
        TemplateActivity home = AppDriver.home();
        PopupWindow[] pop = new PopupWindow[1];
        AppDriver.waitUntil("the upgrade pop", () -> {
            pop[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return pop[0] != null && pop[0].isShowing() && pop[0].getContentView().findViewById(R.id.upgrade_confirm) != null;
        });
        View view = pop[0].getContentView();
        assertEquals("1.1.0", ((TextView) view.findViewById(R.id.upgrade_version_tv)).getText().toString());
        assertEquals("更多图片", ((TextView) view.findViewById(R.id.upgrade_content_tv)).getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        AppDriver.click(view, R.id.upgrade_confirm);
        AppDriver.waitUntil("the install", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("安装", ((TextView) view.findViewById(R.id.upgrade_confirm)).getText().toString());
    }
}
