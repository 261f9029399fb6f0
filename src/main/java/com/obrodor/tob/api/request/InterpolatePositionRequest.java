/*
 * Loads the details for one position through AppApi.getInterpolatePositionInfo, keyed by a string
 * pid, and reports through a callback built on OnRefreshListener. load fires onRefresh before the
 * request is queued. The reply either reaches onInterpolatePositionLoaded or ends in onCancel,
 * after handleApiError or handleVolleyError has run on the activity.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.InterpolatePositionInfoBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class InterpolatePositionRequest {

	private BaseActivity activity;
	private InterpolatePositionCallback callback;

	public InterpolatePositionRequest(BaseActivity activity,
			InterpolatePositionCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private InterpolatePositionRequest() {
	}

	/**
	 * Here pid is a String, unlike the int pid in the bar requests, and it is passed on without
	 * any check for null or empty.
	 */
	public void load(String pid) {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}

			activity.addRequest(AppApi.getInterpolatePositionInfo(pid,
					new Response.Listener<InterpolatePositionInfoBean>() {

						@Override
						public void onResponse(
								InterpolatePositionInfoBean response) {
							if (response != null && response.err_no == 0) {
								if (callback != null) {
									// The whole bean is passed on only when err_no is 0. A null
									// response reports onCancel without handleApiError.
									callback.onInterpolatePositionLoaded(response);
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
							// The activity's error handler runs before onCancel, so the callback
							// is told only after the error has been handled.
							activity.handleVolleyError(error);

							if (callback != null) {
								callback.onCancel();
							}
						}
					}));
		}
	}

	public interface InterpolatePositionCallback extends OnRefreshListener {

		public void onInterpolatePositionLoaded(InterpolatePositionInfoBean bean);
		
	}
}
