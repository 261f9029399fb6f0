/*
 * Fetches one page of positions through AppApi.getFilterPositions, with a fixed page size of ten,
 * and hands the full reply bean to the callback. It follows the same steps as
 * FilterPostsPageRequest. The two differ only in the endpoint called and the name of the callback
 * method.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class FilterPostsRequest {

	private BaseActivity activity;
	private FilterPostsCallback callback;

	public FilterPostsRequest(BaseActivity activity,
			FilterPostsCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private FilterPostsRequest(){}
	
	public static final int PAGE_SIZE = 10;

	public void load(int page) {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}

			activity.addRequest(AppApi.getFilterPositions(page,
					PAGE_SIZE,
							new Response.Listener<FilterPostsBean>() {

								@Override
								public void onResponse(FilterPostsBean response) {
									// Only err_no is checked before the bean is passed on. Its
									// list is not inspected, so an empty page still arrives
									// through onFilterPostsLoaded.
									if (response != null && response.err_no == 0) {
										if (callback != null) {
											callback.onFilterPostsLoaded(response);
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
									// The activity's handler runs even when callback is null, so
									// the failure still surfaces.
									activity.handleVolleyError(error);
									
									if (callback != null) {
										callback.onCancel();
									}
								}
							}));
		}
	}

	public interface FilterPostsCallback extends OnRefreshListener {

		public void onFilterPostsLoaded(FilterPostsBean bean);

	}
}
