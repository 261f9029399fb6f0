package com.obrodor.tob;

import com.obrodor.tob.base.BaseActivity;

public class SplashActivity extends BaseActivity {
}
