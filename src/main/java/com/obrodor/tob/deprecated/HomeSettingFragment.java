/*
 * Shows a settings screen whose rows open contacts, message settings, account settings, the
 * protocol page or a logout confirmation. It also shows the app's version name. One click handler
 * serves all rows and picks the action by view id. Confirming the dialog runs logout, which starts
 * a config load, clears the login, opens the login screen and finishes the host activity.
 */
package com.obrodor.tob.deprecated;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.util.PackageUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.LoginBean;
import com.obrodor.tob.modules.login.LoginManager;
import com.obrodor.tob.modules.login.LoginPresenter;
import com.obrodor.tob.modules.settings.AccountSettingActivity;
import com.obrodor.tob.modules.settings.MessageSettingActivity;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class HomeSettingFragment extends BaseFragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_settings, container, false);
        initViews(root);
        return root;
    }

    private void initViews(View view) {
        View settingContact = view.findViewById(R.id.rl_common_contact);
        settingContact.setOnClickListener(this);

        View settingMessage = view.findViewById(R.id.rl_setting_message);
        settingMessage.setOnClickListener(this);

        View settingUA = view.findViewById(R.id.rl_setting_account);
        settingUA.setOnClickListener(this);

        View settingAgreement = view.findViewById(R.id.rl_setting_ua);
        settingAgreement.setOnClickListener(this);

        View exit = view.findViewById(R.id.rl_exit);
        exit.setOnClickListener(this);

        // The version name comes from the package info of the host activity.
        TextView versionText = (TextView) view.findViewById(R.id.tv_version_code);
        versionText.setText(PackageUtils.getVersionName(getActivity()));
    }

    @Override
    public void onClick(View v) {
        // The trace engine's enter and exit calls bracket the whole handler, so every branch runs
        // between them.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        // Ids are compared in an if-else chain. An id not listed here does nothing apart from the
        // tracing.
        if (id == R.id.rl_common_contact) {
            ActivityNavigator.openFrequentContactsList(getActivity());
        } else if (id == R.id.rl_setting_message) {
            Intent messageIntent = new Intent(getActivity(), MessageSettingActivity.class);
            getActivity().startActivity(messageIntent);
        } else if (id == R.id.rl_setting_account) {
            Intent accountIntent = new Intent(getActivity(), AccountSettingActivity.class);
            getActivity().startActivity(accountIntent);
        } else if (id == R.id.rl_setting_ua) {
            ActivityNavigator.openWebPage(getActivity(), AppConstants.PROTOCOL_URL);
        } else if (id == R.id.rl_exit) {
            // Logging out waits for the user to confirm, and the dialog's callback runs logout.
            DialogUtils.showConfirmDialog(getActivity(), R.string.confirm_logout_msg,
                    getString(R.string.dialog_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            logout();
                        }
                    });
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void logout() {
        // Starts a config load with a view whose callbacks all do nothing, so its result is not
        // used here.
        new LoginPresenter(getBaseActivity(), new LoginPresenter.LoginView() {
            @Override
            public void onLoginSuccess(LoginBean loginBean) {

            }

            @Override
            public void onConfigLoaded(ApiError apiError) {

            }

            @Override
            public void onRequestStart() {

            }

            @Override
            public void onRequestFinish() {

            }
        }).loadConfig();
        // Login state is cleared before the login screen opens. The activity is finished last
        // because the navigation call still needs getActivity.
        LoginManager.logout();
        ActivityNavigator.openLogin(getActivity());
        getActivity().finish();
    }
}
