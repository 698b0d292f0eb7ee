/*
 * Routes an incoming link. When ActivityUtil reports TemplateActivity as running, the link goes
 * there; otherwise ActivityUtil.clear() runs first and the link goes to SplashActivity.
 */
package com.obtetro.coloringbynumber.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.obtetro.coloringbynumber.SplashActivity;
import com.obtetro.coloringbynumber.tools.ActivityUtil;

public class DeepLinkActivity extends Activity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isActivityRunning;
        isActivityRunning = ActivityUtil.checkActivityRunning(TemplateActivity.class);

        Intent intent = new Intent();
        if (isActivityRunning) {
            intent.setClass(this, TemplateActivity.class);
        } else {
            ActivityUtil.clear();
            intent.setClass(this, SplashActivity.class);
        }
        // Data and action are copied from the launching intent so the chosen screen receives the
        // same link. finish() then removes this screen from the back stack.
        intent.setData(getIntent().getData());
        intent.setAction(getIntent().getAction());
        startActivity(intent);
        finish();
    }

}
