package com.obrodor.tob.modules.association;

import com.obrodor.tob.base.BaseActivity;

public class FetchPostActivity extends BaseActivity {
}
