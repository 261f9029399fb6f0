/*
 * Builds a two-button choice dialog whose message fills three format slots with strings from the
 * arguments: price, balance and gift card, in that order. Each button forwards to the listener if
 * one was given through setListener. The caller decides what confirm and cancel do; the fragment
 * itself only shows the text.
 */
package com.obrodor.tob.widget.dialogfragment.purchase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.obrodor.lib.dialog.ChoiceDialog;
import com.obrodor.tob.res.R;

/**
 * Asks to confirm buying a resume's contact, with the price, the account balance and the gift
 * cards that PurchaseDialogHelper puts in the arguments.
 */
public class PurchaseDialogFragment extends DialogFragment {

    /**
     * Set from outside after newInstance and may stay null, in which case both buttons report
     * nothing.
     */
    private Listener listener;

    public static PurchaseDialogFragment newInstance(Bundle args) {
        PurchaseDialogFragment fragment = new PurchaseDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        return new ChoiceDialog.Builder(getActivity())
                .setTitleId(R.string.buy_cv_contact_info)
                .setMessage(getString(R.string.purchase_dialog_message, args.getString("resume_price"),
                        args.getString("acount_balance"), args.getString("account_gift_card")))
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNeutralButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    /**
     * onCancel comes only from the neutral button; closing the dialog any other way calls neither
     * method.
     */
    public interface Listener {
        void onCancel();

        void onConfirm();
    }
}
