/*
 * Fetches page 1 of a position's match list, three candidates, and converts them to CvWrapper
 * items tagged with the position id. A static map shared by all callers holds the in-flight
 * request per position id. Both Volley callbacks remove that entry before calling back, and
 * isPending lets screens ask whether a load is running.
 */
package com.obrodor.tob.home;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CVRecommendBean;
import com.obrodor.tob.beans.Candidate;
import com.obrodor.tob.beans.CvWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads the first recommended candidates of one position for the recommendation summary. A
 * position is pending from the request until its answer or its cancelling (its screen closed), and
 * a second load of a pending position is skipped.
 */
public class CvRecommendHelper {
    private static final int PAGE_SIZE = 3;

    private static final Map<String, Request<?>> pending = new HashMap<>();

    public interface CvRecommendCallback {
        void onLoaded(String recommendPositionId, List<CvWrapper> cvItems);

        void onError(String recommendPositionId);
    }

    public static boolean isPending(String positionId) {
        Request<?> request = pending.get(positionId);
        // A cancelled request left in the map counts as not pending, so a new load can start after
        // its screen went away.
        return request != null && !request.isCanceled();
    }

    public static void loadRecommendations(final BaseActivity activity, final String positionId,
                                           final CvRecommendCallback callback) {
        if (isPending(positionId)) {
            return;
        }
        Request<CVRecommendBean> request = AppApi.getMatchList(positionId, 1, PAGE_SIZE, new Response.Listener<CVRecommendBean>() {
            @Override
            public void onResponse(CVRecommendBean response) {
                // Removed before the callback so a retry started from onError or onLoaded is not
                // skipped.
                pending.remove(positionId);
                if (response == null || response.err_no != 0 || response.results == null
                        || response.results.data == null || response.results.data.candidates == null) {
                    // Only a nonzero err_no goes to handleApiError; a null reply or missing
                    // candidates ends quietly in onError.
                    if (response != null && response.err_no != 0) {
                        activity.handleApiError(response);
                    }
                    callback.onError(positionId);
                    return;
                }
                List<CvWrapper> items = CollectionUtils.newArrayList();
                for (Candidate candidate : response.results.data.candidates) {
                    CvWrapper wrapper = CvWrapper.fromCandidate(candidate);
                    // Each item keeps the position that recommended it.
                    wrapper.recommendPositionId = positionId;
                    items.add(wrapper);
                }
                callback.onLoaded(positionId, items);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                pending.remove(positionId);
                activity.handleVolleyError(error);
                callback.onError(positionId);
            }
        });
        // The entry goes in before the request is queued, so the map already holds it when either
        // callback removes it.
        pending.put(positionId, request);
        activity.addRequest(request);
    }
}
