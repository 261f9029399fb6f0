/*
 * Built through create, shown by adding itself over android.R.id.content as a back-stack entry,
 * and closed by popping that entry. onCreateView builds the whole UI in code: a half-transparent
 * root that cancels when tapped, and a bottom panel of text rows, one per non-null item plus a
 * final cancel row. Each row's click handler either cancels (index -1) or dismisses and then
 * reports its index. Icons come from a Drawable array or from resource ids, and the Drawable array
 * wins when both are set.
 */
package com.obrodor.lib.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A list of choices, each with an optional icon, over a cancel button at the bottom of the
 * screen, with the activity's content dimmed behind it. A choice reports its index (null labels
 * leave their index out), and cancel, a tap on the dimmed part or Back (see BaseActivity) closes
 * it through the cancel listener. The sheet sits on the back stack under "ActionSheetStack".
 */
public class ActionSheet extends Fragment {

  /**
   * Receives the item's index in the items array that was passed to create.
   */
  public interface OnItemClickListener {
    void onItemClick(ActionSheet actionSheet, int index);
  }

  /**
   * Called after the sheet is dismissed through the cancel row or a tap on the dimmed area.
   */
  public interface CancelListener {
    void onCancel(ActionSheet actionSheet);
  }

  /**
   * show and dismiss must use the same name, since dismiss finds the back-stack entry by it.
   */
  private static final String STACK_NAME = "ActionSheetStack";

  private CharSequence[] items;
  private Drawable[] icons;
  private int[] iconIds;
  private OnItemClickListener itemListener;
  private CancelListener cancelListener;

  public static ActionSheet create(CharSequence[] items, OnItemClickListener itemListener,
      CancelListener cancelListener) {
    return create(items, (Drawable[]) null, itemListener, cancelListener);
  }

  public static ActionSheet create(CharSequence[] items, int[] iconIds, OnItemClickListener itemListener,
      CancelListener cancelListener) {
    // The Drawable array stays null, so icon falls through to the resource ids.
    ActionSheet sheet = create(items, (Drawable[]) null, itemListener, cancelListener);
    sheet.iconIds = iconIds;
    return sheet;
  }

  public static ActionSheet create(CharSequence[] items, Drawable[] icons, OnItemClickListener itemListener,
      CancelListener cancelListener) {
    ActionSheet sheet = new ActionSheet();
    sheet.items = items;
    sheet.icons = icons;
    sheet.itemListener = itemListener;
    sheet.cancelListener = cancelListener;
    return sheet;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Without items the sheet pops itself and shows no view.
    if (items == null) {
      dismiss();
      return null;
    }
    FrameLayout root = new FrameLayout(getActivity());
    // ARGB with alpha 0x80: black at about half opacity over the activity.
    root.setBackgroundColor(0x80000000);
    LinearLayout panel = new LinearLayout(getActivity());
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setBackgroundColor(0xFFEEEEEE);
    // Clickable so a tap on the panel, between or around rows, is consumed here and does not reach
    // the root's cancel handler.
    panel.setClickable(true);
    for (int i = 0; i < items.length; i++) {
      // Null labels are skipped but i is kept, so for items {"A", null, "C"} the rows report 0 and
      // 2.
      if (items[i] != null) {
        panel.addView(createRow(items[i], icon(i), i));
      }
    }
    // Index -1 marks the cancel row for createRow.
    panel.addView(createRow(getString(android.R.string.cancel), null, -1));
    root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    root.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        cancel();
      }
    });
    return root;
  }

  private Drawable icon(int index) {
    // Icons and ids are looked up by item index; an array shorter than items leaves the later rows
    // without an icon.
    if (icons != null && index < icons.length) {
      return icons[index];
    }
    // An id of 0 means no icon for that row.
    if (iconIds != null && index < iconIds.length && iconIds[index] != 0) {
      return getResources().getDrawable(iconIds[index]);
    }
    return null;
  }

  /**
   * A row for item index, or the cancel row for -1.
   */
  private TextView createRow(CharSequence text, Drawable icon, final int index) {
    TextView row = new TextView(getActivity());
    // 14dp in pixels: at density 2.0 the padding is 28px.
    int padding = (int) (14 * getResources().getDisplayMetrics().density);
    row.setPadding(padding, padding, padding, padding);
    row.setGravity(Gravity.CENTER);
    row.setBackgroundColor(Color.WHITE);
    row.setText(text);
    row.setCompoundDrawablePadding(padding);
    row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
    row.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (index < 0) {
          cancel();
          return;
        }
        // The sheet's pop is requested before the listener runs.
        dismiss();
        if (itemListener != null) {
          itemListener.onItemClick(ActionSheet.this, index);
        }
      }
    });
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Item rows get a 1px top margin so the grey panel shows through as a divider; the cancel row
    // gets half the padding, 14px at density 2.0, as a wider gap.
    params.topMargin = index < 0 ? padding / 2 : 1;
    row.setLayoutParams(params);
    return row;
  }

  private void cancel() {
    dismiss();
    if (cancelListener != null) {
      cancelListener.onCancel(this);
    }
  }

  public void show(FragmentManager fm) {
    // Added on top of the activity's content and recorded on the back stack, so Back or
    // popBackStack removes it.
    fm.beginTransaction().add(android.R.id.content, this, STACK_NAME).addToBackStack(STACK_NAME).commit();
  }

  public void dismiss() {
    // Does nothing when the sheet is not attached, so a second call after it is gone has no
    // effect.
    if (isAdded()) {
      // The inclusive pop removes the entry named STACK_NAME together with any entries above it.
      getFragmentManager().popBackStack(STACK_NAME, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
  }
}
