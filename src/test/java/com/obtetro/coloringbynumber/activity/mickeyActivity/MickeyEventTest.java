package com.obtetro.coloringbynumber.activity.mickeyActivity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.SPFTopicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The Mickey event from its home float; the login-day task is done and its reward claimed. */
@RunWith(AppTestRunner.class)
public class MickeyEventTest {

    @Test
    public void floatOpensTheEventAndTheLoginTaskRewardGivesAHint() {
        TemplateActivity home = AppDriver.home();
        AppDriver.waitUntil("the first day counted", () -> SPFTopicUtils.getOpenDay() == 1);
        AppDriver.click(home.getWindow().getDecorView(), R.id.gif_mickey);
        MickeyActivity mickey = AppDriver.follow(home);
        RecyclerView list = mickey.findViewById(R.id.mickey_recycler);
        AppDriver.waitUntil("the first level", () -> list.getAdapter() != null && list.getChildCount() > 1);
        View level = list.getChildAt(1);
        assertEquals("登录1天(1/1)", text(level, R.id.tv_step_1_task));
        assertEquals("已完成", text(level, R.id.tv_step_1_btn));
        assertEquals("完成花园主题1张图(0/1)", text(level, R.id.tv_step_2_task));
        assertEquals("a done task's line is red", Color.parseColor("#DA0E2C"), lineColour(level));
        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();

        AppDriver.click(level, R.id.tv_step_1_btn);
        AppDriver.waitUntil("the claimed task", () -> "已领取".equals(text(list.getChildAt(1), R.id.tv_step_1_btn)));
        assertEquals(hints + 1, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertEquals("a claimed task's line is grey", Color.parseColor("#BF8F96"), lineColour(list.getChildAt(1)));
        assertEquals("task_2", SPFTopicUtils.getCurrentTask().task_id);
    }

    private static int lineColour(View level) {
        return ReflectionHelpers.<Paint>getField(level.findViewById(R.id.iv_step_line_1), "paint").getColor();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
