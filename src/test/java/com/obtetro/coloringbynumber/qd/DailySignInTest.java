package com.obtetro.coloringbynumber.qd;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The 7-day sign-in from the home button, one claim a day: a hint, then a brush doubled by a reward
 * ad, a hint, and on day 4 the two brushes its cell shows.
 */
@RunWith(AppTestRunner.class)
public class DailySignInTest {

    @Test
    public void eachDayClaimsTheRewardItsCellShows() {
        TemplateActivity home = AppDriver.home();
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        int brushes = GreenDaoUtils.queryAppInfoBean().getToolBrushCount();

        View pop = openSignIn(home);
        RecyclerView firstDays = pop.findViewById(R.id.ry);
        assertEquals(7, firstDays.getAdapter().getItemCount() + ((RecyclerView) pop.findViewById(R.id.ry1)).getAdapter().getItemCount());
        AppDriver.click(pop, R.id.cancel_one);
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals("已签到", ((TextView) pop.findViewById(R.id.cancel_one)).getText().toString());

        pop = nextDay(home, pop);
        assertEquals("签到(x2)", ((TextView) pop.findViewById(R.id.cancel)).getText().toString());
        AppDriver.click(pop, R.id.double_ly);
        AppDriver.waitUntil("the doubled brush", () -> GreenDaoUtils.queryAppInfoBean().getToolBrushCount() == brushes + 2);

        AppDriver.click(nextDay(home, pop), R.id.cancel_one);
        assertEquals(hints + 2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());

        pop = nextDay(home, pop);
        AppDriver.waitUntil("the fourth day", () -> firstDays.findViewHolderForAdapterPosition(3) != null);
        assertEquals("x2", ((TextView) firstDays.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.count)).getText().toString());
        AppDriver.click(pop, R.id.cancel_one);
        assertEquals(brushes + 4, GreenDaoUtils.queryAppInfoBean().getToolBrushCount());
    }

    private static View openSignIn(TemplateActivity home) {
        AppDriver.click(home.getWindow().getDecorView(), R.id.qd_rl);
        return AppDriver.popup().getContentView();
    }

    /** A day passes: the last claim was yesterday (the app's day is the wall clock's, which a test can't move). */
    private static View nextDay(TemplateActivity home, View pop) {
        AppDriver.click(pop, R.id.submit);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        home.getSharedPreferences("AD_PROPERTY_FILE", Context.MODE_PRIVATE).edit().putString(Sp.Qd_TIME, yesterday).apply();
        return openSignIn(home);
    }
}
