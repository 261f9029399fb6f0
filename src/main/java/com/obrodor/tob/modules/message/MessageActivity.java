package com.obrodor.tob.modules.message;

import com.obrodor.tob.base.BaseActivity;

public class MessageActivity extends BaseActivity {
}
