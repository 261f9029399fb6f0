package com.obrodor.tob.modules.feedback;

import com.obrodor.tob.base.BaseActivity;

public class FeedbackDetailActivity extends BaseActivity {
}
