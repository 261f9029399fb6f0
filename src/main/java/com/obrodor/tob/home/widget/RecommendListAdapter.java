/*
 * Extends a résumé list with four extra row kinds: position labels, loading placeholders, dividers
 * and "more" rows. The kind is chosen from flags on each CvWrapper, and label rows are pinned as
 * section headers. Labels carry a position id, which insertAfterLabel and findLabelPosition use to
 * locate a section. New résumés go in just after the label or after an index the caller supplies.
 * When a listener is set, two overridden résumé actions are passed to it instead of running the
 * base behavior.
 */
package com.obrodor.tob.home.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.widget.PinnedSectionListView;
import com.obrodor.tob.beans.CvWrapper;
import com.obrodor.tob.modules.CvListAdapter;
import com.obrodor.tob.res.R;

import java.util.List;

public class RecommendListAdapter extends CvListAdapter implements PinnedSectionListView.PinnedSectionListAdapter {

    private RecommendItemListener itemListener;

    public RecommendListAdapter(Context context) {
        super(context);
    }

    public interface RecommendItemListener {
        void onItemRemoved(int position, CvWrapper resume);

        void onItemAdded(int position, CvWrapper resume);
    }

    public void setItemListener(RecommendItemListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Scans for the first label whose position id matches, calls removeItem on the next index and
     * inserts resumes there. Without a matching label nothing changes. positionId must be
     * non-null.
     */
    public void insertAfterLabel(String positionId, List<CvWrapper> resumes) {
        int N = getCount();
        for (int i = 0; i < N; i++) {
            CvWrapper resume = getItem(i);

            if (resume.isLabel && positionId.equals(resume.recommendPositionId)) {
                removeItem(i + 1);
                insertItems(resumes, i + 1);
                break;
            }
        }
    }

    /**
     * Works like insertAfterLabel but takes the index from the caller. For example, lastPosition 4
     * calls removeItem(5) and inserts the list from index 5.
     */
    public void insertAfterIndex(String positionId, List<CvWrapper> resumes, int lastPosition) {
        removeItem(lastPosition + 1);
        insertItems(resumes, lastPosition + 1);
    }

    /**
     * Returns the index of the first matching label, or -1 when there is none.
     */
    public int findLabelPosition(String positionId) {

        int N = getCount();

        for (int i = 0; i < N; i++) {
            CvWrapper resume = getItem(i);

            if (resume.isLabel && positionId.equals(resume.recommendPositionId)) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // 0 is TYPE_LABEL, so only label rows stay pinned.
        return viewType == 0;
    }


    @Override
    public int getViewTypeCount() {
        // Must match the five TYPE constants, 0 through 4, that getItemViewType returns.
        return 5;
    }

    private static final int TYPE_LABEL = 0;
    private static final int TYPE_LOADING = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_DIVIDER = 3;
    private static final int TYPE_MORE = 4;

    @Override
    public int getItemViewType(int position) {
        CvWrapper resume = getItem(position);
        // Flags are checked in a fixed order: isEmpty first, then isLabel, isDivider and isMore. A
        // wrapper with both isLabel and isDivider set is therefore a label.
        return resume.isEmpty ? TYPE_LOADING : (resume.isLabel ? TYPE_LABEL :
                (resume.isDivider ? TYPE_DIVIDER : (resume.isMore ? TYPE_MORE : TYPE_ITEM)));
    }

    @Override
    protected View newItemView(int position, int viewType, ViewGroup parent) {
        View view = null;
        switch (viewType) {
            case TYPE_LABEL:
                view = ViewInflater.inflate(R.layout.item_list_home_recommend_label, parent, false);
                break;
            case TYPE_LOADING:
                view = ViewInflater.inflate(R.layout.item_list_home_recommend_loading, parent, false);
                break;
            case TYPE_ITEM:
                view = super.newItemView(position, viewType, parent);
                break;
            case TYPE_DIVIDER:
                view = ViewInflater.inflate(R.layout.item_list_home_recommend_divider, parent, false);
                break;
            case TYPE_MORE:
                view = ViewInflater.inflate(R.layout.item_list_home_recommend_more, parent, false);
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    protected void bindItemView(View view, int position, int viewType) {
        // Only label and item rows are bound; loading, divider and more rows keep their inflated
        // layout.
        if (viewType == TYPE_LABEL) {
            CvWrapper resume = getItem(position);
            ((TextView) view.findViewById(R.id.home_recommend_list_label)).setText(resume.label);
            // The label view's tag holds its section's position id.
            view.setTag(resume.recommendPositionId);
        } else if (viewType == TYPE_ITEM) {
            super.bindItemView(view, position, viewType);
        }
    }

    @Override
    protected void updateDivider(CvWrapper resume, int position, CvViewHolder viewHolder) {
        int N = getCount();

        // A résumé row shows its divider only when the next row is also a résumé. Before any other
        // row kind, and on the last row, the divider is hidden.
        if (position + 1 < N) {
            if (getItemViewType(position + 1) != TYPE_ITEM) {
                viewHolder.dividerView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.dividerView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.dividerView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void openRencaikuResume(int position, CvWrapper resume) {

        // With a listener set, this action reports onItemAdded instead of running the base
        // behavior.
        if (itemListener != null) {
            itemListener.onItemAdded(position, resume);
        } else {
            super.openRencaikuResume(position, resume);
        }
    }

    @Override
    protected void interpolateResume(int position, CvWrapper resume) {
        // With a listener set, this action reports onItemRemoved instead of running the base
        // behavior.
        if (itemListener != null) {
            itemListener.onItemRemoved(position, resume);
        } else {
            super.interpolateResume(position, resume);
        }
    }


}
