/*
 * Fragment base whose getBaseActivity returns the host only when it is a BaseActivity, and null
 * otherwise or while detached.
 */
package com.obrodor.tob.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        FragmentActivity activity = getActivity();
        return activity == null ? null : activity instanceof BaseActivity ? (BaseActivity) activity : null;
    }
}
