/*
 * Fetches one resume's detail by resume id and source id. It delivers the results object on
 * success and signals failure through onRequestStart.
 */
package com.obrodor.tob.modules.cv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.ResumeDetailBean;
import com.obrodor.tob.beans.ResumeDetailResults;

/**
 * Load resume detail of specified id and sourceId, then returns
 * resume detail by callback.
 * <p>
 * 加载简历详情
 */
public class ResumeDetailLoader {

    /**
     * Request API, parse and return to caller.
     *
     * @param activity   current activity, can not be null
     * @param resumeId   resume id
     * @param callback   callback receiving the result, can not be null
     */
    public static void loadResumeDetail(final BaseActivity activity,
                                        final DetailCallback callback, String resumeId, String sourceId) {
        // Both checks throw before any request is built, so a null activity or callback fails at
        // the call site rather than inside a response handler.
        if (activity == null) {
            throw new NullPointerException("BaseActivity can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("ResumeDetailLoadCallback can not be null");
        }

        ApiRequest<ResumeDetailBean> request = AppApi.getResumeDetail(resumeId, sourceId,
                new Response.Listener<ResumeDetailBean>() {
                    @Override
                    public void onResponse(ResumeDetailBean detail) {
                        // A null body is turned into a VolleyError so the activity shows it like a
                        // network failure. Here the callback is told before the activity, the
                        // reverse of the error-code branch.
                        if (detail == null) {
                            callback.onRequestStart();
                            activity.handleVolleyError(new VolleyError("Server error"));
                        } else {
                            if (detail.err_no == 0) {
                                // Only the results object is passed on, and no other callback
                                // method runs on success.
                                callback.onDetailLoaded(detail.results);
                            } else {
                                activity.handleApiError(detail);
                                callback.onRequestStart();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        activity.handleVolleyError(error);
                        callback.onRequestStart();
                    }
                });
        // Called synchronously before the request is queued, so callers see onRequestFinish before
        // any outcome.
        callback.onRequestFinish();
        activity.addRequest(request);
    }


    /**
     * Adds the success hook to the shared request callbacks used above.
     */
    public interface DetailCallback extends BaseRequestCallback {

        void onDetailLoaded(ResumeDetailResults results);
    }
}
