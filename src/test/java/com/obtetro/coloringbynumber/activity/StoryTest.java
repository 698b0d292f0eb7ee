package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.ThemeMultipleItem;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.view.StoryHeaderView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/**
 * A story opened from the stories tab (海边: roles p1301-p1303; p1304 is a collection picture that
 * p1303 unlocks once finished).
 */
@RunWith(AppTestRunner.class)
public class StoryTest {

    /** Real time of the last tap: the story screen drops taps less than 300 ms apart. */
    private static long lastTap;


    @Test
    public void showsTheStoryAndItsPicturesOpenTheEditorButALockedCollectionPicture() {
        StoryActivity story = openStory();
        RecyclerView list = story.findViewById(R.id.story_rl);

        String[] files = new File(story.getFilesDir(), "story/story_sea").list();
        Arrays.sort(files);
        assertEquals(Arrays.asList("default.jpg", "intro.png", "p1301.png", "p1302.png", "p1303.png"), Arrays.asList(files));
        assertEquals("海边", ((TextView) story.findViewById(R.id.story_title)).getText().toString());
        StoryHeaderView header = (StoryHeaderView) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        assertEquals("three role icons and the big one", 4, header.getChildCount());
        assertEquals(View.VISIBLE, story.findViewById(R.id.iv_story_intro).getVisibility());

        tapPicture(list, "p1304");
        assertNull(shadowOf(story).getNextStartedActivity());
        assertEquals(View.VISIBLE, story.findViewById(R.id.v_paint_toast).getVisibility());

        tapPicture(list, "p1301");
        Intent editor = shadowOf(story).getNextStartedActivity();
        assertEquals(NewToolPathActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1301L, editor.getLongExtra("svg_path", 0));
        assertTrue(editor.getBooleanExtra("is_story", false));
    }

    @Test
    public void collectionPictureOpensOnceItsRelatedPictureIsFinished() {
        StoryActivity story = openStory();
        RecyclerView list = story.findViewById(R.id.story_rl);
        tapPicture(list, "p1303");
        NewToolPathActivity paint = AppDriver.follow(story);
        AppDriver.waitUntil("the picture", () -> paint.mPathView != null
                && ReflectionHelpers.getField(paint.mPathView, "controlMatrix") != null);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.close_iv);
        for (SvgPathWrapper block : paint.mPathView.getSvgEntity().getSvgBlockPathWrapperList()) {
            AppDriver.waitUntil("number " + block.getPathId(), () -> paint.mPathView.getSelectPathId() == block.getPathId());
            float[] c = {block.getBonusRectF().centerX(), block.getBonusRectF().centerY()};
            ((Matrix) ReflectionHelpers.getField(paint.mPathView, "controlMatrix")).mapPoints(c);
            long t = SystemClock.uptimeMillis();
            paint.mPathView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
            paint.mPathView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c[0], c[1], 0));
            AppDriver.run(300);
        }
        AppDriver.waitUntil("the finish view", () -> paint.findViewById(R.id.rl_save) != null && paint.findViewById(R.id.rl_save).isShown());
        back(paint); // closes the exit pop
        back(paint);
        Intent back = shadowOf(paint).getNextStartedActivity();
        while (!StoryActivity.class.getName().equals(back.getComponent().getClassName())) {
            back = shadowOf(paint).getNextStartedActivity();
        }
        assertTrue(back.getBooleanExtra("change_template_color", false));
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(story, back);
        AppDriver.run(1000);

        tapPicture(list, "p1304");
        assertEquals(1304L, shadowOf(story).getNextStartedActivity().getLongExtra("svg_path", 0));
    }

    /** Home → stories tab → the story's cover, then the story screen once its list is shown. */
    private static StoryActivity openStory() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(1).view.performClick();
        RecyclerView covers = home.findViewById(R.id.list_story);
        AppDriver.waitUntil("the story cover", () -> covers.findViewHolderForAdapterPosition(1) != null);
        covers.findViewHolderForAdapterPosition(1).itemView.performClick();
        StoryActivity story = AppDriver.follow(home);
        RecyclerView list = story.findViewById(R.id.story_rl);
        AppDriver.waitUntil("the story", () -> list.getChildCount() > 1);
        return story;
    }

    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.run(1000);
    }

    private static void tapPicture(RecyclerView list, String name) {
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        int position = 0;
        while (((ThemeMultipleItem) adapter.getItem(position)).imgInfo == null
                || !name.equals(((ThemeMultipleItem) adapter.getItem(position)).imgInfo.getName())) {
            position++;
        }
        int at = position + adapter.getHeaderLayoutCount();
        list.scrollToPosition(at);
        AppDriver.waitUntil(name + " on screen", () -> list.findViewHolderForAdapterPosition(at) != null);
        AppDriver.waitUntil("the double-tap guard", () -> System.currentTimeMillis() - lastTap > 400);
        list.findViewHolderForAdapterPosition(at).itemView.findViewById(R.id.cv_item).performClick();
        lastTap = System.currentTimeMillis();
        AppDriver.run(1000);
    }
}
