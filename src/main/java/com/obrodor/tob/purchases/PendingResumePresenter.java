/*
 * Fetches resumes of the "pending" type, 20 per page, and reports the start, the result and any
 * failure to a ResumeListListener. Callers pass the page number each time; the presenter keeps no
 * paging state. The private no-argument constructor means an activity and a listener are always
 * supplied.
 */
package com.obrodor.tob.purchases;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ResumeListBean;

public class PendingResumePresenter {

    private BaseActivity activity;
    private ResumeListListener listener;

    private final int pageSize = 20;

    private PendingResumePresenter() {}

    public PendingResumePresenter(BaseActivity activity, ResumeListListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Hands the whole bean to the listener, so reading pagination is left to the caller.
     */
    public void loadPendingResumes(int pageNo) {
        if (activity == null) return;
        if (listener != null) {
            listener.onLoadingStart();
        }
        activity.addRequest(AppApi.getResumeListByType("pending", pageNo, pageSize, new Response.Listener<ResumeListBean>() {
            @Override
            public void onResponse(ResumeListBean bean) {
                // A server error with a bean is shown through the activity; a null bean only
                // triggers onLoadFailed.
                if (bean != null && bean.err_no == 0) {
                    if (listener != null) {
                        listener.onResumesLoaded(bean);
                    }
                } else {
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (listener != null) {
                        listener.onLoadFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        }));
    }

    public interface ResumeListListener {
        void onResumesLoaded(ResumeListBean bean);
        void onLoadingStart();
        void onLoadFailed();
    }
}
