/*
 * Loads one page of bar results for a position through AppApi.getInterpolateBars, twenty per page,
 * narrowed by keywords. load fires onRefresh first. For err_no 0 it passes response.results, not
 * the whole bean, to onInterpolateBarsLoaded. Any other outcome ends in onCancel.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.InterpolateBarBean;
import com.obrodor.tob.beans.InterpolateBarResults;
import com.obrodor.tob.listener.OnRefreshListener;

public class InterpolateBarRequest {

	private BaseActivity activity;
	private InterpolateBarCallback callback;

	public InterpolateBarRequest(BaseActivity activity,
			InterpolateBarCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private InterpolateBarRequest() {
	}

	public static final int PAGE_SIZE = 20;

	public void load(int pid, int page, String keywords) {

		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}

			// The arguments are in a different order from load's: the page size comes before page.
			// Example: load(7, 2, "java") sends pid 7, size 20, page 2 and keywords "java".
			activity.addRequest(AppApi.getInterpolateBars(pid, PAGE_SIZE, page,
					keywords, new Response.Listener<InterpolateBarBean>() {

						@Override
						public void onResponse(InterpolateBarBean response) {
							if (response != null && response.err_no == 0) {
								if (callback != null) {
									// results is passed on without a null check, so the callback
									// must cope with a missing value.
									callback.onInterpolateBarsLoaded(response.results);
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
							activity.handleVolleyError(error);

							if (callback != null) {
								callback.onCancel();
							}
						}
					}));
		}
	}

	public interface InterpolateBarCallback extends OnRefreshListener {

		public void onInterpolateBarsLoaded(InterpolateBarResults result);

	}
}
