package com.obrodor.tob.modules.bootycalls;

import com.obrodor.tob.base.BaseActivity;

public class YueTaBarActivity extends BaseActivity {
}
