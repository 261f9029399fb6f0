package com.obrodor.tob.modules.login;

import com.obrodor.tob.base.BaseActivity;

/**
 * Account creation. Only ActivityNavigator.openRegister names this screen, and the code holds no
 * registration request, bean or layout, so it is the plain screen that the navigator opens.
 */
public class RegisterActivity extends BaseActivity {
}
