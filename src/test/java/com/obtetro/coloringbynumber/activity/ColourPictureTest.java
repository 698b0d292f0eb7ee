package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.svg.SvgEntity;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.view.PathViewPro;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

/** Colouring a picture opened from the home list (p1004: four regions, numbers 1 to 4). */
@RunWith(AppTestRunner.class)
public class ColourPictureTest {

    /** The app's timers (autosave every 20 s) run on this clock, which the test moves on. */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void testClock() {
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @Test
    public void openShowsPictureAndPaletteOrTheErrorView() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity paint = open(home, "t1007");
        assertTrue(paint.mPathView.getSvgEntity().isTexture());
        assertEquals(Arrays.asList(1, 2, 3), palette(paint));
        assertEquals(9, paint.mPathView.getSvgEntity().getSvgBlockPathWrapperList().size());
        assertEquals(View.GONE, paint.findViewById(R.id.loading_view).getVisibility());

        AppDriver.pause();
        NewToolPathActivity missing = tapPicture(home, "p1012");
        AppDriver.waitUntil("the error view", () -> missing.findViewById(R.id.error_view).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, missing.findViewById(R.id.loading_view).getVisibility());
    }

    @Test
    public void paintFillsOnlyRegionsOfThePickedNumber() {
        NewToolPathActivity paint = open(AppDriver.home(), "p1004");
        PathViewPro view = paint.mPathView;
        RecyclerView colours = paint.findViewById(R.id.svg_color_list_view);
        colours.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.click_color).performClick();
        assertEquals(2, view.getSelectPathId());
        tap(view, block(paint, 1), 50);
        assertFalse(block(paint, 1).isFillColor());
        tap(view, block(paint, 2), 50);
        assertTrue(block(paint, 2).isFillColor());
        AppDriver.waitUntil("the palette to drop 2 and pick the next", () -> palette(paint).equals(Arrays.asList(1, 3, 4))
                && view.getSelectPathId() == 3);

        tap(view, block(paint, 1), 700);
        assertEquals("a long press picks the number under the finger", 1, view.getSelectPathId());
        assertFalse(block(paint, 1).isFillColor());

        float scale = matrix(view)[Matrix.MSCALE_X];
        float[] c = centre(view, block(paint, 1));
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, c[0] - 15, c[1]);
        touch(view, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 15, c[1], c[0] + 15, c[1]);
        touch(view, t, MotionEvent.ACTION_MOVE, c[0] - 60, c[1], c[0] + 60, c[1]);
        touch(view, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), c[0] - 60, c[1], c[0] + 60, c[1]);
        touch(view, t, MotionEvent.ACTION_UP, c[0] - 60, c[1]);
        assertEquals(scale * 4, matrix(view)[Matrix.MSCALE_X], 0.01f);
        float x = matrix(view)[Matrix.MTRANS_X];
        touch(view, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(view, t, MotionEvent.ACTION_MOVE, 140, 100);
        touch(view, t, MotionEvent.ACTION_UP, 140, 100);
        assertEquals(x + 40, matrix(view)[Matrix.MTRANS_X], 0.01f);
        assertNumbersInTheirRegions(paint);
    }

    @Test
    public void savesEveryTwentySecondsAndOnLeavingThenContinues() {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity paint = open(home, "p1004");
        AppDriver.click(AppDriver.popup().getContentView(), R.id.close_iv);
        tap(paint.mPathView, block(paint, 1), 50);
        clock.advanceTimeBy(20, TimeUnit.SECONDS);
        UserWork work = GreenDaoUtils.queryUserWorkByTemplateId(1004L);
        assertEquals("[0]", work.getPaintPathJson());
        assertEquals(0.25f, work.getPaintProgress(), 0.001f);

        AppDriver.pause();
        paint.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        TemplateActivity back = follow(paint, TemplateActivity.class);
        assertTrue(new File(paint.getFilesDir(), paint.mSvgName + "paint").exists());

        NewToolPathActivity again = open(back, "p1004");
        assertTrue(block(again, 1).isFillColor());
        assertFalse(block(again, 2).isFillColor());
        assertEquals(Arrays.asList(2, 3, 4), palette(again));
        assertEquals(2, again.mPathView.getSelectPathId());
    }

    @Test
    public void fillingTheLastRegionShowsTheFinishView() {
        NewToolPathActivity paint = open(AppDriver.home(), "p1004");
        for (int number = 1; number <= 4; number++) {
            int n = number;
            AppDriver.waitUntil("number " + n, () -> paint.mPathView.getSelectPathId() == n);
            tap(paint.mPathView, block(paint, n), 50);
        }
        AppDriver.waitUntil("the finish view", () -> paint.findViewById(R.id.rl_save) != null
                && paint.findViewById(R.id.rl_save).isShown());
        assertTrue(paint.mPathView.isFinish());
        assertEquals(View.GONE, paint.findViewById(R.id.svg_color_list_view).getVisibility());
        assertTrue(paint.findViewById(R.id.join_comment).isShown());
    }

    /** The next activity of the given type that the given one started, created and resumed. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        AppDriver.waitUntil(type.getSimpleName(), () -> {
            for (Intent i = shadowOf(from).getNextStartedActivity(); i != null; i = shadowOf(from).getNextStartedActivity()) {
                if (type.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return AppDriver.start(next[0]);
    }

    private static NewToolPathActivity open(TemplateActivity home, String name) {
        NewToolPathActivity paint = tapPicture(home, name);
        AppDriver.waitUntil("the picture", () -> paint.mPathView != null
                && ReflectionHelpers.getField(paint.mPathView, "controlMatrix") != null);
        return paint;
    }

    private static NewToolPathActivity tapPicture(TemplateActivity home, String name) {
        AppDriver.tapPicture(home, name);
        return AppDriver.follow(home);
    }

    private static List<Integer> palette(NewToolPathActivity paint) {
        List<Integer> numbers = new ArrayList<>();
        for (SvgEntity.SvgColorInfo info : paint.mSvgColorAdapter.getData()) {
            numbers.add(info.getColorId());
        }
        return numbers;
    }

    private static SvgPathWrapper block(NewToolPathActivity paint, int number) {
        for (SvgPathWrapper block : paint.mPathView.getSvgEntity().getSvgBlockPathWrapperList()) {
            if (block.getPathId() == number) {
                return block;
            }
        }
        throw new AssertionError("no region " + number);
    }

    /** The centre of a region on the screen, as the view's matrix shows it. */
    private static float[] centre(PathViewPro view, SvgPathWrapper block) {
        float[] point = {block.getBonusRectF().centerX(), block.getBonusRectF().centerY()};
        ReflectionHelpers.<Matrix>getField(view, "controlMatrix").mapPoints(point);
        return point;
    }

    private static float[] matrix(PathViewPro view) {
        float[] values = new float[9];
        ReflectionHelpers.<Matrix>getField(view, "controlMatrix").getValues(values);
        return values;
    }

    /** A finger on the centre of the region for the given time. */
    private static void tap(PathViewPro view, SvgPathWrapper block, long millis) {
        float[] point = centre(view, block);
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, point);
        AppDriver.run(millis);
        touch(view, t, MotionEvent.ACTION_UP, point);
        AppDriver.run(200);
    }

    private static void touch(View view, long downTime, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, count, ids, coords,
                0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Draws the view and checks that every number lands inside a region of that number. */
    private static void assertNumbersInTheirRegions(NewToolPathActivity paint) {
        PathViewPro view = paint.mPathView;
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowCanvas drawn = Shadow.extract(canvas);
        assertEquals("one number on each unfilled region", 3, drawn.getTextHistoryCount());
        Matrix inverse = new Matrix();
        ReflectionHelpers.<Matrix>getField(view, "controlMatrix").invert(inverse);
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            ShadowCanvas.TextHistoryEvent text = drawn.getDrawnTextEvent(i);
            float[] point = {text.x, text.y};
            inverse.mapPoints(point);
            assertTrue(text.text, block(paint, Integer.parseInt(text.text)).getRegion().contains((int) point[0], (int) point[1]));
        }
    }
}
