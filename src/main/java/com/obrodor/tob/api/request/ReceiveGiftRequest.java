/*
 * Sends a gift type and an info id through AppApi.setUrgentPosition. On success it passes the
 * caller's giftType and index back through onGiftReceived. onStart fires before the request is
 * queued. A non-zero err_no, a null reply or a network error all end in onError.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;

public class ReceiveGiftRequest {

	private BaseActivity activity;
	private ReceiveGiftCallback callback;
	
	private ReceiveGiftRequest() {
	}
	
	public ReceiveGiftRequest(BaseActivity activity, ReceiveGiftCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * giftType and index are final so the anonymous listener can read them. index is never sent;
	 * it only travels back to the caller on success. Example: a successful receive(2, "a1", 5)
	 * calls onGiftReceived(2, 5).
	 */
	public void receive(final int giftType, String infoId, final int index) {
		if (activity != null) {
			if (callback != null) {
				callback.onStart();
			}
			
			activity.addRequest(AppApi.setUrgentPosition(giftType, infoId, 
					new Response.Listener<ApiError>() {

						@Override
						public void onResponse(ApiError response) {
							if (response != null && response.err_no == 0) {
								if (callback != null) {
									callback.onGiftReceived(giftType, index);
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
	
	public interface ReceiveGiftCallback {
		
		public void onStart();
		
		public void onGiftReceived(int giftType, int index);
		
		public void onError();
		
	}
}
