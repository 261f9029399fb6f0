/*
 * Asks the server how many new results a saved keyword has since a given time, and writes that
 * count into the search history store.
 */
package com.obrodor.tob.modules.cv;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.SearchHistoryCountBean;
import com.obrodor.tob.database.SearchHistoryStore;

public class SearchHistoryUpdater {

    public static void updateSearchHistoryCount(BaseActivity activity, final String keyword, long ts) {
        // ts is in milliseconds and is sent as whole seconds, so 1234567 becomes 1234 and the
        // remainder is dropped.
        ApiRequest<SearchHistoryCountBean> request = AppApi.getHistoryNewCount(keyword, String.valueOf(ts / 1000),
                new Response.Listener<SearchHistoryCountBean>() {

                    @Override
                    public void onResponse(SearchHistoryCountBean result) {
                        // Only a non-null body with err_no 0 and a results object updates the
                        // store. Other responses change nothing.
                        if (result != null) {
                            if (result.err_no == 0) {
                                if (result.results != null) {
                                    int newCount = result.results.totalcount;
                                    SearchHistoryStore.updateNewNum(keyword, newCount);
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    // Failures leave the stored count as it was.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        activity.addRequest(request);
    }
}
