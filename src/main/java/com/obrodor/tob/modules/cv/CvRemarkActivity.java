package com.obrodor.tob.modules.cv;

import com.obrodor.tob.base.BaseActivity;

public class CvRemarkActivity extends BaseActivity {
}
