/*
 * Drives the position list screen: it replays the cached first page, loads pages from the server
 * and connects three helper requests to PositionListView. The helpers load associated extra posts,
 * refresh posts, and switch a position's urgent flag. They are built once in the two-argument
 * constructor around the same activity; the no-arg constructor leaves them null, so the helper
 * methods then do nothing. Page loading and caching follow the same steps as PositionListLoader,
 * with page 1 stored in PrefsCache as "position_list".
 */
package com.obrodor.tob.presenter.position;

import android.content.Context;
import android.graphics.Color;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.swipemenu.SwipeMenuItem;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.api.request.ExtraPostAssociateRequest;
import com.obrodor.tob.api.request.GenericActionRequest;
import com.obrodor.tob.api.request.ReceiveGiftRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.beans.PositionListBean;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.PrefsCache;
import com.obrodor.tob.res.R;
import com.obrodor.tob.widget.dialogfragment.DialogFragmentFactory;
import com.obrodor.tob.widget.dialogfragment.refreshposts.RefreshPostsDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class PositionListPresenter {

  private final String pageSize = "20";
  private final int pageLimit = 5;
  private long lastUpdateTime = 0L;


  private BaseActivity activity;
  private ApiRequest positionRequest;
  private GenericActionRequest refresher;
  private ReceiveGiftRequest urgentHelper;
  private PositionListView view;
  private ExtraPostAssociateRequest associateLoader;


  public PositionListPresenter() {
  }

  public PositionListPresenter(BaseActivity activity, PositionListView view) {
    this.activity = activity;
    this.view = view;
    // Only a successful load reaches the view; onStart and onError are ignored, so the view gets
    // no signal when loading fails.
    associateLoader = new ExtraPostAssociateRequest(activity, new ExtraPostAssociateRequest.ExtraPostAssociateCallback() {
      @Override
      public void onStart() {
      }

      @Override
      public void onExtraPostsLoaded(List<ExtraPostAssociateItem> extraPosts) {
        if (view != null) {
          view.onAssociateLoaded(extraPosts);
        }
      }

      @Override
      public void onError() {
      }
    });
    // The start, success and error stages each map one-to-one onto a view callback.
    refresher = new GenericActionRequest(activity, new GenericActionRequest.GenericActionCallback() {
      @Override
      public void onStart() {
        if (view != null) {
          view.onRefreshStart();
        }
      }

      @Override
      public void onSuccess() {
        if (view != null) {
          view.onRefreshSuccess();
        }
      }

      @Override
      public void onError() {
        if (view != null) {
          view.onRefreshError();
        }
      }
    });
    // The type and row position from onGiftReceived go to onUrgentResult unchanged, so the view
    // can update the row that it passed to setUrgent.
    urgentHelper = new ReceiveGiftRequest(activity, new ReceiveGiftRequest.ReceiveGiftCallback() {
      @Override
      public void onStart() {
        if (view != null) {
          view.onUrgentStart();
        }
      }

      @Override
      public void onGiftReceived(int type, int position) {
        if (view != null) {
          view.onUrgentResult(type, position);
        }
      }

      @Override
      public void onError() {
        if (view != null) {
          view.onUrgentError();
        }
      }
    });
  }

  /**
   * onListStart is called after the cache step every time, whether the cache was present, valid or
   * removed; no staleness check is done here.
   */
  public void loadCachedPositions() {
    String cachedResult = PrefsCache.getString("position_list");
    if (!SystemUtils.isEmptyOrNull(cachedResult)) {
      PositionListBean positionListBean = Parser.parse(cachedResult, PositionListBean.class);
      if (positionListBean != null
        && positionListBean.err_no == 0
        && positionListBean.results != null
        && positionListBean.results.pagination != null) {
        if (view != null) {
          view.onPositionsRefreshed(positionListBean.results.data, positionListBean.results.pagination.total);
        }
      } else {
        PrefsCache.remove("position_list");
      }
    }
    if (view != null) {
      view.onListStart();
    }
  }

  /**
   * Without an activity, nothing happens and the view is not told; otherwise onRefresh comes
   * before onPositionsLoaded or onCancel.
   */
  public void loadPositions(final int page) {
    if (activity == null) {
      return;
    }
    if (view != null) {
      view.onRefresh();
    }
    positionRequest = AppApi.getIssuePositionList(
      new Response.Listener<PositionListBean>() {
        @Override
        public void onResponse(PositionListBean result) {
          if (result != null
            && result.err_no == 0
            && result.results != null
            && result.results.pagination != null) {
            // only the first page is cached
            if (page == 1) {
              PrefsCache.saveString("position_list", positionRequest.getResponseString());
              lastUpdateTime = System.currentTimeMillis();
            }
            if (view != null) {
              view.onPositionsLoaded(result.results.data, result.results.pagination.total);
            }
          } else {
            if (result != null) {
              activity.handleApiError(result);
            }
            if (view != null) {
              view.onCancel();
            }
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          activity.handleVolleyError(error);
          if (view != null) {
            view.onCancel();
          }
        }
      }, String.valueOf(page), pageSize);
    activity.addRequest(positionRequest);
  }

  public void loadAssociate() {
    if (associateLoader != null) {
      associateLoader.load();
    }
  }

  /**
   * Without an associateLoader a new empty list is returned; otherwise filterBoundValid decides
   * which posts are kept.
   */
  public ArrayList<ExtraPostAssociateItem> getAssociatePosts(List<ExtraPostAssociateItem> posts) {
    ArrayList<ExtraPostAssociateItem> associations = new ArrayList<>();
    return associateLoader != null ? associateLoader.filterBoundValid(posts) : associations;
  }

  /**
   * Returns the fragment built by DialogFragmentFactory; nothing here shows it.
   */
  public RefreshPostsDialogFragment showRefreshDialog(ArrayList<ExtraPostAssociateItem> associations, final RefreshPostsDialogFragment.RefreshPostsListener listener) {
    return DialogFragmentFactory.createRefreshPostsDialog(associations, listener);
  }

  public void refreshPosts() {
    if (refresher != null) {
      refresher.load();
    }
  }


  /**
   * isUrgent 1 gives the cancel-urgent title on the swipe-menu background; any other value gives
   * the set-urgent title on yellow. Width is 90dp converted to pixels, e.g. 270px at density 3.
   */
  public SwipeMenuItem buildSwipeMenu(Context context, int isUrgent) {

    SwipeMenuItem swipeMenuItem = new SwipeMenuItem(context);
    if (isUrgent == 1) {
      swipeMenuItem.setTitle(R.string.cancel_urgent_position);
      swipeMenuItem.setBackground(R.color.cv_list_swipe_menu_bg);
    } else {
      swipeMenuItem.setTitle(R.string.set_urgent_position);
      swipeMenuItem.setBackground(R.color.yellow_bg);
    }
    swipeMenuItem.setWidth(SystemUtils.dpToPx(context, 90.0F));
    swipeMenuItem.setTextColor(Color.WHITE);
    swipeMenuItem.setTextSize(15);
    return swipeMenuItem;
  }

  /**
   * Sends the opposite of the current flag: is_urgent 1 sends 0 and anything else sends 1.
   * position is the list row, passed through to onUrgentResult.
   */
  public void setUrgent(Position positionItem, int position) {
    if (positionItem.is_urgent == 1) {
      if (urgentHelper != null) {
        urgentHelper.receive(0, String.valueOf(positionItem.id), position);
      }
    } else {
      if (urgentHelper != null) {
        urgentHelper.receive(1, String.valueOf(positionItem.id), position);
      }
    }

  }

  public interface PositionListView extends OnRefreshListener {
    void onListStart();

    void onRefreshSuccess();

    void onUrgentStart();

    void onAssociateLoaded(List<ExtraPostAssociateItem> posts);

    void onPositionsLoaded(List<Position> positions, int total);

    void onUrgentResult(int result, int position);

    void onPositionsRefreshed(List<Position> positions, int total);

    void onRefreshStart();

    void onRefreshError();

    void onUrgentError();
  }

}
