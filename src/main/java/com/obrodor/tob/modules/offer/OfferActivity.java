package com.obrodor.tob.modules.offer;

import com.obrodor.tob.base.BaseActivity;

public class OfferActivity extends BaseActivity {
}
