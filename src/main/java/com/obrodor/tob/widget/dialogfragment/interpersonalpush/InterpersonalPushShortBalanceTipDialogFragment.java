/*
 * Created through newInstance with a bundle holding an IsLauchInterpolateResult under
 * "is_launch_interpolate_result". onCreateDialog puts the push price, balance, service phone and
 * extension into one message. It adds a call button only when the result carries a phone number.
 */
package com.obrodor.tob.widget.dialogfragment.interpersonalpush;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.IsLauchInterpolateResult;
import com.obrodor.tob.res.R;

/**
 * Tells that the balance is below the price of an interpersonal push and offers to call the
 * service number that the check returned.
 */
public class InterpersonalPushShortBalanceTipDialogFragment extends DialogFragment {

    public static InterpersonalPushShortBalanceTipDialogFragment newInstance(Bundle args) {
        InterpersonalPushShortBalanceTipDialogFragment fragment = new InterpersonalPushShortBalanceTipDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The arguments are assumed to be present and to hold the result; there is no fallback.
        final IsLauchInterpolateResult result = (IsLauchInterpolateResult) getArguments()
                .getSerializable("is_launch_interpolate_result");
        // Missing numbers become empty strings, so the message gets blanks where a number would
        // be.
        String phone = SystemUtils.isEmptyOrNull(result.app_phone_number) ? "" : result.app_phone_number;
        String extension = SystemUtils.isEmptyOrNull(result.app_extension_number) ? "" : result.app_extension_number;
        ChoiceDialog.Builder builder = new ChoiceDialog.Builder(getActivity())
                .setTitleId(R.string.interpersonal_push_short_balance_title)
                .setMessage(getString(R.string.interpersonal_push_short_balance, result.app_lauch_price,
                        result.balance, phone, extension));
        // Example: an empty app_phone_number leaves only the "i know" button; any number adds the
        // call button.
        if (phone.length() > 0) {
            builder.setPositiveButton(R.string.call_service, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The raw number from the result is passed on, and the extension is left out
                    // of the call.
                    SystemUtils.confirmCall(getActivity(), result.app_phone_number);
                }
            }).setNeutralButton(R.string.i_know, null);
        } else {
            // With no listener, the button only closes the dialog.
            builder.setNeutralButton(R.string.i_know, null);
        }
        return builder.create();
    }
}
