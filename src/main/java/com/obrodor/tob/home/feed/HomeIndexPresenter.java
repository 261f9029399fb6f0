/*
 * Requests the home index data in one of two modes and reports the outcome to a HomeIndexView.
 * loadInitial and loadLatest differ only in the type string they pass to requestHomeIndex. That
 * same string is echoed back in every view callback, so the view can tell which load finished.
 * This presenter keeps its own activity and view references instead of extending ActivityRequest.
 */
package com.obrodor.tob.home.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.HomeIndexBean;
import com.obrodor.tob.beans.HomeIndexResults;

public class HomeIndexPresenter {
    public static final String TYPE_INITIAL = "0";
    public static final String TYPE_LATEST = "3";
    private BaseActivity activity;
    private HomeIndexView view;

    public HomeIndexPresenter(BaseActivity activity, HomeIndexView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadLatest() {
        requestHomeIndex(TYPE_LATEST);
    }

    public void loadInitial() {
        requestHomeIndex(TYPE_INITIAL);
    }

    /**
     * Every outcome other than a success code with non-null results ends in onLoadError(type).
     * That covers a null response, null results, an API error code (after handleApiError) and a
     * network error (after handleVolleyError).
     */
    private void requestHomeIndex(final String type) {
        ApiRequest<HomeIndexBean> request = AppApi.getIndex(type, new Response.Listener<HomeIndexBean>() {
            @Override
            public void onResponse(HomeIndexBean response) {
                if (response == null) {
                    view.onLoadError(type);
                    return;
                }
                if (response.err_no == 0) {
                    if (response.results != null) {
                        view.onHomeIndexLoaded(type, response.results);
                    } else {
                        view.onLoadError(type);
                    }
                } else {
                    activity.handleApiError(response);
                    view.onLoadError(type);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                view.onLoadError(type);
            }
        });
        activity.addRequest(request);
    }

    public interface HomeIndexView {
        void onLoadStart(String type);

        void onHomeIndexLoaded(String type, HomeIndexResults results);

        void onLoadError(String type);
    }
}
