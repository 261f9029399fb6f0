package com.obrodor.tob.modules.peoplemap;

import android.os.Bundle;

import com.obrodor.tob.base.BaseActivity;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Hosts PeopleMapFragment. The company_id and company_name extras, when present, reach the
 * fragment as its arguments. Back closes an open filter menu first.
 */
@NBSInstrumented
public class PeopleMapActivity extends BaseActivity implements TraceFieldInterface {

    private PeopleMapFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            fragment = PeopleMapFragment.newInstance(getIntent() == null ? null : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment,
                    PeopleMapFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected boolean shouldInterceptBack() {
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public void onPostCreate(Bundle bundle) {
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
