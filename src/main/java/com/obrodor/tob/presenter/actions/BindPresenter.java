/*
 * Binds a social account through a single API call and can start a sync through a DefaultRequest
 * helper. bind puts the view into its refresh state and queues the request on the activity, then
 * routes the reply. An err_no of 0 reaches onBound. Any other reply, or a network error, goes to
 * the activity's error handling and then to onCancel.
 */
package com.obrodor.tob.presenter.actions;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.api.request.DefaultRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.BoundBean;
import com.obrodor.tob.listener.OnRefreshListener;

public class BindPresenter {
    private BaseActivity activity;
    private DefaultRequest syncHelper;

    /**
     * Leaves activity, view and syncHelper null, so bind and syncPosts both do nothing on an
     * instance built this way.
     */
    public BindPresenter() {
    }

    public BindPresenter(BaseActivity activity, BindView view) {
        this.activity = activity;
        this.view = view;
        syncHelper = new DefaultRequest(activity);
    }

    /**
     * Only the two-argument constructor assigns this, and every use checks it for null first.
     */
    private BindView view;

    public void bind(String sns, String edm_id, String access_token, String from_id) {
        if (activity != null) {
            if (view != null) {
                view.onRefresh();
            }
            activity.addRequest(AppApi.bindAccount(sns, edm_id, access_token, from_id,
                    new Response.Listener<BoundBean>() {
                        @Override
                        public void onResponse(BoundBean result) {
                            // A null body skips handleApiError because there is no API error to
                            // hand over, but the view is still cancelled so its refresh state
                            // ends.
                            if (result != null && result.err_no == 0) {
                                if (view != null) {
                                    view.onBound(result);
                                }
                            } else {
                                if (result != null) {
                                    activity.handleApiError(result);
                                }
                                if (view != null) {
                                    view.onCancel();
                                }
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            activity.handleVolleyError(error);
                            if (view != null) {
                                view.onCancel();
                            }
                        }
                    }));
        }
    }

    /**
     * Starts a position sync. Does nothing when built with the no-arg constructor, since
     * syncHelper is then null.
     */
    public void syncPosts() {
        if (syncHelper != null) {
            syncHelper.load();
        }
    }

    public interface BindView extends OnRefreshListener {
        void onBound(BoundBean boundBean);
    }
}
