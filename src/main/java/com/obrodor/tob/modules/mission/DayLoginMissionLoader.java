/*
 * Requests the daily login mission through AppApi.getDayOnce, with the request queued on the given
 * activity. A reward description goes to onReward; every other outcome calls onRequestStart.
 */
package com.obrodor.tob.modules.mission;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.DayLoginMissionBean;

public class DayLoginMissionLoader {

	public static void loadDayLoginMission(final BaseActivity activity, final RewardCallback callback){
		activity.addRequest(AppApi.getDayOnce(new Response.Listener<DayLoginMissionBean>() {
			@Override
			public void onResponse(DayLoginMissionBean t) {
				// Only err_no 0 with non-null results gives onReward. API errors are also passed
				// to handleApiError, and network failures to handleVolleyError.
				if(t != null){
					if(t.err_no == 0){
						if(t.results != null){
							callback.onReward(t.results.reward_desc);
						}else{
							callback.onRequestStart();
						}
					}else{
						callback.onRequestStart();
						activity.handleApiError(t);
					}
				}else{
					callback.onRequestStart();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				activity.handleVolleyError(error);
				callback.onRequestStart();
			}
		}));
	}

	/**
	 * onRequestStart, which the failure paths call, comes from BaseRequestCallback.
	 */
	public interface RewardCallback extends BaseRequestCallback{
		void onReward(String desc);
	}
}
