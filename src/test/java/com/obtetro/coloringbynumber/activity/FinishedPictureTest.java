package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.PopupWindow;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.PathViewPro;
import com.obtetro.coloringbynumber.view.SaveProgressPopupWindow;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Issue 11: what the finished picture offers: the watermark removed by a reward, the save to the album with its video. */
@RunWith(AppTestRunner.class)
public class FinishedPictureTest {

    @Test
    public void finishedPictureLosesItsWatermarkAndSavesToTheAlbumAfterRewardAds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        NewToolPathActivity editor = openEditor("p1003");
        paintAll(editor);
        AppDriver.waitUntil("the share screen", () -> editor.findViewById(R.id.share_path_view) != null
                && editor.findViewById(R.id.share_path_view).isShown());
        View share = editor.findViewById(R.id.rl_view);
        View watermark = share.findViewById(R.id.iv_watermark);
        assertTrue(watermark.isShown());
        AppDriver.click(share, R.id.iv_watermark);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.remove_water_mark_rl);
        AppDriver.waitUntil("the watermark to go", () -> !watermark.isShown());

        AppDriver.click(share, R.id.rl_save);
        File album = new File(Environment.getExternalStorageDirectory(), "ColorDreamer");
        AppDriver.waitUntil("the picture in the album", () -> new File(album, "p1003.jpg").exists());
        // Then the colouring video: its progress pop closes when the encoder ends. (Under Robolectric MediaCodec gives
        // no input surface, so the encoder fails and the "saved" toast, media scan and share that follow a video
        // don't come.)
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress instanceof SaveProgressPopupWindow);
        AppDriver.waitUntil("the video encoder to end", () -> !progress.isShowing());
    }

    @Test
    public void pictureWithSoundPlaysItWhenItOpens() {
        List<DataSource> played = new ArrayList<>();
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(2000, 0);
        });
        NewToolPathActivity editor = openEditor("p1009");
        AppDriver.waitUntil("the picture's sound", () -> editor.mSoundServer.isSoundPlaying());
        // Its first sound, streamed or from the cache it was preloaded into.
        String sound = "http://cdn.coloring-app.example/resource/audio/p1009_1.wav";
        String cached = Utils.getSoundFileCachePath(editor) + "p1009_1.wav";
        assertTrue(played.contains(DataSource.toDataSource(sound)) || played.contains(DataSource.toDataSource(cached)));
    }

    /** Taps every block, each time one of the selected colour, as a user paints the picture. */
    private static void paintAll(NewToolPathActivity editor) {
        while (true) {
            SvgPathWrapper next = null;
            boolean left = false;
            for (Object o : editor.mPathView.getSvgEntity().getSvgBlockPathWrapperList()) {
                SvgPathWrapper block = (SvgPathWrapper) o;
                left |= !block.isFillColor();
                if (next == null && !block.isFillColor() && block.getPathId() == editor.mPathView.getSelectPathId()) {
                    next = block;
                }
            }
            if (!left) {
                return;
            }
            if (next == null) {
                AppDriver.run(500);
                continue;
            }
            float[] point = {next.getBonusRectF().centerX(), next.getBonusRectF().centerY()};
            screenMatrix(editor.mPathView).mapPoints(point);
            tap(editor.mPathView, point[0], point[1]);
            AppDriver.run(300);
        }
    }

    /** Where the picture is drawn: the view's canvas-to-screen matrix. */
    private static Matrix screenMatrix(PathViewPro view) {
        try {
            Field field = PathViewPro.class.getDeclaredField("controlMatrix");
            field.setAccessible(true);
            return (Matrix) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** From the home screen: taps the picture in the home list and follows into the editor until it shows. */
    private static NewToolPathActivity openEditor(String name) {
        TemplateActivity home = AppDriver.home();
        AppDriver.waitUntil(name + " in the home list", () -> position(home, name) >= 0);
        RecyclerView list = homeList(home.getWindow().getDecorView());
        int position = position(home, name);
        list.scrollToPosition(position);
        AppDriver.run(500);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        ActivityController<NewToolPathActivity> started = Robolectric.buildActivity(NewToolPathActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        NewToolPathActivity editor = started.get();
        AppDriver.waitUntil("the picture and its colours", () -> editor.mPathView != null
                && editor.mPathView.getSvgEntity() != null
                && ((RecyclerView) editor.findViewById(R.id.svg_color_list_view)).getChildCount() > 0);
        // As on a device, the editor's window is visible (or no Lottie animation plays) and has the focus (or the idle
        // timer never counts); AppDriver.start leaves both unset.
        started.windowFocusChanged(true);
        editor.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        AppDriver.run(1000);
        return editor;
    }


    private static int position(TemplateActivity home, String name) {
        RecyclerView list = homeList(home.getWindow().getDecorView());
        if (list != null) {
            BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (name.equals(((ImgInfo) adapter.getData().get(i)).getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static RecyclerView homeList(View view) {
        if (view.getId() == R.id.template_recycler && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView list = homeList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }
}
