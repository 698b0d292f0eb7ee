package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupWindow;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.view.PopNewRateUs;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The rate-us pop once ten pictures are finished. */
@RunWith(AppTestRunner.class)
public class RateUsTest {


    @Test
    public void showsOnceTenPicturesAreFinished() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        // What the editor records when the tenth picture is finished (the pop flag comes with the first finish).
        GreenDaoUtils.queryUserPropertyBean().setPic_finished(10);
        GreenDaoUtils.updateUserPropertyBean();
        SPFUtils.setShowRateUsWindow(home, true);

        // The home window gets the focus back, as when the editor closes.
        home.getWindow().getCallback().onWindowFocusChanged(true);
        PopupWindow pop = AppDriver.popup();
        assertTrue(pop instanceof PopNewRateUs);
        AppDriver.click(pop.getContentView(), R.id.rateus_start3);
        AppDriver.click(pop.getContentView(), R.id.rateus_confirm);
        assertEquals(View.VISIBLE, pop.getContentView().findViewById(R.id.rateus_thank).getVisibility());
        AppDriver.waitUntil("the thanks to close", () -> !pop.isShowing());
        assertFalse(SPFUtils.getShowRateUsWindow(home));
    }
}
