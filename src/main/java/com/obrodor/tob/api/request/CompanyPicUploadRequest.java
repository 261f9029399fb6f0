/*
 * Sends a company id and picture data through AppApi.setCompanyBiTag and turns the outcome into
 * three callback signals. upload reports onStart, then queues the request on the activity. A reply
 * with err_no 0 gives onSuccess. A non-zero err_no, a null reply or a network error gives onError
 * after the activity's matching handler has run.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CompanyPicInfoData;

public class CompanyPicUploadRequest {

	private BaseActivity activity;
	private CompanyPicUploadCallback callback;
	
	private CompanyPicUploadRequest() {
	}
	
	public CompanyPicUploadRequest(BaseActivity activity, CompanyPicUploadCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}
	
	public void upload(String cid, CompanyPicInfoData pic) {
		// With no activity nothing is sent and no callback fires, not even onStart.
		if (activity != null) {
			if (callback != null) {
				callback.onStart();
			}
			
			activity.addRequest(AppApi.setCompanyBiTag(cid, pic, new Response.Listener<ApiError>() {

				@Override
				public void onResponse(ApiError response) {
					if (response != null && response.err_no == 0) {
						if (callback != null) {
							callback.onSuccess();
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
	
	public interface CompanyPicUploadCallback {
		
		public void onStart();
		
		public void onSuccess();
		
		public void onError();
		
	}
}
