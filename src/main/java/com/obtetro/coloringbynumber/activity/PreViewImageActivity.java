/*
 * Full-screen image preview: hides the system bars before the content view is set, loads the
 * "theme_url" extra into the large ImageView with Glide, and closes with a fade when the
 * background is tapped.
 */
package com.obtetro.coloringbynumber.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.color.by.number.dreamer.wow.R;

public class PreViewImageActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFullscreen(false, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_view_image);
        initView();
    }

    public void setFullscreen(boolean fullscreen, boolean hideNavigation) {
        int uiOption = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        // The immersive sticky flags exist only from KitKat on. They let the hidden bars reappear
        // briefly on a swipe and then hide again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOption |= View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        }
        // A false argument adds the hiding flag. The onCreate call with false, false adds
        // FULLSCREEN and HIDE_NAVIGATION, so both the status bar and the navigation bar are
        // hidden.
        if (!fullscreen) {
            uiOption |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (!hideNavigation) {
            uiOption |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOption);
    }

    public void initView() {
        findViewById(R.id.rl_bg).setOnClickListener(v -> {
            finish();
            overridePendingTransition(R.anim.picture_anim_fade_in, R.anim.picture_anim_exit);
        });
        Intent intent = getIntent();
        String picUrl = intent.getStringExtra("theme_url");
        ImageView imageView = findViewById(R.id.theme_big_pic);
        Glide.with(this).load(picUrl).into(imageView);
    }
}
