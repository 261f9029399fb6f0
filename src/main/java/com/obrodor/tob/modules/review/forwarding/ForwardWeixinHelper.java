/*
 * Requests a WeChat link for a review position and mobile code through AppApi and reports progress
 * to a ForwardCallback. The host BaseActivity owns the request queue, the loading dialog and error
 * display, so the callback learns only start, finish or the link.
 */
package com.obrodor.tob.modules.review.forwarding;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.ForwardWeixinBean;

public class ForwardWeixinHelper {
    /**
     * Adds the link-delivery hook to the start and finish hooks of BaseRequestCallback.
     */
    public interface ForwardCallback extends BaseRequestCallback{
        void onWeixinUrl(String weixinUrl);
    }
    /**
     * Per response the callback gets either onWeixinUrl or onRequestFinish, and the loading dialog
     * shown below is dismissed first in both listeners.
     */
    public static void forwardToWeixin(final BaseActivity activity, String reviewPositionId, String mobileCode, final ForwardCallback callback){
		ApiRequest<ForwardWeixinBean> request =	AppApi.getWeixinUrl(reviewPositionId, mobileCode, new Response.Listener<ForwardWeixinBean>() {
		
		@Override
		public void onResponse(ForwardWeixinBean response) {
			activity.dismissDialogs();
			if( response==null){
				callback.onRequestFinish();
			}else if(response.err_no !=0){
				callback.onRequestFinish();
				activity.handleApiError(response);
			}else{
				if(response.results == null){
					callback.onRequestFinish();
				}else{
					callback.onWeixinUrl(response.results.wexinurl);
				}
			}			
		}
	},new Response.ErrorListener() {
		
		@Override
		public void onErrorResponse(VolleyError error) {
			activity.dismissDialogs();
			callback.onRequestFinish();
			activity.handleVolleyError(error);
		}
	});
		// The request is built first but queued last, so onRequestStart and the dialog come before
		// any listener can run.
		callback.onRequestStart();
		activity.showLoadingDialog();
		activity.addRequest(request);
	}

}
