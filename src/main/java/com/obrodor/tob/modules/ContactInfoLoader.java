/*
 * Fetches one contact's details by jId and reports the outcome through a ContactInfoCallback.
 * onRequestStart fires synchronously before the request is queued, then exactly one of
 * onContactLoaded or onRequestFailed fires when the response arrives, and every failure path also
 * shows a toast. The request goes to the activity's queue when the context is a BaseActivity,
 * otherwise to the application-wide queue.
 */
package com.obrodor.tob.modules;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactInfoBean;
import com.obrodor.tob.beans.ContactInfoResult;
import com.obrodor.tob.res.R;

public class ContactInfoLoader {

    /**
     * A null callback is allowed: every callback call is guarded, so the request still runs and
     * failures still show a toast.
     */
    public static void loadContactInfo(Context context, final ContactInfoCallback callback,String jId) {
        if (callback != null) {
            callback.onRequestStart();
        }
        ApiRequest<ContactInfoBean> request = AppApi.getContactByJid(jId, new Response.Listener<ContactInfoBean>() {
            @Override
            public void onResponse(ContactInfoBean response) {
                if (response != null) {
                    // err_no 0 means success; any other value is a server-side failure, and its
                    // err_msg is shown to the user as it stands.
                    if (response.err_no == 0) {
                        if (callback != null) {
                            callback.onContactLoaded(response.results);
                        }
                    } else {
                        if (callback != null) {
                            callback.onRequestFailed();
                        }
                        showToast(response.err_msg);
                    }
                } else {
                    // A null body with no Volley error is treated like a network failure and gets
                    // the same generic message as the error listener.
                    showToastRes(R.string.net_err);
                    if (callback != null) {
                        callback.onRequestFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onRequestFailed();
                }
                showToastRes(R.string.net_err);
            }
        });
        // Non-activity contexts fall back to the application queue, which requires the application
        // context to be an AppToB, or the cast throws ClassCastException.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).addRequest(request);
        } else {
            ((AppToB) context.getApplicationContext()).addToRequestQueue(request);
        }
    }

    /**
     * Resolves the string through the global AppContext, since the caller's context is not passed
     * down to the listeners.
     */
    private static void showToastRes(int resId) {
        showToast(AppContext.getContext().getString(resId));
    }

    private static void showToast(String msg) {
        ToastUtils.showShortToast(msg);
    }

    public interface ContactInfoCallback {
        void onRequestStart();

        void onRequestFailed();

        void onContactLoaded(ContactInfoResult result);
    }

}
