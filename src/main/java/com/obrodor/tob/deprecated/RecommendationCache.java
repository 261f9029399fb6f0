/*
 * Process-wide singleton that fetches one page of PAGE_SIZE recommendations through the app's
 * request queue and keeps the last response. Callers use getOrWait: a cached result is returned at
 * once, otherwise the listener is recorded and called when onResponse arrives. getOrWait and
 * onResponse both lock on the class object, so the null check, listener registration and storing
 * of a response happen as single steps. An error only clears the loading flag and leaves any
 * earlier cache; clear drops both cache and listener.
 */
package com.obrodor.tob.deprecated;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.AppContext;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.AppToB;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.beans.RecommendationBean;

/**
 * {@link RecommendationCache} 用于在后台拉取推荐列表.
 */
public class RecommendationCache  implements Response.ErrorListener, Response
        .Listener<RecommendationBean> {

    public static final int PAGE_SIZE = 50;

    /**
     * The holder class is initialized on the first call, creating the one instance lazily.
     */
    public static RecommendationCache getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public interface RecommendationListener {
        void onLoaded(RecommendationBean result);
    }

    private static class SingletonHolder {
        private static RecommendationCache INSTANCE = new RecommendationCache();
    }

    private ApiRequest<RecommendationBean> request;
    private RecommendationBean cached;

    /**
     * Holds one listener; a later getOrWait while nothing is cached replaces the earlier one.
     */
    private RecommendationListener listener;
    private boolean loading = false;

    private RecommendationCache() {
    }

    public void requestRecommendation() {
        // Set before queueing and cleared by either onResponse or onErrorResponse.
        loading = true;
        request = AppApi.getRecommendation(PAGE_SIZE, this, this);
        ((AppToB) AppContext.getInstance()).addToRequestQueue(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        loading = false;
    }

    @Override
    public void onResponse(RecommendationBean response) {
        synchronized (RecommendationCache.class) {
            this.cached = response;

            if (listener != null) {
                listener.onLoaded(response);
            }
        }
        loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Returns null and registers the listener when nothing is cached; with a cached result the
     * listener is neither stored nor called.
     */
    public RecommendationBean getOrWait(RecommendationListener newListener) {
        synchronized (RecommendationCache.class) {
            if (cached == null) {
                listener = newListener;
            }

            return cached;
        }
    }

    public void removeListener(RecommendationListener removed) {
        // Clears only if the same instance is still registered, so a newer caller's listener
        // survives.
        if (this.listener == removed) {
            listener = null;
        }
    }

    public void clear() {
        cached = null;
        listener = null;
    }

}
