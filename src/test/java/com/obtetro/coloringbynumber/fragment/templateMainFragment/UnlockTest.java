package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.tapque.ads.AdController;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** A reward picture opens after the reward video and stays unlocked; with no video, the message. */
@RunWith(AppTestRunner.class)
public class UnlockTest {

    @After
    public void videosFillAgain() {
        MMAdRewardVideo.noFill = false;
        AdController.instance().hasRewardVideo(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rewardVideoUnlocksPicture() {
        TemplateActivity home = AppDriver.home();
        RecyclerView list = BrowseTest.allList(home);
        List<ImgInfo> pictures = ((AdapterTemplateDetail) list.getAdapter()).getData();
        int first = reward(pictures, 0);
        int second = reward(pictures, first + 1);
        // The video loaded at the start plays; the network has none after it.
        MMAdRewardVideo.noFill = true;
        BrowseTest.tap(list, first);
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.id_is_free).getVisibility());

        AppDriver.waitUntil("the picture after the video", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals((long) pictures.get(first).getId(), open.getLongExtra("svg_path", 0));
        assertTrue(open.getBooleanExtra("enter_with_reward", false));
        // The ad's close opens the picture; its completion, which counts the video, comes in a message after it.
        AppDriver.waitUntil("the video counted", () -> GreenDaoUtils.queryUserPropertyBean().getReward_watched() == 1);
        AppDriver.start(open);
        AppDriver.waitUntil("the picture unlocked", () -> GreenDaoUtils.queryTemplate(pictures.get(first).getName()).getIsSubscriptionUsed() == 1);

        tapAgain(list, first);
        assertEquals((long) pictures.get(first).getId(), shadowOf(home).getNextStartedActivity().getLongExtra("svg_path", 0));
        assertEquals(1, GreenDaoUtils.queryUserPropertyBean().getReward_watched());

        tapAgain(list, second);
        assertEquals(home.getString(R.string.string_12), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    private static int reward(List<ImgInfo> pictures, int from) {
        int i = from;
        while (pictures.get(i).getSaleType() != SaleConstant.SALE_REWARD) {
            i++;
        }
        return i;
    }

    /** A later tap, past the list's guard against double taps. */
    private static void tapAgain(RecyclerView list, int position) {
        long last = System.currentTimeMillis();
        while (System.currentTimeMillis() - last < 1000) {
            AppDriver.run(100);
        }
        BrowseTest.tap(list, position);
    }
}
