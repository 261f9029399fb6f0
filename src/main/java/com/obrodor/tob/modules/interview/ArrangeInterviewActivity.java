/*
 * Builds an ArrangeInterviewBean from the form and submits it through InterviewArrangePresenter.
 * onCreate reads the entrance, the ids and the two info extras, fills the company and candidate
 * fields, and adds one interviewer row for each employee in the detail, or a single empty row. The
 * rows are ArrangeInterviewInterviewerView children of interviewerList. Their events return
 * through onItemClick and onDelete, and a picked contact comes back through onActivityResult into
 * pickingRow. send gathers all rows into parallel arrays, turns them into JSON arrays, runs the
 * presenter's checks in order and then submits.
 */
package com.obrodor.tob.modules.interview;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.AppConstants.FeedbackEntrance;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ArrangeInterviewBean;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.beans.InterviewDetailResult;
import com.obrodor.tob.interview.InterviewArrangePresenter;
import com.obrodor.tob.modules.DefaultTitleFragment;
import com.obrodor.tob.modules.contacts.FrequentContactsActivity;
import com.obrodor.tob.modules.flow.FlowManagementFragment;
import com.obrodor.tob.modules.interview.widget.ArrangeInterviewInterviewerView;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Arranges an interview for a resume and position, or changes one (entrance MODIFY_INTERVIEW with
 * the interview_detail extra). Each interviewer row takes a colleague picked from the frequent
 * contacts, a time, a template and the notices; the company's contact and address come prefilled
 * from contacts_info. Success goes out in ARRANGE_INTERVIEW_SUCCESS (with resume_id) or
 * MODIFY_INTERVIEW_SUCCESS.
 */
public class ArrangeInterviewActivity extends BaseActivity implements InterviewArrangePresenter.InterviewArrangeCallback,
        ArrangeInterviewInterviewerView.OnArrangeInterviewerViewEventListener, View.OnClickListener {

    private InterviewArrangePresenter presenter;
    /**
     * Null when the extra is absent. It is passed to the presenter as it is and chooses the title,
     * the operationType, the success tip and the broadcast.
     */
    private FeedbackEntrance entrance;
    private String resumeId;
    private String positionId;
    /**
     * Passed unchanged to submitArrangeInterview.
     */
    private String requestId;
    private ContactInfoResult contactsInfo;
    /**
     * Non-null only when an interview is being changed; it supplies the round id, the address, the
     * time and the interviewers.
     */
    private InterviewDetailResult interviewDetail;
    /**
     * Loaded once and handed to every new row, so it must be filled before the first
     * addInterviewer call.
     */
    private ArrayList<String> templates;

    private LinearLayout interviewerList;
    /**
     * The row whose interviewer is being picked on the frequent contacts screen.
     */
    private ArrangeInterviewInterviewerView pickingRow;
    private EditText companyNameEdit, contactNameEdit, contactPhoneEdit, contactAddressEdit;
    private EditText candidateEmailEdit, candidatePhoneEdit, commentEdit;
    /**
     * 1 or 0, sent as a string in the bean. It is set from the email extra and then changed by the
     * switch.
     */
    private int mailToCandidate;
    private int smsToCandidate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arrange_interview);
        presenter = new InterviewArrangePresenter(this, this);
        Intent intent = getIntent();
        entrance = (FeedbackEntrance) intent.getSerializableExtra(AppConstants.START_INTERVIEW_ENTRANCE_KEY);
        resumeId = intent.getStringExtra(AppConstants.RESUME_ID_KEY);
        positionId = intent.getStringExtra(AppConstants.POSITION_ID_KEY);
        requestId = intent.getStringExtra(AppConstants.REQUEST_ID_KEY);
        contactsInfo = (ContactInfoResult) intent.getSerializableExtra(AppConstants.CONTACTS_INFO_KEY);
        interviewDetail = (InterviewDetailResult) intent.getSerializableExtra(AppConstants.INTERVIEW_DETAIL_KEY);
        // The title fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it and a second add would stack another title.
        if (savedInstanceState == null) {
            DefaultTitleFragment titleFragment = new DefaultTitleFragment();
            titleFragment.setTitle(presenter.getActionTitle(entrance));
            getSupportFragmentManager().beginTransaction().add(R.id.title_layout, titleFragment).commit();
        }
        templates = presenter.loadTemplateNames();

        String candidateName = intent.getStringExtra(AppConstants.CANDIDATE_NAME_KEY);
        String candidatePhone = intent.getStringExtra(AppConstants.CANDIDATE_PHONE_KEY);
        // An existing interview's resume info overrides the name and phone extras.
        if (interviewDetail != null && interviewDetail.resume_info != null) {
            candidateName = interviewDetail.resume_info.name;
            candidatePhone = interviewDetail.resume_info.phone;
        }
        // The header shows only the position when the candidate name is empty, and "name ·
        // position" otherwise.
        String positionName = intent.getStringExtra(AppConstants.POSITION_NAME_KEY);
        ((TextView) findViewById(R.id.tv_arrange_target)).setText(TextUtils.isEmpty(candidateName) ? positionName
                : candidateName + " · " + positionName);

        interviewerList = (LinearLayout) findViewById(R.id.ll_interviewers);
        companyNameEdit = (EditText) findViewById(R.id.et_company_name);
        contactNameEdit = (EditText) findViewById(R.id.et_contact_name);
        contactPhoneEdit = (EditText) findViewById(R.id.et_contact_phone);
        contactAddressEdit = (EditText) findViewById(R.id.et_contact_address);
        candidateEmailEdit = (EditText) findViewById(R.id.et_candidate_email);
        candidatePhoneEdit = (EditText) findViewById(R.id.et_candidate_phone);
        commentEdit = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.btn_add_interviewer).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);

        // These are prefilled from contacts_info, and an address in interviewDetail later
        // overrides the contact address.
        if (contactsInfo != null) {
            companyNameEdit.setText(contactsInfo.companyName);
            contactNameEdit.setText(contactsInfo.contactName);
            contactPhoneEdit.setText(contactsInfo.contactPhone);
            contactAddressEdit.setText(contactsInfo.contactAddress);
        }
        String candidateEmail = intent.getStringExtra(AppConstants.RESUME_EMAIL_KEY);
        candidateEmailEdit.setText(candidateEmail);
        candidatePhoneEdit.setText(candidatePhone);
        // The email notice is on when there is an address to send it to.
        mailToCandidate = TextUtils.isEmpty(candidateEmail) ? 0 : 1;
        // The switches must be bound after mailToCandidate is set, because bindCandidateNotice
        // reads it for the starting state.
        bindCandidateNotice(R.id.row_mail_candidate, R.string.notice_by_email, true);
        bindCandidateNotice(R.id.row_sms_candidate, R.string.notice_by_sms, false);

        if (interviewDetail != null) {
            if (!TextUtils.isEmpty(interviewDetail.address)) {
                contactAddressEdit.setText(interviewDetail.address);
            }
            // interviewed is in seconds. Multiplying by 1000L gives milliseconds as a long, so
            // 1434006000 becomes 1434006000000 without int overflow.
            String time = DateUtils.formatDateTimeMillis(interviewDetail.interviewed * 1000L);
            if (interviewDetail.employee_info != null) {
                for (EmployeeInfo employee : interviewDetail.employee_info) {
                    FrequentContactsData contact = new FrequentContactsData();
                    contact.name = employee.name;
                    contact.email = employee.email;
                    contact.mphone = employee.mphone;
                    // Every interviewer taken from the detail gets the same time, the round's
                    // time.
                    addInterviewer(contact).setTimeText(time);
                }
            }
        }
        // Makes sure there is at least one row, the same rule onDelete keeps.
        if (interviewerList.getChildCount() == 0) {
            addInterviewer(null);
        }
    }

    /**
     * The email flag decides which field the switch reads at the start and writes on each change.
     * The SMS switch starts from smsToCandidate, which is 0.
     */
    private void bindCandidateNotice(int rowId, int name, final boolean email) {
        View row = findViewById(rowId);
        ((TextView) row.findViewById(R.id.tv_slip_button_name)).setText(name);
        SlipButton button = (SlipButton) row.findViewById(R.id.slip_button);
        button.setCheckAndInvalidate((email ? mailToCandidate : smsToCandidate) == 1);
        button.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean checked, View v) {
                if (email) {
                    mailToCandidate = checked ? 1 : 0;
                } else {
                    smsToCandidate = checked ? 1 : 0;
                }
            }
        });
    }

    private ArrangeInterviewInterviewerView addInterviewer(FrequentContactsData contact) {
        ArrangeInterviewInterviewerView row = new ArrangeInterviewInterviewerView(this, templates);
        row.setOnArrangeInterviewerViewEventListener(this);
        // 1 means the company can send SMS, which shows the interviewer's SMS switch.
        row.setMessageNotice(contactsInfo == null ? 0 : contactsInfo.sms);
        // contact is null for an empty row.
        row.setBasicData(contact);
        interviewerList.addView(row);
        // Every add renumbers all rows, so the labels always follow the child order.
        numberInterviewers();
        return row;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add_interviewer:
                addInterviewer(null);
                break;
            case R.id.btn_send:
                send();
                break;
        }
    }

    /**
     * The interviewer is picked on the frequent contacts screen, which hands it back as its
     * result.
     */
    @Override
    public void onItemClick(ArrangeInterviewInterviewerView view) {
        // Remembered so onActivityResult knows which row gets the picked contact. Only the most
        // recent tap is kept.
        pickingRow = view;
        Intent intent = new Intent(this, FrequentContactsActivity.class);
        intent.putExtra(AppConstants.REQUEST_CODE_KEY, AppConstants.REQUEST_CODE_7);
        startActivityForResult(intent, AppConstants.REQUEST_CODE_7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result leaves every row unchanged.
        if (requestCode == AppConstants.REQUEST_CODE_7 && resultCode == RESULT_OK && data != null && pickingRow != null) {
            pickingRow.setBasicData((FrequentContactsData) data.getSerializableExtra(AppConstants.CONTACTS_DATA_KEY));
        }
    }

    /**
     * The last remaining row stays, so there is always one interviewer to fill.
     */
    @Override
    public void onDelete(View view) {
        if (interviewerList.getChildCount() > 1) {
            interviewerList.removeView(view);
            // Renumbering closes the gap; for example, deleting the second of three rows leaves
            // interviewers 1 and 2.
            numberInterviewers();
        }
    }

    private void numberInterviewers() {
        for (int i = 0; i < interviewerList.getChildCount(); i++) {
            ((ArrangeInterviewInterviewerView) interviewerList.getChildAt(i)).setInterviewerNumber(getString(R.string.interviewer_number, i + 1));
        }
    }

    /**
     * The arrays are parallel: index i of each one holds row i's values, so the JSON arrays line
     * up interviewer by interviewer.
     */
    private void send() {
        int count = interviewerList.getChildCount();
        String[] names = new String[count];
        String[] emails = new String[count];
        String[] phones = new String[count];
        String[] times = new String[count];
        String[] templateIds = new String[count];
        String[] mails = new String[count];
        String[] messages = new String[count];
        boolean templatesFilled = true;
        for (int i = 0; i < count; i++) {
            ArrangeInterviewInterviewerView row = (ArrangeInterviewInterviewerView) interviewerList.getChildAt(i);
            names[i] = row.getNameText();
            emails[i] = row.getEmailText();
            phones[i] = row.getPhoneText();
            // The rows show "yyyy-MM-dd HH:mm"; each interviewer's time goes as epoch seconds.
            times[i] = DateUtils.parseToUnixTimestamp(row.getTimeText());
            // The presenter maps the template name shown in the row to the template id that is
            // sent.
            templateIds[i] = presenter.findTemplateId(row.getTemplateText());
            mails[i] = String.valueOf(row.getMailToInterviewer());
            messages[i] = String.valueOf(row.getMessageToInterviewer());
            // validateTemplate is called before the && so every row's check runs even after an
            // earlier row has failed.
            templatesFilled = row.validateTemplate(true) && templatesFilled;
        }
        ArrangeInterviewBean bean = new ArrangeInterviewBean();
        bean.operationType = presenter.getActionName(entrance);
        // Empty for a new arrangement; a change sends the existing round's process_group_id.
        bean.roundID = interviewDetail == null ? "" : interviewDetail.process_group_id;
        bean.cid = resumeId;
        bean.jid = positionId;
        // The interview starts at the first interviewer's time, as "2015/06/11 15:00".
        bean.startTime = ((ArrangeInterviewInterviewerView) interviewerList.getChildAt(0)).getTimeText().replace('-', '/');
        bean.interviewName = presenter.toJsonArray(names);
        bean.email = presenter.toJsonArray(emails);
        bean.mphone = presenter.toJsonArray(phones);
        bean.stime = presenter.toJsonArray(times);
        bean.template_id = presenter.toJsonArray(templateIds);
        bean.mailToInterviewer = presenter.toJsonArray(mails);
        bean.smsToInterviewer = presenter.toJsonArray(messages);
        bean.companyName = companyNameEdit.getText().toString().trim();
        bean.contactName = contactNameEdit.getText().toString().trim();
        bean.contactPhone = contactPhoneEdit.getText().toString().trim();
        bean.contactAddress = contactAddressEdit.getText().toString().trim();
        bean.comment = commentEdit.getText().toString().trim();
        // Sends the company's SMS flag, or the presenter's default when contacts_info is absent.
        bean.sms = presenter.defaultIfEmpty(contactsInfo == null ? null : String.valueOf(contactsInfo.sms));
        bean.mailToCandidate = String.valueOf(mailToCandidate);
        bean.candidateEmail = candidateEmailEdit.getText().toString().trim();
        bean.smsToCandidate = String.valueOf(smsToCandidate);
        bean.candidatePhone = candidatePhoneEdit.getText().toString().trim();

        // The checks run in this order and only the first one that fails shows its toast.
        // Submission happens only when validateContacts returns true.
        if (!templatesFilled || !presenter.isArrangeInfoComplete(bean)) {
            ToastUtils.showShortToastRes(R.string.send_before_complete);
        } else if (!presenter.areAllEmails(emails)) {
            ToastUtils.showShortToastRes(R.string.email_invalid_tip);
        } else if (!presenter.arePhonesValid(phones)) {
            ToastUtils.showShortToastRes(R.string.phone_invalid_tip);
        } else if (presenter.validateContacts(bean)) {
            // The presenter's second argument goes out as the request id.
            presenter.submitArrangeInterview(bean, requestId);
        }
    }

    @Override
    public void onArrangeSuccess() {
        dismissDialogs();
        presenter.showActionSuccessTip(entrance);
        // MODIFY_INTERVIEW picks the modify broadcast, and every other entrance, null included,
        // picks the arrange broadcast; both carry the resume id.
        Intent intent = new Intent(entrance == FeedbackEntrance.MODIFY_INTERVIEW
                ? FlowManagementFragment.MODIFY_INTERVIEW_SUCCESS : FlowManagementFragment.ARRANGE_INTERVIEW_SUCCESS);
        intent.putExtra(AppConstants.RESUME_ID_KEY, resumeId);
        sendBroadcast(intent);
        finish();
    }

    /**
     * This screen looks up no colleague by email; interviewers come from the frequent contacts.
     */
    @Override
    public void onEmployeeFound(List<EmployeeInfo> employees, EditText mailToEditText, EditText smsToEditText) {
    }

    @Override
    public void hideLoading() {
        dismissDialogs();
    }

    /**
     * An open time or template picker closes first.
     */
    @Override
    protected boolean shouldInterceptBack() {
        // One back press closes only the first open picker it finds, and back closes the screen
        // only when no row has a picker open.
        for (int i = 0; i < interviewerList.getChildCount(); i++) {
            ArrangeInterviewInterviewerView row = (ArrangeInterviewInterviewerView) interviewerList.getChildAt(i);
            if (row.isPickerShowing()) {
                row.dismissPickers();
                return true;
            }
        }
        return false;
    }
}
