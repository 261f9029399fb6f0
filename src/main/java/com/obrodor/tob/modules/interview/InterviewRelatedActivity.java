package com.obrodor.tob.modules.interview;

import com.obrodor.tob.base.BaseActivity;

public class InterviewRelatedActivity extends BaseActivity {
}
