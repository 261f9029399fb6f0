/*
 * Shows one resume's detail. The resume and request ids come from the launching intent,
 * ResumeDetailLoader fetches the data with this activity as its callback, and the result is shown
 * through a CvDetailFragment. Network and API errors hide the progress view, onRequestStart
 * dismisses dialogs and onRequestFinish does nothing. The lifecycle overrides report each event to
 * the NBS tracing engine before calling super.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.beans.ResumeDetailResults;
import com.obrodor.tob.modules.ContentLoadingActivity;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CvDetailActivity extends ContentLoadingActivity implements ResumeDetailLoader.DetailCallback, TraceFieldInterface {
    /**
     * Set from the intent in initData. loadData and reload pass them on unchanged, so both are
     * null if the intent lacked the extras.
     */
    private String resumeId;
    private String requestId;

    @Override
    protected void loadData() {
        ResumeDetailLoader.loadResumeDetail(this, this, resumeId, requestId);
    }

    @Override
    protected void initData() {
        setTitleText(getString(R.string.cv_detail_title));
        resumeId = getIntent().getStringExtra("resume_id");
        requestId = getIntent().getStringExtra("request_id");
    }


    @Override
    public void handleVolleyError(VolleyError volleyError) {
        super.handleVolleyError(volleyError);
        hideProgress();
    }

    @Override
    public void onRequestFinish() {

    }

    @Override
    public void handleApiError(ApiError apiError) {
        // Only error 159998 gets this handling: the server message is toasted if it is not empty,
        // and the error state is shown. Every error, this one included, still goes on to the base
        // handler.
        if (apiError != null && apiError.err_no == 159998) {
            if (!TextUtils.isEmpty(apiError.err_msg)) {
                ToastUtils.showShortToast(apiError.err_msg);
            }
            hideProgress();
        }
        super.handleApiError(apiError);
    }

    @Override
    public void onRequestStart() {
        dismissDialogs();
    }

    @Override
    public void onDetailLoaded(ResumeDetailResults results) {
        // Dialogs are dismissed before the fragment replaces the loading content. The intent's
        // extras become the fragment's arguments, so it sees the same keys the activity was
        // started with.
        dismissDialogs();
        CvDetailFragment fragment = CvDetailFragment.newInstance(results);
        if (getIntent() != null) {
            fragment.setArguments(getIntent().getExtras());
        }
        showContent(fragment);
    }

    /**
     * Repeats the loadData request with the ids already read in initData.
     */
    public void reload() {
        ResumeDetailLoader.loadResumeDetail(this, this, resumeId, requestId);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle hook reports to the tracing engine first and only then delegates to the
        // framework.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
