/*
 * Runs the gift card screen's two server calls, loading the gift status and receiving a gift,
 * through the activity's request queue, and opens a mission-detail dialog. Each call treats only
 * err_no 0 as success. Server errors and network errors go to the activity's handlers before the
 * matching hide method is called. On success no hide method is called here, so
 * onGiftCardStatusLoaded and onGiftReceived must end their own loading state. The no-arg
 * constructor leaves activity null, which turns both loads into no-ops.
 */
package com.obrodor.tob.giftcard;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obrodor.tob.api.AppApi;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigGiftPackageItem;
import com.obrodor.tob.beans.GiftCardStatusBean;
import com.obrodor.tob.beans.ReceiveGiftBean;
import com.obrodor.tob.widget.dialogfragment.giftcard.GiftMissionDetailDialogFragment;

import java.util.ArrayList;

public class GiftCardController {

	public interface GiftCardCallback {

		public void showLoading();

		public void onGiftCardStatusLoaded(GiftCardStatusBean bean);

		public void showReceiveLoading();

		public void onGiftReceived(ReceiveGiftBean bean);

		public void hideLoading();
		
		public void hideReceiveLoading();
	}

	// 定义变量
	// 父页面
	private BaseActivity activity;
	// 回调接口变量
	private GiftCardCallback callback;

	// 构造函数
	public GiftCardController() {

	}

	public GiftCardController(BaseActivity activity, GiftCardCallback callback) {
		this.activity = activity;
		this.callback = callback;

		// The check runs after assignment and throws, so a half-built controller never escapes the
		// constructor.
		if (this.activity == null || this.callback == null) {
			throw new NullPointerException("activity callback should not be null");
		}
	}

	public void loadGiftCardStatus() {
		if (activity != null) {
			if (callback != null) {
				callback.showLoading();
			}

			activity.addRequest(AppApi.getGiftStatus(new Response.Listener<GiftCardStatusBean>() {
				@Override
				public void onResponse(GiftCardStatusBean response) {
					// A null response skips the activity's API error handling and only hides
					// loading.
					if (response == null || response.err_no != 0) {
						if (response != null) {
							activity.handleApiError(response);
						}
						if (callback != null) {
							callback.hideLoading();
						}
					} else if (response.err_no == 0) {
						if (callback != null) {
							callback.onGiftCardStatusLoaded(response);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {
					activity.handleVolleyError(e);
					if (callback != null) {
						callback.hideLoading();
					}
				}
			}));
		}
	}

	/**
	 * Uses the separate receive pair (showReceiveLoading and hideReceiveLoading), so a receive can
	 * show its own indicator independently of the status load.
	 */
	public void receiveGift(String gift_id) {
		if (activity != null) {
			if (callback != null) {
				callback.showReceiveLoading();
			}

			activity.addRequest(AppApi.receiveGift(gift_id, new Response.Listener<ReceiveGiftBean>() {
				@Override
				public void onResponse(ReceiveGiftBean response) {
					if (response == null || response.err_no != 0) {
						if (response != null) {
							activity.handleApiError(response);
						}
						if (callback != null) {
							callback.hideReceiveLoading();
						}
					} else if (response.err_no == 0) {
						if (callback != null) {
							callback.onGiftReceived(response);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError e) {
					activity.handleVolleyError(e);
					if (callback != null) {
						callback.hideReceiveLoading();
					}
				}
			}));
		}
	}

	public void showMissionDetail(FragmentManager fm, ArrayList<AppConfigGiftPackageItem> mission_list) {
		// 移动传值到GiftMIssionDetailDialog
		Bundle data = new Bundle();
		// The mission list travels in the Bundle under this key, so the dialog has to read it back
		// under the same key.
		data.putSerializable("gift_mission_list", mission_list);
		// 弹出提示
		GiftMissionDetailDialogFragment gift_mission_detail_dialog = GiftMissionDetailDialogFragment.newInstance(data);
		gift_mission_detail_dialog.show(fm, "fragment_tag_gift_card_mission_desc_dialog");
	}
}
