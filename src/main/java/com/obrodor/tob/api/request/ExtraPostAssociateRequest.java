/*
 * Loads the bound list through AppApi.getBoundList and hands its items to a callback. It also
 * offers a filter that keeps only the entries PositionSourceHelper.isBoundValid accepts. load
 * fires onStart and then queues the request. A non-empty result list with err_no 0 reaches
 * onExtraPostsLoaded, and anything else ends in onError. The filter is separate from load, so
 * callers apply it to the list they receive.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateBean;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.publish.source.PositionSourceHelper;

import java.util.ArrayList;
import java.util.List;

public class ExtraPostAssociateRequest {

	private BaseActivity activity;
	private ExtraPostAssociateCallback callback;
	
	private ExtraPostAssociateRequest() {}

	public ExtraPostAssociateRequest(BaseActivity activity, ExtraPostAssociateCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	public void load() {
		if (activity != null) {
			if (callback != null) {
				callback.onStart();
			}
			
			activity.addRequest(AppApi.getBoundList(new Response.Listener<ExtraPostAssociateBean>() {

				@Override
				public void onResponse(ExtraPostAssociateBean response) {
					// A null or empty results list counts as failure even when err_no is 0. It
					// still goes to handleApiError and then to onError, so onExtraPostsLoaded
					// never receives an empty list.
					if (response != null && response.err_no == 0
							&& response.results != null && response.results.size() > 0) {
						if (callback != null) {
							callback.onExtraPostsLoaded(response.results);
						}
					} else {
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
	
	/**
	 * Returns a new list, never null, keeping only the items PositionSourceHelper.isBoundValid
	 * accepts, in input order. Null or empty input gives an empty list. Example: [a, b, c] with
	 * only b bound and valid gives [b].
	 */
	public ArrayList<ExtraPostAssociateItem> filterBoundValid(final List<ExtraPostAssociateItem> list) {
		ArrayList<ExtraPostAssociateItem> items = new ArrayList<ExtraPostAssociateItem>();
		if (list != null && list.size() > 0) {
			// The size is read once, so the list must not shrink while it is being filtered, or
			// list.get would go out of range.
			int size = list.size();
			for (int i = 0; i < size; i++) {
				ExtraPostAssociateItem item = list.get(i);
				if (PositionSourceHelper.isBoundValid(item)) {
					items.add(item);
				}
			}
		}
		return items;
	}
	
	public interface ExtraPostAssociateCallback {
		
		public void onStart();
		
		public void onExtraPostsLoaded(List<ExtraPostAssociateItem> extraPosts);
		
		public void onError();
		
	}
}
