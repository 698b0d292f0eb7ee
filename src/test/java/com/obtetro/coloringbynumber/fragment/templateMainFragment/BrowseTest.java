package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.MessageEvent;
import com.obtetro.coloringbynumber.fragment.DiscoverFragment;
import com.obtetro.coloringbynumber.fragment.templateFragment.TemplateFragment;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.Utils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The home library's tabs and its picture list, ten a page, with their images. */
@RunWith(AppTestRunner.class)
public class BrowseTest {

    @Test
    public void allTabShowsTenPicturesAPageWithTheirImages() throws Exception {
        TemplateActivity home = AppDriver.home();
        RecyclerView list = allList(home);
        assertTrue("seeded from localTemplateData.json", GameConfig.isInitLocalData());
        ViewPager tabs = library(home).requireView().findViewById(R.id.template_view_pager);
        assertEquals(Utils.getString(R.string.type_0), tabs.getAdapter().getPageTitle(0));
        assertTrue(((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(1) instanceof DiscoverFragment);

        List<ImgInfo> pictures = ((AdapterTemplateDetail) list.getAdapter()).getData();
        assertEquals(10, pictures.size());
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppDriver.waitUntil("the next page", () -> pictures.size() > 10);
        list.scrollToPosition(0);
        AppDriver.waitUntil("thumbnails from the server", () -> imageShown(list, 0) && imageShown(list, 1));

        // The first picture finished, the second half painted, as the colouring screen stores them on leaving.
        ImgInfo finished = pictures.get(0);
        ImgInfo painting = pictures.get(1);
        finished.setIsPainted(2);
        painting.setPaintProgress(0.5f);
        ImageIO.write(new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB), "png",
                new File(home.getFilesDir(), painting.getName() + "paint"));
        GreenDaoUtils.updateTemplate(finished);
        GreenDaoUtils.updateTemplate(painting);
        EventBus.getDefault().post(new MessageEvent<>(1015, finished.getName()));
        EventBus.getDefault().post(new MessageEvent<>(1015, painting.getName()));
        AppDriver.waitUntil("the finished and progress images", () -> imageShown(list, 0) && imageShown(list, 1)
                && view(list, 0, R.id.thumbnail_finish_mark_iv).getVisibility() == View.VISIBLE
                && view(list, 1, R.id.paint_progress_iv).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(list, 0, R.id.paint_progress_iv).getVisibility());
        assertEquals(View.GONE, view(list, 1, R.id.thumbnail_finish_mark_iv).getVisibility());
    }

    static TemplateMainFragment library(TemplateActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof TemplateMainFragment) {
                return (TemplateMainFragment) f;
            }
        }
        throw new AssertionError("no library tab");
    }

    /** The "all" tab's list, once the template sync has rebuilt the tabs and the first page shows. */
    static RecyclerView allList(TemplateActivity home) {
        return list(home, "-1");
    }

    /** A category tab's list (the tab shown), once the template sync has rebuilt the tabs and its first page shows. */
    static RecyclerView list(TemplateActivity home, String category) {
        ViewPager tabs = library(home).requireView().findViewById(R.id.template_view_pager);
        RecyclerView[] list = new RecyclerView[1];
        AppDriver.waitUntil("the synced library", () -> {
            for (Fragment f : library(home).getChildFragmentManager().getFragments()) {
                if (f instanceof TemplateFragment && category.equals(f.requireArguments().getString("category")) && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.template_recycler);
                }
            }
            return tabs.getAdapter().getCount() == 2 + GreenDaoUtils.queryCategory().size() && list[0] != null
                    && list[0].findViewHolderForAdapterPosition(0) != null;
        });
        return list[0];
    }

    /** Taps the picture at the position, scrolled into view. */
    static void tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitUntil("the picture on screen", () -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static View view(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static boolean imageShown(RecyclerView list, int position) {
        return ((ImageView) view(list, position, R.id.item_thumbnail_iv)).getDrawable() != null;
    }
}
