/*
 * Submits a contact recommendation through AppApi.getContactsRecommend and reports through a
 * callback built on OnRefreshListener. onRefresh fires before the request is queued. A reply with
 * err_no 0 logs an analytics event and passes the whole bean to onSuccess. Every other outcome
 * ends in onCancel.
 */
package com.obrodor.tob.api.request;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.analytics.Analytics;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ContactsRecommendBean;
import com.obrodor.tob.beans.ContactsRecommendItem;
import com.obrodor.tob.listener.OnRefreshListener;

public class ContactsRecommendRequest {

	private BaseActivity activity;
	private ContactsRecommendCallback callback;
	
	private ContactsRecommendRequest() {}
	
	public ContactsRecommendRequest(BaseActivity activity, ContactsRecommendCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;
	}

	/**
	 * All nine arguments go to AppApi.getContactsRecommend unchanged and in the same order, and
	 * this method checks none of them.
	 */
	public void recommendContacts(int template_id, String email, 
			String position_name, int pid, String mark, ContactsRecommendItem item, 
			String comment_id, String job_name, String company) {
		if (activity != null) {
			if (callback != null) {
				callback.onRefresh();
			}
			
			activity.addRequest(
					AppApi.getContactsRecommend(
							template_id, email, 
							position_name, pid, mark, item, comment_id, job_name, company,
							new Response.Listener<ContactsRecommendBean>() {
								@Override
								public void onResponse(ContactsRecommendBean response) {
									if (response != null && response.err_no == 0) {
										// The event is logged before onSuccess and even when
										// callback is null, so it is recorded for each accepted
										// submission whether or not a callback listens.
										Analytics.onEvent(activity, "renmaineitui_send");
										
										if (callback != null) {
											callback.onSuccess(response);
										}
									} else {
										// A null response skips handleApiError but still reports
										// onCancel.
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
									// A network failure goes to the activity's handler first and
									// then to onCancel, so the callback gets the same final signal
									// as for a server-side error.
									activity.handleVolleyError(error);
									
									if (callback != null) {
										callback.onCancel();
									}
								}
							}));
		}
	}
	
	/**
	 * onRefresh and onCancel come from OnRefreshListener; only onSuccess is added here.
	 */
	public interface ContactsRecommendCallback extends OnRefreshListener {

		public void onSuccess(ContactsRecommendBean resp);
		
	}
}
