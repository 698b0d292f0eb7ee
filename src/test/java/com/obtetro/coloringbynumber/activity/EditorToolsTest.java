package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.function.BooleanSupplier;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.adPop.PopEnterPic;
import com.obtetro.coloringbynumber.adPop.PopToolDouble;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.view.GivePaintGiftPopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.util.ReflectionHelpers;

/** The editor's tools (hint, brush) and their rewards, and the paint gifts, on the 121-block grid p1021. */
@RunWith(AppTestRunner.class)
public class EditorToolsTest {

    @Test
    public void hintZoomsToAnUnpaintedBlockOfTheColourAndRewardsRefillIt() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        int hints = editor.mAppInfoBean.getEditHintCount();
        assertEquals(String.valueOf(hints), text(editor, R.id.tv_tool_find_num));
        int colour = editor.mPathView.getSelectPathId();
        int painted = painted(editor, colour);

        click(editor, R.id.iv_tool_find);
        assertEquals(hints - 1, editor.mAppInfoBean.getEditHintCount());
        AppDriver.run(1000);
        tap(editor.mPathView, editor.mPathView.getWidth() / 2f, editor.mPathView.getHeight() / 2f);
        assertEquals(painted + 1, painted(editor, colour));

        // No hints left: the reward ad, then the doubling pop; "no thanks" keeps the single hint.
        while (editor.mAppInfoBean.getEditHintCount() > 0) {
            click(editor, R.id.iv_tool_find);
        }
        assertEquals("AD", text(editor, R.id.tv_tool_find_num));
        click(editor, R.id.iv_tool_find);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.tv_cancel);
        assertEquals(1, editor.mAppInfoBean.getEditHintCount());
        AppDriver.waitUntil("the hint count to show 1", () -> "1".equals(text(editor, R.id.tv_tool_find_num)));

        // The reward hint at the left, shown after 20 idle seconds, gives two.
        View rewardHint = editor.findViewById(R.id.popup_hint_animation_view);
        waitLong("the reward hint", () -> rewardHint.isShown() && rewardHint.isClickable());
        rewardHint.performClick();
        AppDriver.click(AppDriver.popup().getContentView(), R.id.tv_cancel);
        assertEquals(3, editor.mAppInfoBean.getEditHintCount());
    }

    @Test
    public void brushFillsTheColourUntilItsTimeRunsOutThenARewardGivesTwo() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        int brushes = editor.mAppInfoBean.getToolBrushCount();
        int colour = editor.mPathView.getSelectPathId();
        int painted = painted(editor, colour);

        click(editor, R.id.iv_tool_brush);
        assertEquals(brushes - 1, editor.mAppInfoBean.getToolBrushCount());
        AppDriver.waitUntil("the brush to fill blocks", () -> painted(editor, colour) >= painted + 3);
        AppDriver.run(16000);
        int afterBrush = painted(editor, colour);
        AppDriver.run(1000);
        assertEquals("the brush has stopped", afterBrush, painted(editor, colour));

        while (editor.mAppInfoBean.getToolBrushCount() > 0) {
            click(editor, R.id.iv_tool_brush);
            AppDriver.run(16000);
        }
        assertEquals("AD", text(editor, R.id.tv_tool_brush_num));
        click(editor, R.id.iv_tool_brush);
        View pop = AppDriver.popup().getContentView();
        assertEquals("+1", ((TextView) pop.findViewById(R.id.tv_tool_cnt)).getText().toString());
        AppDriver.click(pop, R.id.v_reward_bg);
        AppDriver.waitUntil("two brushes", () -> editor.mAppInfoBean.getToolBrushCount() == 2);
    }

    @Test
    public void brushAnimationPlaysAllSevenFrames() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        click(editor, R.id.iv_tool_brush);
        assertEquals(7, ((AnimationDrawable) editor.findViewById(R.id.iv_tool_brush).getBackground()).getNumberOfFrames());
    }

    @Test
    public void finishingTheGiftColourOffersAGiftThatARewardDoubles() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        RecyclerView palette = editor.findViewById(R.id.svg_color_list_view);
        int gift = -1;
        for (int i = 0; i < editor.mSvgColorAdapter.getData().size(); i++) {
            if (editor.mSvgColorAdapter.getData().get(i).getisGiftTool()) {
                gift = i;
            }
        }
        assertTrue("a colour carries a gift", gift > 0);
        palette.findViewHolderForAdapterPosition(gift).itemView.findViewById(R.id.click_color).performClick();
        int colour = editor.mSvgColorAdapter.getData().get(gift).getColorId();
        assertEquals(colour, editor.mPathView.getSelectPathId());

        AppDriver.run(1000);
        click(editor, R.id.iv_tool_brush);
        View idleGift = editor.findViewById(R.id.lottie_gift_idle_vg);
        AppDriver.waitUntil("the gift to wait at the tools", idleGift::isShown);
        int hints = editor.mAppInfoBean.getEditHintCount();
        int brushes = editor.mAppInfoBean.getToolBrushCount();
        // The gift is a reward video's: a tap while none has loaded yet only says so.
        AppDriver.waitUntil("a reward video", () -> AdsManagerOm.isHasRewardVideo(editor));
        AppDriver.pause();
        idleGift.performClick();
        // The editor's own gift pop, whatever pop shows after it (the latest popup may be another).
        AppDriver.waitUntil("the gift pop", () -> giftPop(editor) != null && giftPop(editor).isShowing());
        GivePaintGiftPopupWindow giftPop = giftPop(editor);
        int type = giftPop.getToolType();
        int num = giftPop.getToolNum();
        AppDriver.waitUntil("the next reward video", () -> AdsManagerOm.isHasRewardVideo(editor));
        AppDriver.pause();
        AppDriver.click(giftPop.getContentView(), R.id.tv_gift_double);
        AppDriver.waitUntil("the doubled gift", () -> !giftPop.isShowing());
        assertEquals(hints + (type == 1 ? 2 * num : 0), editor.mAppInfoBean.getEditHintCount());
        assertEquals(brushes + (type == 2 ? 2 * num : 0), editor.mAppInfoBean.getToolBrushCount());
    }

    @Test
    public void backLeavesTheEditorOnceTheDoublingPopIsGone() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        AppDriver.click(doublingPop(editor), R.id.tv_cancel);
        AppDriver.pause();
        editor.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitUntil("the way home", editor::isFinishing);
        assertEquals(TemplateActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDoublingPopShowsItsAdAgainAfterItsAdWasClosed() {
        NewToolPathActivity editor = AppDriver.editor("p1021");
        View pop = doublingPop(editor);
        ViewGroup ad = pop.findViewById(R.id.fl_native_container);
        AppDriver.waitUntil("the ad", () -> ad.getChildCount() == 1);
        AppDriver.click(ad, R.id.close_iv);
        AppDriver.click(pop, R.id.tv_cancel);

        click(editor, R.id.iv_tool_find);
        AppDriver.waitUntil("a reward video", () -> AdsManagerOm.isHasRewardVideo(editor));
        click(editor, R.id.iv_tool_find);
        assertEquals(pop, AppDriver.shown(PopToolDouble.class).getContentView());
        AppDriver.waitUntil("the next ad", () -> ad.getChildCount() == 1);
        assertEquals(View.VISIBLE, ad.getVisibility());
    }

    /** Closes the entry pop and uses up the hints; one more hint tap offers the doubling pop. */
    private static View doublingPop(NewToolPathActivity editor) {
        AppDriver.click(AppDriver.shown(PopEnterPic.class).getContentView(), R.id.close_iv);
        while (editor.mAppInfoBean.getEditHintCount() > 0) {
            click(editor, R.id.iv_tool_find);
        }
        click(editor, R.id.iv_tool_find);
        return AppDriver.shown(PopToolDouble.class).getContentView();
    }

    /** The idle timer counts real seconds: waits up to about a minute for the condition. */
    private static void waitLong(String what, BooleanSupplier condition) {
        for (int i = 0; i < 4 && !condition.getAsBoolean(); i++) {
            try {
                AppDriver.waitUntil(what, condition);
            } catch (AssertionError e) {
                // not yet: go on waiting
            }
        }
        AppDriver.waitUntil(what, condition);
    }

    private static GivePaintGiftPopupWindow giftPop(NewToolPathActivity editor) {
        return ReflectionHelpers.getField(editor, "mGivePaintGiftPop");
    }

    private static int painted(NewToolPathActivity editor, int colour) {
        int n = 0;
        for (Object o : editor.mPathView.getSvgEntity().getSvgBlockPathWrapperList()) {
            SvgPathWrapper block = (SvgPathWrapper) o;
            if (block.getPathId() == colour && block.isFillColor()) {
                n++;
            }
        }
        return n;
    }

    private static String text(NewToolPathActivity editor, int id) {
        return ((TextView) editor.findViewById(id)).getText().toString();
    }

    /** A tap on a tool, then a pause: the app drops a tap within 800 ms of the last (on the wall clock). */
    private static void click(NewToolPathActivity editor, int id) {
        AppDriver.click(editor.getWindow().getDecorView(), id);
        AppDriver.pause();
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

}
