package com.obrodor.tob.modules.contacts;

import com.obrodor.tob.base.BaseActivity;

public class FrequentContactsActivity extends BaseActivity {
}
