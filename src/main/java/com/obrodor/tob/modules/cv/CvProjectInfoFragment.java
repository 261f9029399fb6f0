/*
 * Shows a resume's project list. onCreate takes the projects from the cv_project_list argument,
 * and onCreateView hands them to a CvProjectAdapter on the project ListView. The back view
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
import com.obrodor.tob.beans.ResumeProject;
import com.obrodor.tob.modules.cv.widget.CvProjectAdapter;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class CvProjectInfoFragment extends BaseFragment {
    private ListView projectList;
    private List<ResumeProject> projects;

    public static CvProjectInfoFragment newInstance() {
        return new CvProjectInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate, because readArguments reads from the bundle
        // without a null check.
        readArguments(getArguments());
    }

    @SuppressWarnings("unchecked")
    private void readArguments(Bundle args) {
        // A missing key leaves projects null, and that null is passed to CvProjectAdapter as it
        // is.
        projects = (List<ResumeProject>) args.getSerializable("cv_project_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View itemView = inflater.inflate(R.layout.fragment_cv_project, container, false);
        setupViews(itemView, inflater);
        return itemView;
    }

    private void setupViews(View rootView, LayoutInflater inflater) {
        rootView.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Finishing the activity closes the whole screen, not only this fragment.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        projectList = (ListView) rootView.findViewById(R.id.project_list);
        // The adapter gets the list read in onCreate, which runs before onCreateView.
        CvProjectAdapter adapter = new CvProjectAdapter(getActivity(), projects);
        projectList.setAdapter(adapter);
    }
}
