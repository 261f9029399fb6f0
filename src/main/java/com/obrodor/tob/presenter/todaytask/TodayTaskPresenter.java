/*
 * Loads today's task data through a TodayTaskRequest and maps its start, result and error
 * callbacks onto showLoading, showTodayTask and showTaskError on the view. The request is built
 * once in the constructor, and each refresh call runs it again.
 */
package com.obrodor.tob.presenter.todaytask;

import com.obrodor.tob.api.request.TodayTaskRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.TodayTaskData;

public class TodayTaskPresenter {
  private BaseActivity activity;
  private TodayTaskView view;
  private TodayTaskRequest taskLoader;

  /**
   * Private, so other classes must use the two-argument constructor, which sets taskLoader.
   */
  private TodayTaskPresenter() {
  }

  public TodayTaskPresenter(BaseActivity activity, TodayTaskView view) {
    this.activity = activity;
    this.view = view;
    taskLoader = new TodayTaskRequest(activity, new TodayTaskRequest.TodayTaskCallback() {
      @Override
      public void onStart() {
        if (null != view) {
          view.showLoading();
        }
      }

      @Override
      public void onTaskLoaded(TodayTaskData data) {
        if (null != view) {
          view.showTodayTask(data);
        }
      }

      @Override
      public void onError() {
        if (null != view) {
          view.showTaskError();
        }
      }
    });
  }

  public void refresh() {
    if (null != taskLoader) {
      taskLoader.load();
    }
  }

  public interface TodayTaskView {
    void showLoading();

    void showTodayTask(TodayTaskData data);

    void showTaskError();
  }
}
