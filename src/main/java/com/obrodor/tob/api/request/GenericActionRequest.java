/*
 * Triggers AppApi.refreshPosition, which takes no arguments here, and reports onStart first. It
 * then reports onSuccess for err_no 0, or onError for any other outcome.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;

public class GenericActionRequest {

	private BaseActivity activity;
	private GenericActionCallback callback;
	
	private GenericActionRequest() {
	}
	
	public GenericActionRequest(BaseActivity activity, GenericActionCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * Without an activity nothing is sent and the callback hears nothing. With one, each reply is
	 * followed by either onSuccess or onError.
	 */
	public void load() {
		if (activity != null) {
			if (callback != null) {
				callback.onStart();
			}
			
			activity.addRequest(AppApi.refreshPosition(new Response.Listener<ApiError>() {

				@Override
				public void onResponse(ApiError response) {
					if (response != null && response.err_no == 0) {
						if (callback != null) {
							callback.onSuccess();
						}
					} else {
						// A null reply has no error body, so it skips handleApiError but still
						// reaches onError.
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
	
	public interface GenericActionCallback {
		
		public void onStart();
		
		public void onSuccess();
		
		public void onError();
	}
	
}
