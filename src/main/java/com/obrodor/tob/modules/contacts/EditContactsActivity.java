/*
 * One screen for both adding and editing a contact, chosen by the operation type extra. The
 * contact from the intent, or a new blank one, is shown in the fields. On save it is updated in
 * place and handed to the presenter. The presenter answers with onEdited after a save or
 * onEditFinished after a delete, and each ends the screen with RESULT_OK.
 */
package com.obrodor.tob.modules.contacts;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.contacts.FrequentContactsPresenter;
import com.obrodor.tob.res.R;

/**
 * Adds a frequent contact (contacts_operation_type "add") or edits or deletes one ("edit", with
 * contacts_data and its pos_of_list). The result carries the saved contact, or
 * edit_contacts_delete after a delete.
 */
public class EditContactsActivity extends BaseActivity implements FrequentContactsPresenter.ContactEditListener {

    private FrequentContactsPresenter presenter;
    private FrequentContactsData contact;
    /**
     * The contact's index in the caller's list, or -1 when adding; it is only passed through.
     */
    private int pos;
    private EditText nameText;
    private EditText emailText;
    private EditText phoneText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_contacts);
        // Any value other than the edit constant, including a missing extra, means add mode.
        boolean editMode = AppConstants.EDIT_MODE.equals(getIntent().getStringExtra(AppConstants.CONTACTS_OPERATION_TYPE_KEY));
        contact = (FrequentContactsData) getIntent().getSerializableExtra(AppConstants.CONTACTS_DATA_KEY);
        pos = getIntent().getIntExtra(AppConstants.POS_OF_LIST_KEY, -1);
        if (contact == null) {
            // With a new blank contact, the fields below start empty and the presenter is given an
            // object without an id.
            contact = new FrequentContactsData();
        }
        presenter = new FrequentContactsPresenter(this, this);
        setupTitleBar(getText(editMode ? R.string.edit_contact_title : R.string.add_contact_title));
        nameText = (EditText) findViewById(R.id.et_contacts_name);
        emailText = (EditText) findViewById(R.id.et_contacts_email);
        phoneText = (EditText) findViewById(R.id.et_contacts_phone);
        nameText.setText(contact.name);
        emailText.setText(contact.email);
        phoneText.setText(contact.mphone);
        showTitleAction(R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        View delete = findViewById(R.id.btn_delete_contact);
        // A delete is offered only in edit mode, since a new contact has nothing to remove.
        delete.setVisibility(editMode ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.removeContact(pos, contact.id);
            }
        });
    }

    /**
     * The name is required; an email or a phone, when given, must be valid.
     */
    private void save() {
        String name = nameText.getText().toString().trim();
        String email = emailText.getText().toString().trim();
        String phone = phoneText.getText().toString().trim();
        // Checks run in order and only the first failure is shown. For example, an empty name with
        // a bad email reports only the missing name.
        if (SystemUtils.isEmptyOrNull(name)) {
            ToastUtils.showShortToastRes(R.string.contacts_name_empty);
        } else if (!SystemUtils.isEmptyOrNull(email) && !SystemUtils.isValidEmail(email)) {
            ToastUtils.showShortToastRes(R.string.email_invalid_tip);
        } else if (!SystemUtils.isEmptyOrNull(phone) && !FormatUtils.isValidPhone(phone)) {
            ToastUtils.showShortToastRes(R.string.phone_invalid_tip);
        } else {
            // Written into the same object the intent supplied, so its other fields, such as the
            // id, go to the presenter unchanged.
            contact.name = name;
            contact.email = email;
            contact.mphone = phone;
            presenter.updateContact(contact, pos);
        }
    }

    @Override
    public void onEdited(FrequentContactsData contactsData, int position) {
        dismissDialogs();
        // The presenter's contact and position are returned, not the local fields.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.CONTACTS_DATA_KEY, contactsData)
                .putExtra(AppConstants.POS_OF_LIST_KEY, position));
        finish();
    }

    @Override
    public void onEditFinished() {
        dismissDialogs();
        // A delete returns only the flag and the position; no contact is sent back.
        setResult(RESULT_OK, new Intent().putExtra(AppConstants.EDIT_CONTACTS_DELETE_KEY, true)
                .putExtra(AppConstants.POS_OF_LIST_KEY, pos));
        finish();
    }
}
