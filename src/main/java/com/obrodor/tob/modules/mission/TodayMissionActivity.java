package com.obrodor.tob.modules.mission;

import com.obrodor.tob.base.BaseActivity;

public class TodayMissionActivity extends BaseActivity {
}
