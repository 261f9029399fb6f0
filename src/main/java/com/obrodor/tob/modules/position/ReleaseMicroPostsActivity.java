package com.obrodor.tob.modules.position;

import com.obrodor.tob.base.BaseActivity;

public class ReleaseMicroPostsActivity extends BaseActivity {
}
