/*
 * Sits between a screen and three request helpers that the constructor builds once. The two
 * helpers with callbacks turn their events into AssociatePostsView calls: each start puts the view
 * into its refresh state, the posts load hands over its list or cancels, and the generic action
 * asks for a reload or a retry. The sync helper is built without a callback, so syncPosts sends
 * the view no signal. Every callback checks view for null, so a presenter built with a null view
 * still runs its requests silently.
 */
package com.obrodor.tob.presenter.actions;

import com.obrodor.tob.api.request.DefaultRequest;
import com.obrodor.tob.api.request.ExtraPostAssociateRequest;
import com.obrodor.tob.api.request.GenericActionRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.widget.dialogfragment.DialogFragmentFactory;
import com.obrodor.tob.widget.dialogfragment.refreshposts.RefreshPostsDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps two request helpers. postsHelper loads associated extra posts. refreshHelper runs a generic
 * action: on success it asks the view to reload, on failure it asks the view to offer a retry.
 */
public class AssociatePostsPresenter {

    private BaseActivity activity;
    private AssociatePostsView view;
    private ExtraPostAssociateRequest postsHelper;
    private GenericActionRequest refreshHelper;
    private DefaultRequest syncHelper;

    private AssociatePostsPresenter() {
    }

    public AssociatePostsPresenter(BaseActivity activity, AssociatePostsView view) {
        this.activity = activity;
        this.view = view;
        // Both helpers get the activity so their requests run in its context. The anonymous
        // callbacks capture the constructor's view parameter, which is the same object stored in
        // the field.
        postsHelper = new ExtraPostAssociateRequest(activity, new ExtraPostAssociateRequest.ExtraPostAssociateCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.onRefresh();
                }
            }

            @Override
            public void onExtraPostsLoaded(List<ExtraPostAssociateItem> associateList) {
                if (view != null) {
                    view.onAssociateLoaded(associateList);
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    // A failed posts load ends the refresh state through onCancel rather than
                    // through a retry prompt, unlike the failure path of the generic action.
                    view.onCancel();
                }
            }
        });
        refreshHelper = new GenericActionRequest(activity, new GenericActionRequest.GenericActionCallback() {
            @Override
            public void onStart() {
                if (view != null) {
                    view.onRefresh();
                }
            }

            @Override
            public void onSuccess() {
                if (view != null) {
                    view.onRefreshRequired();
                }
            }

            @Override
            public void onError() {
                if (view != null) {
                    view.onRetryRequested();
                }
            }
        });
        syncHelper = new DefaultRequest(activity);
    }


    /**
     * Starts only the posts load. refreshPosts and syncPosts start the other two helpers.
     */
    public void loadAssociate() {
        if (postsHelper != null) {
            postsHelper.load();
        }
    }

    public ArrayList<ExtraPostAssociateItem> filterAssociate(List<ExtraPostAssociateItem> sourceData) {
        // Starts as an empty list, which is what callers get when postsHelper is absent; otherwise
        // whatever the helper's filterBoundValid returns replaces it.
        ArrayList<ExtraPostAssociateItem> resultData = new ArrayList<>();
        if (postsHelper != null) {
            resultData = postsHelper.filterBoundValid(sourceData);
        }
        return resultData;
    }

    public RefreshPostsDialogFragment showRefreshDialog(ArrayList<ExtraPostAssociateItem> list, RefreshPostsDialogFragment.RefreshPostsListener callback) {
        // Builds the dialog through the factory with the given list and listener and returns it;
        // this method does not call show.
        return DialogFragmentFactory.createRefreshPostsDialog(list, callback);
    }

    public void refreshPosts() {
        if (refreshHelper != null) {
            refreshHelper.load();
        }
    }

    public void syncPosts() {
        if (syncHelper != null) {
            syncHelper.load();
        }
    }

    public interface AssociatePostsView extends OnRefreshListener {
        void onRefreshRequired();

        void onRetryRequested();

        void onAssociateLoaded(List<ExtraPostAssociateItem> result);
    }
}
