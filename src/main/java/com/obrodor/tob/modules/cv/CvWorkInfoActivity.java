package com.obrodor.tob.modules.cv;

import com.obrodor.tob.base.BaseActivity;

public class CvWorkInfoActivity extends BaseActivity {
}
