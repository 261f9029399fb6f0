/*
 * Tracks a horizontal drag on one row at dispatch level, slides that row's content left and its
 * menu in by the same offset, and settles the row open or closed on release. Rows are MenuRow
 * wrappers that MenuAdapter puts around the caller's views. Each bind asks the MenuCreator for a
 * fresh menu and sums its item widths into menuWidth. At most one row is open, held in openRow and
 * shared by touch handling, rebinding and button clicks.
 */
package com.obrodor.lib.widget.swipemenu;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * ListView whose rows slide left under a horizontal swipe to show the menu that the MenuCreator
 * built for them. A row opens when it is dragged past half its menu's width, and one open row
 * closes as soon as another is touched. Tapping a menu button reports (row position, menu,
 * button index) and closes the row.
 */
public class SwipeMenuListView extends ListView {

  public interface OnMenuItemClickListener {
    void onMenuItemClick(int position, SwipeMenu menu, int index);
  }

  private MenuCreator menuCreator;
  private OnMenuItemClickListener menuItemClickListener;
  private final int touchSlop;
  private float downX;
  private float downY;
  private MenuRow touchedRow;
  private MenuRow openRow;
  /**
   * The touched row's offset at ACTION_DOWN, so a drag on an already open row continues from
   * menuWidth instead of jumping back.
   */
  private int startOffset;
  /**
   * Set from the move that claims the gesture until its up or cancel; while set, events bypass the
   * ListView.
   */
  private boolean swiping;

  public SwipeMenuListView(Context context) {
    this(context, null);
  }

  public SwipeMenuListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  public void setMenuCreator(MenuCreator menuCreator) {
    this.menuCreator = menuCreator;
  }

  public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
    this.menuItemClickListener = listener;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
  }

  /**
   * A horizontal drag on a row with a menu is taken from the list: the list gets a cancel, and the
   * row follows the finger until it is let go.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = ev.getX();
        downY = ev.getY();
        swiping = false;
        touchedRow = rowAt(ev);
        // Touching any other spot, including a view that is not a row, closes the open row at
        // once.
        if (openRow != null && openRow != touchedRow) {
          openRow.setOffset(0);
          openRow = null;
        }
        startOffset = touchedRow == null ? 0 : touchedRow.offset;
        break;
      case MotionEvent.ACTION_MOVE:
        // Positive when the finger has moved left, which is the opening direction.
        float dx = downX - ev.getX();
        // A swipe needs a row with a menu, travel beyond the slop, and more horizontal than
        // vertical movement. Once swiping has started, these checks are not repeated.
        if (!swiping && touchedRow != null && touchedRow.menuWidth > 0
            && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
          swiping = true;
          // The parent is barred from intercepting, and the ListView gets a copy of the event as
          // ACTION_CANCEL, so neither scrolls, presses nor clicks during the swipe.
          getParent().requestDisallowInterceptTouchEvent(true);
          MotionEvent cancel = MotionEvent.obtain(ev);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          super.dispatchTouchEvent(cancel);
          cancel.recycle();
        }
        if (swiping) {
          // setOffset clamps, so dragging past the menu width, or back past the start, just stops
          // at the edge.
          touchedRow.setOffset(startOffset + (int) dx);
          return true;
        }
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (swiping) {
          // The row opens only past half: with menuWidth 200, offset 150 gives 300 > 200 and snaps
          // to 200, while exactly 100 gives 200 and closes.
          boolean open = touchedRow.offset * 2 > touchedRow.menuWidth;
          touchedRow.setOffset(open ? touchedRow.menuWidth : 0);
          openRow = open ? touchedRow : null;
          swiping = false;
          return true;
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  private MenuRow rowAt(MotionEvent ev) {
    int position = pointToPosition((int) ev.getX(), (int) ev.getY());
    // pointToPosition gives an adapter position, while children are indexed from the first visible
    // one; a header, footer or gap yields null.
    View child = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
    return child instanceof MenuRow ? (MenuRow) child : null;
  }

  /**
   * A row: the adapter's view, with the menu buttons laid out to its right, outside the row until
   * it slides.
   */
  private class MenuRow extends FrameLayout {
    final View content;
    final LinearLayout menuView;
    SwipeMenu menu;
    int position;
    int menuWidth;
    int offset;

    MenuRow(Context context, View content) {
      super(context);
      this.content = content;
      menuView = new LinearLayout(getContext());
      // The menu is added first so the content, added after, is drawn over it. Gravity.END plus
      // the menuWidth translation in setOffset keeps the menu just past the right edge.
      addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
          Gravity.END));
      addView(content);
      setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    void bind(int position) {
      // A recycled view moved to another position sheds the open state, so it does not reopen on
      // an unrelated item; the same position stays open.
      if (this == openRow && this.position != position) {
        openRow = null;
      }
      this.position = position;
      menu = new SwipeMenu(getContext());
      if (menuCreator != null) {
        menuCreator.onCreateMenu(menu, position);
      }
      menuView.removeAllViews();
      menuWidth = 0;
      for (int i = 0; i < menu.items.size(); i++) {
        menuView.addView(createButton(menu.items.get(i), i));
        menuWidth += menu.items.get(i).width;
      }
      setOffset(this == openRow ? menuWidth : 0);
    }

    private TextView createButton(SwipeMenuItem item, final int index) {
      TextView button = new TextView(getContext());
      button.setGravity(Gravity.CENTER);
      if (item.title != 0) {
        button.setText(item.title);
      }
      if (item.background != 0) {
        button.setBackgroundResource(item.background);
      }
      button.setTextColor(item.textColor);
      button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
      button.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
      button.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          // The click reads the position field at click time, so it reports the row's current
          // binding, and it closes the row before notifying.
          setOffset(0);
          openRow = null;
          if (menuItemClickListener != null) {
            menuItemClickListener.onMenuItemClick(position, menu, index);
          }
        }
      });
      return button;
    }

    void setOffset(int offset) {
      // Offset is clamped to 0..menuWidth. With menuWidth 200 and offset 120, the content shifts
      // -120 and the menu shifts +80, so its left edge stays against the content's right edge with
      // 120 pixels showing.
      this.offset = Math.max(0, Math.min(menuWidth, offset));
      content.setTranslationX(-this.offset);
      menuView.setTranslationX(menuWidth - this.offset);
    }
  }

  /**
   * Wraps each of the given adapter's rows in a MenuRow. Items, counts and change notices are the
   * given adapter's own.
   */
  private class MenuAdapter implements WrapperListAdapter {
    private final ListAdapter adapter;

    MenuAdapter(ListAdapter adapter) {
      this.adapter = adapter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // The cast relies on every recycled view having come from this adapter; the wrapped adapter
      // gets the inner content view to recycle.
      MenuRow row = (MenuRow) convertView;
      View content = adapter.getView(position, row == null ? null : row.content, parent);
      // content is final, so when the adapter returns a different view a new MenuRow is made
      // instead of swapping it.
      if (row == null || row.content != content) {
        row = new MenuRow(parent.getContext(), content);
      }
      row.bind(position);
      return row;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
      return adapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
      return adapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
      return adapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
      adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
      adapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
      return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
      return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
      return adapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
      return adapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
      return adapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
      return adapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
      return adapter.isEmpty();
    }
  }
}
