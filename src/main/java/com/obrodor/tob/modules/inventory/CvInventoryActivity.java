package com.obrodor.tob.modules.inventory;

import com.obrodor.tob.base.BaseActivity;

public class CvInventoryActivity extends BaseActivity {
}
