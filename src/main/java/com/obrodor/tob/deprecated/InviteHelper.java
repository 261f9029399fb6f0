/*
 * Sends the request built by AppApi.markMismatch for a resume and position through the activity's
 * request queue, showing a loading dialog first and reporting the outcome to an InviteCallback.
 * Success needs a non-null response with err_no 0; a null body, any nonzero err_no or a Volley
 * error all call onFailure. Both listeners call the callback before dismissing the activity's
 * dialogs.
 */
package com.obrodor.tob.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;

/**
 * {@link InviteHelper} 用于请求发出约面请求.
 */
public class InviteHelper {

    /**
     * 约面请求结果的回调接口.
     */
    public interface InviteCallback {
        void onSuccess();
        void onFailure();
    }

    public static void sendInvite(final String resumeId, final String positionId, final
                                  BaseActivity
            activity, final InviteCallback callback) {
        ApiRequest<ApiError> request = AppApi.markMismatch(resumeId, positionId, new
                Response.Listener<ApiError>() {
            @Override
            public void onResponse(ApiError response) {
                if (response == null || response.err_no != 0) {
                    callback.onFailure();
                } else {
                    callback.onSuccess();
                }
                activity.dismissDialogs();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
                activity.dismissDialogs();
            }
        });
        activity.showLoadingDialog();
        activity.addRequest(request);
    }

}
