package com.obtetro.coloringbynumber;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;

import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

    /**
     * Launches the app and ticks and accepts the consent pop on a first run: the home screen with its tabs. The phone
     * permission counts as granted already, so no system permission dialog comes up.
     */
    public static TemplateActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TemplateActivity home = launch();
        if (!SPFUtils.getAgreePermission()) {
            View consent = popup().getContentView();
            click(consent, R.id.check);
            click(consent, R.id.btn_allow);
        }
        waitUntil("the home tabs", () -> home.findViewById(R.id.template_view_pager).getVisibility() == View.VISIBLE
                && ((ViewPager) home.findViewById(R.id.template_view_pager)).getAdapter() != null);
        return home;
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
