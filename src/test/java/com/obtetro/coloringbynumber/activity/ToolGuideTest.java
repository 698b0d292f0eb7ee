package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;


import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;


import org.junit.Test;
import org.junit.runner.RunWith;

/** The painting guide on the first picture opened. */
@RunWith(AppTestRunner.class)
public class ToolGuideTest {

    @Test
    public void firstPictureOpenedShowsTheGuideStepByStep() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity editor = openPicture(home, "p1004");
        View guide = editor.findViewById(R.id.fragment_container_view_tool_guide);
        AppDriver.waitUntil("the guide", () -> editor.findViewById(R.id.tv_guide_step) != null);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.iv_help).getVisibility());

        assertEquals("1/3", text(editor, R.id.tv_guide_step));
        AppDriver.click(guide, R.id.tv_guide_next);
        AppDriver.click(guide, R.id.tv_guide_next);
        assertEquals("开始涂色", text(editor, R.id.tv_guide_next));
        AppDriver.click(guide, R.id.tv_guide_next);
        assertEquals(View.GONE, guide.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.iv_help).getVisibility());
    }

    private static String text(NewToolPathActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** Taps the named picture in the home list and follows into the editor until the picture shows. */
    private static NewToolPathActivity openPicture(TemplateActivity home, String name) {
        AppDriver.tapPicture(home, name);
        NewToolPathActivity editor = AppDriver.follow(home);
        AppDriver.waitUntil("the picture", () -> editor.mPathView != null && editor.mPathView.getSvgEntity() != null);
        return editor;
    }
}
