package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.database.UserWorkThemeBean;
import com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment.UserWorkCompleteFragment;
import com.obtetro.coloringbynumber.svg.SvgPathWrapper;
import com.obtetro.coloringbynumber.tools.BitmapTool;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.PathViewPro;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The my-works tab lists the works of the database and acts on them. */
@RunWith(AppTestRunner.class)
public class MyWorksTest {


    @Test
    public void listsWorksWithCountsAndContinuesOneInTheEditor() {
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1001, "p1001", 1f);
        paint(1002, "p1002", 0.25f);
        paint(1003, "p1003", 0.25f);
        UserWorkThemeBean theme = new UserWorkThemeBean("http://cdn.coloring-app.example/team/control/theme/topic_garden.json",
                "http://cdn.coloring-app.example/resource/paintly/thumbnail/p1201.png", "花园", System.currentTimeMillis());
        theme.needSave = 1;
        GreenDaoUtils.insertUserWorkTheme(theme);
        TemplateActivity home = myWorks();

        assertEquals("1/3", ((TextView) home.findViewById(R.id.picCountTv)).getText().toString());
        assertEquals(1, ((BaseQuickAdapter<?, ?>) page(home, 1).getAdapter()).getData().size());
        tap(page(home, 2), 0);
        assertEquals("http://cdn.coloring-app.example/team/control/theme/topic_garden.json",
                shadowOf(home).getNextStartedActivity().getStringExtra("extra_theme_url"));

        RecyclerView incomplete = page(home, 0);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) incomplete.getAdapter()).getData().size());
        tap(incomplete, position(incomplete, "p1002"));
        AppDriver.pause();
        AppDriver.click(AppDriver.popup().getContentView(), R.id.tv_continue);
        NewToolPathActivity editor = AppDriver.follow(home);
        AppDriver.waitUntil("the picture in the editor", () -> editor.findViewById(R.id.path_view) != null
                && ((PathViewPro) editor.findViewById(R.id.path_view)).getSvgEntity() != null);
        PathViewPro pathView = editor.findViewById(R.id.path_view);
        int filled = 0;
        for (SvgPathWrapper block : pathView.getSvgEntity().getSvgBlockPathWrapperList()) {
            filled += block.isFillColor() ? 1 : 0;
        }
        assertEquals("the two blocks of the stored progress", 2, filled);
    }

    @Test
    public void deleteAndRestartRemoveTheWorkAndItsFile() {
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1002, "p1002", 0.25f);
        paint(1003, "p1003", 0.25f);
        TemplateActivity home = myWorks();
        File picture = thumbnail(home, 1002);
        RecyclerView incomplete = page(home, 0);

        tap(incomplete, position(incomplete, "p1002"));
        View pop = AppDriver.popup().getContentView();
        AppDriver.click(pop, R.id.tv_uw_delete);
        AppDriver.click(pop, R.id.delete_ok);
        AppDriver.waitUntil("the count without it", () -> "0/1".equals(((TextView) home.findViewById(R.id.picCountTv)).getText().toString()));
        assertEquals(1, GreenDaoUtils.queryUserWorkByTemplateId(1002).isDelete);
        assertFalse(picture.exists());
        assertEquals(1, ((BaseQuickAdapter<?, ?>) incomplete.getAdapter()).getData().size());

        tap(incomplete, position(incomplete, "p1003"));
        AppDriver.click(pop, R.id.tv_uw_restart);
        AppDriver.click(pop, R.id.tv_uw_restart_ok);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(NewToolPathActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1003, editor.getLongExtra("svg_path", 0));
        assertEquals(1, GreenDaoUtils.queryUserWorkByTemplateId(1003).isDelete);
        assertTrue(((BaseQuickAdapter<?, ?>) incomplete.getAdapter()).getData().isEmpty());
    }

    /** Stores a work the way the editor's save does (PathViewPro.saveUserWork), in the database the app then opens. */
    private static void paint(long id, String name, float progress) {
        UserWork work = new UserWork();
        work.setActiveTime("2000-01-01 00:00:00");
        work.needSave = true;
        work.setPaintTime(System.currentTimeMillis() + id);
        work.setSignature(String.valueOf(System.currentTimeMillis()));
        work.setSvgFileName(name);
        work.setPaintProgress(progress);
        work.setImgInfoId(id);
        work.setIsFinished(progress == 1f ? 1 : 0);
        work.setTypeId("type_0");
        work.setPaintPathJson("[1,2]");
        GreenDaoUtils.insertUserWork(work);
    }

    /** The painted picture the editor keeps beside the work. */
    private static File thumbnail(TemplateActivity home, long id) {
        UserWork work = GreenDaoUtils.queryUserWorkByTemplateId(id);
        BitmapTool.saveBitmap(home, Utils.getSvgName(work) + "paint", Bitmap.createBitmap(8, 8, Bitmap.Config.RGB_565));
        File file = new File(home.getFilesDir(), Utils.getSvgName(work) + "paint");
        assertTrue(file.exists());
        return file;
    }

    private static TemplateActivity myWorks() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).select();
        AppDriver.run(500);
        return home;
    }

    /** Shows the given page of the my-works pager and returns its list once loaded. */
    private static RecyclerView page(TemplateActivity home, int index) {
        Class<?> type = new Class<?>[] {UserWorkIncompleteFragment.class, UserWorkCompleteFragment.class, UserWorkThemeFragment.class}[index];
        ((TabLayout) home.findViewById(R.id.uw_tabs)).getTabAt(index).select();
        Fragment library = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.template_view_pager + ":3");
        View[] page = new View[1];
        AppDriver.waitUntil("the page", () -> {
            for (Fragment fragment : library.getChildFragmentManager().getFragments()) {
                page[0] = type.isInstance(fragment) && fragment.isResumed() ? fragment.getView() : page[0];
            }
            return page[0] != null;
        });
        RecyclerView list = page[0].findViewById(index == 2 ? R.id.recycler_view : R.id.user_work_rv);
        AppDriver.waitUntil("the list", () -> !((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().isEmpty());
        return list;
    }

    private static int position(RecyclerView list, String name) {
        List<?> works = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < works.size(); i++) {
            if (name.equals(((UserWork) works.get(i)).getSvgFileName())) {
                return i;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static void tap(RecyclerView list, int position) {
        AppDriver.run(300);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.run(300);
    }
}
