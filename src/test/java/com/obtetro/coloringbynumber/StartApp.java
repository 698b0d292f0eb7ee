package com.obtetro.coloringbynumber;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.activity.TemplateActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`): starts the app as Android does, AppColorDreamer then
 * the launcher's SplashActivity, against the stand-in server, accepts the consent, visits the four home tabs and opens
 * the first picture, and saves a PNG of each screen and the app's log under target/start/.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private static final File OUT = new File("target/start");

    @Test
    public void start() throws IOException {
        OUT.mkdirs();
        ShadowLog.stream = new PrintStream(new FileOutputStream(new File(OUT, "app.log")), true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TemplateActivity home = AppDriver.launch();
        PopupWindow consent = AppDriver.popup();
        save(home, consent, "1-consent");
        AppDriver.click(consent.getContentView(), R.id.check);
        AppDriver.click(consent.getContentView(), R.id.btn_allow);
        ViewPager tabs = home.findViewById(R.id.template_view_pager);
        AppDriver.waitUntil("the home tabs", () -> tabs.getAdapter() != null);
        String[] names = {"2-library", "3-stories", "4-calendar", "5-my-works"};
        for (int i = names.length - 1; i >= 0; i--) {
            tabs.setCurrentItem(i);
            AppDriver.run(3000);
            save(home, null, names[i]);
        }
        RecyclerView list = home.findViewById(R.id.template_recycler);
        if (list != null && list.getChildCount() > 0) {
            list.getChildAt(0).performClick();
            AppDriver.run(500);
            Activity editor = AppDriver.follow(home);
            AppDriver.run(5000);
            save(editor, null, "6-editor");
        }
    }

    private static void save(Activity activity, PopupWindow popup, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (popup != null && popup.isShowing()) {
            popup.getContentView().getRootView().draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] " + name + ": " + activity.getClass().getSimpleName()
                + " (" + shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() + ")");
    }
}
