package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Issue 9, job 2: the template server's init and patch fill the library; a later patch brings what is new. */
@RunWith(AppTestRunner.class)
public class TemplateSyncTest {

    @Test
    public void initAndPatchFillLibraryAndLaterPatchBringsWhatIsNew() throws Exception {
        TemplateActivity home = AppDriver.home();
        BrowseTest.allList(home);
        ViewPager tabs = BrowseTest.library(home).requireView().findViewById(R.id.template_view_pager);
        List<CharSequence> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(tabs.getAdapter().getPageTitle(i));
        }
        assertEquals(Arrays.asList("All", "精选", "Nature", "Lifestyle", "Texture"), titles);
        tabs.setCurrentItem(4);
        RecyclerView texture = BrowseTest.list(home, "3");
        assertEquals("t1007", ((AdapterTemplateDetail) texture.getAdapter()).getData().get(0).getName());
        assertEquals(1, ((AdapterTemplateDetail) texture.getAdapter()).getData().size());
        long newest = time("2025-04-07 08:00:00");
        assertEquals(newest, GameConfig.getLatestTimestamp());

        // A device that last synced before the April pictures were published: its next start's patch brings just those.
        int stored = GreenDaoUtils.queryAllTemplate().size();
        List<String> april = Arrays.asList("p1008", "p1009", "p1010", "p1011");
        for (String name : april) {
            GreenDaoUtils.deleteTemplate(GreenDaoUtils.queryTemplate(name));
        }
        GameConfig.setLatestTimestamp(time("2025-03-03 08:00:00"));
        AppDriver.launch();
        AppDriver.waitUntil("the patch", () -> GameConfig.getLatestTimestamp() == newest);
        for (String name : april) {
            assertNotNull(name, GreenDaoUtils.queryTemplate(name));
        }
        assertEquals(stored, GreenDaoUtils.queryAllTemplate().size());
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }
}
