package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The skin list from my works' settings; a paid skin asks for the purchase, a free one is applied. */
@RunWith(AppTestRunner.class)
public class SkinTest {

    @Test
    public void paidSkinStaysUnpaidAndFreeSkinSkinsTheTabs() {
        TemplateActivity home = AppDriver.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.click(home.getWindow().getDecorView(), R.id.id_setting);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.id_skin_setting);
        SkinActivity skins = AppDriver.follow(home);
        RecyclerView list = skins.findViewById(R.id.skin_list);
        AppDriver.waitUntil("the skin list", () -> list.getAdapter().getItemCount() == 3);
        list.scrollToPosition(2);
        AppDriver.waitUntil("the paid skin", () -> list.findViewHolderForAdapterPosition(2) != null);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        View pop = AppDriver.popup().getContentView();
        assertEquals("¥6 购买", ((TextView) pop.findViewById(R.id.tv_skin_action)).getText().toString());
        AppDriver.click(pop, R.id.tv_skin_action);
        assertFalse(ShadowLog.getLogsForTag("PayMediation").isEmpty());
        assertFalse(SPFUtils.getSkinPurchase().contains("berry"));

        list.scrollToPosition(1);
        AppDriver.waitUntil("the free skin", () -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppDriver.click(pop, R.id.tv_skin_action);
        AppDriver.waitUntil("the skin to apply", skins::isFinishing);
        assertEquals("mint", SPFUtils.getSkinName());
        TabLayout tabs = home.findViewById(R.id.template_tab_layout);
        ImageView selected = tabs.getTabAt(tabs.getSelectedTabPosition()).getCustomView().findViewById(R.id.tab_skin_iv);
        assertNotNull(selected.getDrawable());
        assertTrue(selected.getDrawable().getIntrinsicWidth() > 0);
    }
}
