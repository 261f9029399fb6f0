/*
 * Lists every job board and keeps boundItems, the bound subset, in step with each load. onResume
 * triggers the load, and onAssociateLoaded fills the adapter, recomputes boundItems and shows or
 * hides the refresh and fetch controls. The refresh dialog and the fetch tabs both read
 * boundItems. A successful refresh on the boards loads the list again, and a failed refresh offers
 * another attempt through a confirm dialog.
 */
package com.obrodor.tob.modules.association;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.modules.association.widget.ExtraPostAssociateAdapter;
import com.obrodor.tob.presenter.actions.AssociatePostsPresenter;
import com.obrodor.tob.publish.source.PositionSourceHelper;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.dialogfragment.refreshposts.RefreshPostsDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The job boards with the company's binding on each: a board not bound, or whose binding stopped
 * working, is bound from its row's button. A bound board's row opens its posts, the bottom button
 * fetches the posts of all bound boards, and the title action refreshes them on the boards.
 */
public class ExtranetPostAssociateActivity extends BaseActivity implements AssociatePostsPresenter.AssociatePostsView,
        PositionSourceHelper.SourceBindListener, RefreshPostsDialogFragment.RefreshPostsListener, View.OnClickListener {

    private AssociatePostsPresenter presenter;
    private ExtraPostAssociateAdapter adapter;
    /**
     * Starts empty and is replaced on every load, so before the first answer a fetch opens with
     * only the all tab.
     */
    private ArrayList<ExtraPostAssociateItem> boundItems = new ArrayList<>();
    private TextView refreshView;
    private View fetchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_extranet_post_associate);
        setupTitleBar(getText(R.string.extranet_post_associate_title));
        refreshView = (TextView) findViewById(R.id.tv_action);
        refreshView.setText(R.string.refresh_posts);
        refreshView.setOnClickListener(this);
        fetchView = findViewById(R.id.tv_fetch);
        fetchView.setOnClickListener(this);
        presenter = new AssociatePostsPresenter(this, this);
        // The activity serves as both listeners of the adapter, so a row's bind button ends in
        // onItemBound.
        adapter = new ExtraPostAssociateAdapter(this, this, this);
        ListView listView = (ListView) findViewById(R.id.list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExtraPostAssociateItem item = adapter.getItem(position);
                // Rows whose binding is missing or no longer valid ignore the tap; those are
                // handled by their bind button instead.
                if (item != null && PositionSourceHelper.isBoundValid(item)) {
                    ActivityNavigator.openFetchPostSingle(ExtranetPostAssociateActivity.this, item);
                }
            }
        });
    }

    /**
     * Loads the boards again each time, so a binding made on BoundActivity shows on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadAssociate();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_action) {
            // The dialog is built from the current bound boards, and its confirmation calls back
            // onRefreshPosts.
            presenter.showRefreshDialog(boundItems, this)
                    .show(getSupportFragmentManager(), AppConstants.FRAGMENT_TAG_REFRESH_POSTS_DIALOG);
        } else if (id == R.id.tv_fetch) {
            // Syncs the bound boards' posts, then lists them with a first tab (type 0) for all.
            presenter.syncPosts();
            ArrayList<ExtraPostAssociateItem> tabs = new ArrayList<>();
            ExtraPostAssociateItem all = new ExtraPostAssociateItem();
            all.name = getString(R.string.fetch_all_tab);
            tabs.add(all);
            // The bound boards follow the all tab in list order, so tab index i+1 is
            // boundItems[i].
            tabs.addAll(boundItems);
            ActivityNavigator.openFetchPosts(this, tabs);
        }
    }

    @Override
    public void onItemBound(ExtraPostAssociateItem item) {
        // BoundActivity finishes itself after a bind, and onResume then reloads the list.
        ActivityNavigator.openBoundAssociate(this, item);
    }

    @Override
    public void onRefreshPosts() {
        presenter.refreshPosts();
    }

    @Override
    public void onAssociateLoaded(List<ExtraPostAssociateItem> result) {
        dismissDialogs();
        adapter.setData(result);
        boundItems = presenter.filterAssociate(result);
        // With no bound board there is nothing to refresh or fetch, so both controls are hidden.
        int visibility = boundItems.isEmpty() ? View.GONE : View.VISIBLE;
        refreshView.setVisibility(visibility);
        fetchView.setVisibility(visibility);
    }

    /**
     * The posts were refreshed on the boards.
     */
    @Override
    public void onRefreshRequired() {
        dismissDialogs();
        ToastUtils.showShortToastRes(R.string.refresh_posts_suc);
        // Loads the boards again so the rows reflect the refreshed state.
        presenter.loadAssociate();
    }

    @Override
    public void onRetryRequested() {
        dismissDialogs();
        DialogUtils.showConfirmDialog(this, R.string.refresh_posts_retry, getString(R.string.retry),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs the same refresh again; a second failure returns here and shows the
                        // dialog again.
                        presenter.refreshPosts();
                    }
                });
    }
}
