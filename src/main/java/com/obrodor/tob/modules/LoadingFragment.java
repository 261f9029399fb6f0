/*
 * Fragment that switches between a loading view and an error view and turns a tap on the error
 * view into a retry callback. The error message is two strings joined by two spaces, with
 * everything from the spaces onward colored blue.
 */
package com.obrodor.tob.modules;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class LoadingFragment extends BaseFragment {

    private View loadingView;
    private View errorView;

    private OnRetryListener retryListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_loading, container, false);

        loadingView = root.findViewById(R.id.loading_content);
        errorView = root.findViewById(R.id.error_content);

        // The listener is read at click time, so setRetryListener can be called before or after
        // the view exists.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (retryListener != null) {
                    retryListener.onRetry();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        TextView errMsgText = (TextView) root.findViewById(R.id.err_msg_text);

        String str1 = getString(R.string.error_retry_str1);
        String str2 = getString(R.string.error_retry_str2);

        // The span runs from str1.length() to the end. Example: with a 4-character str1 and a
        // 3-character str2 the text has 9 characters, and indices 4 to 9 turn blue, covering the
        // two spaces and str2.
        String str = str1 + "  " + str2;
        SpannableString summaryTextSpanable = new SpannableString(str);
        summaryTextSpanable.setSpan(new
                ForegroundColorSpan(
                ContextCompat.getColor(getActivity(), R.color.text_color_blue)),
                str1.length(),
                str.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        errMsgText.setText(summaryTextSpanable);

        return root;
    }





    /**
     * Both toggles need the views found in onCreateView; called earlier, they do nothing.
     */
    public void showError() {
        if (loadingView != null && errorView != null) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (loadingView != null && errorView != null) {
            loadingView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Can be set at any time, because the error click handler reads the field on each tap.
     */
    public void setRetryListener(OnRetryListener listener) {
        this.retryListener = listener;
    }

    public interface OnRetryListener {
        void onRetry();
    }

}
