/*
 * Robolectric tests for list and control widgets: a paged list layout, the swipe-menu list,
 * load-more on AdvancedSwipeRefreshListView, SlipButton and the AutoScrollTextView ticker. Each
 * test lays the widget out at a fixed 480 by 800 through show, then drives it with data, touches
 * or clicks. It idles the main looper so posted layout and callbacks run, then compares the
 * recorded calls list.
 */
package com.obrodor.lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obrodor.lib.widget.swipemenu.MenuCreator;
import com.obrodor.lib.widget.swipemenu.SwipeMenu;
import com.obrodor.lib.widget.swipemenu.SwipeMenuItem;
import com.obrodor.lib.widget.swipemenu.SwipeMenuListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetsTest {

  private Activity activity;
  private final List<String> calls = new ArrayList<>();

  /**
   * A minimal adapter whose rows are 40-pixel text views, reused when a convert view is given;
   * both list tests use it.
   */
  static class RowAdapter extends BaseListAdapter<String> {
    RowAdapter(Activity activity) {
      super(activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      // Reuses the recycled view if there is one, so only the text changes per position.
      TextView row = convertView == null ? new TextView(context) : (TextView) convertView;
      row.setText(getItem(position));
      row.setHeight(40);
      return row;
    }
  }

  @Before
  public void setUp() {
    activity = Robolectric.setupActivity(Activity.class);
  }

  private void show(View view) {
    // The fixed size lets the list lay out a known number of rows before the idle.
    activity.setContentView(view, new FrameLayout.LayoutParams(480, 800));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static List<String> rows(String... names) {
    return new ArrayList<>(Arrays.asList(names));
  }

  @Test
  public void pageListAppendsNextPagesAsksAgainAfterFailureAndPullReplaces() {
    PageLoadRefreshListViewLayout layout = new PageLoadRefreshListViewLayout(activity);
    RowAdapter adapter = new RowAdapter(activity);
    layout.setListViewAdapter(adapter);
    layout.setOnPageLoadRefreshListener(new PageLoadRefreshListViewLayout.OnPageLoadRefreshListener() {
      @Override
      public void loadPage(int page) {
        calls.add("page " + page);
      }

      @Override
      public void onPullLoad() {
        calls.add("pull");
      }

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        calls.add("click " + parent.getAdapter().getItem(position));
      }
    });
    show(layout);

    // Two rows with 5 as the second argument: the layout asks for page 2 on its own, since the
    // rows given count as the first page.
    layout.setData(rows("a", "b"), 5);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("page 2"), calls);

    // After a failure, a data change is enough to trigger the same page request again, hence the
    // second "page 2".
    layout.onLoadFailed();
    adapter.notifyDataSetChanged();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("page 2", "page 2"), calls);

    layout.setData(rows("c", "d", "e"), 5);
    shadowOf(Looper.getMainLooper()).idle();
    // While paging, setData appends; the five rows now match 5, and no third request follows.
    assertEquals(Arrays.asList("a", "b", "c", "d", "e"), adapter.getItems());
    assertEquals(2, calls.size());

    // After onRefresh, the next setData replaces all rows instead of appending.
    layout.onRefresh();
    layout.setData(rows("x"), 1);
    assertEquals(Arrays.asList("pull"), calls.subList(2, 3));
    assertEquals(Arrays.asList("x"), adapter.getItems());
  }

  private MotionEvent touch(int action, float x, float y) {
    long now = SystemClock.uptimeMillis();
    // The down time and event time are both now, with meta state 0.
    return MotionEvent.obtain(now, now, action, x, y, 0);
  }

  @Test
  public void swipeOpensRowMenuAndMenuClickReportsRowAndButton() {
    AdvancedSwipeRefreshListView<String> listView = new AdvancedSwipeRefreshListView<>(activity);
    listView.setAdapter(new RowAdapter(activity));
    final SwipeMenuListView list = listView.getListView();
    list.setMenuCreator(new MenuCreator() {
      @Override
      public void onCreateMenu(SwipeMenu menu, int position) {
        SwipeMenuItem item = new SwipeMenuItem(activity);
        item.setWidth(100);
        menu.addMenuItem(item);
      }
    });
    list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
      @Override
      public void onMenuItemClick(int position, SwipeMenu menu, int index) {
        calls.add("menu " + position + " " + index);
      }
    });
    show(listView);
    listView.setDatas(rows("a", "b", "c"));
    shadowOf(Looper.getMainLooper()).idle();

    // The second row; a swipe row holds the menu at child 0 and the content at child 1.
    ViewGroup row = (ViewGroup) list.getChildAt(1);
    float y = row.getTop() + 10;
    // The finger moves 80 pixels left in two steps; on release the content snaps to the full menu
    // width of 100.
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 300, y));
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 260, y));
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 220, y));
    list.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 220, y));
    View content = row.getChildAt(1);
    assertEquals(-100f, content.getTranslationX(), 0.1f);

    ((ViewGroup) row.getChildAt(0)).getChildAt(0).performClick();
    // Clicking the first button in row 1 reports position 1 and button index 0, and the row closes
    // back to translation 0.
    assertEquals(Arrays.asList("menu 1 0"), calls);
    assertEquals(0f, content.getTranslationX(), 0.1f);
  }

  @Test
  public void loadMoreWaitsForTheRunningLoadAndStopsAtNoMoreData() {
    final AdvancedSwipeRefreshListView<String> listView = new AdvancedSwipeRefreshListView<>(activity);
    listView.setAdapter(new RowAdapter(activity));
    listView.setOnEventListener(new AdvancedSwipeRefreshListView.OnEventListener() {
      @Override
      public void onRefresh(AdvancedSwipeRefreshListView view) {
        calls.add("refresh");
      }

      @Override
      public void onLoadMore(AdvancedSwipeRefreshListView view) {
        calls.add("more");
      }
    });
    show(listView);
    // While a load is running, filling the list must not ask for more.
    listView.setIsLoadingData(true);
    listView.setDatas(rows("a"));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(calls.isEmpty());

    // Once loading is cleared, setting data lets the list ask for the next page.
    listView.setIsLoadingData(false);
    listView.setDatas(rows("a", "b"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(Arrays.asList("more"), calls);

    // Cleared again so that only the no-more-data flag can hold back a second request.
    listView.setIsLoadingData(false);
    listView.setNoMoreData(true);
    listView.setDatas(rows("a", "b", "c"));
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, calls.size());
  }

  @Test
  public void slipButtonTellsTheListenerOnlyAboutTaps() {
    SlipButton button = new SlipButton(activity);
    button.setOnChangedListener(new SlipButton.OnChangedListener() {
      @Override
      public void onChanged(boolean checked, View v) {
        calls.add("changed " + checked);
      }
    });
    // A programmatic change does not reach the listener; only the tap, which flips true to false,
    // is reported.
    button.setCheckAndInvalidate(true);
    button.performClick();
    assertEquals(Arrays.asList("changed false"), calls);
  }

  @Test
  public void tickerShowsTheNextItemEachIntervalWrapsAndReportsTheItemOnShow() {
    AutoScrollTextView ticker = new AutoScrollTextView(activity);
    List<AutoScrollTextView.TextItem> items = new ArrayList<>();
    for (String title : new String[] {"a", "b"}) {
      AutoScrollTextView.TextItem item = new AutoScrollTextView.TextItem();
      item.title = title;
      items.add(item);
    }
    show(ticker);
    ticker.setTextList(items);
    ticker.setOnItemClickListener(new AutoScrollTextView.OnItemClickListener() {
      @Override
      public void onItemClick(int index) {
        calls.add("item " + index);
      }
    });
    // Each 3000 ms of looper time advances one item, and a click reports the item shown; with two
    // items the index wraps, giving 1, 0, 1.
    ticker.startAutoScroll();
    for (int i = 0; i < 3; i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
      ticker.performClick();
    }
    ticker.stopAutoScroll();
    // After stopAutoScroll the same wait no longer advances the ticker, so the click still reports
    // 1.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
    ticker.performClick();
    assertEquals(Arrays.asList("item 1", "item 0", "item 1", "item 1"), calls);
  }
}
