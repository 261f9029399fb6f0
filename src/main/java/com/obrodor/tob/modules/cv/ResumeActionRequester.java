/*
 * Posts a mismatch action for a resume and position through the app API and reports the outcome
 * through the callback methods.
 */
package com.obrodor.tob.modules.cv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.ExtendedRequestCallback;

public class ResumeActionRequester {

    public static void submitResumeAction(final BaseActivity activity,
                                          String resumeId, String positionId,
                                          String vagueReason, String why,
                                          String extra,
                                          final ExtendedRequestCallback callback) {
        // When err_no is 0, the callback gets onRequestCancel. A non-zero err_no goes to the
        // activity's error handler and then to onRequestStart. A null body gets onRequestStart
        // only.
        ApiRequest<ApiError> request = AppApi.doMismatch(resumeId, positionId, vagueReason, why, extra,
                new Response.Listener<ApiError>() {
                    @Override
                    public void onResponse(ApiError result) {
                        if (result != null) {
                            if (result.err_no == 0) {
                                callback.onRequestCancel();
                            } else {
                                activity.handleApiError(result);
                                callback.onRequestStart();
                            }
                        } else {
                            callback.onRequestStart();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The activity shows network failures first, and then the failure is
                        // reported with onRequestStart, as on the other failure paths.
                        activity.handleVolleyError(error);
                        callback.onRequestStart();
                    }
                });
        // onRequestFinish is called before the request is queued, so it comes before any response
        // callback.
        callback.onRequestFinish();
        activity.addRequest(request);
    }
}
