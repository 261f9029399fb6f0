/*
 * Shows the account, first from the presenter's cached copy and then from the server through
 * onAccountLoaded. Tapping a contact row opens an input dialog or gender picker, which builds an
 * AccountOrMsgSaveBean holding only that one field and passes it to presenter.savePassword. The
 * password button hands the three typed strings to changePassword. Accepted saves come back in
 * onPasswordChanged, which clears the password inputs and redraws from the cache. Errors arrive in
 * onPasswordError.
 */
package com.obrodor.tob.modules.settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.AccountInfo;
import com.obrodor.tob.beans.AccountOrMsgSaveBean;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.presenter.account.AccountPresenter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Account screen: the company account and its contact person, whose name, gender and email can be
 * edited, and the password change (old, new, repeated).
 */
public class AccountSettingActivity extends BaseActivity implements AccountPresenter.AccountView, View.OnClickListener {

    /**
     * Shared by the load, the contact saves and the password change; its callbacks are the
     * AccountView methods below.
     */
    private AccountPresenter presenter;

    private TextView companyView;
    private TextView emailView;
    private TextView contactNameView;
    private TextView contactGenderView;
    private TextView contactEmailView;
    private EditText oldPasswordInput;
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_setting);
        setupTitleBar(getText(R.string.account_setting_title));
        companyView = (TextView) findViewById(R.id.tv_company_name);
        emailView = (TextView) findViewById(R.id.tv_account_email);
        contactNameView = (TextView) findViewById(R.id.tv_contact_name);
        contactGenderView = (TextView) findViewById(R.id.tv_contact_gender);
        contactEmailView = (TextView) findViewById(R.id.tv_contact_email);
        oldPasswordInput = (EditText) findViewById(R.id.et_old_pwd);
        newPasswordInput = (EditText) findViewById(R.id.et_new_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirm_pwd);
        findViewById(R.id.rl_contact_name).setOnClickListener(this);
        findViewById(R.id.rl_contact_gender).setOnClickListener(this);
        findViewById(R.id.rl_contact_email).setOnClickListener(this);
        findViewById(R.id.btn_change_pwd).setOnClickListener(this);

        // The cached account shows at once; the server's copy replaces it when it arrives.
        presenter = new AccountPresenter(this, this);
        presenter.loadCachedAccount();
        presenter.loadAccount();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_contact_name) {
            editContact(R.string.account_contact_name, contactNameView, false);
        } else if (id == R.id.rl_contact_email) {
            editContact(R.string.account_contact_email, contactEmailView, true);
        } else if (id == R.id.rl_contact_gender) {
            pickGender();
        } else if (id == R.id.btn_change_pwd) {
            // The three texts go in untrimmed; comparing and checking them is left to
            // changePassword.
            presenter.changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString(),
                    confirmPasswordInput.getText().toString(), this);
        }
    }

    private void editContact(int titleId, TextView current, final boolean email) {
        // A one-element array lets the listener, created before showInputDialog returns, reach the
        // EditText that call returns.
        final EditText[] input = new EditText[1];
        input[0] = DialogUtils.showInputDialog(this, getString(titleId), getString(R.string.dialog_confirm),
                getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed, so an entry of only spaces counts as empty.
                        String text = input[0].getText().toString().trim();
                        // An empty entry changes nothing: saveAccountInfo sends only filled fields.
                        if (!TextUtils.isEmpty(text)) {
                            AccountOrMsgSaveBean bean = new AccountOrMsgSaveBean();
                            // The email flag chooses the one field the bean carries; the other
                            // stays unset.
                            if (email) {
                                bean.contactEmail = text;
                            } else {
                                bean.contactName = text;
                            }
                            presenter.savePassword(bean);
                        }
                        // The dialog closes whether or not anything was saved.
                        dialog.dismiss();
                    }
                }, null);
        // Prefilled with the shown value, so confirming without edits sends that same value again.
        input[0].setText(current.getText());
    }

    private void pickGender() {
        // The list order is the picker index: option1 0 is gentleman and 1 is lady.
        final ArrayList<String> genders = new ArrayList<String>();
        genders.add(getString(R.string.gentleman));
        genders.add(getString(R.string.lady));
        // The picker opens on the entry whose label matches the gender now shown.
        DialogUtils.createOptionsPicker(this, genders, getString(R.string.account_contact_gender),
                presenter.indexOfItem(genders, contactGenderView.getText().toString()),
                new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        AccountOrMsgSaveBean bean = new AccountOrMsgSaveBean();
                        // The chosen label is turned back into the stored gender code, the reverse
                        // of genderToLabel in onAccountLoaded.
                        bean.contactGender = FormatUtils.labelToGenderCode(AccountSettingActivity.this, genders.get(option1));
                        presenter.savePassword(bean);
                    }
                }, null).show();
    }

    @Override
    public void onAccountLoaded(AccountAndMsgResults results) {
        dismissDialogs();
        // A null result or null accountInfo leaves the views as they were, for example still
        // showing the cached values.
        if (results != null && results.accountInfo != null) {
            AccountInfo info = results.accountInfo;
            companyView.setText(info.name);
            emailView.setText(info.email);
            contactNameView.setText(info.contactName);
            // The stored code is shown as its label; pickGender depends on this label matching one
            // of its two entries.
            contactGenderView.setText(FormatUtils.genderToLabel(this, info.contactGender));
            contactEmailView.setText(info.contactEmail);
        }
    }

    /**
     * Follows every accepted save, of the password or of a contact field. The cached account
     * already holds the saved contact fields, so it is shown again.
     */
    @Override
    public void onPasswordChanged() {
        dismissDialogs();
        // The password inputs are cleared after every accepted save, including saves of a contact
        // field only.
        oldPasswordInput.setText("");
        newPasswordInput.setText("");
        confirmPasswordInput.setText("");
        ToastUtils.showShortToastRes(R.string.account_saved);
        presenter.loadCachedAccount();
    }

    @Override
    public void onPasswordError(String errorMsg) {
        // The message is shown as given, and the inputs keep their text so it can be corrected.
        ToastUtils.showShortToast(errorMsg);
    }

    /**
     * This screen edits no message switches, so the switch callbacks of AccountView are left
     * empty.
     */
    @Override
    public void onMessageSwitchSaved() {
    }

    @Override
    public void onSwitchStatusLoaded(MessageSwitchStatus switchStatus) {
    }
}
