package com.obrodor.tob.modules.flow;

import com.obrodor.tob.base.BaseActivity;

public class InterviewReminderListActivity extends BaseActivity {
}
