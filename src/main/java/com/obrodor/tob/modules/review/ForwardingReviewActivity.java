/*
 * Collects one or more review requests for a single resume and sends them in one call. onCreate
 * reads the ids from the extras, seeds a row from a passed contact, and asks for the position's
 * contact info. Rows come from FrequentContactsActivity: pickingRow, set before the pick and read
 * in onActivityResult, decides whether the returned contact replaces a row or adds one.
 * contactInfo is shared state: rows that exist when it loads get the SMS notice in
 * onContactInfoLoaded, and later rows get it in addRow. send turns every row into a
 * ReviewRequestsBean, checks them through the presenter in a fixed order, and only then calls
 * sendReviews; onSendSuccess broadcasts and closes.
 */
package com.obrodor.tob.modules.review;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.beans.ReviewRequestsBean;
import com.obrodor.tob.contact.ContactPresenter;
import com.obrodor.tob.modules.contacts.FrequentContactsActivity;
import com.obrodor.tob.modules.review.widget.ForwardingReviewView;
import com.obrodor.tob.presenter.review.ReviewSendPresenter;
import com.obrodor.tob.res.R;

import java.util.List;

/**
 * Forwards a resume to colleagues for review, one ForwardingReviewView row per colleague, picked
 * from the frequent contacts. The rows are checked (complete, valid emails and phones, no
 * reviewer twice) before the requests go to /app/review; then FORWARDING_REVIEW_SUCCESS tells the
 * resume screens. The company's contact for the position decides whether rows may send an SMS.
 */
public class ForwardingReviewActivity extends BaseActivity implements ReviewSendPresenter.ReviewSendView,
        ForwardingReviewView.ReviewEventListener, ContactPresenter.ContactView {

    /**
     * Validates and sends the requests; its results come back through the ReviewSendView callbacks
     * below.
     */
    private ReviewSendPresenter presenter;
    /**
     * Every child must be a ForwardingReviewView: send, numberRows and onContactInfoLoaded cast
     * each child without checking.
     */
    private LinearLayout reviewers;
    private EditText contentText;
    /**
     * The row whose colleague is being picked again; null while a new row is picked.
     */
    private ForwardingReviewView pickingRow;
    /**
     * Null until onContactInfoLoaded runs, which is why addRow and onNoticeClick test it first.
     */
    private ContactInfoResult contactInfo;
    /**
     * Passed once to sendReviews, while resumeId goes into every request's cid and into the
     * success broadcast.
     */
    private String requestId;
    private String resumeId;
    private String positionId;
    private String positionName;
    /**
     * Null when the caller gave no entrance extra; it is only handed on to showForwardResult.
     */
    private AppConstants.ListMode mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forwarding_review);
        Intent intent = getIntent();
        requestId = intent.getStringExtra("request_id");
        resumeId = intent.getStringExtra("resume_id");
        positionId = intent.getStringExtra("position_id");
        positionName = intent.getStringExtra("position_name");
        mode = (AppConstants.ListMode) intent.getSerializableExtra(AppConstants.START_REVIEW_ENTRANCE_KEY);
        presenter = new ReviewSendPresenter(this, this);
        reviewers = (LinearLayout) findViewById(R.id.ll_reviewers);
        contentText = (EditText) findViewById(R.id.et_review_content);
        setupTitleBar(getText(R.string.forwarding_review));
        showTitleAction(R.string.send, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        findViewById(R.id.tv_add_reviewer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null row tells onActivityResult to append the picked contact as a new row.
                pickContact(null);
            }
        });
        // A contact handed in by the caller becomes row 1; without it the form opens with no rows
        // until one is added.
        FrequentContactsData contact = (FrequentContactsData) intent.getSerializableExtra(AppConstants.CONTACTS_DATA_KEY);
        if (contact != null) {
            addRow(contact);
        }
        // The answer arrives in onContactInfoLoaded, possibly after rows already exist.
        new ContactPresenter(this, this).loadContactInfo(positionId);
    }

    private void addRow(FrequentContactsData contact) {
        ForwardingReviewView row = new ForwardingReviewView(this);
        row.setOnReviewEventListener(this);
        // Fills name and email before the row is numbered and shown.
        setContact(row, contact);
        row.setPositionInfo(positionId, positionName);
        row.setPositionText(positionName);
        // Rows added after the contact info has loaded get the SMS notice here; earlier rows get
        // it from onContactInfoLoaded.
        if (contactInfo != null) {
            row.setMessageNotice(contactInfo.sms);
        }
        reviewers.addView(row);
        // Relabels every row, so labels stay 1..n in screen order.
        numberRows();
    }

    private void setContact(ForwardingReviewView row, FrequentContactsData contact) {
        // The email field is filled separately from contact.email after setBasicData.
        row.setBasicData(contact);
        ((EditText) row.findViewById(R.id.et_reviewer_email)).setText(contact.email);
    }

    private void numberRows() {
        // Example: after the middle row of three is deleted, the remaining two read reviewer 1 and
        // reviewer 2.
        for (int i = 0; i < reviewers.getChildCount(); i++) {
            ((ForwardingReviewView) reviewers.getChildAt(i)).setReviewerNumber(getString(R.string.reviewer_number, i + 1));
        }
    }

    private void pickContact(ForwardingReviewView row) {
        // Kept across the picker activity so that onActivityResult knows the target row.
        pickingRow = row;
        Intent intent = new Intent(this, FrequentContactsActivity.class);
        // The request code also goes in as an extra, so the picker can tell which screen called
        // it.
        intent.putExtra(AppConstants.REQUEST_CODE_KEY, AppConstants.REQUEST_CODE_8);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_8);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, empty data or another request code leaves the rows unchanged.
        if (requestCode == AppConstants.REQUEST_CODE_8 && resultCode == RESULT_OK && data != null) {
            FrequentContactsData contact = (FrequentContactsData) data.getSerializableExtra(AppConstants.CONTACTS_DATA_KEY);
            // A card tap replaces that row's contact and email; no row is added and the numbering
            // is unchanged.
            if (pickingRow != null) {
                setContact(pickingRow, contact);
            } else {
                addRow(contact);
            }
        }
    }

    private void send() {
        // One request per row, in screen order, so index i of the array is child i.
        ReviewRequestsBean[] requests = new ReviewRequestsBean[reviewers.getChildCount()];
        for (int i = 0; i < requests.length; i++) {
            ForwardingReviewView row = (ForwardingReviewView) reviewers.getChildAt(i);
            ReviewRequestsBean request = new ReviewRequestsBean();
            // Every request names the same resume; only the position, reviewer and phone differ
            // per row.
            request.cid = resumeId;
            request.jid = row.getPositionIdItem();
            request.reviewName = row.getNameText();
            request.reviewEmail = row.getEmailText();
            // The one phone field fills both mphone and interviewerPhone.
            request.mphone = row.getPhoneText();
            request.interviewerPhone = row.getPhoneText();
            request.smsToInterviewer = row.getSmsToInterviewer();
            // The single message box is copied into every request.
            request.content = contentText.getText().toString();
            requests[i] = request;
        }
        // The checks run in order and stop at the first failure. A row with a missing field
        // reports incompleteness even if its email is also malformed.
        if (!presenter.allFieldsComplete(requests)) {
            ToastUtils.showShortToastRes(R.string.review_fields_incomplete);
            return;
        }
        if (!presenter.allEmailsValid(requests)) {
            ToastUtils.showShortToastRes(R.string.email_invalid_tip);
            return;
        }
        if (!presenter.allPhonesValid(requests)) {
            ToastUtils.showShortToastRes(R.string.phone_invalid_tip);
            return;
        }
        // Each row's email field is checked against the whole list. The first duplicate stops the
        // send with no toast from this method.
        for (int i = 0; i < reviewers.getChildCount(); i++) {
            if (presenter.hasDuplicateReviewer((EditText) reviewers.getChildAt(i).findViewById(R.id.et_reviewer_email), reviewers)) {
                return;
            }
        }
        // Reached only when all four checks pass.
        presenter.sendReviews(requestId, requests);
    }

    @Override
    public void onSendSuccess() {
        // The progress dialog closes before the result is shown. The broadcast carries resume_id
        // so listeners can refresh that resume before this screen finishes.
        dismissDialogs();
        presenter.showForwardResult(mode);
        Intent intent = new Intent("com.obrodor.tob.FORWARDING_REVIEW_SUCCESS");
        intent.putExtra("resume_id", resumeId);
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onEmployeeFound(List<EmployeeInfo> results, EditText etName, EditText etPhoneNumber) {
        // Only the first match is used; a null or empty list leaves the typed name and phone as
        // they are.
        if (results != null && results.size() > 0) {
            etName.setText(results.get(0).name);
            etPhoneNumber.setText(results.get(0).mphone);
        }
    }

    @Override
    public void onDelete(View view) {
        // The row is removed first, so numberRows relabels only the rows that remain.
        reviewers.removeView(view);
        numberRows();
    }

    @Override
    public void onContactCardClick(ForwardingReviewView view) {
        // A card tap starts a re-pick aimed at this row rather than a new one.
        pickContact(view);
    }

    @Override
    public void onPositionClick(View view, String positionId) {
        // The row keeps the resume's position: the app has no position picker to offer here.
    }

    @Override
    public void onNoticeClick() {
        // Before the contact info has loaded, the tap does nothing.
        if (contactInfo != null) {
            presenter.showContactOptions(contactInfo.contactPhone, contactInfo.contactName);
        }
    }

    @Override
    public void onContactInfoLoaded(ContactInfoResult results) {
        dismissDialogs();
        // Stored for rows added later; the loop updates the rows already shown.
        contactInfo = results;
        for (int i = 0; i < reviewers.getChildCount(); i++) {
            ((ForwardingReviewView) reviewers.getChildAt(i)).setMessageNotice(results.sms);
        }
    }

    @Override
    public void onRequestError() {
        // A failed request only closes the progress dialog, and every row keeps what was typed.
        dismissDialogs();
    }

    @Override
    public void onFeedbackLoaded(Feedback results) {
    }
}
