/*
 * Loads one page of matched position names, PAGE_SIZE 50 at a time, and passes them to a
 * MatchPositionView with the page number and the server's total. The caller chooses the page, so
 * paging state lives with the view, not here. A null response, missing results or pagination, an
 * API error and a network error each end in onRequestStart on the callback; the last two also call
 * handleApiError or handleVolleyError.
 */
package com.obrodor.tob.home.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.ActivityRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.MatchPositionBean;
import com.obrodor.tob.beans.MatchPositionItem;

import java.util.List;

/**
 * 匹配职位
 */
public class MatchPositionPresenter extends ActivityRequest {
    private static final int PAGE_SIZE = 50;

    public MatchPositionPresenter(BaseActivity activity, MatchPositionView callback) {
        super(activity, callback);
    }

    public void loadMatchPositions(final int page) {
        // With no activity nothing is requested and the view gets no callback at all.
        if (activity != null) {
            final ApiRequest<MatchPositionBean> request = AppApi.getPositionNameList(page, PAGE_SIZE, new Response.Listener<MatchPositionBean>() {
                @Override
                public void onResponse(MatchPositionBean response) {
                    if (response == null) {
                        callback.onRequestStart();
                        return;
                    }
                    if (response.err_no == 0) {
                        if (response.results == null || response.results.pagination == null) {
                            callback.onRequestStart();
                        } else {
                            ((MatchPositionView) callback).showMatchPositions(response.results.data, page, response.results.pagination.total);
                        }
                    } else {
                        callback.onRequestStart();
                        activity.handleApiError(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    activity.handleVolleyError(error);
                    callback.onRequestStart();
                }
            });
            activity.addRequest(request);
        }
    }

    public interface MatchPositionView extends BaseRequestCallback {
        void showMatchPositions(List<MatchPositionItem> positions, int page, int total);
    }
}
