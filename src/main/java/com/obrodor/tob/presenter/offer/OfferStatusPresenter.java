/*
 * Maps the offer status and reason options held in the app config into display names and ids for
 * pickers, and submits a chosen status to the server. Each list is read lazily from
 * AppConfigManager on first use and kept in a field, so later name, id and position lookups reuse
 * the same list object. Status "2" selects the denial reasons and "3" the no-offer reasons; any
 * other status has no reasons. submitOffer checks its input, calls onRefresh on the view, then
 * reports onSubmitSuccess or onCancel from the request callbacks.
 */
package com.obrodor.tob.presenter.offer;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.lib.Logger;
import com.obrodor.lib.model.ApiError;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.AppConfigOfferItem;
import com.obrodor.tob.listener.OnRefreshListener;
import com.obrodor.tob.res.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更新offer状态presenter
 */
public class OfferStatusPresenter {

  private BaseActivity activity;
  /**
   * Holds the config's status list after removeZeroStatus has dropped entries whose id is "0";
   * getOfferStatusId indexes into this list by position.
   */
  private List<AppConfigOfferItem> offerStatusList;
  private List<AppConfigOfferItem> nofferReasonList;
  private List<AppConfigOfferItem> denialReasonList;
  /**
   * Set only by the two-argument constructor; every use checks it for null, so the single-argument
   * form runs without callbacks.
   */
  private OfferView view;

  /**
   * Leaves activity null, so getOfferStatusNames and getReasonNames return null and submitOffer
   * does nothing.
   */
  public OfferStatusPresenter() {
  }

  public OfferStatusPresenter(BaseActivity activity) {
    this.activity = activity;
    if (this.activity == null) {
      throw new NullPointerException("activity can't be null");
    }
  }

  public OfferStatusPresenter(BaseActivity activity, OfferView view) {
    this.activity = activity;
    this.view = view;
    if (this.activity == null) {
      throw new NullPointerException("activity can't be null");
    }
    if (this.view == null) {
      throw new NullPointerException("callback can't be null");
    }
  }

  /**
   * Names come back in list order with null entries skipped; a missing config gives an empty list,
   * not null.
   */
  public ArrayList<String> getOfferStatusNames() {
    if (activity == null) {
      return null;
    }
    ArrayList<String> data = null;
    data = new ArrayList<>();
    loadOfferStatus();
    if (offerStatusList != null && offerStatusList.size() > 0) {
      for (int i = 0; i < offerStatusList.size(); i++) {
        if (offerStatusList.get(i) != null) {
          data.add(offerStatusList.get(i).name);
        }
      }
    }
    return data;
  }

  /**
   * Example: "2" gives the denial reason names, "3" the no-offer names, and "1" an empty list.
   */
  public ArrayList<String> getReasonNames(String status) {
    if (activity == null) {
      return null;
    }
    ArrayList<String> data = null;
    data = new ArrayList<>();
    loadReasons(status);
    if ("2".equals(status)) {
      if (denialReasonList != null && denialReasonList.size() > 0) {
        for (int i = 0; i < denialReasonList.size(); i++) {
          if (denialReasonList.get(i) != null) {
            data.add(denialReasonList.get(i).name);
          }
        }
      }
    } else {
      if ("3".equals(status)) {
        if (nofferReasonList != null && nofferReasonList.size() > 0) {
          for (int i = 0; i < nofferReasonList.size(); i++) {
            if (nofferReasonList.get(i) != null) {
              data.add(nofferReasonList.get(i).name);
            }
          }
        }
      }
    }
    return data;
  }

  /**
   * position indexes the cached list directly, so it must be within range or List.get throws
   * IndexOutOfBoundsException; an empty list or a null entry yields "".
   */
  public String getOfferStatusId(int position) {
    String id = "";
    loadOfferStatus();
    if (offerStatusList != null && offerStatusList.size() > 0) {
      if (offerStatusList.get(position) != null) {
        id = offerStatusList.get(position).id;
      }
    }
    return id;
  }

  /**
   * Returns "" for any status other than "2" or "3", and also when the chosen list is empty or the
   * entry is null.
   */
  public String getReasonId(String status, int position) {
    String id = "";
    loadReasons(status);
    if ("2".equals(status)) {
      if (denialReasonList != null && denialReasonList.size() > 0) {
        if (denialReasonList.get(position) != null) {
          id = denialReasonList.get(position).id;
        }
      }
    } else {
      if ("3".equals(status)) {
        if (nofferReasonList != null && nofferReasonList.size() > 0) {
          if (nofferReasonList.get(position) != null) {
            id = nofferReasonList.get(position).id;
          }
        }
      }
    }
    return id;
  }

  public String getReasonName(String status, int position) {
    String name = "";
    loadReasons(status);
    if ("2".equals(status)) {
      if (denialReasonList != null && denialReasonList.size() > 0) {
        if (denialReasonList.get(position) != null) {
          name = denialReasonList.get(position).name;
        }
      }
    } else {
      if ("3".equals(status)) {
        if (nofferReasonList != null && nofferReasonList.size() > 0) {
          if (nofferReasonList.get(position) != null) {
            name = nofferReasonList.get(position).name;
          }
        }
      }
    }
    return name;
  }

  /**
   * True only when the status id at that position is one that has reasons to pick, i.e. "2" or
   * "3".
   */
  public boolean isValidStatusAt(int position) {
    return isValidStatus(getOfferStatusId(position));
  }

  /**
   * Example: "2" and "3" give true; "0", "1", "" and null give false.
   */
  public boolean isValidStatus(String status) {
    return !SystemUtils.isEmptyOrNull(status)
      && (status.equals("3") || status.equals("2"));
  }


  /**
   * Reloads only while the field is null or empty, so a config that yields an empty list is read
   * again on every call.
   */
  private void loadOfferStatus() {
    if (offerStatusList == null || offerStatusList.size() <= 0) {
      AppConfigBean bean = AppConfigManager.getInstance().getConfig(activity);
      if (bean != null && bean.results != null
        && bean.results.offer != null) {
        offerStatusList = bean.results.offer.offerStatusMap;
        removeZeroStatus();
      } else {
        Logger.error("error offer status bean null");
      }
    }
  }

  /**
   * The field holds the reference taken from the config bean, so removal changes that same list
   * object.
   */
  private void removeZeroStatus() {
    if (offerStatusList != null && offerStatusList.size() > 0) {
      for (int i = 0; i < offerStatusList.size(); i++) {
        if (offerStatusList.get(i) != null) {
          if ("0".equals(offerStatusList.get(i).id)) {
            offerStatusList.remove(i);
          }
        }
      }
    }
  }

  // status "3" reads the no-offer reasons, status "2" the denial reasons
  private void loadReasons(String status) {
    // A null or empty status loads nothing, and an unknown status such as "1" loads nothing
    // either.
    if (!SystemUtils.isEmptyOrNull(status)) {
      if (status.equals("3")) {
        if (nofferReasonList == null || nofferReasonList.size() <= 0) {
          AppConfigBean bean = AppConfigManager.getInstance().getConfig(activity);
          if (bean != null && bean.results != null
            && bean.results.offer != null) {
            nofferReasonList = bean.results.offer.nofferReasonMap;
          } else {
            Logger.error("error offer status bean null");
          }
        }
      } else {
        if (status.equals("2")) {
          if (denialReasonList == null || denialReasonList.size() <= 0) {
            AppConfigBean bean = AppConfigManager.getInstance().getConfig(activity);
            if (bean != null && bean.results != null
              && bean.results.offer != null) {
              denialReasonList = bean.results.offer.denialReasonMap;
            } else {
              Logger.error("error offer status bean null");
            }
          }

        }
      }
    }

  }

  /**
   * "F" gives the female icon, "M" the male icon; any other value, including null, gives the
   * neutral default.
   */
  public int getAvatarIconRes(String gender) {
    if ("F".equals(gender)) {
      return R.drawable.icon_headview_default_female;
    } else if ("M".equals(gender)) {
      return R.drawable.icon_headview_default_male;
    } else {
      return R.drawable.icon_headview_default;
    }
  }

  /**
   * Linear search by id that stops at the first match; an empty id or no match gives "".
   */
  public String getStatusName(String statusId) {
    String name = "";
    if (SystemUtils.isEmptyOrNull(statusId)) {
      return name;
    }
    loadOfferStatus();
    if (offerStatusList != null && offerStatusList.size() > 0) {
      for (int i = 0; i < offerStatusList.size(); i++) {
        if (offerStatusList.get(i) != null) {
          if (statusId.equals(offerStatusList.get(i).id)) {
            name = offerStatusList.get(i).name;
            break;
          }
        }
      }
    }
    return name;
  }

  /**
   * Picks the list by status and then searches it by reason id; "" if either argument is empty,
   * the status is not "2" or "3", or no id matches.
   */
  public String getReasonNameById(String status, String reasonId) {
    String name = "";
    if (SystemUtils.isEmptyOrNull(reasonId) || SystemUtils.isEmptyOrNull(status)) {
      return name;
    }
    loadReasons(status);
    if ("2".equals(status)) {
      if (denialReasonList != null && denialReasonList.size() > 0) {
        for (int i = 0; i < denialReasonList.size(); i++) {
          if (denialReasonList.get(i) != null) {
            if (reasonId.equals(denialReasonList.get(i).id)) {
              name = denialReasonList.get(i).name;
            }
          }
        }
      }
    } else {
      if ("3".equals(status)) {
        if (nofferReasonList != null && nofferReasonList.size() > 0) {
          for (int i = 0; i < nofferReasonList.size(); i++) {
            if (nofferReasonList.get(i) != null) {
              if (reasonId.equals(nofferReasonList.get(i).id)) {
                name = nofferReasonList.get(i).name;
              }
            }
          }
        }
      }
    }
    return name;
  }

  /**
   * type 0 also requires a reason id, while any other type needs only a status. Example: status
   * "2", reasonId "", type 0 shows the pick-a-reject-reason toast and returns false.
   */
  private boolean validateSubmit(String status, String reasonId, int type) {
    boolean validate = false;
    if (!SystemUtils.isEmptyOrNull(status)) {
      if (type == 0) {
        if (SystemUtils.isEmptyOrNull(reasonId)) {
          ToastUtils.showShortToastRes(R.string.please_pick_reject_reason);
        } else {
          validate = true;
        }
      } else {
        validate = true;
      }
    } else {
      ToastUtils.showShortToastRes(R.string.please_pick_offer_status);
    }
    return validate;
  }

  /**
   * On success the view gets onSubmitSuccess. A non-zero err_no goes to handleApiError and then
   * onCancel. A network error calls only onCancel, without passing the error to the activity.
   */
  public void submitOffer(String offerId, String status, String reasonId, int type) {
    if (activity == null) {
      return;
    }
    if (!validateSubmit(status, reasonId, type)) {
      return;
    }
    if (view != null) {
      view.onRefresh();
    }
    activity.addRequest(AppApi.saveOfferStatus(new Response.Listener<ApiError>() {
      @Override
      public void onResponse(ApiError result) {
        // err_no 0 marks success; a null result counts as failure but skips handleApiError, since
        // there is no error to pass on.
        if (result != null && result.err_no == 0) {
          if (view != null) {
            view.onSubmitSuccess();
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
        if (view != null) {
          view.onCancel();
        }
      }
    }, offerId, status, reasonId));
  }

  /**
   * onRefresh and onCancel, called above, come from OnRefreshListener.
   */
  public interface OfferView extends OnRefreshListener {
    void onSubmitSuccess();
  }

}
