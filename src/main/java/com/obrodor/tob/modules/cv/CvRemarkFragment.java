/*
 * Collects a remark text and a reminder time for one resume and passes them to
 * CvAlarmHelper.addAlarm. The resume id comes from the arguments in onCreate. A text watcher caps
 * the remark, and a date-time picker sets reminderMillis, shows the chosen time and turns the add
 * button's text white. Add does nothing until a time is picked. Once the helper calls
 * onAlarmsUpdated, a success toast is shown and the activity finishes.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obrodor.lib.Logger;
import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.lib.widget.pickerview.DateTimePicker;
import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Edits a resume remark of up to 20 characters and schedules a reminder for it through
 * CvAlarmHelper.
 */
public class CvRemarkFragment extends BaseFragment implements View.OnClickListener, CvAlarmHelper.AlarmCallback {
    private String resumeId;
    private EditText remarkInput;
    private TextView reminderTime;
    private DateTimePicker datePicker;
    private CvAlarmHelper presenter;
    /**
     * Formats the chosen reminder for display as year-month-day followed by 24-hour time; the
     * value that is sent is reminderMillis.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    /**
     * Zero means no time has been picked yet, and onClick ignores add while it is zero.
     */
    private long reminderMillis;
    private TextView addButton;

    public static CvRemarkFragment newInstance() {
        return new CvRemarkFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments(getArguments());
        // The helper reports back through onAlarmsUpdated on this fragment.
        presenter = new CvAlarmHelper(getBaseActivity(), this);
    }

    private void readArguments(Bundle args) {
        resumeId = args.getString("resume_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_cv_remark, container, false);
        setupViews(itemView);
        return itemView;
    }

    private void setupViews(View rootView) {
        rootView.findViewById(R.id.back).setOnClickListener(this);
        rootView.findViewById(R.id.set_cv_remark_reminder_time).setOnClickListener(this);
        addButton = (TextView) rootView.findViewById(R.id.add);
        addButton.setOnClickListener(this);

        remarkInput = (EditText) rootView.findViewById(R.id.cv_remark_input);
        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text reaches exactly 21 characters, a tip is toasted and the last
                // character is cut, bringing the text back to 20. The setText call runs this
                // watcher again at length 20, where nothing happens. The cursor is then moved to
                // the end.
                if (s.length() == 21) {
                    ToastUtils.showShortToastRes(R.string.remark_length_20_tip);
                    remarkInput.setText(s.subSequence(0, s.length() - 1));
                    remarkInput.setSelection(remarkInput.getText().length());
                }
            }
        });
        reminderTime = (TextView) rootView.findViewById(R.id.cv_remark_time);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.back) {
            getActivity().finish();
        } else if (id == R.id.set_cv_remark_reminder_time) {
            showDatePicker();
        } else if (id == R.id.add && reminderMillis != 0L) {
            String content = remarkInput.getText().toString().trim();
            presenter.addAlarm(resumeId, content, reminderMillis);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Called by the helper after the alarm is added. The activity is finished only if the fragment
     * is still attached, because getActivity can return null by then.
     */
    @Override
    public void onAlarmsUpdated() {
        ToastUtils.showShortToastRes(R.string.add_cv_remark_success);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * if is showing, dismiss and return true
     *
     * @return true if date picker is showing
     */
    public boolean hidePickerIfShown() {
        if (datePicker != null && datePicker.isShowing()) {
            datePicker.dismiss();
            return true;
        }
        return false;
    }

    //********************************时间选择*******************************
    private void showDatePicker() {
        // The keyboard is hidden first so that it does not cover the picker.
        SystemUtils.hideKeyboard(remarkInput);
        Calendar calendar = Calendar.getInstance();
        // The picker opens one hour ahead of now. Calendar is lenient by default, so at 23:40 the
        // hour value 24 rolls over to 00:40 of the next day.
        calendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY) + 1);
        Date initTime = calendar.getTime();
        datePicker = DialogUtils.createTimePicker(getActivity(), true, initTime, new DateTimePicker.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                Logger.log("chosen date: " + date.toString());
                reminderTime.setText(dateFormat.format(date));
                // White text on the add button marks that a time is now set, which matches the
                // reminderMillis check in onClick.
                addButton.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_color_white));
                reminderMillis = date.getTime();
            }
        }, new OnDismissListener() {
            @Override
            public void onDismiss(Object o) {
            }
        });
        datePicker.show();
    }
}
