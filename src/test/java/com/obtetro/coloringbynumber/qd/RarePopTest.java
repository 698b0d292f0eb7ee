package com.obtetro.coloringbynumber.qd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * On the huawei build, signed in with the Huawei account, home offers the promotion picture (the
 * library's reward picture) in the rare pop; putting it off brings up the 7-day sign-in by itself 3 s later.
 */
@RunWith(AppTestRunner.class)
public class RarePopTest {

    @Test
    public void cancellingTheRarePictureBringsUpTheSignInByItself() {
        TemplateActivity home = AppDriver.huaweiHome();
        Application app = RuntimeEnvironment.getApplication();
        AppDriver.click(home.getWindow().getDecorView(), R.id.tv_fcm_allow);

        AppDriver.waitUntil("the rare pop", () -> shadowOf(app).getLatestPopupWindow().isShowing()
                && shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.tv_cancel) != null);
        PopupWindow rare = shadowOf(app).getLatestPopupWindow();
        ImageView picture = rare.getContentView().findViewById(R.id.item_reward_thumbnail_iv);
        AppDriver.waitUntil("the promotion picture", () -> picture.getDrawable() != null);

        AppDriver.click(rare.getContentView(), R.id.tv_cancel);
        assertFalse(rare.isShowing());
        AppDriver.run(2000);
        assertSame(rare, shadowOf(app).getLatestPopupWindow());
        AppDriver.run(1500);
        PopupWindow signIn = AppDriver.popup();
        assertNotSame(rare, signIn);
        assertTrue(signIn instanceof QdPop);
        assertEquals(7, ((RecyclerView) signIn.getContentView().findViewById(R.id.ry)).getAdapter().getItemCount()
                + ((RecyclerView) signIn.getContentView().findViewById(R.id.ry1)).getAdapter().getItemCount());
        assertTrue(Sp.getQdShowToday(home));
    }
}
