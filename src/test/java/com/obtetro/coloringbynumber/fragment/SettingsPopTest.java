package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.FeedbackActivity;
import com.obtetro.coloringbynumber.activity.SkinActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.logIn.ServerSPF;
import com.obtetro.coloringbynumber.logIn.ServerUtil;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The settings pop of the my-works tab. */
@RunWith(AppTestRunner.class)
public class SettingsPopTest {


    @Test
    public void switchesAndBlockBackgroundAreKeptAndTheListsReload() {
        TemplateActivity home = AppDriver.home();
        AppDriver.waitUntil("the library", () -> library(home).contains("p1001"));
        // p1001 finished, as the editor stores it (PathViewPro.updateImgInfo).
        ImgInfo finished = GreenDaoUtils.queryTemplate("p1001");
        finished.setIsPainted(2);
        GreenDaoUtils.updateTemplate(finished);
        tab(home, 3);

        View settings = settings(home);
        AppDriver.click(settings, R.id.switch_hide_finish_pic);
        AppDriver.click(settings, R.id.switch_long_press_color_sel);
        AppDriver.click(settings, R.id.rl_sel_block_bg);
        View blocks = AppDriver.popup().getContentView();
        AppDriver.click(blocks, R.id.style2);
        AppDriver.click(blocks, R.id.block_sel_back);
        assertEquals("blue", GameConfig.getBlockResName());
        AppDriver.click(settings, R.id.id_setting_x);

        assertTrue(GameConfig.getHideFinishPic());
        assertFalse(GameConfig.getLongPressColorChange());
        tab(home, 0);
        AppDriver.waitUntil("the library without the finished picture", () -> !library(home).contains("p1001")
                && library(home).contains("p1002"));
    }

    @Test
    public void linksAndScreensOpen() {
        TemplateActivity home = AppDriver.home();
        tab(home, 3);
        View settings = settings(home);

        AppDriver.click(settings, R.id.privacy_policy);
        View policy = AppDriver.popup().getContentView();
        AppDriver.click(policy, R.id.tv_1);
        Intent link = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://cdn.example/document/app/privacyPolicy.html", link.getDataString());
        AppDriver.click(policy, R.id.iv_back);

        AppDriver.click(settings, R.id.id_copyright_layout);
        assertEquals("https://docs.example/doc/copyright", shadowOf(home).getNextStartedActivity().getDataString());
        AppDriver.click(settings, R.id.go_to_qq);
        assertTrue(shadowOf(home).getNextStartedActivity().getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));

        AppDriver.click(settings, R.id.id_feedback_layout);
        assertTrue(AppDriver.follow(home) instanceof FeedbackActivity);
        AppDriver.click(settings, R.id.id_skin_setting);
        assertTrue(AppDriver.follow(home) instanceof SkinActivity);
    }

    @Test
    public void skinRowShowsItsIconsWhenTheSkinIconFailsToLoad() {
        TemplateActivity home = AppDriver.home();
        // A skin icon the server no longer has.
        SPFUtils.setSkinIconUrl("http://cdn.example/paintbynumber/skin/missing_icon.png");
        tab(home, 3);
        TextView skin = settings(home).findViewById(R.id.id_skin_setting);
        AppDriver.waitUntil("the skin row's icons", () -> skin.getCompoundDrawables()[0] != null
                && skin.getCompoundDrawables()[2] != null);
    }

    @Test
    public void logsOutWhenLoggedIn() {
        TemplateActivity home = AppDriver.home();
        tab(home, 3);
        View settings = settings(home);
        assertEquals(View.GONE, settings.findViewById(R.id.logoutTv).getVisibility());
        AppDriver.click(settings, R.id.id_setting_x);

        AppDriver.click(home.findViewById(R.id.template_view_pager), R.id.login_tv);
        LogInActivity login = AppDriver.follow(home);
        AppDriver.click(login.getWindow().getDecorView(), R.id.checkbox_login);
        AppDriver.click(login.getWindow().getDecorView(), R.id.btn_login_wechat);
        // The answer of the WeChat sign-in SDK (outside the build), as the app's login event carries it.
        EventBus.getDefault().post(new MessageEvent<>(1017, ServerUtil.getUserInfoData("wechat", "openid-1", "小明", "", "", "", 1, "")));
        AppDriver.waitUntil("the login", login::isFinishing);

        settings(home);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutTv).getVisibility());
        AppDriver.click(settings, R.id.logoutTv);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.logoutConfirmTv);
        assertEquals(0, ServerSPF.getLogInStatus());
        assertEquals(View.GONE, settings.findViewById(R.id.logoutTv).getVisibility());
    }

    private static void tab(TemplateActivity home, int index) {
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(index).select();
        AppDriver.run(500);
    }

    private static View settings(TemplateActivity home) {
        AppDriver.click(home.findViewById(R.id.template_view_pager), R.id.id_setting);
        PopupWindow pop = AppDriver.popup();
        return pop.getContentView();
    }

    /** The names of the pictures the library pages list. */
    private static List<String> library(TemplateActivity home) {
        List<String> names = new ArrayList<>();
        Fragment main = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.template_view_pager + ":0");
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            RecyclerView list = page instanceof TemplateFragment && page.getView() != null
                    ? page.getView().findViewById(R.id.template_recycler) : null;
            if (list != null && list.getAdapter() != null) {
                for (Object picture : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
                    names.add(((ImgInfo) picture).getName());
                }
            }
        }
        return names;
    }
}
