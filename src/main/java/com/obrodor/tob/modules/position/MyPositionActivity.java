package com.obrodor.tob.modules.position;

import com.obrodor.tob.activities.InactivityTimer;
import com.obrodor.tob.base.BaseActivity;

public class MyPositionActivity extends BaseActivity {

    InactivityTimer controller;
}
