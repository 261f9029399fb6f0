/*
 * Loads the resume menu through AppApi and reports through ResumeMenuCallback. loadResumeMenu
 * builds a fresh request, signals onRequestStart, then queues the request. On success with an
 * under or upside section, the response data is saved in PrefsCache under "home_resume_type".
 */
package com.obrodor.tob.resumemenu;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.ResumeMenuBean;
import com.obrodor.tob.beans.ResumeMenuResults;
import com.obrodor.tob.modules.PrefsCache;

public class ResumeMenuLoader {

	public interface ResumeMenuCallback extends BaseRequestCallback {

		public void onResumeMenuLoaded(ResumeMenuResults results);
	}

	private BaseActivity activity;

	private ResumeMenuCallback callback;

	private ApiRequest<ResumeMenuBean> request;

	/**
	 * Creates an instance of ResumeMenuLoader
	 * 
	 * @param activity BaseActivity
	 * @param callback ResumeMenuCallback
	 */
	public ResumeMenuLoader(BaseActivity activity, ResumeMenuCallback callback) {
		// Both arguments are required and a null throws at once, which is why later methods use
		// them without null checks.
		if (activity == null) {
			throw new NullPointerException("BaseActivity can not be null");
		}

		if (callback == null) {
			throw new NullPointerException("ResumeMenuLoadCallback can not be null");
		}

		this.activity = activity;
		this.callback = callback;
	}

	public void loadResumeMenu() {
		// The request must be built before it is queued. The listener reads the request field when
		// the response arrives, so it sees whichever request was built last.
		requestResumeMenu();
		callback.onRequestStart();
		activity.addRequest(request);
	}

	private void requestResumeMenu() {
		request = AppApi.getResumeMenu(new Response.Listener<ResumeMenuBean>() {

			@Override
			public void onResponse(ResumeMenuBean response) {
				if (response != null) {
					if (response.err_no == 0) {
						// The success path does not call onRequestFinish, and results are passed
						// on even when they are null.
						callback.onResumeMenuLoaded(response.results);

						if (response.results != null && (response.results.under != null || response.results.upside != null)) {
							PrefsCache.saveObject("home_resume_type", request.getData());
						}

					} else {
						activity.handleApiError(response);
						callback.onRequestFinish();
					}
				} else {
					callback.onRequestFinish();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// onRequestFinish runs before the activity handles the network error.
				callback.onRequestFinish();
				activity.handleVolleyError(error);
			}
		});
	}
}
