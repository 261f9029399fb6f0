/*
 * A two-column multi-select grid of FilterItems with a bottom bar holding a reset button and a
 * confirm button, all built in code inside a RelativeLayout. Each tap toggles the tapped position
 * in selectedPositions and the item in chosenFilters, keyed by id. The two collections are changed
 * together in the click listener and cleared together in onReChoseClick. Confirm copies the chosen
 * items into a new list for the listener. Reset unchecks each tracked grid position, then empties
 * both collections.
 */
package com.obrodor.tob.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.lib.collection.MapUtils;
import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MultipleChoiceFilterView extends RelativeLayout {

  private GridView gridView;

  private FilterItemAdapter adapter;
  /**
   * Positions are tracked so onReChoseClick knows which grid rows to uncheck.
   */
  private Set<Integer> selectedPositions = new HashSet<>();
  /**
   * Keyed by item id: two items sharing an id take one entry, so the confirmed list can be shorter
   * than the number of checked cells.
   */
  private Map<String, FilterItem> chosenFilters = MapUtils.newMap();

  private OnFilterConfirmListener confirmListener;

  public MultipleChoiceFilterView(Context context) {
    super(context);
    initView(context);
  }

  public MultipleChoiceFilterView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public interface OnFilterConfirmListener {
    void onFilterConfirmed(List<FilterItem> selectFilters);
  }

  public void setOnMultipleFilterConfirmCallback(OnFilterConfirmListener listener) {
    this.confirmListener = listener;
  }

  private void initView(final Context context) {
    int screenWidth = ScreenUtils.getScreenWidth();
    final int padding = SystemUtils.dpToPx(context, 15);

    gridView = new GridView(context);
    // A generated id is required because the reset button's RelativeLayout rules refer to the grid
    // by its id.
    gridView.setId(ScreenUtils.generateViewId());
    // The 50dp bottom padding matches the 50dp button bar, which is aligned to the grid's bottom
    // and covers that padded strip.
    gridView.setPadding(padding, 0, padding, SystemUtils.dpToPx(context, 50));
    gridView.setNumColumns(2);

    final int minItemHeight = SystemUtils.dpToPx(context, 100);
    gridView.setMinimumHeight(minItemHeight);

    final int gridHSpace = SystemUtils.dpToPx(context, 10);
    gridView.setHorizontalSpacing(gridHSpace);

    // The GridView tracks checked state itself in this mode; the click listener keeps its own
    // parallel set alongside it.
    gridView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
    // A transparent selector drawable replaces the default pressed highlight.
    gridView.setSelector(R.drawable.transparent);
    gridView.setOverScrollMode(GridView.OVER_SCROLL_NEVER);
    gridView.setVerticalScrollBarEnabled(false);
    adapter = new FilterItemAdapter(context);
    gridView.setAdapter(adapter);

    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        Integer pos = position;
        // The item is read from the adapter at tap time, so it reflects whatever data was set most
        // recently.
        FilterItem item = (FilterItem) parent.getAdapter().getItem(position);
        // Toggle: a second tap on the same cell removes both the position and the item.
        if (selectedPositions.contains(pos)) {
          selectedPositions.remove(pos);
          chosenFilters.remove(item.id);
        } else {
          selectedPositions.add(pos);
          chosenFilters.put(item.id, item);
        }
        NBSEventTraceEngine.onItemClickExit();
      }
    });

    gridView.setBackgroundColor(Color.WHITE);

    LayoutParams gridParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

    addView(gridView, gridParams);

    TextView rechoseText = new TextView(context);
    rechoseText.setId(ScreenUtils.generateViewId());
    rechoseText.setBackgroundColor(Color.WHITE);
    rechoseText.setTextColor(context.getResources().getColor(R.color.text_color_gray_light));
    rechoseText.setGravity(Gravity.CENTER);
    rechoseText.setTextSize(18);
    rechoseText.setText(R.string.rechose);
    rechoseText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        onReChoseClick();
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    // The reset button takes half the screen width; the confirm button fills the rest via
    // RIGHT_OF.
    LayoutParams textParams =
        new LayoutParams(screenWidth / 2, SystemUtils.dpToPx(context, 50));
    // Aligned to the grid's bottom, so the bar overlays the grid's bottom padding rather than
    // sitting below the grid.
    textParams.addRule(ALIGN_BOTTOM, gridView.getId());
    textParams.addRule(ALIGN_PARENT_LEFT);
    addView(rechoseText, textParams);

    TextView confirmText = new TextView(context);
    confirmText.setId(ScreenUtils.generateViewId());
    confirmText.setBackgroundResource(R.color.main_orange);
    confirmText.setTextSize(18);
    confirmText.setTextColor(context.getResources().getColor(R.color.text_color_white));
    confirmText.setText(R.string.dialog_confirm);
    confirmText.setGravity(Gravity.CENTER);

    confirmText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // A fresh list on each confirm, so the listener can keep or change it without affecting
        // chosenFilters.
        List<FilterItem> item = getChosedFilters();
        if (confirmListener != null)
          confirmListener.onFilterConfirmed(item);
        NBSEventTraceEngine.onClickEventExit();
      }
    });
    LayoutParams confirmParams =
        new LayoutParams(LayoutParams.MATCH_PARENT, SystemUtils.dpToPx(context, 50));
    confirmParams.addRule(RIGHT_OF, rechoseText.getId());
    confirmParams.addRule(ALIGN_TOP, rechoseText.getId());
    addView(confirmText, confirmParams);

    View divider = new View(context);
    divider.setId(ScreenUtils.generateViewId());
    divider.setBackgroundResource(R.color.divider);
    // A 1px line placed just above the button bar.
    LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
    dividerParams.addRule(ABOVE, rechoseText.getId());
    addView(divider, dividerParams);
  }

  /**
   * Unchecks grid rows first, while the positions are still known, then clears both collections;
   * subclasses may override it.
   */
  protected void onReChoseClick() {
    for (Integer pos : selectedPositions) {
      gridView.setItemChecked(pos, false);
    }

    selectedPositions.clear();
    chosenFilters.clear();
  }

  private List<FilterItem> getChosedFilters() {
    List<FilterItem> selectedFilters = CollectionUtils.newArrayList();
    selectedFilters.addAll(chosenFilters.values());
    return selectedFilters;
  }

  public void setFilterData(List<FilterItem> items) {
    adapter.setData(items);
  }
}
