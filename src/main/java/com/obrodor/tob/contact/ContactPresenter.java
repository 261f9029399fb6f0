/*
 * Loads a candidate's contact info and feedback through AppApi requests queued on the activity,
 * reports the results to a ContactView, and shows action sheets for email and phone actions. Each
 * load first calls view.onRefresh. A null response or a nonzero err_no passes the response, if
 * present, to activity.handleApiError and then calls onCancel. A successful response goes to
 * onFeedbackLoaded or onContactInfoLoaded. The email and phone sheets save a flag when they are
 * shown, and the click handler reads it later, because the menu arrays put the options in
 * different orders.
 */
package com.obrodor.tob.contact;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoBean;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.beans.Feedback;
import com.obrodor.tob.beans.FeedbackDetailBean;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.res.R;

public class ContactPresenter {

    private BaseActivity activity;
    private ContactView view;

    /**
     * Leaves activity null, so every load method returns at once without notifying the view.
     */
    public ContactPresenter() {
    }

    public ContactPresenter(BaseActivity activity, ContactView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * Fetches through getResumeReviewDetail, while loadFeedbackDetail uses getFeedbackDetail; both
     * hand their result to onFeedbackLoaded.
     */
    public void loadFeedback(String enlistId) {
        if (activity == null) {
            return;
        }
        if (view != null) {
            view.onRefresh();
        }
        activity.addRequest(AppApi.getResumeReviewDetail(new Response.Listener<FeedbackDetailBean>() {
            @Override
            public void onResponse(FeedbackDetailBean response) {
                // A null response cannot be passed to handleApiError, so only the view is told,
                // through onCancel.
                if (response == null || response.err_no != 0) {
                    if (response != null) {
                        activity.handleApiError(response);
                    }
                    if (view != null) {
                        view.onCancel();
                    }
                    return;
                }
                if (view != null) {
                    view.onFeedbackLoaded(response.results);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The activity handles the network error first, and then the view gets
                // onRequestError.
                activity.handleVolleyError(error);
                if (view != null) {
                    view.onRequestError();
                }
            }
        }, enlistId));
    }

    public void loadFeedbackDetail(String enlistId) {
        if (activity == null) {
            return;
        }
        if (view != null) {
            view.onRefresh();
        }
        activity.addRequest(AppApi.getFeedbackDetail(new Response.Listener<FeedbackDetailBean>() {
            @Override
            public void onResponse(FeedbackDetailBean response) {
                if (response == null || response.err_no != 0) {
                    if (response != null) {
                        activity.handleApiError(response);
                    }
                    if (view != null) {
                        view.onCancel();
                    }
                    return;
                }
                if (view != null) {
                    view.onFeedbackLoaded(response.results);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (view != null) {
                    view.onRequestError();
                }
            }
        }, enlistId));
    }

    public void loadContactInfo(String enlistId) {
        if (activity == null) {
            return;
        }
        if (view != null) {
            view.onRefresh();
        }
        // Unlike the feedback loads, the id comes first in the call, and a network error ends with
        // onCancel rather than onRequestError.
        activity.addRequest(AppApi.getContactByJid(enlistId, new Response.Listener<ContactInfoBean>() {
            @Override
            public void onResponse(ContactInfoBean response) {
                if (response == null || response.err_no != 0) {
                    if (response != null) {
                        activity.handleApiError(response);
                    }
                    if (view != null) {
                        view.onCancel();
                    }
                    return;
                }
                if (view != null) {
                    view.onContactInfoLoaded(response.results);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (view != null) {
                    view.onCancel();
                }
            }
        }));
    }

    /**
     * Only INTERVIEW and REVIEW map to an entrance; a null stage or any other value gives null.
     */
    public AppConstants.FeedbackEntrance getFeedbackTypeInfo(AppConstants.InterviewStage interviewStage) {
        AppConstants.FeedbackEntrance feedbackEntrance = null;
        if (interviewStage != null) {
            switch (interviewStage) {
                case INTERVIEW:
                    feedbackEntrance = AppConstants.FeedbackEntrance.INTERVIEW_FEEDBACK;
                    break;
                case REVIEW:
                    feedbackEntrance = AppConstants.FeedbackEntrance.REVIEW_FEEDBACK;
                    break;
            }
        }
        return feedbackEntrance;
    }

    public int getGenderIconRes(String gender) {
        // Calling equals on the literal makes a null gender safe. Only exact "F" and "M" match, so
        // "f" or null gives the unknown icon.
        return "F".equals(gender) ? R.drawable.ic_female_new : "M"
                .equals(gender) ? R.drawable.ic_male_new : R.drawable.ic_gender_unknow;
    }

    public void showEmailOptions(final String email) {
        String[] strings;
        // The choice of menu array is saved in emailAllowed so that handleEmailOption reads the
        // clicked position against the array that was actually shown.
        if (SystemUtils.sendSupportEmail()) {
            emailAllowed = true;
            strings = activity.getResources().getStringArray(R.array.array_email);
        } else {
            emailAllowed = false;
            strings = activity.getResources().getStringArray(R.array.array_email_no_send);
        }
        SystemUtils.showActionSheet(strings, new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(ActionSheet sheet, int position) {
                handleEmailOption(position, email);
            }
        }, activity.getSupportFragmentManager());
    }

    /**
     * Written on every showEmailOptions call and read when an item is clicked.
     */
    private boolean emailAllowed = false;

    /**
     * With sending supported, position 0 composes an email and position 1 copies the address.
     * Without it, position 0 copies the address. Any other position does nothing.
     */
    private void handleEmailOption(int position, String email) {
        if (emailAllowed) {
            switch (position) {
                case 0:
                    // Email support is checked again when the item is clicked, and a toast is
                    // shown if it is no longer available.
                    if (SystemUtils.sendSupportEmail()) {
                        SystemUtils.confirmEmail(activity, email);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_email);
                    }
                    break;
                case 1:
                    SystemUtils.copyToClipboardCompat(email);
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    SystemUtils.copyToClipboardCompat(email);
                    break;
            }
        }
    }


    /**
     * Like showEmailOptions, this records in phoneAllowed which menu array was shown.
     */
    public void showPhoneOptions(final String phone, final String name) {
        String[] strings;
        if (SystemUtils.dialSupportPhone()) {
            phoneAllowed = true;
            strings = activity.getResources().getStringArray(R.array.array_phone);
        } else {
            phoneAllowed = false;
            strings = activity.getResources().getStringArray(R.array.array_phone_no_call);
        }
        SystemUtils.showActionSheet(strings, new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(ActionSheet sheet, int position) {
                handlePhoneOption(position, phone, name);
            }
        }, activity.getSupportFragmentManager());
    }

    private boolean phoneAllowed = false;

    /**
     * When dialing is supported the positions are 0 call, 1 copy and 2 add contact. Without
     * dialing the call item is absent, so everything shifts down by one: 0 copy and 1 add contact.
     */
    private void handlePhoneOption(int position, String phone, String name) {
        if (phoneAllowed) {
            switch (position) {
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
                    // The contact chooser opens only when SystemUtils.addContact reports support;
                    // otherwise a toast is shown.
                    if (SystemUtils.addContact()) {
                        SystemUtils.openChooser(activity, phone, name);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_contact);
                    }
                    break;
            }
        } else {
            switch (position) {
                case 0:
                    SystemUtils.copyToClipboardCompat(phone);
                    break;
                case 1:
                    if (SystemUtils.addContact()) {
                        SystemUtils.openChooser(activity, phone, name);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_contact);
                    }
                    break;
            }
        }
    }

    /**
     * onRefresh and onCancel, which the load methods call, come from OnRefreshListener.
     */
    public interface ContactView extends OnRefreshListener {
        void onContactInfoLoaded(ContactInfoResult results);

        void onRequestError();

        void onFeedbackLoaded(Feedback results);
    }
}
