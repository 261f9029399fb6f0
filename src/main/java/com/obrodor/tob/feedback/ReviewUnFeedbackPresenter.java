/*
 * Reuses ReviewFeedbackPresenter for the waiting list by passing type 2 and a separate cache key.
 */
package com.obrodor.tob.feedback;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.PrefsCache;

/**
 * Pages the review requests still waiting for the colleague's answer (/app/get_resume_review,
 * type 2), the same way as ReviewFeedbackPresenter.
 */
public class ReviewUnFeedbackPresenter extends ReviewFeedbackPresenter {

    public ReviewUnFeedbackPresenter(BaseActivity activity, ReviewUnFeedbackListener listener) {
        super(activity, listener, 2, PrefsCache.REVIEW_UN_FEEDBACK_LIST);
    }

    /**
     * Adds no methods; it gives callers of the waiting list their own listener type.
     */
    public interface ReviewUnFeedbackListener extends ReviewFeedbackListener {
    }
}
