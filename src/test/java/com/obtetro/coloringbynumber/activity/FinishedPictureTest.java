package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;


import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;
import com.obtetro.coloringbynumber.KKMediation.AdsManagerOm;
import com.obtetro.coloringbynumber.view.SaveProgressPopupWindow;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URLEncoder;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The finished picture: the watermark removed, and the picture and its colouring video saved to the album, each
 * by a reward ad. The video is saved under native graphics, as StartApp runs the app.
 */
@RunWith(AppTestRunner.class)
public class FinishedPictureTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void finishedPictureLosesItsWatermarkAndSavesToTheAlbumAfterRewardAds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        NewToolPathActivity editor = AppDriver.editor("p1003");
        AppDriver.paintAll(editor);
        AppDriver.waitUntil("the share screen", () -> editor.findViewById(R.id.share_path_view) != null
                && editor.findViewById(R.id.share_path_view).isShown());
        View share = editor.findViewById(R.id.rl_view);
        View watermark = share.findViewById(R.id.iv_watermark);
        assertTrue(watermark.isShown());
        AppDriver.click(share, R.id.iv_watermark);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.remove_water_mark_rl);
        AppDriver.waitUntil("the watermark to go", () -> !watermark.isShown());

        // Save plays the next reward video, once it has loaded (a tap before that does nothing).
        AppDriver.waitUntil("the next reward ad", () -> AdsManagerOm.isHasRewardVideo(editor));
        AppDriver.click(share, R.id.rl_save);
        File album = new File(Environment.getExternalStorageDirectory(), "ColorDreamer");
        // Named after the picture, or after its id for a user of the new-user variant.
        AppDriver.waitUntil("the picture in the album", () -> new File(album, "p1003.jpg").exists()
                || new File(album, "1003.jpg").exists());
        assertFalse(watermarked(album));
        // Then the colouring video: its progress pop closes when the encoder ends, and the video goes to the gallery.
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(progress instanceof SaveProgressPopupWindow);
        AppDriver.waitUntil("the video encoder to end", () -> !progress.isShowing());
        File video = new File(album, (new File(album, "p1003.jpg").exists() ? "p1003" : "1003") + ".mp4");
        assertTrue(video.length() > 0);
        assertTrue(AppDriver.inGallery(video));
        assertEquals(editor.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void savedPictureCarriesTheWatermarkUntilARewardRemovesIt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        NewToolPathActivity editor = AppDriver.editor("p1003");
        AppDriver.paintAll(editor);
        AppDriver.waitUntil("the share screen", () -> editor.findViewById(R.id.share_path_view) != null
                && editor.findViewById(R.id.share_path_view).isShown());
        AppDriver.click(editor.findViewById(R.id.rl_view), R.id.rl_save);
        File album = new File(Environment.getExternalStorageDirectory(), "ColorDreamer");
        AppDriver.waitUntil("the picture in the album", () -> album.isDirectory() && album.list((dir, name) -> name.endsWith(".jpg")).length > 0);
        assertTrue(watermarked(album));
    }

    /** Join the discussion closes the editor and the home screen shows the picture's community page; back closes it. */
    @Test
    public void joinTheDiscussionOpensTheCommunityPage() throws Exception {
        TemplateActivity home = AppDriver.home();
        NewToolPathActivity editor = AppDriver.editor(home, "p1003");
        AppDriver.paintAll(editor);
        AppDriver.waitUntil("the comments from the server", () -> editor.findViewById(R.id.tv_comment) != null
                && ((TextView) editor.findViewById(R.id.tv_comment)).getText().length() > 0);
        AppDriver.click(editor.findViewById(R.id.rl_view), R.id.join_comment);
        AppDriver.waitUntil("the editor to close", editor::isFinishing);
        assertTrue(AppDriver.communityPage(home).contains("&router=" + URLEncoder.encode(
                "http://social.example/#/topic/6?module_id=p1003?from_game=true", "utf-8") + "&"));

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppDriver.waitUntil("the community page to close", () -> home.findViewById(R.id.web_root) == null);
    }

    /** Whether the saved picture's bottom-right corner shows the watermark's grey. */
    private static boolean watermarked(File album) throws Exception {
        BufferedImage saved = ImageIO.read(album.listFiles((dir, name) -> name.endsWith(".jpg"))[0]);
        int rgb = saved.getRGB(saved.getWidth() - 4, saved.getHeight() - 4);
        return Math.abs((rgb >> 16 & 0xff) - 0xbd) < 10 && Math.abs((rgb & 0xff) - 0xbd) < 10;
    }
}
