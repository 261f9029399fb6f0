/*
 * Shows a resume's work history. The works list is read from the cv_work_list argument in onCreate
 * and bound to the work ListView through a CvWorkAdapter when the view is built. A back view
 * finishes the hosting activity.
 */
package com.obrodor.tob.modules.cv;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.ResumeWork;
import com.obrodor.tob.modules.cv.widget.CvWorkAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CvWorkInfoFragment extends BaseFragment {
    private ListView workList;
    private List<ResumeWork> works;

    public static CvWorkInfoFragment newInstance() {
        return new CvWorkInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must return a bundle here, because readArguments uses it without checking
        // for null.
        readArguments(getArguments());
    }

    @SuppressWarnings("unchecked")
    private void readArguments(Bundle args) {
        // If the key is absent, works stays null and CvWorkAdapter receives null.
        works = (List<ResumeWork>) args.getSerializable("cv_work_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_cv_work_info, container, false);
        setupViews(itemView, inflater);
        return itemView;
    }

    private void setupViews(View rootView, LayoutInflater inflater) {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The activity is finished rather than the fragment being removed, so the whole
                // screen closes.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        workList = (ListView) rootView.findViewById(R.id.work_list);
        // Relies on onCreate having already filled works; the fragment lifecycle runs onCreate
        // before onCreateView.
        CvWorkAdapter adapter = new CvWorkAdapter(getActivity(), works);
        workList.setAdapter(adapter);
    }
}
