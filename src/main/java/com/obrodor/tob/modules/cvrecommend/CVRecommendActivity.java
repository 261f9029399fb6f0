package com.obrodor.tob.modules.cvrecommend;

import com.obrodor.tob.base.BaseActivity;

public class CVRecommendActivity extends BaseActivity {
}
