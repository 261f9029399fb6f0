package com.obrodor.tob.home;

import com.obrodor.tob.base.BaseActivity;

public class HomeActivity extends BaseActivity {
}
