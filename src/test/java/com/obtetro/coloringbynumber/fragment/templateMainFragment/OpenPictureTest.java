package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A tap on a free picture of the library opens it in the colouring screen. */
@RunWith(AppTestRunner.class)
public class OpenPictureTest {

    @Test
    public void tapOnFreePictureOpensIt() {
        TemplateActivity home = AppDriver.home();
        RecyclerView list = BrowseTest.allList(home);
        List<ImgInfo> pictures = ((AdapterTemplateDetail) list.getAdapter()).getData();
        int free = 0;
        while (pictures.get(free).getSaleType() != SaleConstant.SALE_FREE) {
            free++;
        }
        String name = pictures.get(free).getName();
        BrowseTest.tap(list, free);

        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(NewToolPathActivity.class.getName(), open.getComponent().getClassName());
        assertEquals((long) pictures.get(free).getId(), open.getLongExtra("svg_path", 0));
        assertFalse(open.getBooleanExtra("enter_with_reward", true));
        assertEquals("normal", open.getStringExtra("pic_flag"));
        AppDriver.start(open);
        AppDriver.waitUntil("the picture in the colouring screen", () -> GreenDaoUtils.queryTemplate(name).getIsSubscriptionUsed() == 1);
    }
}
