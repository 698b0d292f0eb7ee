package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.logIn.LogInActivity;
import com.obtetro.coloringbynumber.tools.SPFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowLog;

/** The store in the painting screen asks for login, then lists the purchases; paying stays unpaid. */
@RunWith(AppTestRunner.class)
public class StoreTest {

    @Test
    public void storeAsksLoginThenListsPurchasesAndNothingIsGranted() {
        TemplateActivity home = AppDriver.home();
        AppDriver.waitUntil("a picture", () -> firstPicture(home) != null);
        firstPicture(home).performClick();
        AppDriver.waitUntil("the painting screen to start", () -> shadowOf(home).peekNextStartedActivity() != null);
        NewToolPathActivity paint = AppDriver.follow(home);
        View screen = paint.getWindow().getDecorView();
        AppDriver.waitUntil("the painting screen", () -> screen.findViewById(R.id.edit_store_iv) != null
                && screen.findViewById(R.id.edit_store_iv).hasOnClickListeners());

        AppDriver.click(screen, R.id.edit_store_iv);
        LogInActivity login = AppDriver.follow(paint);
        View loginScreen = login.getWindow().getDecorView();
        AppDriver.click(loginScreen, R.id.checkbox_login);
        AppDriver.click(loginScreen, R.id.btn_login_wechat);
        AppDriver.waitUntil("the login to finish", login::isFinishing);

        int hints = GreenDaoUtils.queryAppInfoBean().getEditHintCount();
        AppDriver.click(screen, R.id.edit_store_iv);
        RecyclerView purchases = AppDriver.popup().getContentView().findViewById(R.id.purchase_list_view);
        AppDriver.waitUntil("the purchase list", () -> purchases.findViewHolderForAdapterPosition(0) != null);
        View row = purchases.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("¥ 6", ((TextView) row.findViewById(R.id.purchase_get_tv)).getText().toString());
        row.findViewById(R.id.purchase_total_rl).performClick();
        AppDriver.run(500);
        assertTrue(ShadowLog.getLogsForTag("PayMediation").get(0).msg.contains("hint_10"));
        assertEquals(hints, GreenDaoUtils.queryAppInfoBean().getEditHintCount());
        assertFalse(SPFUtils.getIsVIPUser(paint));
    }

    private static View firstPicture(TemplateActivity home) {
        RecyclerView pictures = home.findViewById(R.id.template_recycler);
        for (int i = 0; pictures != null && i < pictures.getChildCount(); i++) {
            if (pictures.getChildAt(i).hasOnClickListeners()) {
                return pictures.getChildAt(i);
            }
        }
        return null;
    }
}
