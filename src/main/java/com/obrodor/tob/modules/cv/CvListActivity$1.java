package com.obrodor.tob.modules.cv;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler for CvListActivity. It finishes that activity.
 */
class CvListActivity$1 implements View.OnClickListener {
    final /* synthetic */ CvListActivity this$0;

    CvListActivity$1(CvListActivity cvListActivity) {
        this.this$0 = cvListActivity;
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the click so the trace engine times only this
        // handler.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
