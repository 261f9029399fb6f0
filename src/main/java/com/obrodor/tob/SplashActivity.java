/*
 * Routes the launch to home or login by the stored session, then finishes.
 */
package com.obrodor.tob;

import android.os.Bundle;

import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.login.LoginManager;

/**
 * The launcher. A stored session opens home, carrying on the extras this screen was started with
 * (the alarm of a tapped reminder); otherwise the login screen opens. It finishes right away.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LoginManager.isLoggedIn()) {
            ActivityNavigator.openHomeWithExtras(this, getIntent().getExtras());
        } else {
            ActivityNavigator.openLogin(this);
        }
        // Finishing after starting the next screen keeps back from returning here.
        finish();
    }
}
