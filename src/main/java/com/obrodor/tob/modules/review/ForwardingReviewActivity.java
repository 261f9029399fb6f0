package com.obrodor.tob.modules.review;

import com.obrodor.tob.base.BaseActivity;

public class ForwardingReviewActivity extends BaseActivity {
}
