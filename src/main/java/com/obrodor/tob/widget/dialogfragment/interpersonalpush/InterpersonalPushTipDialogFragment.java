/*
 * Shows a choice dialog with the push price and balance from the serialized result in the
 * arguments, plus a "no longer remind" box. The box's state lives only in a field until the
 * positive button is pressed. Only then is the preference written and the push screen opened with
 * the resume and position values from the same arguments. Cancel does neither.
 */
package com.obrodor.tob.widget.dialogfragment.interpersonalpush;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckedTextView;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.beans.IsLauchInterpolateResult;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.res.R;

/**
 * The cost of an interpersonal push against the balance, with "don't remind again". Going on opens
 * the push screen; a ticked box makes LaunchInterpolateChecker open it directly next time.
 */
public class InterpersonalPushTipDialogFragment extends DialogFragment {

    /**
     * Mirrors the check box and stays false unless the box was tapped, so a dialog closed without
     * touching it never writes the preference.
     */
    private boolean noLongerRemind = false;

    public static InterpersonalPushTipDialogFragment newInstance(Bundle args) {
        InterpersonalPushTipDialogFragment fragment = new InterpersonalPushTipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments must carry this result; its price and balance fill the message's two
        // format slots, in that order.
        IsLauchInterpolateResult result = (IsLauchInterpolateResult) args.getSerializable("is_launch_interpolate_result");
        // Final so the click listener below can capture it; the three values go on unchanged to
        // the push screen.
        final String resumeId = args.getString("resume_id");
        final String positionId = args.getString("position_id");
        final String positionName = args.getString("position_name");
        return new ChoiceDialog.Builder(getActivity())
                .setTitleId(R.string.interpersonal_push_tip_title)
                .setMessage(getString(R.string.interpersonal_push_tip, result.app_lauch_price, result.balance))
                .setCheckBoxText(getString(R.string.no_longer_remind), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckedTextView box = (CheckedTextView) v;
                        // This call is what flips the box; its new state is then copied into the
                        // field.
                        box.toggle();
                        noLongerRemind = box.isChecked();
                    }
                })
                .setPositiveButton(R.string.interpersonal_push_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (noLongerRemind) {
                            // Written before navigation, and only when the box is ticked; 1 is the
                            // stored flag value.
                            PrefsCache.saveInt(PrefsCache.NO_LONGER_REMIND_INTERPERSONAL_PUSH_TIP, 1);
                        }
                        ActivityNavigator.openInterpersonalPush(getActivity(), resumeId, positionId, positionName);
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, null)
                .create();
    }
}
