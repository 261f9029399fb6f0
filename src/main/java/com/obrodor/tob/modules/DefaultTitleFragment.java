/*
 * Title bar fragment with a close button that finishes the hosting activity and a text view for
 * the title. setTitle may be called before or after the view exists. The value is kept in a field
 * and applied in onCreateView when it is non-empty, or set on the view directly once the view is
 * there.
 */
package com.obrodor.tob.modules;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class DefaultTitleFragment extends TitleFragment {

    private String title;
    private TextView titleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_title, container, false);

        root.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        titleView = (TextView) root.findViewById(R.id.title_text);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        return root;
    }

    /**
     * Unlike onCreateView, sets the text even when title is null or empty.
     */
    public void setTitle(String title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(this.title);
        }
    }
}
