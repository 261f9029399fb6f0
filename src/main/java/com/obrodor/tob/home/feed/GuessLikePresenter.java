/*
 * Fetches the main recommendation data and passes its search history and industry lists to a
 * GuessLikeView. The presenter is itself both listeners of the request that loadGuessLike queues
 * after showing a loading dialog, and every response or error path dismisses the dialogs again. A
 * null response, an empty successful result and an API error each end in onRequestStart on the
 * callback instead of showGuessLike.
 */
package com.obrodor.tob.home.feed;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.ActivityRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.base.BaseRequestCallback;
import com.obrodor.tob.beans.GuessLikeBean;
import com.obrodor.tob.beans.RecommendationItem;

import java.util.List;

public class GuessLikePresenter extends ActivityRequest implements Response.ErrorListener, Response.Listener<GuessLikeBean> {
    public GuessLikePresenter(BaseActivity activity, GuessLikeView callback) {
        super(activity, callback);
    }

    public void loadGuessLike() {
        activity.showLoadingDialog();
        ApiRequest<GuessLikeBean> request = AppApi.getMainRecommendation(this, this);
        activity.addRequest(request);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.handleVolleyError(error);
        callback.onRequestStart();
        activity.dismissDialogs();
    }

    @Override
    public void onResponse(GuessLikeBean response) {
        activity.dismissDialogs();
        // A success code with null results is grouped with a null response, so showGuessLike only
        // ever receives non-null results.
        if (response == null || (response.err_no == 0 && response.results == null)) {
            callback.onRequestStart();
            return;
        }
        if (response.err_no == 0) {
            ((GuessLikeView) callback).showGuessLike(response.results.search_history, response.results.industry);
        } else {
            callback.onRequestStart();
            activity.handleApiError(response);
        }
    }

    public interface GuessLikeView extends BaseRequestCallback {
        public void showGuessLike(List<RecommendationItem> histories, List<RecommendationItem> recommendations);
    }
}
