/*
 * Backs a screen that sends resume review requests to reviewers. It checks each entered request
 * for required fields, email and phone format, and duplicate reviewer emails, looks up employees
 * by email, and submits the batch to the server. Network calls follow the same pattern:
 * view.onRefresh, a Volley request handed to the activity, then a success callback or
 * view.onCancel, with errors passed to the activity. It also shows a contact action sheet whose
 * options depend on whether the device can dial, a choice kept in canCall between showing the
 * sheet and handling a tap. Finally it shows a toast for a forward's result, chosen by list mode.
 */
package com.obrodor.tob.presenter.review;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.dialog.ActionSheet;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.EmployeeByEmailBean;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.beans.ReviewRequestsBean;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.review.widget.ForwardingReviewView;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

public class ReviewSendPresenter {

    private BaseActivity activity;
    private ReviewSendView view;

    public ReviewSendPresenter() {

    }

    public ReviewSendPresenter(BaseActivity activity, ReviewSendView view) {
        this.activity = activity;
        this.view = view;
        // Both collaborators are required here; the no-argument constructor instead leaves them
        // null, and then sendReviews and lookupEmployee send nothing.
        if (this.activity == null || this.view == null) {
            throw new NullPointerException("activity callback should not be null");
        }
    }

    /**
     * 是否支持拨打电话，决定 actionSheet 的选项
     */
    private boolean canCall = false;

    /**
     * 提交简历评语
     * 这一步没有检验邮箱格式
     */
    public void sendReviews(String positionId, ReviewRequestsBean[] requestsBeans) {
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            // Submits the array it is given in one request; nothing here runs the checking methods
            // below, so the caller decides which checks come first.
            activity.addRequest(AppApi.submitReview(positionId, requestsBeans, new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    if (result != null && result.err_no == 0) {
                        // The analytics event is logged only after the server reports success.
                        Analytics.onEvent(activity, "cv_review_send");
                        if (view != null) {
                            view.onSendSuccess();
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (view != null) {
                            view.onCancel();
                        }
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
    }

    /**
     * 查询邮箱
     * 根据邮箱查询推荐人
     */
    public void lookupEmployee(String employeeEmail, final EditText etReviewName, final EditText etReviewPhoneNumber) {
        // A null or empty email sends nothing. Unlike sendReviews, this does not call onRefresh
        // first, though failures still call onCancel.
        if (activity != null && !SystemUtils.isEmptyOrNull(employeeEmail)) {
            activity.addRequest(AppApi.getEmployeeByEmail(new Response.Listener<EmployeeByEmailBean>() {
                @Override
                public void onResponse(EmployeeByEmailBean result) {
                    if (result != null && result.err_no == 0) {
                        if (view != null) {
                            // The EditTexts supplied by the caller travel through the callback
                            // unchanged, tying the results to the fields that started the lookup.
                            view.onEmployeeFound(result.results, etReviewName, etReviewPhoneNumber);
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (view != null) {
                            view.onCancel();
                        }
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
            }, employeeEmail));
        }
    }

    /**
     * 判断所有输入框是否填写完整
     */
    public boolean allFieldsComplete(ReviewRequestsBean[] requestsBeans) {
        // Null entries are skipped, and every other entry must have cid, reviewEmail, reviewName
        // and jid filled. A null or empty array gives false, while an array holding only nulls
        // gives true. With two entries where the second lacks reviewName, the result is false.
        boolean result = false;
        if (requestsBeans != null && requestsBeans.length > 0) {
            boolean hasDataNotComplete = false;
            for (int i = 0; i < requestsBeans.length; i++) {
                if (requestsBeans[i] != null) {
                    boolean isEach = isBeanComplete(requestsBeans[i]);
                    if (!isEach) {
                        hasDataNotComplete = true;
                    }
                }
            }
            if (!hasDataNotComplete) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 判断单个输入框是否填写完整
     */
    private boolean isBeanComplete(ReviewRequestsBean requestsBean) {
        // mphone is not required here; allPhonesValid checks it only when it is filled in.
        return !(SystemUtils.isEmptyOrNull(requestsBean.cid) ||
                SystemUtils.isEmptyOrNull(requestsBean.reviewEmail) ||
                SystemUtils.isEmptyOrNull(requestsBean.reviewName) ||
                SystemUtils.isEmptyOrNull(requestsBean.jid));
    }

    /**
     * Adds the lookup and send callbacks to the onRefresh and onCancel pair from
     * OnRefreshListener.
     */
    public interface ReviewSendView extends OnRefreshListener {
        void onEmployeeFound(List<EmployeeInfo> results, EditText etName, EditText etPhoneNumber);

        void onSendSuccess();
    }

    /**
     * 校验所有邮箱输入框是否是有效的邮箱地址
     */
    public boolean allEmailsValid(ReviewRequestsBean[] requestsBeans) {
        // Same shape as allFieldsComplete: null entries are skipped, and one invalid reviewEmail
        // among the rest makes the result false; a null or empty array gives false.
        boolean result = false;
        if (requestsBeans != null && requestsBeans.length > 0) {
            boolean hasInvalidEmail = false;
            for (int i = 0; i < requestsBeans.length; i++) {
                if (requestsBeans[i] != null) {
                    boolean isValid = SystemUtils.isValidEmail(requestsBeans[i].reviewEmail);
                    if (!isValid) {
                        hasInvalidEmail = true;
                    }
                }
            }
            if (!hasInvalidEmail) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 校验邀请推荐的手机号
     * 手机号有输入时才校验它是否合法
     */
    public boolean allPhonesValid(ReviewRequestsBean[] requestsBeans) {
        boolean result = false;
        if (requestsBeans != null && requestsBeans.length > 0) {
            boolean hasInvalidPhone = false;
            for (int i = 0; i < requestsBeans.length; i++) {
                if (requestsBeans[i] != null) {
                    // An empty phone counts as valid, so only filled-in numbers must pass
                    // FormatUtils.isValidPhone. With phones "" and one valid number, the result is
                    // true.
                    if (!SystemUtils.isEmptyOrNull(requestsBeans[i].mphone)) {
                        boolean isValid = FormatUtils.isValidPhone(requestsBeans[i].mphone);
                        if (!isValid) {
                            hasInvalidPhone = true;
                        }
                    }
                }
            }
            if (!hasInvalidPhone) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 检查被邀请推荐者的邮箱是否已经存在
     */
    public boolean hasDuplicateReviewer(EditText etReviewerEmail, LinearLayout lvReviewer) {
        // With at most one child row there is nothing to compare against, so no duplicate is
        // reported.
        if (lvReviewer != null && lvReviewer.getChildCount() > 1) {
            int childCount = lvReviewer.getChildCount();
            List<String> others = new ArrayList<>();
            for (int i = 0; i < childCount; i++) {
                // Every child of the layout is cast to ForwardingReviewView, so the container must
                // hold only those rows.
                ForwardingReviewView child = (ForwardingReviewView) lvReviewer.getChildAt(i);
                View others_et = child.findViewById(R.id.et_reviewer_email);
                // The row whose email field is the one being edited is skipped by view identity,
                // so an email never matches itself; the emails of all other rows are collected,
                // empty ones included.
                if (!others_et.equals(etReviewerEmail)) {
                    String str = child.getEmailText();
                    others.add(str);
                }
            }
            // Compares the text being typed with the collected emails; on a match the toast is
            // shown here and true is returned.
            String inputtingEmail = etReviewerEmail.getText().toString();
            if (FormatUtils.containsValue(others, inputtingEmail)) {
                ToastUtils.showShortToastRes(R.string.invited_reviewer_duplicate);
                return true;
            }
        }
        return false;
    }

    public void showContactOptions(final String phone, final String email) {
        String[] options;
        // canCall records which option list was shown, because the same tap index means different
        // actions. With calling, 0 calls, 1 copies and 2 adds a contact; without it, 0 copies and
        // 1 adds a contact. handleContactOption reads this flag when a tap arrives.
        if (SystemUtils.dialSupportPhone()) {
            canCall = true;
            options = activity.getResources().getStringArray(R.array.array_phone);
        } else {
            canCall = false;
            options = activity.getResources().getStringArray(R.array.array_phone_no_call);
        }
        SystemUtils.showActionSheet(options, new ActionSheet.OnItemClickListener() {
            @Override
            public void onItemClick(ActionSheet actionSheet, int index) {
                handleContactOption(index, phone, email);
            }
        }, activity.getSupportFragmentManager());
    }

    private void handleContactOption(int index, String phone, String email) {
        if (canCall) {
            switch (index) {
                case 0:
                    //拨打电话
                    if (SystemUtils.dialSupportPhone()) {
                        SystemUtils.confirmCall(activity, phone);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_phone);
                    }
                    break;
                case 1:
                    //复制
                    SystemUtils.copyToClipboardCompat(phone);
                    break;
                case 2:
                    //添加至通讯录
                    if (SystemUtils.addContact()) {
                        SystemUtils.openChooser(activity, phone, email);
                    } else {
                        ToastUtils.showShortToastRes(R.string.can_not_contact);
                    }
                    break;
                default:
                    break;
            }

        } else {
            // Indices here are one lower than in the branch above, because this list has no call
            // option.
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
                default:
                    break;
            }
        }
    }

    /**
     * 此处根据转发的类型，弹出不同的提示
     */
    public void showForwardResult(AppConstants.ListMode mode) {
        // A null mode shows nothing. FLOW gets a short toast, CV a long one, and any other mode
        // gets no toast.
        if (mode != null) {
            switch (mode) {
                case FLOW:
                    ToastUtils.showShortToastRes(R.string.send_suc);
                    break;
                case CV:
                    ToastUtils.showLongToastRes(R.string.forward_review_suc_tip);
                    break;
                default:
                    break;
            }
        }
    }
}
