/*
 * Requests one page of positions through the activity's request queue and reports to a callback.
 * Each load calls onLoadStarted first. It then calls exactly one of onPositionsLoaded, when data
 * arrives, or onLoadFinished, on a network error, a nonzero status, a null response or a response
 * without data.
 */
package com.obrodor.tob.modules.connections.loaders;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.beans.PositionListBean;

import java.util.List;

public class PositionListLoader {

    /**
     * Kept as a string because the API call takes page and size as strings; twenty items per page.
     */
    private static final String PAGE_SIZE = "20";

    private PositionLoadCallback callback;
    private BaseActivity activity;

    public interface PositionLoadCallback {
        void onPositionsLoaded(List<Position> jds, int page, int total);
        void onLoadFinished();
        void onLoadStarted();
    }

    /**
     * Both arguments are rejected here when null, and the fields are never reassigned, so the null
     * checks in loadPage always pass.
     */
    public PositionListLoader(final BaseActivity activity, PositionLoadCallback callback) {
        if (activity == null) {
            throw new NullPointerException("BaseActivity activity can not be null");
        }
        if (callback == null) {
            throw new NullPointerException("AllJdLoadCallback callback can not be null");
        }
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * The page is captured as final so the listener can report which page the data belongs to.
     * Calls are not deduplicated, so each one queues its own request.
     */
    public void loadPage(final int page) {
        if (activity != null) {
            if (callback != null) {
                callback.onLoadStarted();
            }
            ApiRequest<PositionListBean> request = AppApi.getInterpolatePositionList(new Response.Listener<PositionListBean>() {
                @Override
                public void onResponse(PositionListBean response) {
                    if (response != null) {
                        if (response.err_no == 0) {
                            if (response.results != null && response.results.data != null) {
                                // onLoadFinished is not called on this path, so the callback has
                                // to treat onPositionsLoaded as the end of the load as well.
                                callback.onPositionsLoaded(response.results.data, page, response.results.pagination.total);
                            } else {
                                callback.onLoadFinished();
                            }
                        } else {
                            activity.handleApiError(response);
                            callback.onLoadFinished();
                        }
                    } else {
                        callback.onLoadFinished();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    callback.onLoadFinished();
                }
            }, String.valueOf(page), PAGE_SIZE);
            activity.addRequest(request);
        }
    }

}
