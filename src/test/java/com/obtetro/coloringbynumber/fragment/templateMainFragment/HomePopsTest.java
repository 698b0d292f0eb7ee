package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertTrue;


import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserPropertyBean;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.SPFPromotionUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;
import com.obtetro.coloringbynumber.view.MickeyEnterWindow;
import com.obtetro.coloringbynumber.view.PopJoinUs;
import com.obtetro.coloringbynumber.view.PromotionWindow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The pop-ups the home screen shows on a later start when they are due. */
@RunWith(AppTestRunner.class)
public class HomePopsTest {

    /** The stand-in server's remote config while a test runs (stubs/server/README.md). */
    private static final File CONFIG = new File(System.getProperty("stubserver.work"),
            "static/cdn.example/paintbynumber/abtest/remoteConfig.json");

    @After
    public void serverConfig() {
        CONFIG.delete();
    }

    @Test
    public void joinUsShowsOnceAfterThreeDaysAndTwoFinishedPictures() {
        AppDriver.home();
        UserPropertyBean user = GreenDaoUtils.queryUserPropertyBean();
        user.setOpen_day(3);
        user.setPic_finished(2);
        GreenDaoUtils.updateUserPropertyBean();
        AppDriver.launch();
        AppDriver.shown(PopJoinUs.class);
        assertTrue(GameConfig.getHasShowJoinUsWindow());
    }

    @Test
    public void mickeyEventPopShowsWhenTheConfigAsksForIt() throws Exception {
        config("\"mickey_enter_pop\": false", "\"mickey_enter_pop\": true");
        AppDriver.home();
        AppDriver.waitUntil("the config", SPFTopicUtils::getMickeyEnterPop);
        AppDriver.launch();
        AppDriver.shown(MickeyEnterWindow.class);
    }

    @Test
    public void promotionShowsOnALaterStart() throws Exception {
        config("{", "{\"promotionConfig\": {\"home_popup_enabled\": true, \"home_popup_img\": \"\"},");
        AppDriver.home();
        AppDriver.waitUntil("the config", () -> SPFPromotionUtils.isShowHomeCover(RuntimeEnvironment.getApplication()));
        AppDriver.launch();
        AppDriver.shown(PromotionWindow.class);
    }

    /** The server's remote config with its first occurrence of one text replaced. */
    private static void config(String text, String replacement) throws Exception {
        File data = new File("stubs/server/data/static/cdn.example/paintbynumber/abtest/remoteConfig.json");
        String config = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        CONFIG.getParentFile().mkdirs();
        Files.write(CONFIG.toPath(), config.replaceFirst(java.util.regex.Pattern.quote(text), replacement)
                .getBytes(StandardCharsets.UTF_8));
    }
}
