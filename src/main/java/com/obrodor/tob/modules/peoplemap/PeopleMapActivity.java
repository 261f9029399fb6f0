package com.obrodor.tob.modules.peoplemap;

import com.obrodor.tob.base.BaseActivity;

public class PeopleMapActivity extends BaseActivity {
}
