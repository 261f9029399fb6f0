/*
 * Sends a request to favor or unfavor a resume and turns its outcome into calls on an
 * ExtendedRequestCallback. onRequestFinish is called synchronously, before the request is queued
 * on the activity. When the reply arrives, onRequestCancel is called only when err_no is 0 and
 * results is 1. Every other outcome calls onRequestStart, after any error has been passed to the
 * activity's handlers.
 */
package com.obrodor.tob.modules.cv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.ExtendedRequestCallback;
import com.obrodor.tob.beans.CollectResultBean;

public class CvCollector {

    public static void collect(final BaseActivity activity, String resumeId, String requestId, boolean isFavorite, final ExtendedRequestCallback callback) {
        ApiRequest<CollectResultBean> request = AppApi.favorResume(resumeId, requestId, isFavorite, new Response.Listener<CollectResultBean>() {
            @Override
            public void onResponse(CollectResultBean response) {
                // A null response gets the same callback as a failure, but no error handler runs.
                if (response == null) {
                    callback.onRequestStart();
                    return;
                }
                if (response.err_no == 0) {
                    if (response.results == 1) {
                        callback.onRequestCancel();
                    } else {
                        callback.onRequestStart();
                    }
                } else {
                    activity.handleApiError(response);
                    callback.onRequestStart();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                callback.onRequestStart();
            }
        });
        callback.onRequestFinish();
        activity.addRequest(request);
    }

}
