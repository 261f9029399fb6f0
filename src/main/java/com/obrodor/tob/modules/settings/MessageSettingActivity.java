/*
 * Builds one SlipButton row per SWITCH_NAMES entry, and the index links each row to a field of
 * switchStatus through onSwitchChanged and switchValue. The cached status fills the screen first
 * and becomes switchStatus. Every later change writes into that same object, and the server's
 * answer is merged into it by mergeMessageSettings. Changes to rows 0 to 6 are saved to the
 * server. The interview switch and the reminder lead time are only cached.
 */
package com.obrodor.tob.modules.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AccountAndMsgResults;
import com.obrodor.tob.beans.MessageSwitchStatus;
import com.obrodor.tob.messaging.MessageSwitchHelper;
import com.obrodor.tob.presenter.account.AccountPresenter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Notification settings: one switch for each kind of message, saved on the server, and the local
 * interview reminders, on or off and how long before the interview they ring.
 */
public class MessageSettingActivity extends BaseActivity implements AccountPresenter.AccountView, View.OnClickListener {

    /**
     * Row names in screen order. Rows 0 to 6 are sent to the server; row 7, the interview
     * reminder, stays on the device.
     */
    private static final int[] SWITCH_NAMES = {R.string.msg_switch_message, R.string.msg_switch_feedback,
            R.string.msg_switch_bootycalls, R.string.msg_switch_interpolate, R.string.msg_switch_forwardfeedback,
            R.string.msg_switch_deliveryresume, R.string.msg_switch_usermap, R.string.msg_switch_interview};
    /**
     * Must stay the index of msg_switch_interview in SWITCH_NAMES: the default branches of
     * onSwitchChanged and switchValue map it to interview_switch.
     */
    private static final int INTERVIEW_SWITCH = 7;

    /**
     * Lead times offered for the interview reminder: 15 min, 30 min, 1 h and 2 h.
     */
    private static final long[] ADVANCE_TIMES = {15 * 60 * 1000L, 30 * 60 * 1000L, 60 * 60 * 1000L, 2 * 60 * 60 * 1000L};

    private AccountPresenter presenter;
    /**
     * One shared object, set by onSwitchStatusLoaded before any row can be toggled, and changed in
     * place afterwards.
     */
    private MessageSwitchStatus switchStatus;
    /**
     * Sized from SWITCH_NAMES, so button i always belongs to row i.
     */
    private final SlipButton[] switchButtons = new SlipButton[SWITCH_NAMES.length];
    private TextView advanceTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_setting);
        setupTitleBar(getText(R.string.message_setting_title));
        LinearLayout switchList = (LinearLayout) findViewById(R.id.ll_switches);
        for (int i = 0; i < SWITCH_NAMES.length; i++) {
            // Inflated without attaching, so that the row can be filled before addView puts it in
            // the list.
            View row = LayoutInflater.from(this).inflate(R.layout.item_layout_with_slip_button, switchList, false);
            ((TextView) row.findViewById(R.id.tv_slip_button_name)).setText(SWITCH_NAMES[i]);
            switchButtons[i] = (SlipButton) row.findViewById(R.id.slip_button);
            // A final copy of the loop index, captured so that each listener reports its own row.
            final int index = i;
            switchButtons[i].setOnChangedListener(new SlipButton.OnChangedListener() {
                @Override
                public void onChanged(boolean checked, View v) {
                    // The checked state is stored as 1 or 0, the form switchValue reads back.
                    onSwitchChanged(index, checked ? 1 : 0);
                }
            });
            switchList.addView(row);
        }
        advanceTimeView = (TextView) findViewById(R.id.tv_advance_time);
        findViewById(R.id.rl_advance_time).setOnClickListener(this);

        // The cached switches show at once; the server's settings are merged in when they arrive.
        presenter = new AccountPresenter(this, this);
        // Called directly with the cached status, so switchStatus is set before the first tap or
        // server answer.
        onSwitchStatusLoaded(MessageSwitchHelper.loadSwitchStatus());
        presenter.loadAccount();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_advance_time) {
            pickAdvanceTime();
        }
    }

    /**
     * The cases must follow the SWITCH_NAMES order and match switchValue, or a row would write
     * another row's field.
     */
    private void onSwitchChanged(int index, int value) {
        switch (index) {
            case 0:
                switchStatus.message_switch = value;
                break;
            case 1:
                switchStatus.feedback_switch = value;
                break;
            case 2:
                switchStatus.bootycalls_switch = value;
                break;
            case 3:
                switchStatus.interpolate_switch = value;
                break;
            case 4:
                switchStatus.forwardfeedback_switch = value;
                break;
            case 5:
                switchStatus.deliveryresume_switch = value;
                break;
            case 6:
                switchStatus.usermap_switch = value;
                break;
            default:
                switchStatus.interview_switch = value;
                break;
        }
        // The server keeps no interview reminder, so that switch only goes to the cache, which
        // turns the alarms on or off.
        if (index == INTERVIEW_SWITCH) {
            presenter.cacheSwitchStatus(switchStatus);
        } else {
            presenter.saveMessageSwitch(switchStatus);
        }
    }

    /**
     * The reverse of onSwitchChanged; onSwitchStatusLoaded treats any value above 0 as on.
     */
    private int switchValue(int index) {
        switch (index) {
            case 0:
                return switchStatus.message_switch;
            case 1:
                return switchStatus.feedback_switch;
            case 2:
                return switchStatus.bootycalls_switch;
            case 3:
                return switchStatus.interpolate_switch;
            case 4:
                return switchStatus.forwardfeedback_switch;
            case 5:
                return switchStatus.deliveryresume_switch;
            case 6:
                return switchStatus.usermap_switch;
            default:
                return switchStatus.interview_switch;
        }
    }

    private void pickAdvanceTime() {
        final ArrayList<String> labels = new ArrayList<String>();
        // Labels are built in ADVANCE_TIMES order, so option1 indexes both arrays.
        for (long advanceTime : ADVANCE_TIMES) {
            labels.add(FormatUtils.formatDuration(advanceTime, this));
        }
        DialogUtils.createOptionsPicker(this, labels, getString(R.string.msg_advance_time),
                presenter.indexOfItem(labels, advanceTimeView.getText().toString()),
                new OptionsPicker.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int option1, int option2, int option3) {
                        // Caching hands the lead time to AlarmHelper, which re-arms the next alarm.
                        switchStatus.interview_advance_time = ADVANCE_TIMES[option1];
                        presenter.cacheSwitchStatus(switchStatus);
                        // The shown label is updated here rather than by reloading the status.
                        advanceTimeView.setText(labels.get(option1));
                    }
                }, null).show();
    }

    @Override
    public void onAccountLoaded(AccountAndMsgResults results) {
        dismissDialogs();
        // The server's settings are merged into the same switchStatus object that the rows already
        // edit.
        presenter.mergeMessageSettings(results, switchStatus);
    }

    @Override
    public void onSwitchStatusLoaded(MessageSwitchStatus status) {
        switchStatus = status;
        for (int i = 0; i < switchButtons.length; i++) {
            // Example: a value of 1 checks the button and 0 leaves it unchecked.
            switchButtons[i].setCheckAndInvalidate(switchValue(i) > 0);
        }
        // Formatted by the same formatDuration as the picker labels, so pickAdvanceTime can find
        // the current entry.
        advanceTimeView.setText(FormatUtils.formatDuration(status.interview_advance_time, this));
    }

    @Override
    public void onMessageSwitchSaved() {
        // A save only closes the progress dialog; the rows already show the new state.
        dismissDialogs();
    }

    /**
     * Password callbacks of AccountView have no use on this screen.
     */
    @Override
    public void onPasswordChanged() {
    }

    @Override
    public void onPasswordError(String errorMsg) {
    }
}
