package com.obrodor.tob.modules.internalrecommend;

import com.obrodor.tob.base.BaseActivity;

public class InternalRecommendActivity extends BaseActivity {
}
