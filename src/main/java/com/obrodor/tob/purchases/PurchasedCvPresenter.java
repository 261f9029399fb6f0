/*
 * Loads purchased CVs, 20 per page, and stores the last successful response in PrefsCache under
 * "cv_purchased_list". A screen can call loadCachedPurchases to show that stored list first, then
 * loadPurchases to refresh it over the network. The cache holds the whole response bean, so both
 * paths report the same data list and pagination total.
 */
package com.obrodor.tob.purchases;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CVPurchasedBean;
import com.obrodor.tob.beans.CVPurchasedItem;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

public class PurchasedCvPresenter {

    private BaseActivity activity;
    private PurchasedCvListener listener;

    /**
     * Kept as a string because getDirDataList takes string page arguments.
     */
    private final String pageSize = "20";

    private PurchasedCvPresenter() {}

    public PurchasedCvPresenter(BaseActivity activity, PurchasedCvListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * The cast matches what loadPurchases saves. onCacheChecked fires whether or not a usable
     * cache was found, so the caller can always go on to the network load.
     */
    public void loadCachedPurchases() {
        CVPurchasedBean cache = (CVPurchasedBean) PrefsCache.getObject("cv_purchased_list");
        if (cache != null && cache.results != null && cache.results.pagination != null) {
            if (listener != null) {
                listener.onCachedPurchasesLoaded(cache.results.data, cache.results.pagination.total);
            }
        }
        if (listener != null) {
            listener.onCacheChecked();
        }
    }

    /**
     * Each successful page overwrites the cache, so the cache holds whichever page was loaded
     * last, not just page 1.
     */
    public void loadPurchases(int pageNo) {
        if (activity == null) return;
        if (listener != null) {
            listener.onRefresh();
        }
        activity.addRequest(AppApi.getDirDataList(String.valueOf(pageNo), pageSize, new Response.Listener<CVPurchasedBean>() {
            @Override
            public void onResponse(CVPurchasedBean bean) {
                if (bean != null && bean.err_no == 0) {
                    // A successful answer without results or pagination makes no listener call.
                    if (bean.results != null && bean.results.pagination != null) {
                        PrefsCache.saveObject("cv_purchased_list", bean);
                        if (listener != null) {
                            listener.onPurchasesLoaded(bean.results.data, bean.results.pagination.total);
                        }
                    }
                } else {
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Unlike the other failure paths, a network error is not passed to handleVolleyError,
            // so it shows nothing through the activity.
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors end the refresh
                if (listener != null) {
                    listener.onCancel();
                }
            }
        }));
    }

    /**
     * 已购简历
     */
    public interface PurchasedCvListener extends OnRefreshListener {
        void onPurchasesLoaded(List<CVPurchasedItem> list, int total);
        void onCachedPurchasesLoaded(List<CVPurchasedItem> list, int total);
        void onCacheChecked();
    }
}
