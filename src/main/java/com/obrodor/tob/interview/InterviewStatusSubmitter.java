/*
 * Submits an interview status change through AppApi.cancelInterview, folding the email and SMS
 * notification flags into a single status code. submitStatus calls onRefresh first. On err_no 0 it
 * calls onStatusSubmitted. Otherwise it passes the error to the activity and calls hideLoading.
 */
package com.obrodor.tob.interview;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.listener.OnRefreshListener;

public class InterviewStatusSubmitter {

    // 定义变量
    // 父页面
    private BaseActivity activity;
    // 回调接口变量
    private InterviewStatusCallback callback;

    // 构造函数
    public InterviewStatusSubmitter(BaseActivity activity, InterviewStatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    public void submitStatus(int emailStatus, int smsStatus, String iid, String jid) {
        if (activity != null) {
            if (callback != null) {
                callback.onRefresh();
            }

            // The code is computed before the request is built, so the request carries a single
            // string instead of two flags.
            String statusCode = toStatusCode(emailStatus, smsStatus);

            activity.addRequest(AppApi.cancelInterview(statusCode, iid, jid, new Response.Listener<ApiError>() {
                @Override
                public void onResponse(ApiError result) {
                    if (result != null && result.err_no == 0) {
                        if (callback != null) {
                            callback.onStatusSubmitted();
                        }
                    } else {
                        if (result != null) {
                            activity.handleApiError(result);
                        }
                        if (callback != null) {
                            callback.hideLoading();
                        }
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError e) {
                    activity.handleVolleyError(e);
                    if (callback != null) {
                        callback.hideLoading();
                    }
                }
            }));
        }
    }

    /**
     * (0,0) gives "0", (1,1) gives "1", (1,0) gives "2" and (0,1) gives "3". Any other pair, such
     * as (2,0), falls back to "1".
     */
    private String toStatusCode(int emailStatus, int smsStatus) {
        int statusCode = 1;
        if (emailStatus == 0 && smsStatus == 0) {
            statusCode = 0;
        } else if (emailStatus == 1 && smsStatus == 1) {
            statusCode = 1;
        } else if (emailStatus == 1 && smsStatus == 0) {
            statusCode = 2;
        } else if (emailStatus == 0 && smsStatus == 1) {
            statusCode = 3;
        }

        return String.valueOf(statusCode);
    }


    public interface InterviewStatusCallback extends OnRefreshListener {

        public void onStatusSubmitted();

        public void hideLoading();
    }
}
