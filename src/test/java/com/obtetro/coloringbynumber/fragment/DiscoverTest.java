package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.activity.themeActivity.ThemeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The library's "精选" tab lists the themes of discover_second; a tap opens the theme. */
@RunWith(AppTestRunner.class)
public class DiscoverTest {

    /** The JVM keeps the app's statics between tests: each starts and leaves the app as a new process would. */
    @Before

    @Test
    public void listsTheThemesAndATapOpensOne() {
        TemplateActivity home = AppDriver.home();
        TabLayout tabs = home.findViewById(R.id.template_tab_layout);
        AppDriver.waitUntil("the library tabs", () -> tabs.getTabCount() > 1);
        assertEquals("精选", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).view.performClick();
        RecyclerView list = home.findViewById(R.id.discover_recycler);
        AppDriver.waitUntil("the themes", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5
                && list.getChildCount() > 1);
        assertEquals("花园", title(list.getChildAt(0)));
        String second = title(list.getChildAt(1));

        list.getChildAt(1).performClick();
        ThemeActivity theme = AppDriver.follow(home);
        AppDriver.waitUntil("the theme", () -> ((TextView) theme.findViewById(R.id.title)).getText().length() > 0);
        assertEquals(second, ((TextView) theme.findViewById(R.id.title)).getText().toString());
    }

    private static String title(View row) {
        return ((TextView) row.findViewById(R.id.upgrade_title_tv)).getText().toString();
    }
}
