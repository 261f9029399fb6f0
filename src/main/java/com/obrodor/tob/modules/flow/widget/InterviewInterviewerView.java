/*
 * Builds a vertical list of interviewer rows, each showing a name, phone, email and start time.
 * Tapping the phone offers to dial it, tapping copy puts the email on the clipboard, and tapping
 * edit opens an input dialog. On confirm the dialog checks the length of the number and sends it
 * to the server. phoneInputs connects the two steps by holding each dialog's EditText under the
 * employee id until a valid number is submitted. On a successful reply, the row is found by its
 * tag, which is the employee id, and its phone text is updated. The code casts the context to
 * Activity and BaseActivity, so the view must live inside a BaseActivity.
 */
package com.obrodor.tob.modules.flow.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.EmployeeInfo;
import com.obrodor.tob.res.R;

import java.util.List;
import java.util.Map;

public class InterviewInterviewerView extends LinearLayout {
    private int maxTextWidth;
    private Map<String, EditText> phoneInputs = MapUtils.newMap();

    public InterviewInterviewerView(Context context) {
        super(context);
        init(context);
    }

    public InterviewInterviewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        // maxTextWidth is the screen width minus 127dp. It caps the phone and email views so long
        // values do not push the rest of the row off screen.
        maxTextWidth = ScreenUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 127.0F);
    }

    /**
     * A null list leaves the current rows untouched. Any other list clears them and rebuilds. Each
     * row except the last is followed by an inset divider, and the last row gets a full-width line
     * plus a 10dp grey band. An empty list just removes all rows.
     */
    public void setInterviewers(List<EmployeeInfo> interviewers) {
        if (interviewers != null) {
            this.removeAllViews();
            for (int i = 0; i < interviewers.size(); i++) {
                this.addView(createInterviewerItem(interviewers.get(i)));
                if (i == interviewers.size() - 1) {
                    addSectionDividers();
                } else {
                    this.addView(createDividerView());
                }
            }
        }
    }

    private View createInterviewerItem(final EmployeeInfo interviewer) {
        String name = interviewer.name;
        String phone = interviewer.mphone;
        String email = interviewer.email;
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.view_interview_interviewer_item, this, false);
        // The employee id stored as the tag is how updatePhone later finds this row with
        // findViewWithTag.
        itemView.setTag(interviewer.id);
        itemView.setId(ScreenUtils.generateViewId());
        TextView nameView = (TextView) itemView.findViewById(R.id.name);
        TextView phoneView = (TextView) itemView.findViewById(R.id.phone);
        phoneView.setMaxWidth(maxTextWidth);
        TextView emailView = (TextView) itemView.findViewById(R.id.email);
        emailView.setMaxWidth(maxTextWidth);
        TextView tvTime = (TextView) itemView.findViewById(R.id.time);
        // started may hold epoch seconds, which are converted to milliseconds and formatted, or
        // ready-made text, which is shown as it is.
        if (SystemUtils.isNumeric(interviewer.started)) {
            tvTime.setText(DateUtils.formatMonthDayTime(Long.valueOf(interviewer.started) * 1000));
        } else {
            tvTime.setText(interviewer.started);
        }
        nameView.setText(name);
        phoneView.setText(phone == null ? "" : phone);
        // The phone view's tag holds the number that the click listener dials. updatePhone
        // rewrites this tag so that a later tap dials the edited number.
        phoneView.setTag(phone);
        phoneView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String tag = (String) v.getTag();
                // The call confirmation is shown only when a number exists and dialSupportPhone
                // allows dialling.
                if (!TextUtils.isEmpty(tag) && SystemUtils.dialSupportPhone()) {
                    SystemUtils.confirmCall((Activity)getContext(), tag);
                }
            }
        });
        emailView.setText(email == null ? "" : email);
        View editView = itemView.findViewById(R.id.edit_phone);
        editView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhoneEditDialog(interviewer.id, interviewer.mphone);
            }
        });
        View copy = itemView.findViewById(R.id.copy_email);
        // Without an email, the copy view gets no tag and no listener, so tapping it does nothing.
        if (!TextUtils.isEmpty(email)) {
            copy.setTag(email);
            copy.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.copyToClipboard((String) v.getTag());
                }
            });
        }
        return itemView;
    }

    private void showPhoneEditDialog(final String employeeId, String phone) {
        String title = getContext().getString(R.string.phone_input_dialog_title);
        String confirm = getContext().getString(R.string.dialog_confirm);
        String cancel = getContext().getString(R.string.dialog_cancel);
        EditText input = DialogUtils.showInputDialog(getContext(), title, confirm, cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The text is read from the EditText saved under this employee id when the dialog
                // opened. After trimming, only lengths from 4 to 11 pass. For example, "123" is
                // rejected and "12345678901" is accepted.
                String phone = phoneInputs.get(employeeId).getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() <= 3 || phone.length() >= 12) {
                    ToastUtils.showShortToastRes(R.string.pls_input_correct_phone);
                } else {
                    updatePhone(employeeId, phone);
                    // The map entry is removed and dismiss is called only on the accepted path.
                    // Rejected input only shows a toast.
                    phoneInputs.remove(employeeId);
                    dialog.dismiss();
                }
            }
        }, null);
        input.setText(phone);
        // The input is saved after the dialog is built, keyed by employee id. Opening the dialog
        // again for the same employee replaces the earlier entry.
        phoneInputs.put(employeeId, input);
    }

    private View createDividerView() {
        View divider = new View(getContext());
        divider.setId(ScreenUtils.generateViewId());
        divider.setBackgroundResource(R.color.divider);
        // The divider is 1px tall, with 15dp margins so that it is inset from both edges.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        lp.leftMargin = lp.rightMargin = SystemUtils.dpToPx(getContext(), 15.0F);
        divider.setLayoutParams(lp);
        return divider;
    }

    /**
     * Closes the list with a full-width 1px line, then a 10dp band in the page background colour
     * that separates the list from whatever follows.
     */
    private void addSectionDividers() {
        View divider = new View(getContext());
        divider.setBackgroundResource(R.color.divider);
        this.addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        View section = new View(getContext());
        section.setBackgroundResource(R.color.main_background_gray);
        this.addView(section, new LayoutParams(LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(getContext(), 10.0F)));
    }

    /**
     * Shows the activity's loading dialog and queues the request on the application's queue. Both
     * the response path and the error path dismiss that dialog before showing a toast.
     */
    private void updatePhone(final String employeeId, final String phone) {
        ((BaseActivity) getContext()).showLoadingDialog();
        ApiRequest<ApiError> request = AppApi.editEmployeePhone(employeeId, phone, new Response.Listener<ApiError>() {
            @Override
            public void onResponse(ApiError apiError) {
                ((BaseActivity) getContext()).dismissDialogs();
                // A null body counts as a network error. Otherwise err_no 0 means success, and any
                // other code shows the server's err_msg.
                if (apiError != null) {
                    if (apiError.err_no == 0) {
                        ToastUtils.showShortToastRes(R.string.phone_edit_success);
                        // The row is found by the employee id tag set in createInterviewerItem,
                        // and its phone view is then reached through R.id.phone.
                        TextView phoneView = (TextView) InterviewInterviewerView.this.findViewWithTag(employeeId).findViewById(R.id.phone);
                        phoneView.setText(phone);
                        phoneView.setTag(phone);
                    } else {
                        ToastUtils.showShortToast(apiError.err_msg);
                    }
                } else {
                    ToastUtils.showShortToastRes(R.string.lib_network_err);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ((BaseActivity) getContext()).dismissDialogs();
                ToastUtils.showShortToastRes(R.string.lib_network_err);
            }
        });
        ((AppToB) getContext().getApplicationContext()).addToRequestQueue(request);
    }
}
