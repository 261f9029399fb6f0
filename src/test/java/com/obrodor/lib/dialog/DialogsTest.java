/*
 * Robolectric tests for the shared dialog helpers: the action sheet's item and cancel reports and
 * its behaviour across recreation, the confirm-call dialog, row recycling in the list dialog, the
 * input dialog's buttons and a slide sheet's outside tap. Each test builds the dialog through its
 * public helper and drives it with clicks. It idles the main looper after every show or click so
 * fragment transactions finish before the fragment manager is queried. Listener callbacks are
 * recorded in order in calls and compared at the end.
 */
package com.obrodor.lib.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obrodor.tob.testing.Views.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrodor.lib.AppContext;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.res.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogsTest {

  private FragmentActivity activity;
  private FragmentManager fm;
  /**
   * Starts empty in every test, since JUnit makes a new instance for each test method.
   */
  private final List<String> calls = new ArrayList<>();

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(FragmentActivity.class);
    fm = activity.getSupportFragmentManager();
  }

  /**
   * Runs pending main-looper tasks, which is where committed fragment transactions and posted UI
   * work take effect.
   */
  private void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void actionSheetReportsTheChosenIndexPastNullLabelsAndCancelClosesIt() {
    ActionSheet.OnItemClickListener items = new ActionSheet.OnItemClickListener() {
      @Override
      public void onItemClick(ActionSheet actionSheet, int index) {
        calls.add("item " + index);
      }
    };
    // The null label sits at index 1, yet tapping "c" must still report 2, so indexes follow the
    // array rather than the visible rows.
    SystemUtils.showActionSheet(new String[] {"a", null, "c"}, items, fm);
    idle();
    find(fm.findFragmentByTag("ActionSheetStack").getView(), "c").performClick();
    idle();
    // Choosing an item also closes the sheet and removes its fragment.
    assertNull(fm.findFragmentByTag("ActionSheetStack"));

    ActionSheet.create(new CharSequence[] {"a"}, new int[] {android.R.drawable.ic_menu_share}, items,
        new ActionSheet.CancelListener() {
          @Override
          public void onCancel(ActionSheet actionSheet) {
            calls.add("cancel");
          }
        }).show(fm);
    idle();
    // The click lands on the sheet's root, outside any item; it must count as cancel and go to the
    // cancel listener, not the item listener.
    fm.findFragmentByTag("ActionSheetStack").getView().performClick();
    idle();
    assertNull(fm.findFragmentByTag("ActionSheetStack"));
    assertEquals(Arrays.asList("item 2", "cancel"), calls);
  }

  @Test
  public void actionSheetOpenOnRotationClosesInsteadOfCrashing() {
    ActivityController<FragmentActivity> controller =
        Robolectric.buildActivity(FragmentActivity.class).setup();
    SystemUtils.showActionSheet(new String[] {"a"}, null,
        controller.get().getSupportFragmentManager());
    idle();
    // recreate destroys and rebuilds the activity together with its fragment state; the sheet must
    // come back absent instead of failing to restore.
    controller.recreate();
    idle();
    assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("ActionSheetStack"));
  }

  @Test
  public void confirmDialogDialsOnlyOnConfirm() {
    AppContext.init(activity.getApplication());
    ResolveInfo dialer = new ResolveInfo();
    dialer.activityInfo = new ActivityInfo();
    dialer.activityInfo.packageName = "dialer";
    dialer.activityInfo.name = "Dialer";
    // Registers a dialer for exactly this tel: URI, so the dial intent resolves and the confirm
    // step has an activity to start.
    shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_DIAL, Uri.parse("tel:10086")), dialer);
    SystemUtils.confirmCall(activity, "10086");
    View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    // Nothing is started while the dialog is only showing.
    assertNull(shadowOf(activity).getNextStartedActivity());
    find(window, activity.getString(R.string.dialog_confirm)).performClick();
    assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
  }

  @Test
  public void listDialogRowsShowTheirOwnItemsAfterScrolling() {
    String[] items = new String[30];
    for (int i = 0; i < items.length; i++) {
      items[i] = "item " + i;
    }
    ListView list = new ChoiceDialog.Builder(activity).setItems(items, null).createAndShow()
        .controller.listView;
    idle();
    // Jumping to the last of 30 rows forces row views to be recycled. The loop then checks each
    // visible row's title against the item at its position, so a stale recycled text fails.
    list.setSelection(items.length - 1);
    idle();
    assertTrue(list.getFirstVisiblePosition() > 0);
    for (int i = 0; i < list.getChildCount(); i++) {
      assertEquals(items[list.getFirstVisiblePosition() + i],
          ((TextView) list.getChildAt(i).findViewById(R.id.main_title)).getText().toString());
    }
  }

  @Test
  public void inputDialogStaysOpenOnConfirmForItsListenerToClose() {
    EditText input = DialogUtils.showInputDialog(activity, "phone", "ok", "no",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            calls.add("confirmed");
          }
        }, null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    input.setText("138");
    // Confirm reaches the listener but leaves the dialog showing; closing it is up to that
    // listener, which here does not close it.
    find(dialog.getWindow().getDecorView(), "ok").performClick();
    assertTrue(dialog.isShowing());
    find(dialog.getWindow().getDecorView(), "no").performClick();
    // Cancel closes the dialog; its listener is null, so nothing more is recorded.
    assertFalse(dialog.isShowing());
    assertEquals(Arrays.asList("confirmed"), calls);
  }

  /**
   * Public and static so the fragment can be rebuilt by class name through a no-argument
   * constructor.
   */
  public static class FilterSheet extends SlideSheet {
    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle state) {
      TextView content = new TextView(getActivity());
      content.setText("filters");
      return content;
    }
  }

  @Test
  public void slideSheetShowsItsContentAndATapBesideItClosesIt() {
    new FilterSheet().show(fm);
    idle();
    View root = fm.findFragmentByTag("SlideSheetStack").getView();
    // A tap on the content keeps the sheet open; only a tap on the root beside it closes the
    // sheet.
    find(root, "filters").performClick();
    idle();
    assertNotNull(fm.findFragmentByTag("SlideSheetStack"));
    root.performClick();
    idle();
    assertNull(fm.findFragmentByTag("SlideSheetStack"));
  }
}
