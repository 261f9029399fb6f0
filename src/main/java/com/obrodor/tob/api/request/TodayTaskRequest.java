/*
 * Loads today's task data through AppApi.getTodayTask and hands response.results.data to
 * onTaskLoaded. onStart fires first. Every failure path ends in onError, including a reply with
 * err_no 0 that carries no data.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.TodayTaskBean;
import com.obrodor.tob.beans.TodayTaskData;

public class TodayTaskRequest {

	private BaseActivity activity;
	private TodayTaskCallback callback;
	
	private TodayTaskRequest() {
	}

	public TodayTaskRequest(BaseActivity activity, TodayTaskCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}
	
	public void load() {
		if (activity != null) {
			if (callback != null) {
				callback.onStart();
			}
			
			activity.addRequest(AppApi.getTodayTask(new Response.Listener<TodayTaskBean>() {

				@Override
				public void onResponse(TodayTaskBean response) {
					if (response != null && response.err_no == 0) {
						// err_no 0 is not enough on its own: results and data must both be
						// present. Otherwise onError fires without handleApiError, because the
						// server reported no error. A null callback also falls into the else
						// branch, where it is checked again and nothing happens.
						if (callback != null && response.results != null && response.results.data != null) {
							callback.onTaskLoaded(response.results.data);
						} else {
							if (callback != null) {
								callback.onError();
							}
						}
					} else {
						if (response != null) {
							activity.handleApiError(response);
						}
						
						if (callback != null) {
							callback.onError();
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					activity.handleVolleyError(error);
					
					if (callback != null) {
						callback.onError();
					}
				}
			}));
		}
	}
	
	public interface TodayTaskCallback {
		
		public void onStart();

		public void onTaskLoaded(TodayTaskData data);
		
		public void onError();
		
	}
}
