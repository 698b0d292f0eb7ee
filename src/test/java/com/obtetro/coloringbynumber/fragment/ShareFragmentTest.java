package com.obtetro.coloringbynumber.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.activity.NewToolPathActivity;
import com.obtetro.coloringbynumber.activity.TemplateActivity;
import com.obtetro.coloringbynumber.adPop.PopSaveSuc;
import com.obtetro.coloringbynumber.database.GreenDaoUtils;
import com.obtetro.coloringbynumber.database.UserWork;
import com.obtetro.coloringbynumber.fragment.userWorkCompleteFragment.UserWorkCompleteFragment;
import com.obtetro.coloringbynumber.tools.BitmapTool;
import com.obtetro.coloringbynumber.tools.ShareUtils;
import com.obtetro.coloringbynumber.tools.Utils;
import com.obtetro.coloringbynumber.view.ShareMaskWechatAndQqPop;
import com.obtetro.coloringbynumber.view.SharePathView;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPackageManager;

/**
 * A finished work opens the share screen, which saves and shares its colouring video. The
 * save runs under native graphics, as StartApp runs the app; the share keeps the default (legacy) graphics, so the
 * stand-in encoder is tried under both.
 */
@RunWith(AppTestRunner.class)
public class ShareFragmentTest {


    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void replaysShowsCommentsRemovesWatermarkAndSavesTheImageAndVideo() {
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1001, "p1001");
        TemplateActivity home = myWorks();
        View share = open(home, "p1001");

        SharePathView pathView = share.findViewById(R.id.share_path_view);
        AppDriver.waitUntil("the picture to replay", () -> pathView.getSvgEntity() != null);
        AppDriver.waitUntil("the comments from the server", () -> share.findViewById(R.id.tv_comment) != null
                && "小雨: 太阳好暖".equals(((TextView) share.findViewById(R.id.tv_comment)).getText().toString()));

        AppDriver.click(share, R.id.iv_watermark);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.remove_water_mark_rl);
        assertEquals(View.GONE, share.findViewById(R.id.iv_watermark).getVisibility());
        assertTrue(pathView.isUserSubscription());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.waitUntil("the next reward ad", () -> AdsManagerOm.isHasRewardVideo(home));
        AppDriver.click(share, R.id.rl_save);
        File image = new File(ShareUtils.getPhotoSavePath(home, "1001.jpg"));
        AppDriver.waitUntil("the saved image", () -> image.length() > 0);
        // Once the video is saved too, the saved pop shows; OK closes it.
        AppDriver.waitUntil("the saved pop", () -> AppDriver.popup() instanceof PopSaveSuc);
        PopupWindow saved = AppDriver.popup();
        assertTrue(AppDriver.inGallery(new File(ShareUtils.getVideoSavePath(home, "1001.mp4"))));
        AppDriver.click(saved.getContentView(), R.id.tv_ok);
        assertFalse(saved.isShowing());
    }

    @Test
    public void continueSavesTheVideoToTheGalleryAndSharesItToWechat() throws Exception {
        ComponentName wechat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("video/*");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(wechat);
        packages.addIntentFilterForActivity(wechat, send);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1001, "p1001");
        TemplateActivity home = myWorks();
        View share = open(home, "p1001");
        AppDriver.waitUntil("the picture to replay", () -> ((SharePathView) share.findViewById(R.id.share_path_view)).getSvgEntity() != null);

        AppDriver.click(share, R.id.rl_continue);
        File video = new File(ShareUtils.getVideoSavePath(home, "1001.mp4"));
        AppDriver.waitUntil("the share pop", () -> AppDriver.popup() instanceof ShareMaskWechatAndQqPop);
        assertTrue(video.length() > 0);
        assertTrue(AppDriver.inGallery(video));
        AppDriver.click(AppDriver.popup().getContentView(), R.id.iv_share_user);
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertEquals(wechat, sent.getComponent());
        assertEquals(video.getName(), ((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
    }

    /** Join the discussion on a finished work's share screen opens its community page over my works. */
    @Test
    public void joinTheDiscussionOpensTheCommunityPage() throws Exception {
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1001, "p1001");
        TemplateActivity home = myWorks();
        View share = open(home, "p1001");
        AppDriver.waitUntil("the comments from the server", () -> share.findViewById(R.id.tv_comment) != null
                && ((TextView) share.findViewById(R.id.tv_comment)).getText().length() > 0);
        AppDriver.click(share, R.id.join_comment);
        assertTrue(AppDriver.communityPage(home).contains("&router=" + URLEncoder.encode(
                "http://social.example/#/topic/6?module_id=p1001?from_game=true", "utf-8") + "&"));
    }

    @Test
    public void deleteAndRestartRemoveTheFinishedWork() {
        GreenDaoUtils.init(RuntimeEnvironment.getApplication());
        paint(1001, "p1001");
        paint(1003, "p1003");
        TemplateActivity home = myWorks();
        File picture = thumbnail(home, 1001);

        View share = open(home, "p1001");
        AppDriver.click(share, R.id.rl_delete);
        AppDriver.pause();
        AppDriver.click(share, R.id.delete_ok_tv);
        AppDriver.waitUntil("the share screen to close", () -> shareFragment(home) == null);
        assertEquals(1, GreenDaoUtils.queryUserWorkByTemplateId(1001).isDelete);
        assertFalse(picture.exists());
        AppDriver.waitUntil("the list without it", () -> ((BaseQuickAdapter<?, ?>) page(home).getAdapter()).getData().size() == 1);

        share = open(home, "p1003");
        AppDriver.click(share, R.id.rl_restart);
        AppDriver.pause();
        AppDriver.click(share, R.id.tv_uw_restart_ok);
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(NewToolPathActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1003, editor.getLongExtra("svg_path", 0));
        assertEquals(1, GreenDaoUtils.queryUserWorkByTemplateId(1003).isDelete);
        AppDriver.waitUntil("the share screen to close", () -> shareFragment(home) == null);
        assertNull(shareFragment(home));
    }

    /** Stores a finished work the way the editor's save does (PathViewPro.saveUserWork), in the database the app then opens. */
    private static void paint(long id, String name) {
        UserWork work = new UserWork();
        work.setActiveTime("2000-01-01 00:00:00");
        work.needSave = true;
        work.setPaintTime(System.currentTimeMillis() + id);
        work.setSignature(String.valueOf(System.currentTimeMillis()));
        work.setSvgFileName(name);
        work.setPaintProgress(1f);
        work.setImgInfoId(id);
        work.setIsFinished(1);
        work.setTypeId("type_0");
        work.setPaintPathJson("[0,1,2]");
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
        ((TabLayout) home.findViewById(R.id.uw_tabs)).getTabAt(1).select();
        AppDriver.waitUntil("the finished works", () -> page(home) != null
                && ((BaseQuickAdapter<?, ?>) page(home).getAdapter()).getData().size() > 0);
        return home;
    }

    /** The list of the finished-works page. */
    private static RecyclerView page(TemplateActivity home) {
        Fragment library = home.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.template_view_pager + ":3");
        for (Fragment page : library.getChildFragmentManager().getFragments()) {
            if (page instanceof UserWorkCompleteFragment && page.isResumed()) {
                return page.getView().findViewById(R.id.user_work_rv);
            }
        }
        return null;
    }

    /** Taps the finished work and returns the share screen it opens. */
    private static View open(TemplateActivity home, String name) {
        RecyclerView list = page(home);
        List<?> works = ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
        for (int i = 0; i < works.size(); i++) {
            if (name.equals(((UserWork) works.get(i)).getSvgFileName())) {
                AppDriver.pause();
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
        AppDriver.waitUntil("the share screen", () -> shareFragment(home) != null && shareFragment(home).getView() != null);
        return shareFragment(home).getView();
    }

    private static Fragment shareFragment(TemplateActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_fragment);
    }
}
