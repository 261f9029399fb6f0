/*
 * Fires AppApi.syncPositions with no callback and passes no result back. Only failures surface,
 * through the activity's error handlers.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;

public class DefaultRequest {

	private BaseActivity activity;

	public DefaultRequest(BaseActivity activity) {
		super();
		this.activity = activity;
	}

	public void load() {
		if (activity != null) {
			activity.addRequest(AppApi.syncPositions(new Response.Listener<ApiError>() {

				@Override
				public void onResponse(ApiError response) {
					// Success and a null reply both end silently. Only a non-zero err_no reaches
					// handleApiError.
					if (response != null && response.err_no != 0) {
						activity.handleApiError(response);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					activity.handleVolleyError(error);
				}
			}));
		}
	}
	
}
