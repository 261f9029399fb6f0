/*
 * Loads one page of purpose-invite records through AppApi.getPurposeInviteRecords, twenty per
 * page, filtered by pid and keywords. When err_no is 0 it passes response.results to
 * onYueTaBarsLoaded.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.YueTaBarBean;
import com.obrodor.tob.beans.YueTaBarResults;
import com.obrodor.tob.listener.OnRefreshListener;

public class YueTaBarRequest {

	private BaseActivity activity;
	private YueTaBarCallback callback;

	public YueTaBarRequest(BaseActivity activity, YueTaBarCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	private YueTaBarRequest() {
	}

	public static final int PAGE_SIZE = 20;

	/**
	 * No-op when activity is null. onRefresh fires before queueing. On failure, handleVolleyError
	 * or handleApiError runs first, then onCancel.
	 */
	public void load(int pid, int page, String keywords) {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}

			// As in InterpolateBarRequest, the page size comes before page in the call. Example:
			// load(3, 1, null) sends pid 3, size 20, page 1 and null keywords, which are not
			// checked here.
			activity.addRequest(AppApi.getPurposeInviteRecords(pid, PAGE_SIZE,
					page, keywords, new Response.Listener<YueTaBarBean>() {

						@Override
						public void onResponse(YueTaBarBean response) {
							if (response != null && response.err_no == 0) {
								if (callback != null) {
									// results goes to the callback without a null check. A null
									// reply ends in onCancel without handleApiError.
									callback.onYueTaBarsLoaded(response.results);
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

	public interface YueTaBarCallback extends OnRefreshListener {

		public void onYueTaBarsLoaded(YueTaBarResults beans);

	}
}
