/*
 * Template for detail screens that fills two containers and then runs a fixed sequence. onCreate
 * commits the title and loading fragments, then calls initData, and posts the first loadContent.
 * The subclass's loadData later answers with either showContent or hideProgress. Retries re-enter
 * through onRetry into the same loadContent path, so each attempt first puts the loading fragment
 * back into its loading state.
 */
package com.obrodor.tob.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.res.R;

/**
 * Base of the detail screens: a title bar (DefaultTitleFragment) over a loading state
 * (LoadingFragment) that the subclass's content fragment replaces once its data has loaded. On an
 * error the subclass calls hideProgress, which leaves the retry state; a tap on it loads again.
 */
public abstract class ContentLoadingActivity extends BaseActivity implements LoadingFragment.OnRetryListener {

    private DefaultTitleFragment titleFragment;
    private LoadingFragment loadingFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_loading);
        titleFragment = new DefaultTitleFragment();
        loadingFragment = new LoadingFragment();
        loadingFragment.setRetryListener(this);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.title_container, titleFragment)
                .replace(R.id.content_container, loadingFragment)
                .commit();
        // initData runs before any load, so a subclass can read its intent into fields that
        // loadData then uses.
        initData();
        // LoadingFragment's views exist only once the transaction has run, so the load is posted.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadContent();
            }
        });
    }

    /**
     * Reads the intent and sets the title, before the first load.
     */
    protected abstract void initData();

    /**
     * Starts the request; its answer comes back through showContent or hideProgress.
     */
    protected abstract void loadData();

    /**
     * Shared by the first load and every retry; the indicator is switched on before the request
     * starts, so a fast answer cannot be overwritten by showLoading.
     */
    protected void loadContent() {
        loadingFragment.showLoading();
        loadData();
    }

    @Override
    public void onRetry() {
        loadContent();
    }

    protected void setTitleText(String title) {
        titleFragment.setTitle(title);
    }

    /**
     * Hides the loading indicator and shows the error state with its retry.
     */
    protected void hideProgress() {
        loadingFragment.showError();
    }

    /**
     * The answer can arrive after the activity's state is saved, and a plain commit would throw
     * then. Allowing state loss avoids that, at the cost that the swap may not survive a restore.
     * The class's simple name is the tag.
     */
    protected void showContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_container, fragment, fragment.getClass().getSimpleName())
                .commitAllowingStateLoss();
    }
}
