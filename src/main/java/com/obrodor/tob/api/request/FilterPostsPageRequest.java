/*
 * Fetches one page of positions through AppApi.getYueTaPositions, ten per page, and passes the
 * whole reply bean to the callback. load fires onRefresh and queues the request. It ends in
 * onFilterPostsPageLoaded when err_no is 0, or in onCancel for a non-zero err_no, a null reply or
 * a network error.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class FilterPostsPageRequest {

	private BaseActivity activity;
	private FilterPostsPageCallback callback;

	public FilterPostsPageRequest(BaseActivity activity,
			FilterPostsPageCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private FilterPostsPageRequest() {
	}

	/**
	 * Sent as the page size on every call. page is passed through unchanged, so callers decide
	 * whether numbering starts at 0 or 1.
	 */
	public static final int PAGE_SIZE = 10;

	public void load(int page) {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}

			activity.addRequest(AppApi.getYueTaPositions(page, PAGE_SIZE,
					new Response.Listener<FilterPostsBean>() {

						@Override
						public void onResponse(FilterPostsBean response) {
							if (response != null && response.err_no == 0) {
								if (callback != null) {
									callback.onFilterPostsPageLoaded(response);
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

	public interface FilterPostsPageCallback extends OnRefreshListener {

		public void onFilterPostsPageLoaded(FilterPostsBean bean);

	}
}
