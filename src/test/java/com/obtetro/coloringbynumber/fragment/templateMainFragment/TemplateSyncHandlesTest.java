package com.obtetro.coloringbynumber.fragment.templateMainFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.ImgInfo;
import com.obtetro.coloringbynumber.database.ServerBean;
import com.obtetro.coloringbynumber.database.ServerCategory;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.repository.ServerDataManger;
import com.obtetro.coloringbynumber.tools.GameConfig;
import com.obtetro.coloringbynumber.tools.Utils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;

/** A patch's handles add, update, delete and reset pictures and drop categories and relations. */
@RunWith(AppTestRunner.class)
public class TemplateSyncHandlesTest {

    @Test
    public void patchHandlesAddUpdateDeleteAndReset() throws Exception {
        BrowseTest.allList(AppDriver.home());
        ImgInfo started = GreenDaoUtils.queryTemplate("p1002");
        started.setPaintProgress(0.3f);
        GreenDaoUtils.updateTemplate(started);
        UserWork work = new UserWork();
        work.setSvgFileName("p1004");
        GreenDaoUtils.insertUserWork(work);
        File download = new File(Utils.getFileAbsolutePath("p1005", false));
        assertTrue(download.createNewFile());

        String patch = "{'latestTimestamp':1750000000000,'template':["
                + "{'id':2001,'name':'p2001','handle':1}, {'name':'p1001','sequence':42,'handle':1},"
                + "{'name':'p1002','thumbnailUrl':'http://x/p1002.png','saleType':1,'handle':2},"
                + "{'name':'p1003','thumbnailUrl':'http://x/p1003.png','saleType':1,'handle':2},"
                + "{'name':'p1004','handle':3}, {'name':'p1005','contentUrl':'http://x/p1005.svg','saleType':3,'handle':4}],"
                + "'category':[{'id':3,'handle':3}], 'relation':[{'id':1007003,'handle':3}]}";
        ServerDataManger.insertData(new Gson().fromJson(patch, ServerBean.class));

        assertEquals("type_0", GreenDaoUtils.queryTemplate("p2001").getTypeId());
        assertEquals(42, GreenDaoUtils.queryTemplate("p1001").getWeight());
        assertEquals("http://x/p1002.png", GreenDaoUtils.queryTemplate("p1002").getThumbnailUrl());
        assertEquals("a started picture keeps its sale type", 0, GreenDaoUtils.queryTemplate("p1002").getSaleType());
        assertEquals(1, GreenDaoUtils.queryTemplate("p1003").getSaleType());
        assertNull(GreenDaoUtils.queryTemplate("p1004"));
        assertEquals("its painting deleted", 1, GreenDaoUtils.queryUserWorkByName("p1004").getIsDelete());
        assertEquals("http://x/p1005.svg", GreenDaoUtils.queryTemplate("p1005").getContentUrl());
        assertEquals(3, GreenDaoUtils.queryTemplate("p1005").getSaleType());
        assertFalse(download.exists());
        for (ServerCategory category : GreenDaoUtils.queryCategory()) {
            assertTrue(category.getId() != 3);
        }
        assertTrue(GreenDaoUtils.queryServerImg(0, 10, "3", false, false).isEmpty());
        assertEquals(1750000000000L, GameConfig.getLatestTimestamp());
    }
}
