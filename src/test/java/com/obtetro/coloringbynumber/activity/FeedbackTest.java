package com.obtetro.coloringbynumber.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;
import android.view.KeyEvent;

import com.color.by.number.dreamer.wow.R;
import com.google.android.material.tabs.TabLayout;
import com.obtetro.coloringbynumber.AppDriver;
import com.obtetro.coloringbynumber.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the settings of "my works": copy the account, save the picture to the gallery. */
@RunWith(AppTestRunner.class)
public class FeedbackTest {

    @Test
    public void feedbackCopiesTheAccountAndSavesThePicture() {
        TemplateActivity home = AppDriver.home();
        ((TabLayout) home.findViewById(R.id.main_tabs)).getTabAt(3).view.performClick();
        AppDriver.run(500);
        AppDriver.click(home.findViewById(R.id.template_view_pager), R.id.id_setting);
        AppDriver.click(AppDriver.popup().getContentView(), R.id.id_feedback_layout);
        FeedbackActivity feedback = AppDriver.follow(home);

        AppDriver.click(feedback.getWindow().getDecorView(), R.id.iv_fb_copy);
        ClipboardManager clipboard = (ClipboardManager) feedback.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_account", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        AppDriver.click(feedback.getWindow().getDecorView(), R.id.fb_save);
        assertEquals("图片保存成功", ShadowToast.getTextOfLatestToast());
        InsertStatement saved = shadowOf(feedback.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.getUri());
        assertTrue(saved.getContentValues().getAsString(MediaStore.Images.Media.DISPLAY_NAME).endsWith("/paint_wechat.jpg"));

        feedback.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(feedback.isFinishing());
    }
}
