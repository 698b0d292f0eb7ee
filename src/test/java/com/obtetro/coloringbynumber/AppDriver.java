package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.social.SocialWebFragment;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.util.ReflectionHelpers;

/** Drives the app as a user does: from the launcher through the screens it opens. Test helper. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Runs the main looper while the app's background work goes on, until the condition holds (or fails). */
    public static void waitUntil(String what, BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(25);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Runs the main looper for the given time of the app's clock, letting background work progress. */
    public static void run(long millis) {
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            sleep(10);
        }
    }

    /** A user's pause between taps: the app's double-tap guard (Utils.isFastDoubleClick) reads the wall clock. */
    public static void pause() {
        long start = System.currentTimeMillis();
        waitUntil("a moment", () -> System.currentTimeMillis() - start > 800);
    }

    /** Starts the activity an intent names, as the system would, and returns it created and resumed. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        assertNotNull("an activity was started", intent);
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the next activity the given one asked for. */
    public static <T extends Activity> T follow(Activity from) {
        return start(shadowOf(from).getNextStartedActivity());
    }

    /** The launcher start: SplashActivity, which hands on to TemplateActivity. */
    public static TemplateActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil("the splash screen to hand on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return follow(splash);
    }

    /** The latest popup window the app shows, once it shows. */
    public static PopupWindow popup() {
        waitUntil("a popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The latest popup window, once it is one of the given kind and shows. */
    public static PopupWindow shown(Class<? extends PopupWindow> kind) {
        waitUntil(kind.getSimpleName(), () -> kind.isInstance(popup()));
        return popup();
    }

    /**
     * Launches the app and ticks and accepts the consent pop on a first run: the home screen with its tabs. The phone
     * permission counts as granted already, so no system permission dialog comes up.
     */
    public static TemplateActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TemplateActivity home = launch();
        if (!SPFUtils.getAgreePermission()) {
            consent();
        }
        waitUntil("the home tabs", () -> home.findViewById(R.id.template_view_pager).getVisibility() == View.VISIBLE
                && ((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter() != null);
        return home;
    }

    /**
     * Launches the huawei build of the app (its channel in the manifest's meta-data) and accepts the consent pop: the home
     * screen waits on the FCM notice, which the stand-in server's remote config turns on for that channel only.
     */
    public static TemplateActivity huaweiHome() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("CHANNEL", "huawei");
        TemplateActivity home = launch();
        consent();
        waitUntil("the notice", () -> home.findViewById(R.id.tv_fcm_allow) != null);
        return home;
    }

    /** Ticks and accepts the consent pop of a first run. */
    private static void consent() {
        View consent = popup().getContentView();
        click(consent, R.id.check);
        click(consent, R.id.btn_allow);
    }

    /** The URL the community page over the given home screen loaded, once it shows. */
    public static String communityPage(TemplateActivity home) {
        waitUntil("the community page", () -> home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment)
                instanceof SocialWebFragment && home.findViewById(R.id.web_root) != null);
        WebView page = (WebView) ((ViewGroup) home.findViewById(R.id.web_root)).getChildAt(0);
        return shadowOf(page).getLastLoadedUrl();
    }

    /**
     * Taps the named picture in the home list, scrolling on through its pages until it comes, and waits for the editor it
     * opens (other screens the home screen opens by itself, such as the VIP offer after an interstitial or the system's
     * permission request, an intent that names no component, are passed over). The list may be rebuilt under the finger
     * (the template sync ends after the home screen shows): a tap that opens nothing is made again, as a user would, once
     * the app's double-tap guard has passed.
     */
    public static void tapPicture(TemplateActivity home, String name) {
        long[] tapped = {0};
        waitUntil(name + " to open from the home list", () -> {
            Intent next = shadowOf(home).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && NewToolPathActivity.class.getName().equals(next.getComponent().getClassName())) {
                return true;
            } else if (next != null) {
                shadowOf(home).getNextStartedActivity();
                return false;
            }
            RecyclerView list = homeList(home.getWindow().getDecorView());
            if (list == null) {
                return false;
            }
            List<?> pictures = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
            int position = pictures.size() - 1;
            while (position >= 0 && !name.equals(((ImgInfo) pictures.get(position)).getName())) {
                position--;
            }
            RecyclerView.ViewHolder item = position < 0 ? null : list.findViewHolderForAdapterPosition(position);
            if (item == null) {
                list.scrollToPosition(position < 0 ? list.getAdapter().getItemCount() - 1 : position); // the next page
            } else if (System.currentTimeMillis() - tapped[0] > 900) {
                tapped[0] = System.currentTimeMillis();
                item.itemView.performClick();
            }
            return false;
        });
    }

    /**
     * From the home screen into the editor for the named picture, once the picture and its colours show. As on a
     * device, the editor's window is visible (or no Lottie animation plays) and has the focus (or the idle timer never
     * counts); {@link #start} leaves both unset.
     */
    public static NewToolPathActivity editor(String name) {
        return editor(home(), name);
    }

    /** From the given home screen into the editor for the named picture, as {@link #editor(String)}. */
    public static NewToolPathActivity editor(TemplateActivity home, String name) {
        tapPicture(home, name);
        ActivityController<NewToolPathActivity> started = Robolectric.buildActivity(NewToolPathActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        NewToolPathActivity editor = started.get();
        waitUntil("the picture and its colours", () -> editor.mPathView != null
                && editor.mPathView.getSvgEntity() != null
                && ((RecyclerView) editor.findViewById(R.id.svg_color_list_view)).getChildCount() > 0);
        started.windowFocusChanged(true);
        editor.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        run(1000);
        return editor;
    }

    /** Whether the app added the file to the phone's gallery (ScanFileUtil: a media store row named by its path). */
    public static boolean inGallery(File file) {
        for (ShadowContentResolver.InsertStatement row : shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .getInsertStatements()) {
            if (file.getAbsolutePath().equals(row.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME))) {
                return true;
            }
        }
        return false;
    }

    /** Taps every block, each time one of the selected colour, as a user paints the picture. */
    public static void paintAll(NewToolPathActivity editor) {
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
                run(500);
                continue;
            }
            tapBlock(editor, next);
            run(300);
        }
    }

    /** Taps the middle of a block where the editor draws it (the view's canvas-to-screen matrix). */
    public static void tapBlock(NewToolPathActivity editor, SvgPathWrapper block) {
        float[] point = {block.getBonusRectF().centerX(), block.getBonusRectF().centerY()};
        ((Matrix) ReflectionHelpers.getField(editor.mPathView, "controlMatrix")).mapPoints(point);
        long t = SystemClock.uptimeMillis();
        editor.mPathView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, point[0], point[1], 0));
        editor.mPathView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, point[0], point[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    public static void click(View root, int id) {
        View view = root.findViewById(id);
        assertNotNull("view to click", view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
