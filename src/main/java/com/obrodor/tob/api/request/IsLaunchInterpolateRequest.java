/*
 * Asks the server, through AppApi.isLaunchInterpolate, for an IsLauchInterpolateBean and hands it
 * to onInterpolateLaunchChecked. load fires onRefresh first and then queues the request on the
 * activity. Server errors and network failures go to the activity's handlers and then end in
 * onCancel. With no activity, the method returns without calling anything.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.IsLauchInterpolateBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class IsLaunchInterpolateRequest {

	private BaseActivity activity;
	private IsLaunchInterpolateCallback callback;
	
	private IsLaunchInterpolateRequest() {
	}
	
	public IsLaunchInterpolateRequest(BaseActivity activity, IsLaunchInterpolateCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	public void load() {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}
			
			activity.addRequest(AppApi.isLaunchInterpolate(new Response.Listener<IsLauchInterpolateBean>() {

				@Override
				public void onResponse(IsLauchInterpolateBean response) {
					if (response != null && response.err_no == 0) {
						if (callback != null) {
							// Only err_no 0 reaches onInterpolateLaunchChecked. A null response
							// reports onCancel without handleApiError.
							callback.onInterpolateLaunchChecked(response);
						}
					} else {
						if (response != null) {
							// handleApiError receives the failing bean. The callback then gets
							// only onCancel, without the bean, so any detail from the reply is
							// available only to the activity's handler.
							activity.handleApiError(response);
						}
						
						if (callback != null) {
							callback.onCancel();
						}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					activity.handleVolleyError(error);
					
					if (callback != null) {
						callback.onCancel();
					}
				}
			}));
		}
	}
	
	public interface IsLaunchInterpolateCallback extends OnRefreshListener {
		
		public void onInterpolateLaunchChecked(IsLauchInterpolateBean bean);
		
	}
}
