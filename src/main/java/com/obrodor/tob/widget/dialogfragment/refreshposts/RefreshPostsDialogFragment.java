/*
 * Inflates a titleless layout with a pager and two buttons, then splits the serialized list from
 * the arguments into pages of at most six. The pages go to RefreshPostsAdapter through the child
 * fragment manager. Both buttons route to onClick: refresh tells the listener, if set, and either
 * button then dismisses the dialog.
 */
package com.obrodor.tob.widget.dialogfragment.refreshposts;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.modules.association.widget.RefreshPostsAdapter;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * Pages through the bound sources handed in under "bounded_list", six tiles a page, and asks the
 * listener to refresh their posts.
 */
public class RefreshPostsDialogFragment extends DialogFragment implements View.OnClickListener {

    private RefreshPostsListener listener;

    public static RefreshPostsDialogFragment newInstance(Bundle args) {
        RefreshPostsDialogFragment fragment = new RefreshPostsDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(RefreshPostsListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Must run before the dialog is shown; without it the dialog's default title bar appears
        // above the layout.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = inflater.inflate(R.layout.dialog_refresh_posts, container, false);
        ArrayList<ExtraPostAssociateItem> items = null;
        if (getArguments() != null) {
            // Unchecked cast; with no arguments or no such key the list stays null and the pager
            // gets no pages.
            items = (ArrayList<ExtraPostAssociateItem>) getArguments().getSerializable("bounded_list");
        }
        // RefreshPostsGridFragment draws at most six tiles, so the list is cut into pages of six.
        ArrayList<ArrayList<ExtraPostAssociateItem>> pages = new ArrayList<>();
        if (items != null) {
            // Worked example: 14 items give pages of 6, 6 and 2 (indexes 0–5, 6–11, 12–13);
            // Math.min keeps the last page's end within the size.
            for (int i = 0; i < items.size(); i += 6) {
                // Copied into a new list because subList is only a view onto items.
                pages.add(new ArrayList<>(items.subList(i, Math.min(i + 6, items.size()))));
            }
        }
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.vp_refresh_posts);
        // The child fragment manager is used because the pages are fragments nested inside this
        // dialog fragment.
        pager.setAdapter(new RefreshPostsAdapter(getChildFragmentManager(), pages));
        rootView.findViewById(R.id.tv_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_refresh && listener != null) {
            listener.onRefreshPosts();
        }
        // Runs for both buttons, after the listener call, so a refresh is requested before the
        // dialog goes.
        dismiss();
    }

    public interface RefreshPostsListener {
        void onRefreshPosts();
    }
}
