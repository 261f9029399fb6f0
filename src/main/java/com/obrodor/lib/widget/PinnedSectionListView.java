/*
 * Draws a copy of the current section row over the top of the list after the children are drawn.
 * isPinned decides which positions are sections, using whichever adapter interface the list's
 * adapter has. dispatchDraw finds the nearest section at or above the first visible row, binds a
 * reused view for it, and shifts it up when the next section row reaches it.
 */
package com.obrodor.lib.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section row above the first visible row drawn at its top while the
 * list scrolls, until the next section row pushes it up. Section rows are those whose view type
 * a PinnedSectionListAdapter marks as pinned, or the positions a PinnedSectionAdapter marks.
 */
public class PinnedSectionListView extends ListView {

  public interface PinnedSectionListAdapter extends ListAdapter {
    boolean isItemViewTypePinned(int viewType);
  }

  public interface PinnedSectionAdapter {
    boolean isItemPinned(int position);
  }

  private final GradientDrawable shadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
      new int[] {0x40000000, 0x00000000});
  private final int shadowHeight;
  private boolean shadowVisible = true;
  private View pinnedView;
  private int pinnedType = -1;

  public PinnedSectionListView(Context context) {
    this(context, null);
  }

  public PinnedSectionListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    shadowHeight = (int) (4 * getResources().getDisplayMetrics().density);
  }

  /**
   * Whether a short shadow is drawn under the pinned row.
   */
  public void setShadowVisible(boolean visible) {
    shadowVisible = visible;
    invalidate();
  }

  private boolean isPinned(int position) {
    ListAdapter adapter = getAdapter();
    if (adapter instanceof PinnedSectionListAdapter) {
      return ((PinnedSectionListAdapter) adapter).isItemViewTypePinned(adapter.getItemViewType(position));
    }
    // An adapter with both interfaces is judged by view type only.
    return adapter instanceof PinnedSectionAdapter && ((PinnedSectionAdapter) adapter).isItemPinned(position);
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    super.dispatchDraw(canvas);
    ListAdapter adapter = getAdapter();
    int first = getFirstVisiblePosition();
    if (adapter == null || getChildCount() == 0 || first >= adapter.getCount()) {
      return;
    }
    int section = first;
    while (section >= 0 && !isPinned(section)) {
      section--;
    }
    // Returns when there is no section at or above, or when the first visible row is itself the
    // section and fully in place, since the real row already shows at the top.
    if (section < 0 || (section == first && getChildAt(0).getTop() >= getPaddingTop())) {
      return;
    }
    // Bound again on every draw, so the pinned copy follows changes to its row.
    int type = adapter.getItemViewType(section);
    // The previous copy is passed as the convert view only when its view type matches, so getView
    // never gets a view built for another type.
    pinnedView = adapter.getView(section, type == pinnedType ? pinnedView : null, this);
    pinnedType = type;
    int width = getWidth() - getPaddingLeft() - getPaddingRight();
    pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
    int height = pinnedView.getMeasuredHeight();
    int offset = 0;
    for (int i = 1; i < getChildCount() && first + i < adapter.getCount(); i++) {
      if (isPinned(first + i)) {
        // The next section row pushes the copy up: with height 40 and no top padding, a next
        // section at top 25 gives offset -15, so the copy ends exactly where that row begins; at
        // top 60, min keeps the offset at 0.
        offset = Math.min(0, getChildAt(i).getTop() - getPaddingTop() - height);
        break;
      }
    }
    canvas.save();
    canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
    pinnedView.draw(canvas);
    if (shadowVisible) {
      shadow.setBounds(0, height, width, height + shadowHeight);
      shadow.draw(canvas);
    }
    canvas.restore();
  }
}
