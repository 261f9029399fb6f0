/*
 * Supports the interview arrangement screen. It reads interview templates from app config,
 * validates the form held in ArrangeInterviewBean, submits the arrangement or looks up employees
 * by email through the activity's request queue, and offers a call, copy or add-contact action
 * sheet. Network outcomes reach InterviewArrangeCallback: onRefresh before a submit, then
 * onArrangeSuccess or onEmployeeFound on err_no 0, and hideLoading otherwise. showCallActionSheet
 * records phoneCallEnabled, and onCallActionSelected later reads it to decide which action a
 * tapped index means. mode and templateIndex are only stored and returned.
 */
package com.obrodor.tob.interview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants.FeedbackEntrance;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.ArrangeInterviewBean;
import com.obrodor.tob.beans.EmployeeByEmailBean;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.Interviewtemplate;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class InterviewArrangePresenter {

    // 定义变量
    // 父页面
    private BaseActivity activity;
    // 回调接口变量
    private InterviewArrangeCallback callback;

    // 构造函数
    public InterviewArrangePresenter() {

    }

    public InterviewArrangePresenter(BaseActivity activity, InterviewArrangeCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    /**
     * Fills templateNames from config once; while the list is non-empty it is returned without
     * rereading config. Null templates and empty names are skipped. The field itself is returned,
     * so a caller that changes the list changes the cache. If config yields no names, the list
     * stays empty and config is read again on each call.
     */
    public ArrayList<String> loadTemplateNames() {
        if (templateNames == null || templateNames.size() <= 0) {
            AppConfigBean appConfigBean = AppConfigManager.getInstance().getConfig(activity);
            if (appConfigBean != null && appConfigBean.results != null) {
                if (appConfigBean.results.interview != null) {
                    List<Interviewtemplate> interviewtemplates = appConfigBean.results.interview.interviewtemplate;
                    if (interviewtemplates != null && interviewtemplates.size() > 0) {
                        for (int index = 0; index < interviewtemplates.size(); index++) {
                            if (interviewtemplates.get(index) != null && !SystemUtils.isEmptyOrNull(interviewtemplates.get(index).template_name)) {
                                templateNames.add(interviewtemplates.get(index).template_name);
                            }
                        }

                    }
                }
            }
        }
        return templateNames;
    }

    /**
     * 模板名称获取模板ID
     */
    public String findTemplateId(String templateName) {
        // Returns "" when templateName is empty or no name matches. Names are compared with
        // each template's own name. Because the loop does not break, the last match
        // wins when names repeat.
        String templateId = "";
        if (!SystemUtils.isEmptyOrNull(templateName)) {
            // Reads config on every call, unlike loadTemplateNames, which caches.
            AppConfigBean appConfigBean = AppConfigManager.getInstance().getConfig(activity);
            if (appConfigBean != null && appConfigBean.results != null) {
                if (appConfigBean.results.interview != null) {
                    List<Interviewtemplate> interviewtemplates = appConfigBean.results.interview.interviewtemplate;
                    if (interviewtemplates != null && interviewtemplates.size() > 0) {
                        for (int index = 0; index < interviewtemplates.size(); index++) {
                            if (interviewtemplates.get(index) != null && templateName.equals(interviewtemplates.get(index).template_name)) {
                                templateId = interviewtemplates.get(index).id;
                            }
                        }
                    }
                }
            }
        }
        return templateId;
    }

    /**
     * Defaults to 1; this class only stores and returns it.
     */
    private int mode = 1;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Defaults to 0; this class only stores and returns it.
     */
    private int templateIndex = 0;

    public int getTemplateIndex() {
        return templateIndex;
    }

    public void setTemplateIndex(int templateIndex) {
        this.templateIndex = templateIndex;
    }

    /**
     * Initialised here, so loadTemplateNames can add to it without a null check.
     */
    private ArrayList<String> templateNames = new ArrayList<>();

    /**
     * Written by showCallActionSheet and read by onCallActionSelected so the item indices are
     * interpreted against the same list that was shown.
     */
    private boolean phoneCallEnabled = false;

    /**
     * After any edit in textView, showColorTextView takes the colour resource given by color,
     * resolved through ContextCompat. The colour is never switched back by this watcher.
     */
    public void bindTextColorWatcher(final Context context, final TextView textView, final TextView showColorTextView, final int color) {
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                showColorTextView.setTextColor(ContextCompat.getColor(context, color));
            }
        });
    }


    /**
     * INTERVIEW_FEEDBACK, REVIEW_FEEDBACK and CV share the long arrange-success toast. Any
     * entrance not listed, or null, shows nothing.
     */
    public void showActionSuccessTip(FeedbackEntrance entrance) {
        if (entrance != null) {
            switch (entrance) {
                case INTERVIEW_FEEDBACK:
                case REVIEW_FEEDBACK:
                case CV:
                    ToastUtils.showLongToastRes(R.string.arrange_interview_suc_tip);
                    break;
                case FLOW:
                    ToastUtils.showShortToastRes(R.string.send_suc);
                    break;
                case MODIFY_INTERVIEW:
                    ToastUtils.showShortToastRes(R.string.modify_interview_success);
                    break;
            }
        }
    }

    /**
     * The title defaults to the arrange-interview string; only MODIFY_INTERVIEW switches it to the
     * modify title.
     */
    public String getActionTitle(FeedbackEntrance entrance) {
        String actionTitle = activity.getString(R.string.arrange_interview);
        if (entrance != null && activity != null) {
            switch (entrance) {
                case MODIFY_INTERVIEW:
                    actionTitle = activity.getString(R.string.modify_interview);
                    break;
            }
        }
        return actionTitle;
    }

    public String getActionName(FeedbackEntrance entrance) {
        // "add" for every entrance, including null, except MODIFY_INTERVIEW, which gives "edit".
        String actionName = "add";
        if (entrance != null) {
            switch (entrance) {
                case MODIFY_INTERVIEW:
                    actionName = "edit";
                    break;
            }
        }
        return actionName;
    }

    public String defaultIfEmpty(String value) {
        // null or "" becomes "0"; "5" stays "5".
        String defaultValue = "0";
        return SystemUtils.isEmptyOrNull(value) ? defaultValue : value;
    }

    /**
     * onRefresh fires before the request. On err_no 0 the "interview_send" analytics event is
     * logged, then onArrangeSuccess is called. hideLoading is not called on that path, so
     * onArrangeSuccess must end the loading state itself.
     */
    public void submitArrangeInterview(ArrangeInterviewBean arrangeInterviewBean, String action) {
        if (activity != null) {
            if (callback != null) {
                callback.onRefresh();
            }

            activity.addRequest(AppApi.arrangeInterview(new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    // A null result skips the activity's API error handling and only hides
                    // loading.
                    if (result != null && result.err_no == 0) {
                        Analytics.onEvent(activity, "interview_send");
                        if (callback != null) {
                            callback.onArrangeSuccess();
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    activity.handleVolleyError(e);
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            }, arrangeInterviewBean, action));
        }
    }


    public void loadEmployeeByEmail(String email, final EditText mailToEditText, final EditText smsToEditText) {
        // An empty email sends no request and calls no callback method. The two EditTexts are
        // handed back unchanged to onEmployeeFound with the results.
        if (activity != null && !SystemUtils.isEmptyOrNull(email)) {
            activity.addRequest(AppApi.getEmployeeByEmail(new Response.Listener<EmployeeByEmailBean>() {
                @Override
                public void onResponse(EmployeeByEmailBean result) {
                    if (result != null && result.err_no == 0) {
                        if (callback != null) {
                            callback.onEmployeeFound(result.results, mailToEditText, smsToEditText);
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    activity.handleVolleyError(e);
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            }, email));
        }
    }


    public boolean isArrangeInfoComplete(ArrangeInterviewBean arrangeInterviewBean) {
        // The ten core fields must all be non-empty. The candidate email is required only when
        // mailToCandidate is "1", and the phone only when smsToCandidate is "1". For example,
        // mailToCandidate "1" with candidateEmail "" gives false, while mailToCandidate "0"
        // ignores the email entirely. A null bean throws NullPointerException.
        boolean isComplete = !SystemUtils.isEmptyOrNull(arrangeInterviewBean.startTime)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.email)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.interviewName)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.stime)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.template_id)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.companyName)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.contactAddress)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.contactName)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.contactPhone)
                && !SystemUtils.isEmptyOrNull(arrangeInterviewBean.jid)
                && (SystemUtils.isEmptyOrNull(arrangeInterviewBean.mailToCandidate) || !"1".equals(arrangeInterviewBean.mailToCandidate) || !SystemUtils.isEmptyOrNull(arrangeInterviewBean.candidateEmail))
                && (SystemUtils.isEmptyOrNull(arrangeInterviewBean.smsToCandidate) || !"1".equals(arrangeInterviewBean.smsToCandidate) || !SystemUtils.isEmptyOrNull(arrangeInterviewBean.candidatePhone));

        return isComplete;
    }

    /**
     * An empty required contact returns false with no toast, while a badly formatted one shows a
     * toast. The email branch runs first, so an invalid email returns before the phone is checked.
     */
    public boolean validateContacts(ArrangeInterviewBean arrangeInterviewBean) {
        if (!SystemUtils.isEmptyOrNull(arrangeInterviewBean.mailToCandidate) && "1".equals(arrangeInterviewBean.mailToCandidate)) {
            if (SystemUtils.isEmptyOrNull(arrangeInterviewBean.candidateEmail)) {
                return false;
            } else if (!SystemUtils.isValidEmail(arrangeInterviewBean.candidateEmail)) {
                ToastUtils.showShortToastRes(R.string.email_invalid_tip);
                return false;
            }
        }

        if (!SystemUtils.isEmptyOrNull(arrangeInterviewBean.smsToCandidate) && "1".equals(arrangeInterviewBean.smsToCandidate)) {
            if (SystemUtils.isEmptyOrNull(arrangeInterviewBean.candidatePhone)) {
                return false;
            } else if (!FormatUtils.isValidPhone(arrangeInterviewBean.candidatePhone)) {
                ToastUtils.showShortToastRes(R.string.phone_invalid_tip);
                return false;
            }
        }

        return true;
    }


    /**
     * A null or zero-length array gives false. Every entry goes through isValidEmail, and empty
     * entries are not skipped the way arePhonesValid skips them.
     */
    public boolean areAllEmails(String[] emails) {
        if (emails != null && emails.length > 0) {
            for (int index = 0; index < emails.length; index++) {
                if (!SystemUtils.isValidEmail(emails[index])) {
                    return false;
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Empty entries are skipped, so {"", ""} returns true. A null or zero-length array returns
     * false.
     */
    public boolean arePhonesValid(String[] phones) {
        if (phones != null && phones.length > 0) {
            for (int index = 0; index < phones.length; index++) {
                if (!SystemUtils.isEmptyOrNull(phones[index])) {
                    if (!FormatUtils.isValidPhone(phones[index])) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * One empty entry blanks the whole result: {"a","b"} gives ["a","b"], but {"a",""} gives "". A
     * null or zero-length array also gives "".
     */
    public String toJsonArray(String[] array) {
        JSONArray jsonArray = new JSONArray();
        String arrayValue = "";
        if (array != null && array.length > 0) {
            boolean hasEmpty = false;
            for (int index = 0; index < array.length; index++) {
                if (!SystemUtils.isEmptyOrNull(array[index])) {
                    jsonArray.put(array[index]);
                } else {
                    hasEmpty = true;
                }
            }

            arrayValue = hasEmpty ? "" : jsonArray.toString();
        }
        return arrayValue;
    }

    public void showCallActionSheet(final String phone, final String email) {
        String[] phoneItems;
        // The item list depends on whether dialling is supported, and the flag is set at the same
        // moment so the click handler matches the list actually shown.
        if (SystemUtils.dialSupportPhone()) {
            phoneCallEnabled = true;
            phoneItems = activity.getResources().getStringArray(R.array.array_phone);
        } else {
            phoneCallEnabled = false;
            phoneItems = activity.getResources().getStringArray(R.array.array_phone_no_call);
        }


        SystemUtils.showActionSheet(phoneItems, new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(ActionSheet sheet, int index) {
                onCallActionSelected(index, phone, email);
            }
        }, activity.getSupportFragmentManager());
    }

    /**
     * With calling, 0 is call, 1 is copy and 2 is add contact. Without calling, 0 is copy and 1 is
     * add contact. Any other index does nothing. Dial support is checked again at tap time.
     */
    private void onCallActionSelected(int index, final String phone, final String email) {
        if (phoneCallEnabled) {
            switch (index) {
                case 0:
                    if (SystemUtils.dialSupportPhone()) {
                        SystemUtils.confirmCall(activity, phone);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_phone);
                    }
                    break;
                case 1:
                    SystemUtils.copyToClipboardCompat(phone);
                    break;
                case 2:
                    if (SystemUtils.addContact()) {
                        SystemUtils.openChooser(activity, phone, email);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_contact);
                    }
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    SystemUtils.copyToClipboardCompat(phone);
                    break;
                case 1:
                    if (SystemUtils.addContact()) {
                        SystemUtils.openChooser(activity, phone, email);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_contact);
                    }
                    break;
            }
        }
    }

    /////////////////////////////////////////////////////////接口///////////////////////////////////////////////////////////
    public interface InterviewArrangeCallback extends OnRefreshListener {
        /**
         * Called only when the submit returns err_no 0; hideLoading covers the failure paths of
         * both the submit and the employee lookup.
         */
        public void onArrangeSuccess();

        public void onEmployeeFound(List<EmployeeInfo> employees, EditText mailToEditText, EditText smsToEditText);

        public void hideLoading();
    }
}
