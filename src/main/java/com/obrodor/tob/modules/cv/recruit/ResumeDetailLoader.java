/*
 * Loads a resume's interview-record results for one enterprise, resume and job by queueing an
 * AppApi request on the given activity. The outcome always goes to exactly one callback method:
 * onSuccess with the results when err_no is 0, and onError otherwise. If the activity or callback
 * is null, the call does nothing.
 */
package com.obrodor.tob.modules.cv.recruit;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ResumeDetailRecruitBean;
import com.obrodor.tob.beans.ResumeDetailRecruitResults;

/**
 * Desction: 邀约·面试·录用
 */
public class ResumeDetailLoader {

    public interface ResumeDetailCallback {
        void onSuccess(ResumeDetailRecruitResults recruitBean);

        void onError();
    }

    public static void loadResumeDetail(String eid, String resumeId, String jobId, final BaseActivity activity, final ResumeDetailCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        activity.addRequest(AppApi.getResumeInterviewRecord(eid, resumeId, jobId, new Response.Listener<ResumeDetailRecruitBean>() {
            @Override
            public void onResponse(ResumeDetailRecruitBean bean) {
                // A null bean and a transport failure both end in a bare onError. A non-zero
                // err_no is first handed to the activity's handleApiError.
                if (bean == null) {
                    callback.onError();
                } else if (bean.err_no == 0) {
                    callback.onSuccess(bean.results);
                } else {
                    activity.handleApiError(bean);
                    callback.onError();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.onError();
            }
        }));
    }
}
