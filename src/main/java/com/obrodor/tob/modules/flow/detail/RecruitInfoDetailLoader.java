/*
 * Fetches the full operation record for one recruit-send id and routes the outcome. A non-null
 * bean with err_no 0 reaches the callback, a non-zero err_no goes to the activity's API error
 * handler, and a null bean or a network failure goes to its Volley error handler. The request is
 * handed to the activity through addRequest, so the callback fires only for a successful load.
 */
package com.obrodor.tob.modules.flow.detail;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.RecruitRecordAllBean;

/**
 * Description:加载操作记录详情
 */
public class RecruitInfoDetailLoader {

    public static void loadRecruitInfoDetail(final BaseActivity activity,
                                             String recruit_send_id, final RecruitInfoDetailLoadCallback callback) {
        // Both arguments are checked up front, so a missing activity or callback fails at the call
        // site rather than later inside a response handler.
        if(activity == null) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }

        if(callback == null) {
            throw new NullPointerException("RecruitInfoDetailLoadCallback callback can not be null");
        }

        activity.addRequest(AppApi.getAllInterviewRecord(recruit_send_id, new Response.Listener<RecruitRecordAllBean>() {
            @Override
            public void onResponse(RecruitRecordAllBean recruitRecordAllBean) {
                if(recruitRecordAllBean != null) {
                    if(recruitRecordAllBean.err_no == 0) {
                        callback.onRecruitInfoLoaded(recruitRecordAllBean);
                    } else {
                        activity.handleApiError(recruitRecordAllBean);
                    }
                } else {
                    // A null body is wrapped in a VolleyError so it reaches the same handler as
                    // transport failures.
                    activity.handleVolleyError(new VolleyError("server error"));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                activity.handleVolleyError(volleyError);
            }
        }));
    }


    /**
     * 加载操作详情回来
     */
    public interface RecruitInfoDetailLoadCallback {
        void onRecruitInfoLoaded(RecruitRecordAllBean adapterDate);
    }
}
