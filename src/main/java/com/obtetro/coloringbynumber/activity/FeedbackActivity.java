/*
 * Feedback screen on BaseActivity: initView wires the back, copy and save controls to one onClick
 * switch and fills the version label, and a back key press can close the screen.
 */
package com.obtetro.coloringbynumber.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.color.by.number.dreamer.wow.R;
import com.obtetro.coloringbynumber.tools.FileSaveUtils;
import com.obtetro.coloringbynumber.tools.Utils;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {


    /**
     * No new-task flag is added, so the context passed in should be an Activity.
     */
    public static void launch(Context context) {
        context.startActivity(new Intent(context, FeedbackActivity.class));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        findViewById(R.id.fb_back).setOnClickListener(this);
        findViewById(R.id.iv_fb_copy).setOnClickListener(this);
        findViewById(R.id.fb_save).setOnClickListener(this);
        TextView versionTV = findViewById(R.id.version_tv);
        // The version label is a fixed string here, not read from the package info.
        versionTV.setText("1.0.6");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back not taken by a popup of BaseActivity closes the screen, as the back button does.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (super.onKeyDown(keyCode, event)) {
                return true;
            }
            finish();
            return true;
        }
        // Keys other than back return false without calling super, so this screen leaves them
        // unhandled.
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.acvitity_feedback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fb_back:
                finish();
                break;
            case R.id.iv_fb_copy:
                ClipboardManager mClipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Puts a fixed plain-text account string on the clipboard and passes a fixed
                // message to Utils.makeText.
                mClipboardManager.setPrimaryClip(ClipData.newPlainText("Label", "example_account"));
                Utils.makeText("复制成功");
                break;
            case R.id.fb_save:
                // Decodes a bundled drawable at the resource's density and hands it to
                // FileSaveUtils, which stores it under a fixed name.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.wechat);

                FileSaveUtils.saveBmp2Gallery(this, bitmap, "paint_wechat");

                break;
            default:
                break;
        }
    }
}
