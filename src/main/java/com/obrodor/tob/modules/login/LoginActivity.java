/*
 * Checks an email and password on the device, then sends them to LoginPresenter along with the
 * push token. The presenter is built with this screen as its view, so all results come back here.
 * onLoginSuccess starts the config request, then opens home and closes this screen. The config
 * later arrives in onConfigLoaded and is stored through AppConfigManager.
 */
package com.obrodor.tob.modules.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.LegalResult;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.push.PushManager;
import com.obrodor.tob.res.R;

/**
 * Signs in with email and password. Both are checked before any request is sent. After a
 * successful login the app config is fetched and home opens.
 */
public class LoginActivity extends BaseActivity implements LoginPresenter.LoginView, View.OnClickListener {

    private EditText emailEdit;
    private EditText passwordEdit;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        emailEdit = (EditText) findViewById(R.id.login_email);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(this);
        findViewById(R.id.login_register).setOnClickListener(this);
        presenter = new LoginPresenter(this, this);
    }

    @Override
    public void onClick(View v) {
        // Only the register and submit views have this listener, so any click that is not register
        // is handled as submit.
        if (v.getId() == R.id.login_register) {
            ActivityNavigator.openRegister(this);
            return;
        }
        // The email is trimmed and the password is not, so spaces at either end of the password
        // are checked and sent as typed.
        String email = emailEdit.getText().toString().trim();
        String password = passwordEdit.getText().toString();
        // The checks run in order and stop at the first failure, so only one toast shows. An
        // invalid email hides any password problem.
        if (!SystemUtils.isValidEmail(email)) {
            ToastUtils.showShortToastRes(R.string.email_invalid_tip);
            return;
        }
        LegalResult result = FormatUtils.validatePassword(this, password);
        if (!result.isLegal) {
            ToastUtils.showShortToast(result.msg);
            return;
        }
        // The current push token from PushManager is passed with the credentials.
        presenter.login(email, password, PushManager.getToken(this));
    }

    /**
     * The config request runs on the application queue, so its answer is saved even after this
     * screen has finished.
     */
    @Override
    public void onLoginSuccess(LoginBean result) {
        // The config is requested before finish, so the request is already running when the screen
        // closes.
        presenter.loadConfig();
        ActivityNavigator.openHome(this);
        finish();
    }

    @Override
    public void onConfigLoaded(ApiError result) {
        AppConfigManager.getInstance().saveConfig((AppConfigBean) result);
    }

    @Override
    public void onRequestStart() {

    }

    @Override
    public void onRequestFinish() {

    }
}
