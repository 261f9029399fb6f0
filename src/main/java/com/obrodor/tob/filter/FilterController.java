/*
 * Wraps two request loaders, one for the filtered post list and one for the interpolate bar, and
 * forwards each loader's outcomes to a single FilterCallback supplied by the host activity. The
 * controller also holds the selected status ID, the search keyword and the status list read from
 * app config. The public constructor builds both loaders once, and loadFilterPosts and
 * loadInterpolateBar only start them. The status list is cached in cachedFilterItems on the first
 * successful config read. getSelectedName resolves the current selectedId against that cache, so
 * getSelectedIdFromView must run first for the name to match what the view shows.
 */
package com.obrodor.tob.filter;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.api.request.FilterPostsRequest;
import com.obrodor.tob.api.request.InterpolateBarRequest;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.FilterItem;
import com.obrodor.tob.beans.FilterPostsBean;
import com.obrodor.tob.beans.InterpolateBarInfo;
import com.obrodor.tob.beans.InterpolateBarResults;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.modules.internalrecommend.widget.FilterListViewWithTransParentBg;
import com.obrodor.tob.res.R;

import java.util.List;

import org.json.JSONArray;

public class FilterController {

	// 定义变量
	// 消费端调用传过来的父Activity
	private BaseActivity activity;
	// 定义接口，筛选以及搜索完成后的回调接口
	private FilterCallback callback;
	// 筛选职位列表加载对象
	private FilterPostsRequest filterPostsLoader;
	// 干扰条加载对象
	private InterpolateBarRequest interpolateBarLoader;
	// 定义变量，保存被选中的ID值
	private int selectedId = 0;
	// 定义当前选中的状态值
	private int defaultStatus = R.string.all_status;
	// 定义变量，筛选列表的对象，内部实体
	private List<FilterItem> filterItems;
	// 放入干扰条的列表的数据
	private InterpolateBarInfo interpolateBarInfo;
	// 保存搜索关键字
	private String keyword;
	/**
	 * Status list taken from app config on the first non-empty read, then reused by
	 * loadCachedFilterItems and getSelectedName without reading config again while it holds items.
	 * It is separate from filterItems, which changes only through setFilterItems.
	 */
	private List<FilterItem> cachedFilterItems;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * A private no-arg constructor pushes callers to the two-argument form, which is the only one
	 * that builds the loaders.
	 */
	private FilterController() {
		super();
	}

	public FilterController(BaseActivity activity, FilterCallback callback) {
		super();
		this.activity = activity;
		this.callback = callback;

		// The loader's onRefresh is reported as finished and its onCancel as failed. Each forward
		// checks the callback for null because the constructor accepts a null callback.
		filterPostsLoader = new FilterPostsRequest(this.activity, new FilterPostsRequest.FilterPostsCallback() {
			@Override
			public void onRefresh() {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onFilterPostsFinished();
				}
			}

			@Override
			public void onFilterPostsLoaded(FilterPostsBean data) {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onFilterPostsLoaded(data);
				}
			}

			@Override
			public void onCancel() {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onFilterPostsFailed();
				}
			}
		});

		// Same mapping as the post loader: onRefresh becomes onInterpolateBarFinished and onCancel
		// becomes onInterpolateBarFailed.
		interpolateBarLoader = new InterpolateBarRequest(this.activity, new InterpolateBarRequest.InterpolateBarCallback() {
			@Override
			public void onRefresh() {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onInterpolateBarFinished();
				}
			}

			@Override
			public void onInterpolateBarsLoaded(InterpolateBarResults data) {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onInterpolateBarLoaded(data);
				}
			}

			@Override
			public void onCancel() {
				if (FilterController.this.callback != null) {
					FilterController.this.callback.onInterpolateBarFailed();
				}
			}
		});
	}

	public int getSelectedId() {
		return selectedId;
	}

	public int getDefaultStatus() {
		return defaultStatus;
	}

	public InterpolateBarInfo getInterpolateBarInfo() {
		return interpolateBarInfo;
	}

	public void setInterpolateBarInfo(InterpolateBarInfo interpolateBarInfo) {
		this.interpolateBarInfo = interpolateBarInfo;
	}

	public void setFilterItems(List<FilterItem> filterItems) {
		this.filterItems = filterItems;
	}

	public List<FilterItem> getFilterItems() {
		return filterItems;
	}

	/**
	 * 获取被选中的状态ID
	 */
	public int getSelectedIdFromView(FilterListViewWithTransParentBg irvb) {
		// selectedId is overwritten only when the view has a selected item with a non-empty id;
		// otherwise the previous value (initially 0) is returned. A non-numeric id makes
		// Integer.parseInt throw NumberFormatException.
		if (irvb != null) {
			FilterItem selectedItem = irvb.getSelectedFilterItem();
			if (selectedItem != null && !SystemUtils.isEmptyOrNull(selectedItem.id)) {
				selectedId = Integer.parseInt(selectedItem.id);
			}
		}
		return selectedId;
	}

	/**
	 * For keyword "java" this returns the one-element array text ["java"]; for a null or empty
	 * keyword it returns an empty string rather than an empty array.
	 */
	public String getKeywordJson() {
		// 处理搜索关键字的变量,存放到数组里面
		String json_keyword = "";
		if (!SystemUtils.isEmptyOrNull(keyword)) {
			// 构造一个JSONArray对象
			JSONArray ja_keyword = new JSONArray();
			ja_keyword.put(keyword);
			// 转换成json格式的字符串
			json_keyword = ja_keyword.toString();
		}
		return json_keyword;
	}

	/**
	 * Returns null when activity is null or the config has no results.interpolate. An empty status
	 * list from config is not treated as cached, so config is read again on the next call.
	 */
	public List<FilterItem> loadCachedFilterItems() {
		List<FilterItem> filterItems = null;
		if (activity != null) {
			if (cachedFilterItems != null && cachedFilterItems.size() > 0) {
				filterItems = cachedFilterItems;
			} else {
				AppConfigBean appConfigBean = AppConfigManager.getInstance().getConfig(activity);
				if (appConfigBean != null && appConfigBean.results != null && appConfigBean.results.interpolate != null) {
					cachedFilterItems = appConfigBean.results.interpolate.status;
					filterItems = cachedFilterItems;
				}
			}
		}
		return filterItems;
	}

	/**
	 * 提供一个方法获取当前被选中的值
	 */
	public String getSelectedName() {
		// Loads only when the cache is empty; the assignment can leave it null, which the next
		// check handles.
		if (cachedFilterItems == null || cachedFilterItems.size() <= 0) {
			cachedFilterItems = loadCachedFilterItems();
		}

		if (cachedFilterItems != null && cachedFilterItems.size() > 0) {
			for (int index = 0; index < cachedFilterItems.size(); index++) {
				if (cachedFilterItems.get(index) != null) {
					// IDs are compared as strings, so selectedId 3 matches id "3" but not "03".
					// The first match wins, and "" is returned when nothing matches.
					if (String.valueOf(selectedId).equals(cachedFilterItems.get(index).id)) {
						return cachedFilterItems.get(index).name;
					}
				}
			}
		}
		return "";
	}

	public void loadFilterPosts(int selectedStatus) {
		if (filterPostsLoader != null) {
			filterPostsLoader.load(selectedStatus);
		}
	}

	public void loadInterpolateBar(int position, int statusId, String keyword) {
		if (interpolateBarLoader != null) {
			interpolateBarLoader.load(position, statusId, keyword);
		}
	}

	public interface FilterCallback {

		public void onFilterPostsLoaded(FilterPostsBean filterPostsBean);

		public void onInterpolateBarLoaded(InterpolateBarResults interpolateBarResults);

		public void onFilterPostsFinished();

		public void onInterpolateBarFinished();

		public void onFilterPostsFailed();

		public void onInterpolateBarFailed();
	}
}
