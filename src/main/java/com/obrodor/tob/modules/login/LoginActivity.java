package com.obrodor.tob.modules.login;

import com.obrodor.tob.base.BaseActivity;

public class LoginActivity extends BaseActivity {
}
