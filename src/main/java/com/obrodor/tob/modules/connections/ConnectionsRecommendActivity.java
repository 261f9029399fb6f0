/*
 * Hosts the connections recommendation fragment beside a right slide menu that lists positions,
 * and pages position data into that list. onContentReady starts page 1 through a lazily created
 * PositionListLoader, and the list's scroll listener asks for later pages. The loader reports back
 * through onLoadStarted, onPositionsLoaded and onLoadFinished, which keep the isLoading, page and
 * hasMore fields that gate further requests. The fragment is registered as the selection listener
 * for that list and gets the first chance to consume a back press by closing its filter menu.
 */
package com.obrodor.tob.modules.connections;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.obrodor.lib.collection.CollectionUtils;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.modules.JdPickerSlideMenuActivity;
import com.obrodor.tob.modules.connections.loaders.PositionListLoader;

import java.util.List;

public class ConnectionsRecommendActivity extends JdPickerSlideMenuActivity implements PositionListLoader.PositionLoadCallback {

    private ConnectionsRecommendFragment fragment;
    private PositionListLoader loader;
    /**
     * Accumulates every page loaded so far; it is cleared only when page 1 arrives, so the full
     * list is handed to setItems each time.
     */
    private List<JdItem> positions = CollectionUtils.newArrayList();
    private int page;
    /**
     * Set to false once the accumulated count reaches the server total; onContentReady sets it
     * back to true.
     */
    private boolean hasMore;
    /**
     * Toggled only by the loader's start and finish callbacks, so it blocks duplicate page
     * requests while one is in flight.
     */
    private boolean isLoading;

    @Override
    protected void initMainContent(Bundle savedInstanceState, int mainContentContainerId) {
        // The fragment is added only on first creation, because a restored FragmentManager re-adds
        // it by tag. In that case the restored instance is looked up by that tag.
        if (savedInstanceState == null) {
            fragment = ConnectionsRecommendFragment.newInstance(
                    getIntent() == null ? null : getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(mainContentContainerId, fragment,
                    ConnectionsRecommendFragment.class.getSimpleName()).commit();
            setSelectionListener(fragment);
        } else {
            fragment = (ConnectionsRecommendFragment) getSupportFragmentManager().findFragmentByTag(
                    ConnectionsRecommendFragment.class.getSimpleName());
            if (fragment != null) {
                setSelectionListener(fragment);
            }
        }
    }

    @Override
    protected void initRightMenu(Bundle savedInstanceState, RelativeLayout jdContainer) {
        super.initRightMenu(savedInstanceState, jdContainer);
        getJdListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Load the next page once the list is scrolled close to its end.
                if (hasMore && !isLoading && visibleItemCount > 0 && totalItemCount > visibleItemCount &&
                        (totalItemCount - visibleItemCount - firstVisibleItem < 2)) {
                    // Example: totalItemCount 20, visibleItemCount 8, firstVisibleItem 11 gives 20
                    // - 8 - 11 = 1, which is below 2, so the next page loads. The totalItemCount >
                    // visibleItemCount check skips lists that fit on one screen.
                    loadNextPage();
                }
            }
        });
    }

    private void loadNextPage() {
        if (loader == null) {
            loader = new PositionListLoader(this, this);
        }
        // The next page number is requested without advancing page; onPositionsLoaded then sets
        // page to the number the loader reports.
        loader.loadPage(page + 1);
    }

    @Override
    protected void onContentReady() {
        if (loader == null) {
            loader = new PositionListLoader(this, this);
        }
        // Resets paging so a fresh load restarts from page 1; onPositionsLoaded then clears the
        // old items because the page number is 1.
        hasMore = true;
        page = 1;
        loader.loadPage(page);
    }

    @Override
    public void onBackPressed() {
        // An open filter menu swallows the back press; only a closed menu lets the activity handle
        // it.
        if (fragment != null && fragment.closeFilterMenu()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPositionsLoaded(List<Position> positionList, int pageNumber, int total) {
        isLoading = false;
        page = pageNumber;
        if (page == 1) {
            positions.clear();
        }
        for (Position p : positionList) {
            JdItem item = new JdItem();
            item.hasTag = "1".equals(p.is_short);
            item.id = String.valueOf(p.id);
            item.name = p.name;
            positions.add(item);
        }
        // Example: total 45 with 20 items per page leaves hasMore true after pages 1 and 2 (40
        // items) and sets it false after page 3 brings the list to 45.
        if (positions.size() >= total) {
            hasMore = false;
        }
        setItems(positions);
        // Resets the selection to id "0", which the fragment's onJdSelected treats as no position
        // filter.
        setSelectedId("0");
    }

    @Override
    public void onLoadFinished() {
        isLoading = false;
    }

    @Override
    public void onLoadStarted() {
        isLoading = true;
    }

}
