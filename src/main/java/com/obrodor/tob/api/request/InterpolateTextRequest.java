/*
 * Fetches a text bean through AppApi.getInterpolateText, which takes no arguments, and passes the
 * whole bean to onInterpolateTextLoaded when err_no is 0. Server errors go to handleApiError on
 * the activity, and network failures go to handleVolleyError, before onCancel. A null reply skips
 * both handlers and goes straight to onCancel.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.InterpolateTextBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class InterpolateTextRequest {

	private BaseActivity activity;
	private InterpolateTextCallback callback;
	
	public InterpolateTextRequest(BaseActivity activity, InterpolateTextCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private InterpolateTextRequest(){}

	/**
	 * No-op when activity is null. onRefresh fires before queueing, and each outcome ends in
	 * either onInterpolateTextLoaded or onCancel.
	 */
	public void load() {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}
			
			activity.addRequest(AppApi.getInterpolateText(new Response.Listener<InterpolateTextBean>() {

				@Override
				public void onResponse(InterpolateTextBean response) {
					// The bean's content is not checked, so any bean with err_no 0 counts as
					// loaded.
					if (response != null && response.err_no == 0) {
						if (callback != null) {
							callback.onInterpolateTextLoaded(response);
						}
					} else {
						if (response != null) {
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
					// handleVolleyError runs even when callback is null, so the error still
					// surfaces when nobody is listening.
					activity.handleVolleyError(error);
					
					if (callback != null) {
						callback.onCancel();
					}
				}
			}));
		}
	}
	
	public interface InterpolateTextCallback extends OnRefreshListener {

		public void onInterpolateTextLoaded(InterpolateTextBean response);
		
	}
}
