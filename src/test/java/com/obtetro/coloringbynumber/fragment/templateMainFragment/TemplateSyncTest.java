package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adapter.AdapterTemplateDetail;
import com.obtetro.coloringbynumber.constant.SaleConstant;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.tools.GameConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The template server's init and patch fill the library; a later patch brings what is new. A
 * patch after that brings what the server changed, a picture updated and one deleted (TemplateSyncHandlesTest has each
 * handle's rule).
 */
@RunWith(AppTestRunner.class)
public class TemplateSyncTest {

    /** The stand-in server's pictures while a test runs (stubs/server/README.md). */
    private static final File PICTURES = new File(System.getProperty("stubserver.work"), "pictures.json");

    @After
    public void serverPictures() {
        PICTURES.delete();
    }

    @Test
    public void initAndPatchFillLibraryAndLaterPatchesBringWhatIsNewUpdatedOrDeleted() throws Exception {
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

        // Since then the server has updated p1002 (now to buy) and deleted p1004: the next start's patch says so.
        assertNotEquals(SaleConstant.SALE_PURCHASE, GreenDaoUtils.queryTemplate("p1002").getSaleType());
        String pictures = new String(Files.readAllBytes(new File("stubs/server/data/pictures.json").toPath()),
                StandardCharsets.UTF_8);
        pictures = changed(pictures, "p1002", "\"handle\": \"update\", \"saleType\": " + SaleConstant.SALE_PURCHASE);
        pictures = changed(pictures, "p1004", "\"handle\": \"delete\"");
        Files.write(PICTURES.toPath(), pictures.getBytes(StandardCharsets.UTF_8));
        long changedAt = time("2025-05-05 08:00:00");
        AppDriver.launch();
        AppDriver.waitUntil("the later patch", () -> GameConfig.getLatestTimestamp() == changedAt);
        assertEquals(SaleConstant.SALE_PURCHASE, GreenDaoUtils.queryTemplate("p1002").getSaleType());
        assertEquals("2025-05-05 08:00:00", GreenDaoUtils.queryTemplate("p1002").getActiveTime());
        assertNull(GreenDaoUtils.queryTemplate("p1004"));
        assertEquals(stored - 1, GreenDaoUtils.queryAllTemplate().size());
    }

    /** The server's pictures with the named one changed on 5 May: its activeTime then, and the fields given. */
    private static String changed(String pictures, String name, String fields) {
        String changed = pictures.replaceFirst("(\"name\": \"" + name + "\".*)\"activeTime\": \"[^\"]*\"",
                "$1\"activeTime\": \"2025-05-05 08:00:00\", " + fields);
        assertNotEquals(name, pictures, changed);
        return changed;
    }

    private static long time(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
    }
}
