package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.qd.QdPop;
import com.obtetro.coloringbynumber.qd.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The library header's buttons open the daily sign-in pop and the ad-free screen. */
@RunWith(AppTestRunner.class)
public class HeaderButtonsTest {

    @Test
    public void headerButtonsOpenSignInAndAdFree() {
        TemplateActivity home = AppDriver.home();
        View header = BrowseTest.library(home).requireView();

        AppDriver.click(header, R.id.qd_rl);
        PopupWindow signIn = AppDriver.popup();
        assertTrue(signIn instanceof QdPop);
        assertEquals("a week of sign-in days", 7, days(signIn, R.id.ry) + days(signIn, R.id.ry1));
        signIn.dismiss();

        AppDriver.click(header, R.id.vip_rl);
        VipActivity vip = AppDriver.follow(home);
        assertFalse(vip.isFinishing());
    }

    private static int days(PopupWindow pop, int id) {
        return ((RecyclerView) pop.getContentView().findViewById(id)).getAdapter().getItemCount();
    }
}
