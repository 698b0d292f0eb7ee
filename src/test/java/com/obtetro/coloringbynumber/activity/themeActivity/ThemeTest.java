package com.obtetro.coloringbynumber.activity.themeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.TopicNewToolActivity;
import com.obtetro.coloringbynumber.activity.WebViewActivity;
import com.obtetro.coloringbynumber.activity.mickeyActivity.MickeyActivity;
import com.obtetro.coloringbynumber.adapter.AdapterDiscover;
import com.obtetro.coloringbynumber.adapter.AdapterTheme;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A theme opened from the discover list (花园: free pictures; 天空: reward, paid, share and topic
 * pictures and a web link; 米奇: the activity link).
 */
@RunWith(AppTestRunner.class)
public class ThemeTest {

    /** Real time of the last tap: the app drops taps less than 800 ms apart (Utils.isFastDoubleClick). */
    private static long lastTap;

    @Test
    public void showsTheThemeAndStoresItsPicturesAndAFreeOneOpensTheEditor() {
        ThemeActivity theme = openTheme(AppDriver.home(), "花园");
        RecyclerView list = theme.findViewById(R.id.theme_recycler);
        assertEquals("花园", ((TextView) list.getChildAt(0).findViewById(R.id.theme_header_text_title)).getText().toString());
        assertEquals("topic_garden", GreenDaoUtils.queryTemplate("p1201", "type_theme").getThemeId());
        assertEquals("topic_garden", GreenDaoUtils.queryTemplate("p1202", "type_theme").getThemeId());

        tapPicture(theme, "p1201");
        Intent editor = shadowOf(theme).getNextStartedActivity();
        assertEquals(NewToolPathActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1201L, editor.getLongExtra("svg_path", 0));
    }

    @Test
    public void rewardPictureOpensTheEditorAfterTheRewardAd() {
        ThemeActivity theme = openTheme(AppDriver.home(), "天空");
        tapPicture(theme, "p1211");
        assertNull(shadowOf(theme).getNextStartedActivity());
        AppDriver.click(AppDriver.popup().getContentView(), R.id.template_reward_watch_reward_click_holder);
        Intent editor = shadowOf(theme).getNextStartedActivity();
        assertEquals(1211L, editor.getLongExtra("svg_path", 0));
        assertTrue(editor.getBooleanExtra("enter_with_reward", false));
    }

    /** This channel has no in-app purchase (AdUtils.checkChannelRemoveIap): no buy bar, the reward ad instead. */
    @Test
    public void paidPictureStaysLockedWithoutTheAd() {
        ThemeActivity theme = openTheme(AppDriver.home(), "天空");
        assertEquals(View.GONE, theme.findViewById(R.id.rl_theme_buy).getVisibility());
        tapPicture(theme, "p1212");
        View offer = AppDriver.popup().getContentView();
        assertNotNull(offer.findViewById(R.id.template_reward_watch_reward_click_holder));
        AppDriver.click(offer, R.id.template_reward_cancel);
        assertNull(shadowOf(theme).getNextStartedActivity());
    }

    @Test
    public void sharePictureUnlocksByTheShareToTheMessenger() {
        PackageInfo messenger = new PackageInfo();
        messenger.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(messenger);
        ThemeActivity theme = openTheme(AppDriver.home(), "天空");
        tapPicture(theme, "p1213");
        AppDriver.waitUntil("the share", () -> shadowOf(theme).peekNextStartedActivity() != null);
        Intent share = shadowOf(theme).getNextStartedActivity();
        assertEquals("com.tencent.mm", share.getComponent().getPackageName());
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(GreenDaoUtils.queryTemplate("p1213", "type_theme").getIsShare());

        tapPicture(theme, "p1213");
        assertEquals(1213L, shadowOf(theme).getNextStartedActivity().getLongExtra("svg_path", 0));
    }

    @Test
    public void topicPictureOpensTheTopicEditor() {
        ThemeActivity theme = openTheme(AppDriver.home(), "天空");
        tapPicture(theme, "p1214");
        Intent editor = shadowOf(theme).getNextStartedActivity();
        assertEquals(TopicNewToolActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1214L, editor.getLongExtra("svg_path", 0));
    }

    @Test
    public void linksOpenTheWebPageOrTheActivity() {
        TemplateActivity home = AppDriver.home();
        ThemeActivity sky = openTheme(home, "天空");
        tap(((RecyclerView) sky.findViewById(R.id.theme_recycler)).getChildAt(1).findViewById(R.id.rl_link));
        Intent web = shadowOf(sky).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://activity.example/", web.getStringExtra(WebViewActivity.URL));
        sky.finish();

        ThemeActivity mickey = openTheme(home, "米奇");
        tap(((RecyclerView) mickey.findViewById(R.id.theme_recycler)).getChildAt(1).findViewById(R.id.rl_link));
        assertEquals(MickeyActivity.class.getName(), shadowOf(mickey).getNextStartedActivity().getComponent().getClassName());
    }

    /** Home → library tab "精选" → the theme's row, then the theme screen once its list is shown. */
    private static ThemeActivity openTheme(TemplateActivity home, String title) {
        TabLayout tabs = home.findViewById(R.id.template_tab_layout);
        AppDriver.waitUntil("the library tabs", () -> tabs.getTabCount() > 1);
        tabs.getTabAt(1).view.performClick();
        RecyclerView themes = home.findViewById(R.id.discover_recycler);
        AppDriver.waitUntil("the themes", () -> themes.getAdapter() != null && themes.getAdapter().getItemCount() > 0);
        int position = 0;
        while (!title.equals(((AdapterDiscover) themes.getAdapter()).getItem(position).name)) {
            position++;
        }
        themes.scrollToPosition(position);
        int at = position;
        AppDriver.waitUntil("the theme " + title, () -> themes.findViewHolderForAdapterPosition(at) != null);
        themes.findViewHolderForAdapterPosition(at).itemView.performClick();
        ThemeActivity theme = AppDriver.follow(home);
        RecyclerView list = theme.findViewById(R.id.theme_recycler);
        AppDriver.waitUntil("the theme's list", () -> list.getChildCount() > 1);
        return theme;
    }

    private static void tapPicture(ThemeActivity theme, String name) {
        RecyclerView list = theme.findViewById(R.id.theme_recycler);
        AdapterTheme adapter = (AdapterTheme) list.getAdapter();
        int position = 0;
        while (adapter.getItem(position).imgInfo == null || !name.equals(adapter.getItem(position).imgInfo.getName())) {
            position++;
        }
        list.scrollToPosition(position);
        int at = position;
        AppDriver.waitUntil(name + " on screen", () -> list.findViewHolderForAdapterPosition(at) != null);
        tap(list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.cv_item));
    }

    private static void tap(View view) {
        AppDriver.waitUntil("the double-tap guard", () -> System.currentTimeMillis() - lastTap > 900);
        view.performClick();
        lastTap = System.currentTimeMillis();
        AppDriver.run(500);
    }
}
