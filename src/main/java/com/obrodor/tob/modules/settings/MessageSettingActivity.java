package com.obrodor.tob.modules.settings;

import com.obrodor.tob.base.BaseActivity;

public class MessageSettingActivity extends BaseActivity {
}
