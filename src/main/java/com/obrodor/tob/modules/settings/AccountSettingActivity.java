package com.obrodor.tob.modules.settings;

import com.obrodor.tob.base.BaseActivity;

public class AccountSettingActivity extends BaseActivity {
}
