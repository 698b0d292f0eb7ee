package com.obtetro.coloringbynumber.logIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * On a fresh install, QQ login from my works reaches the sign-in stand-in, reports to the account
 * host, stores the user and restores what the account saved earlier (stand-in server data/accounts.json).
 */
@RunWith(AppTestRunner.class)
public class LoginSyncTest {

    @Test
    public void qqLoginStoresTheUserAndRestoresTheSavedAccount() {
        TemplateActivity home = AppDriver.home();
        View root = home.getWindow().getDecorView();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.click(root, R.id.login_tv);
        LogInActivity login = AppDriver.follow(home);
        View screen = login.getWindow().getDecorView();
        AppDriver.click(screen, R.id.checkbox_login);
        AppDriver.click(screen, R.id.btn_login_qq);
        AppDriver.waitUntil("the login to finish", login::isFinishing);

        assertEquals("Stand-in qq", ServerSPF.getNickName());
        assertEquals(1, ServerSPF.getLogInStatus());
        assertFalse(ServerSPF.isUseLocalCache());
        assertEquals(42, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals(7, GreenDaoUtils.queryAppInfoBean().getToolBrushCount());
        AppDriver.waitUntil("the saved work in my works", () ->
                "1/1".equals(((TextView) root.findViewById(R.id.picCountTv)).getText().toString()));
        assertEquals(1, GreenDaoUtils.queryUserWorkByName("p1001").getIsFinished());
    }

    @Test
    public void theHomeScreenPushesChangedWorksEveryInterval() {
        AppDriver.home();
        UserWork work = new UserWork();
        work.setSvgFileName("p1002");
        work.setImgInfoId(1002);
        work.setPaintPathJson("[0]");
        work.setPaintProgress(0.25f);
        work.needSave = true;
        GreenDaoUtils.insertUserWork(work);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300)); // the remote config's pushDataIntervalTime
        AppDriver.waitUntil("the work pushed", () -> !GreenDaoUtils.queryUserWorkByName("p1002").getNeedSave());
    }
}
