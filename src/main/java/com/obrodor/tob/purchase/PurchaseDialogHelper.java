/*
 * Shows a purchase confirmation dialog for a resume and, on confirm, sends the buy request through
 * whichever activity is on top of ActivityStack. The dialog gets its ids and amounts as Bundle
 * string arguments. Only its confirm callback triggers a request, and PurchaseListener hears only
 * of a successful purchase. The loading dialog and error handling belong to that BaseActivity.
 */
package com.obrodor.tob.purchase;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.tob.activities.ActivityStack;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PurchaseBean;
import com.obrodor.tob.widget.dialogfragment.purchase.PurchaseDialogFragment;

public class PurchaseDialogHelper {

    public static void showPurchaseDialog(final FragmentManager manager, final String resumeId, String resumePrice, String accountBalance, String accountGiftCard,
                                          final String requestId, final PurchaseListener listener) {
        Bundle args = new Bundle();
        // Keys must match those PurchaseDialogFragment reads, including acount_balance exactly as
        // written here.
        args.putString("resume_id", resumeId);
        args.putString("resume_price", resumePrice);
        args.putString("acount_balance", accountBalance);
        args.putString("account_gift_card", accountGiftCard);

        // A null or empty requestId is left out of the Bundle, but the same value is still passed
        // on to requestPurchase.
        if (!TextUtils.isEmpty(requestId))
            args.putString("request_id", requestId);

        PurchaseDialogFragment purchaseDialogFragment = PurchaseDialogFragment.newInstance(args);
        purchaseDialogFragment.setListener(new PurchaseDialogFragment.Listener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                requestPurchase(resumeId, requestId, listener);
            }
        });
        purchaseDialogFragment.show(manager, "fragment_tag_purchase_dialog");
    }

    /**
     * Uses the activity that is current when the user confirms, not one captured when the dialog
     * opened; if it is not a BaseActivity, nothing is sent and the listener is never called.
     */
    private static void requestPurchase(final String resumeId, String requestId, final PurchaseListener listener) {

        Activity activity = ActivityStack.getInstance().getCurrentActivity();

        if (activity instanceof BaseActivity) {
            final BaseActivity baseActivity = (BaseActivity) activity;
            if (baseActivity != null) {
                baseActivity.showLoadingDialog();
                baseActivity.addRequest(AppApi.buy(resumeId, requestId,
                        new Response.Listener<PurchaseBean>() {
                            @Override
                            public void onResponse(PurchaseBean response) {
                                // A null response or non-zero err_no is a failure, as in publish;
                                // only success records the cv_buy event and calls onPurchased, and
                                // the loading dialog is dismissed in both cases.
                                if (response == null || response.err_no != 0) {
                                    if (response != null)
                                        baseActivity.handleApiError(response);
                                } else {
                                    Analytics.onEvent(baseActivity, "cv_buy");

                                    if (listener != null)
                                        listener.onPurchased(response);
                                }
                                baseActivity.dismissDialogs();
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures also dismiss the dialog but never reach the listener.
                        baseActivity.handleVolleyError(error);
                        baseActivity.dismissDialogs();
                    }
                }));
            }
        }
    }

    public interface PurchaseListener {
        void onPurchased(PurchaseBean purchaseBean);
    }
}
