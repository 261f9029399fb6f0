package com.obrodor.tob.modules.interpersonalpush;

import com.obrodor.tob.base.BaseActivity;

public class InterpersonalPushActivity extends BaseActivity {
}
