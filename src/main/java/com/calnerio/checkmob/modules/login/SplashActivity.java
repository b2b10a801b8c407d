package com.calnerio.checkmob.modules.login;

import android.content.Intent;
import android.os.Bundle;

import base.BaseActivity;

/**
 * The launcher. Callers restart the app into it (clearing the task) and send EXIT=true to close
 * the app, e.g. after the server rejects the device; otherwise it opens LoginActivity.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent().getBooleanExtra("EXIT", false)) {
            finish();
            return;
        }

        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
