/*
 * Shows a recruitment record detail screen for the resume id carried in the launching intent.
 * initData sets the title and reads the id. loadData then asks RecruitInfoDetailLoader for the
 * record, with this activity as the callback. A successful result is shown as a
 * RecruitInfoDetailFragment through showContent, and on a Volley error the base class handles it
 * before the progress indicator is hidden. The remaining overrides report lifecycle events to the
 * NBS tracing engine before calling super.
 */
package com.obrodor.tob.modules.flow;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.obrodor.tob.beans.RecruitRecordAllBean;
import com.obrodor.tob.modules.ContentLoadingActivity;
import com.obrodor.tob.modules.flow.detail.RecruitInfoDetailLoader;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RecruitInfoDetailActivity extends ContentLoadingActivity implements RecruitInfoDetailLoader.RecruitInfoDetailLoadCallback, TraceFieldInterface
{
    private RecruitInfoDetailLoader presenter;

    private String resumeId;

    @Override
    protected void loadData()
    {
        // resumeId is assigned in initData. That must run before this method, or the request goes
        // out with a null id. It is also null if the extra is missing.
        RecruitInfoDetailLoader.loadRecruitInfoDetail(this, resumeId, this);
    }

    @Override
    protected void initData()
    {
        setTitleText(getString(R.string.title_recruit_info_detail));
        resumeId = getIntent().getStringExtra("resume_id");
    }

    @Override
    public void handleVolleyError(VolleyError error)
    {
        // The base class handles the error first, and hiding the progress afterwards clears the
        // loading indicator when the request fails.
        super.handleVolleyError(error);
        hideProgress();
    }

    @Override
    public void onRecruitInfoLoaded(RecruitRecordAllBean recruitRecordAllBean)
    {
        showContent(RecruitInfoDetailFragment.newInstance(recruitRecordAllBean));
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
