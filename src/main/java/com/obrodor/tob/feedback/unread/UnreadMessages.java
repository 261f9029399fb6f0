/*
 * Static helpers around one stored MessageUnreadResults. load replaces it with the server's
 * counts, and the add methods adjust single counts. Every write goes through save, which stores
 * the object and broadcasts. hasUnread combines the stored counts with PushManager's pending
 * pushes.
 */
package com.obrodor.tob.feedback.unread;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.AppContext;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.MessageUnreadBean;
import com.obrodor.tob.beans.MessageUnreadResults;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.push.PushManager;

/**
 * The unread counts of the message centre. The counts from /app/get_unread_msg are kept in
 * PrefsCache under un_read_msg_bean_results; the message lists lower them as they show unread
 * rows. Every change is broadcast as ACTION_UNREAD_MSG, so the message entry can redraw its dot.
 */
public class UnreadMessages {

    private UnreadMessages() {
    }

    public static void load(final BaseActivity activity) {
        activity.addRequest(AppApi.getUnreadMsg(new Response.Listener<MessageUnreadBean>() {
            @Override
            public void onResponse(MessageUnreadBean bean) {
                // A failed or error reply leaves the stored counts as they were.
                if (bean != null && bean.err_no == 0 && bean.results != null) {
                    save(bean.results);
                } else if (bean != null) {
                    activity.handleApiError(bean);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                activity.handleVolleyError(error);
            }
        }));
    }

    public static MessageUnreadResults getCounts() {
        Object counts = PrefsCache.getObject(PrefsCache.UN_READ_MSG_BEAN_RESULTS);
        // If nothing is stored, or an object of another type is, a new MessageUnreadResults is
        // returned, so callers never get null.
        return counts instanceof MessageUnreadResults ? (MessageUnreadResults) counts : new MessageUnreadResults();
    }

    /**
     * Counts never drop below 0.
     */
    public static void addInterviewCount(int delta) {
        MessageUnreadResults counts = getCounts();
        // With 2 unread, delta -5 stores 0. Each call reads, changes and saves the whole object,
        // broadcasting once.
        counts.interview_count = Math.max(0, counts.interview_count + delta);
        save(counts);
    }

    public static void addReviewCount(int delta) {
        MessageUnreadResults counts = getCounts();
        // Same as addInterviewCount, for review_count.
        counts.review_count = Math.max(0, counts.review_count + delta);
        save(counts);
    }

    /**
     * Unread feedback, or a feedback push that has not been looked at yet.
     */
    public static boolean hasUnread() {
        MessageUnreadResults counts = getCounts();
        return counts.interview_count + counts.review_count > 0 || PushManager.hasPendingMessages();
    }

    private static void save(MessageUnreadResults counts) {
        PrefsCache.saveObject(PrefsCache.UN_READ_MSG_BEAN_RESULTS, counts);
        // The application context is used, so the static helpers can broadcast without an
        // activity.
        AppContext.getContext().sendBroadcast(new Intent(AppConstants.ACTION_UNREAD_MSG));
    }
}
