package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.modules.cv.widget.CvListFragment;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * The resume list of CvListActivity with its title bar and the status bar orange, as the favourites
 * are shown.
 */
public class CvListOrangeTitleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        ((TextView) findViewById(R.id.title_text)).setText(getIntent().getStringExtra("cv_list_name"));
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content,
                    CvListFragment.newInstance(getIntent().getExtras()), CvListFragment.class.getSimpleName()).commit();
        }
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.main_orange;
    }
}
