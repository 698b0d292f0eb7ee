package com.obtetro.coloringbynumber.fragment.calendarFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.airbnb.lottie.LottieAnimationView;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarView;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adapter.AdapterMultipleCalendar;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.view.CalenderMonthView;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The calendar tab loads calendar.json, shows the month and each day's picture; a day opens the editor. */
@RunWith(AppTestRunner.class)
public class DailyCalendarTest {

    @Test
    public void calendarTabShowsTheMonthAndTodaysPictureOpensTheEditor() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(2).view.performClick();
        RecyclerView days = home.findViewById(R.id.calendar_recycler);
        LottieAnimationView header = home.findViewById(R.id.calendar_lottie);
        // the month's header animation from the server runs 60 frames, the default asset 30
        AppDriver.waitUntil("the days and the month's animation", () -> days.getChildCount() > 1
                && header.getComposition() != null && header.getComposition().getEndFrame() > 30);

        Calendar now = Calendar.getInstance();
        String today = String.valueOf(now.get(Calendar.DAY_OF_MONTH));
        assertNotNull(GreenDaoUtils.queryCalendarTheme(String.valueOf(now.get(Calendar.YEAR)), String.valueOf(now.get(Calendar.MONTH) + 1)));
        assertTrue(new File(home.getFilesDir(), "calendar/calendar_phone.json").exists());
        assertTrue(((CalendarView) home.findViewById(R.id.calendarView)).getChildAt(0) instanceof CalenderMonthView);
        assertEquals(today, ((TextView) home.findViewById(R.id.current_day)).getText().toString());
        assertEquals(today, ((TextView) days.getChildAt(0).findViewById(R.id.today_date_tv)).getText().toString());

        AppDriver.click(days.getChildAt(0), R.id.template_header_detail_rl);
        NewToolPathActivity editor = AppDriver.follow(home);
        assertEquals(1401L, editor.getIntent().getLongExtra("svg_path", 0));
    }

    /** A day painted in part shows its progress on its card when the editor returns. */
    @Test
    public void aDayPaintedInPartShowsItsProgressOnReturn() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(2).view.performClick();
        RecyclerView days = home.findViewById(R.id.calendar_recycler);
        AppDriver.waitUntil("yesterday's card", () -> card(days) != null);
        AppDriver.pause();
        card(days).performClick();
        NewToolPathActivity editor = AppDriver.follow(home);
        AppDriver.click(AppDriver.shown(PopEnterPic.class).getContentView(), R.id.close_iv);
        AppDriver.tapBlock(editor, editor.mPathView.getSvgEntity().getSvgBlockPathWrapperList().stream()
                .filter(block -> block.getPathId() == editor.mPathView.getSelectPathId()).findFirst().get());
        AppDriver.pause();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitUntil("the way home", editor::isFinishing);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, shadowOf(editor).getNextStartedActivity());
        AppDriver.waitUntil("the progress on the card", () -> card(days).findViewById(R.id.paint_progress_iv).isShown());
    }

    /** The card of the day before today (p1402), once the list shows it. */
    private static View card(RecyclerView days) {
        List<CalendarMultipleItem> items = ((AdapterMultipleCalendar) days.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).imgInfo != null && "p1402".equals(items.get(i).imgInfo.getName())) {
                RecyclerView.ViewHolder holder = days.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }
}
