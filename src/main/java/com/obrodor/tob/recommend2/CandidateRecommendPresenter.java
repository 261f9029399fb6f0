/*
 * Serves two steps of the recommendation flow: listing positions with their match counts, 50 per
 * page, and listing candidates matched to one position, 20 per page. Each constructor binds one
 * listener and leaves the other null. Requests are still sent for the unbound kind, but their
 * callbacks report nothing. Neither kind of load keeps paging state; callers pass the page number,
 * and every request is queued on the activity.
 */
package com.obrodor.tob.recommend2;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CVRecommendBean;
import com.obrodor.tob.beans.Candidate;
import com.obrodor.tob.beans.MatchPositionBean;
import com.obrodor.tob.beans.MatchPositionItem;

import java.util.List;

public class CandidateRecommendPresenter {

    private BaseActivity activity;
    private MatchPositionListener matchListener;
    private CandidateListener candidateListener;
    private final int pageSize = 20;
    /**
     * Page size for the position list; pageSize above is used for candidates.
     */
    private final int matchPageSize = 50;

    private CandidateRecommendPresenter() {}

    public CandidateRecommendPresenter(BaseActivity activity, CandidateListener listener) {
        this.activity = activity;
        this.candidateListener = listener;
    }

    public CandidateRecommendPresenter(BaseActivity activity, MatchPositionListener listener) {
        this.activity = activity;
        this.matchListener = listener;
    }

    /**
     * A success reports the position list with pagination.total. An error or a null bean reports
     * onLoadFailed.
     */
    public void loadMatchPositions(int pageNo) {
        if (activity == null) return;
        if (matchListener != null) {
            matchListener.onLoadingStart();
        }
        activity.addRequest(AppApi.getPositionNameList(pageNo, matchPageSize, new Response.Listener<MatchPositionBean>() {
            @Override
            public void onResponse(MatchPositionBean bean) {
                if (bean != null && bean.err_no == 0) {
                    // A successful answer missing results or pagination produces no listener call.
                    if (matchListener != null && bean.results != null && bean.results.pagination != null) {
                        matchListener.onPositionsLoaded(bean.results.data, bean.results.pagination.total);
                    }
                } else {
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (matchListener != null) {
                        matchListener.onLoadFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (matchListener != null) {
                    matchListener.onLoadFailed();
                }
            }
        }));
    }

    /**
     * Skips the load when SystemUtils.isEmptyOrNull reports the id as empty, and otherwise always
     * starts from page 1.
     */
    public void searchCandidates(String jdId) {
        if (!SystemUtils.isEmptyOrNull(jdId)) {
            loadCandidates(jdId, 1);
        }
    }

    /**
     * jdId picks the position whose matches are listed; the caller tracks pageNo for later pages.
     */
    public void loadCandidates(String jdId, int pageNo) {
        if (activity == null) return;
        if (candidateListener != null) {
            candidateListener.onLoadingStart();
        }
        activity.addRequest(AppApi.getMatchList(jdId, pageNo, pageSize, new Response.Listener<CVRecommendBean>() {
            @Override
            public void onResponse(CVRecommendBean bean) {
                if (bean != null && bean.err_no == 0) {
                    // The candidate list sits one level deeper, in results.data.candidates, while
                    // the total comes from pagination.
                    if (bean.results != null && bean.results.data != null && bean.results.pagination != null) {
                        if (candidateListener != null) {
                            candidateListener.onCandidatesLoaded(bean.results.data.candidates, bean.results.pagination.total);
                        }
                    }
                } else {
                    if (bean != null) {
                        activity.handleApiError(bean);
                    }
                    if (candidateListener != null) {
                        // Candidate failures use onRecommendFailed rather than onLoadFailed.
                        candidateListener.onRecommendFailed();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
                if (candidateListener != null) {
                    candidateListener.onRecommendFailed();
                }
            }
        }));
    }

    /**
     * Implemented by screens that show candidates for one position.
     */
    public interface CandidateListener {
        void onCandidatesLoaded(List<Candidate> list, int total);
        void onLoadingStart();
        void onRecommendFailed();
    }

    /**
     * Implemented by CvRecommendSheet to receive the position list.
     */
    public interface MatchPositionListener {
        void onPositionsLoaded(List<MatchPositionItem> list, int total);
        void onLoadingStart();
        void onLoadFailed();
    }
}
