package com.obrodor.tob.modules.cv;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * Click handler for CvListOrangeTitleActivity. It finishes that activity.
 */
class CvListOrangeTitleActivity$1 implements View.OnClickListener {
    final /* synthetic */ CvListOrangeTitleActivity this$0;

    CvListOrangeTitleActivity$1(CvListOrangeTitleActivity cvListOrangeTitleActivity) {
        this.this$0 = cvListOrangeTitleActivity;
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        this.this$0.finish();
        NBSEventTraceEngine.onClickEventExit();
    }
}
