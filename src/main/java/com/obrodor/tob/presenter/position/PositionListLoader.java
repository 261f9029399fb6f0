/*
 * Loads the issued-position list page by page and keeps the first page as raw response text in
 * PrefsCache under "position_list". loadCachedOrRefresh replays that cache to the listener and
 * then calls onStale if needed, judged by when this instance last loaded page 1 successfully, so
 * the caller can refetch. requestPositions calls onRefresh, then onPositionsLoaded on success or
 * onCancel on any failure.
 */
package com.obrodor.tob.presenter.position;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.Logger;
import com.obrodor.lib.network.ApiRequest;
import com.obrodor.lib.serializable.Parser;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.activities.AppConstants;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.beans.PositionListBean;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.modules.PrefsCache;

import java.util.List;

public class PositionListLoader {

  /**
   * Sent to the API as a string for every page.
   */
  private final String pageSize = "20";
  private final int pageLimit = 5;
  /**
   * Per instance and 0 until page 1 loads, so a new loader reports stale even when the shared
   * cache was written recently.
   */
  private long lastUpdateTime = 0L;


  private BaseActivity activity;
  /**
   * Kept in a field so the response callback can read this request's raw response text for
   * caching.
   */
  private ApiRequest positionRequest;
  private PositionListListener listener;

  public PositionListLoader() {
  }

  public PositionListLoader(BaseActivity activity, PositionListListener listener) {
    this.activity = activity;
    this.listener = listener;
  }

  /**
   * Cache text that does not parse, or has a non-zero err_no, no results or no pagination, is
   * removed. Example: with a page 1 loaded three minutes ago onStale is not called; after more
   * than AppConstants.TIMEOUT_5_MINUTES_MS it is.
   */
  public void loadCachedOrRefresh() {
    String cachedResult = PrefsCache.getString("position_list");
    if (!SystemUtils.isEmptyOrNull(cachedResult)) {
      PositionListBean positionListBean = Parser.parse(cachedResult, PositionListBean.class);
      if (positionListBean != null
        && positionListBean.err_no == 0
        && positionListBean.results != null
        && positionListBean.results.pagination != null) {
        if (listener != null) {
          listener.onPositionsRefreshed(positionListBean.results.data, positionListBean.results.pagination.total);
        }
      } else {
        PrefsCache.remove("position_list");
      }
    }
    // the list counts as stale when never loaded or older than five minutes
    if (lastUpdateTime <= 0) {
      Logger.info("updated 0");
      if (listener != null) {
        listener.onStale();
      }
    } else {
      // A negative difference means the clock moved back, and it counts as stale.
      long timeDiff = System.currentTimeMillis() - lastUpdateTime;
      if (timeDiff < 0) {
        Logger.info("updated error");
        if (listener != null) {
          listener.onStale();
        }
      } else if (timeDiff > AppConstants.TIMEOUT_5_MINUTES_MS) {
        Logger.info("updated out 5");
        if (listener != null) {
          listener.onStale();
        }
      } else {
        Logger.info("updated in 5");
      }
    }
  }

  /**
   * page 1 is the first page, the only one cached and the only one that resets the stale timer.
   */
  public void requestPositions(final int page) {
    if (activity == null) {
      return;
    }
    if (listener != null) {
      listener.onRefresh();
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
              // Stores the raw text rather than the bean, so that loadCachedOrRefresh can parse it
              // back into PositionListBean.
              PrefsCache.saveString("position_list", positionRequest.getResponseString());
              lastUpdateTime = System.currentTimeMillis();
            }
            if (listener != null) {
              listener.onPositionsLoaded(result.results.data, result.results.pagination.total);
            }
          } else {
            if (result != null) {
              activity.handleApiError(result);
            }
            if (listener != null) {
              listener.onCancel();
            }
          }
        }
      }, new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
          activity.handleVolleyError(error);
          if (listener != null) {
            listener.onCancel();
          }
        }
      }, String.valueOf(page), pageSize);
    // Queued only after the assignment, so positionRequest is set before any callback can read it.
    activity.addRequest(positionRequest);
  }


  public interface PositionListListener extends OnRefreshListener {

    void onStale();

    void onPositionsLoaded(List<Position> positions, int total);

    void onPositionsRefreshed(List<Position> positions, int total);

  }

}
