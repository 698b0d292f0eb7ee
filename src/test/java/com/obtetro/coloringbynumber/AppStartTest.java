package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Issue 8: the first launch, from the launcher to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchAsksConsentThenOpensHome() {
        TemplateActivity home = AppDriver.home();
        assertTrue(SPFUtils.getAgreePermission());
        assertEquals(4, ((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter().getCount());
    }
}
