/*
 * Fetches one position's detail and hands it to a DetailListener. loadDetail calls onRefresh and
 * queues the request on the activity. The result is then delivered as onDetailLoaded with the
 * results, as onCancel after an API error, or as onDetailError after a network failure.
 */
package com.obrodor.tob.presenter.position;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.PositionDetailBean;
import com.obrodor.tob.beans.PositionDetailResults;
import com.obrodor.tob.listener.OnRefreshListener;

public class PositionDetailLoader {
  private BaseActivity activity;
  private DetailListener listener;

  public PositionDetailLoader() {
  }

  public PositionDetailLoader(DetailListener listener, BaseActivity activity) {
    this.listener = listener;
    this.activity = activity;
  }

  /**
   * pid is sent to the API as its decimal string; without an activity nothing is requested and the
   * listener is not told.
   */
  public void loadDetail(int pid) {
    if (activity == null) {
      return;
    }
    if (listener != null) {
      listener.onRefresh();
    }
    activity.addRequest(AppApi.getPositionDetail(String.valueOf(pid), new Response.Listener<PositionDetailBean>() {
      @Override
      public void onResponse(PositionDetailBean result) {
        if (result != null && result.err_no == 0) {
          if (listener != null) {
            listener.onDetailLoaded(result.results);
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
        // The network error goes to the activity's handler before the listener hears about it.
        activity.handleVolleyError(error);
        if (listener != null) {
          listener.onDetailError();
        }
      }
    }));
  }

  public interface DetailListener extends OnRefreshListener {

    void onDetailLoaded(PositionDetailResults results);

    void onDetailError();
  }

}
