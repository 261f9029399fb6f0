package com.obrodor.tob.modules.interview;

import com.obrodor.tob.base.BaseActivity;

public class ArrangeInterviewActivity extends BaseActivity {
}
