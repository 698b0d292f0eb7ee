package com.obtetro.coloringbynumber.activity.bestWeekActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.DateUtil;
import com.obtetro.coloringbynumber.tools.SPFUtils;
import com.obtetro.coloringbynumber.view.BestWeekWindow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Best-week voting from the home float. The entry is on at weekends only (DateUtil.isWeekEnd); the
 * app's classes read the real clock, so DateUtil alone is instrumented to read the test's clock, put on a weekend.
 * The best-week window the server's config turns on, after the first picture finished on a new day.
 */
@RunWith(AppTestRunner.class)
@Config(instrumentedPackages = "com.obtetro.coloringbynumber.tools.DateUtil")
public class BestWeekVoteTest {

    @Test
    public void floatOpensTheVoteAndAVoteCountsAndGivesDoubledHints() {
        while (!DateUtil.isWeekEnd()) {
            ShadowSystemClock.advanceBy(Duration.ofDays(1));
        }
        TemplateActivity home = AppDriver.home();
        AppDriver.click(home.getWindow().getDecorView(), R.id.lottie_best_week);
        BestWeekActivity week = AppDriver.follow(home);
        RecyclerView list = week.findViewById(R.id.best_recycler);
        AppDriver.waitUntil("the pictures and the token", () -> list.getChildCount() > 2 && !SPFUtils.getAnonymousToken().isEmpty());
        // p1501 is only in the vote list, so its info came from the template request
        assertNotNull(GreenDaoUtils.queryTemplateById(1501));
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();

        AppDriver.click(list.getChildAt(1), R.id.iv_best_week_vote);
        View pop = AppDriver.popup().getContentView();
        AppDriver.waitUntil("the count", () -> "1".equals(((TextView) list.getChildAt(1).findViewById(R.id.tv_like_count)).getText().toString()));
        AppDriver.click(pop, R.id.btn_double);
        AppDriver.waitUntil("the doubled gift", () -> pop.findViewById(R.id.btn_receive_double).getVisibility() == View.VISIBLE);
        AppDriver.click(pop, R.id.btn_receive_double);
        assertEquals(hints + 2, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
    }

    @Test
    public void theFirstPictureFinishedOnANewWeekendDayBringsTheBestWeekWindow() {
        while (!DateUtil.isWeekEnd()) {
            ShadowSystemClock.advanceBy(Duration.ofDays(1));
        }
        AppDriver.home();
        AppDriver.waitUntil("the best-week config", SPFUtils::getBestWeekEntryWindow);
        // A day passes: the library was last fetched yesterday (the app's day is the wall clock's, which a test can't
        // move); the next start marks the window due.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        GreenDaoUtils.queryAppInfoBean().setDownLoadNetDataDate(yesterday);
        GreenDaoUtils.updateAppInfoBean();
        NewToolPathActivity editor = AppDriver.editor("p1003");
        assertTrue(SPFUtils.getBestWeekEntryWindowFinish());

        AppDriver.paintAll(editor);
        AppDriver.waitUntil("the best-week window", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof BestWeekWindow);
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        assertFalse(SPFUtils.getBestWeekEntryWindowFinish());
        AppDriver.waitUntil("its picture", () -> ((ImageView) window.getContentView().findViewById(R.id.iv_pic)).getDrawable() != null);
        AppDriver.run(3000);
        AppDriver.click(window.getContentView(), R.id.iv_close);
        assertFalse(window.isShowing());
    }
}
