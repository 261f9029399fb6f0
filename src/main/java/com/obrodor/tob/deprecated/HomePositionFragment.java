/*
 * Shows a paged, pull-to-refresh list of positions and opens a position's detail when an item is
 * clicked. The PositionListLoader is created on attach and, on every resume, asked to load cached
 * data or refresh. It reports back through the listener callbacks, which switch the list layout's
 * loading state and hand it new data. The list layout asks for pages through loadPage and
 * onPullLoad, and both go to requestPositions. Each row is filled by the inner adapter's view
 * holder, which hides fields that have no content and builds a row of source logos.
 */
package com.obrodor.tob.deprecated;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.lib.widget.PageLoadRefreshListViewLayout;
import com.obrodor.tob.activities.ActivityNavigator;
import com.obrodor.tob.activities.FormatUtils;
import com.obrodor.tob.base.BaseFragment;
import com.obrodor.tob.beans.Position;
import com.obrodor.tob.presenter.position.PositionListLoader;
import com.obrodor.tob.res.R;

import java.util.List;

public class HomePositionFragment extends BaseFragment implements PageLoadRefreshListViewLayout.OnPageLoadRefreshListener,
        PositionListLoader.PositionListListener {
    private PageLoadRefreshListViewLayout listLayout;

    /**
     * Created in onAttach, which comes before onResume, so the posted load always finds it.
     */
    private PositionListLoader presenter;

    /**
     * The no-argument constructor binds this handler to the looper of the thread that creates the
     * fragment.
     */
    private Handler handler = new Handler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new PositionListLoader(getBaseActivity(), this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_home_position, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onResume() {
        // Posting defers the load until the current message, including the rest of this resume,
        // has finished, instead of running it inside onResume.
        handler.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadCachedOrRefresh();
            }
        });
        super.onResume();
    }

    private void initViews(View root) {
        listLayout = (PageLoadRefreshListViewLayout) root.findViewById(R.id.page_load_refresh_list);
        // The empty state uses a 37dp value converted to pixels.
        listLayout.setNoDataRes(R.drawable.ic_empty_position, R.string.empty_position, SystemUtils.dpToPx(getBaseActivity(), 37.0F));
        listLayout.setup();
        listLayout.setListViewAdapter(new PositionAdapter(getBaseActivity()));
        listLayout.setOnPageLoadRefreshListener(this);
    }

    @Override
    public void onRefresh() {
        // This only marks the layout as loading. No request is sent from here.
        listLayout.setIsLoadingAndRefreshing(true);
    }

    @Override
    public void onPositionsLoaded(List<Position> datas, int refreshState) {
        // The flag is cleared before the data is handed over, so the layout applies the new rows
        // in the finished state.
        listLayout.setIsLoadingAndRefreshing(false);
        listLayout.setData(datas, refreshState);
    }

    @Override
    public void onCancel() {
        listLayout.setIsLoadingAndRefreshing(false);
        // A cancelled request clears both the loading flag and the layout's loading indicator.
        listLayout.stopLoading();
    }

    @Override
    public void onStale() {
        // Stale data is handled by asking the layout to run its own refresh, not by calling the
        // loader directly.
        listLayout.onRefresh();
    }

    @Override
    public void onPositionsRefreshed(List<Position> datas, int refreshState) {
        // Unlike onPositionsLoaded, this leaves the loading flag unchanged and ignores
        // refreshState.
        listLayout.refreshData(datas);
    }

    @Override
    public void loadPage(int page) {
        // Page numbers start at 1, which matches onPullLoad.
        presenter.requestPositions(page);
    }

    @Override
    public void onPullLoad() {
        // A pull always restarts from page 1.
        presenter.requestPositions(1);
    }

    /**
     * Binds each Position to a row whose views are cached in a ViewHolder stored as the row's tag.
     */
    public class PositionAdapter extends BaseListAdapter<Position> {
        private Context mContext;

        public PositionAdapter(Context context) {
            super(context);
        }

        public PositionAdapter(Context context, List<Position> data) {
            super(context, data);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // A new row is inflated only when there is none to recycle. A recycled row already
            // carries its holder in the tag.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_home_position_list,
                        viewGroup, false);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.bind(i);
            return view;
        }

        /**
         * Holds one row's views. cities, refreshTime and relationSources keep the values of the
         * item bound last.
         */
        private class ViewHolder {
            public TextView nameText, departText, locationText, experienceText, refreshTimeText;
            public RelativeLayout nameRow, locationRow;
            public RelativeLayout experienceRow;
            public LinearLayout logoContainer;
            public List<Position.City> cities;
            public String refreshTime;
            public List<Integer> relationSources;

            public ViewHolder() {

            }

            public ViewHolder(View view) {
                nameText = (TextView) view.findViewById(R.id.tv_name);
                departText = (TextView) view.findViewById(R.id.tv_depart);
                locationText = (TextView) view.findViewById(R.id.tv_location);
                experienceText = (TextView) view.findViewById(R.id.tv_experience);
                refreshTimeText = (TextView) view.findViewById(R.id.tv_refresh_time);
                nameRow = (RelativeLayout) view.findViewById(R.id.rl_tv);
                logoContainer = (LinearLayout) view.findViewById(R.id.ll_iv_logo);
                locationRow = (RelativeLayout) view.findViewById(R.id.rl_location);
                experienceRow = (RelativeLayout) view.findViewById(R.id.rl_experience);
            }

            /**
             * Builds one logo view for a source code. Code 1000 gets a 19dp left margin and every
             * other code gets 10dp. Codes 1, 2, 3, 4 and 11 each map to a logo and 1000 maps to
             * the relation icon. Code 99, or any unknown code, leaves the image unset and the view
             * GONE, so it takes no space.
             */
            private ImageView createLogoView(int source) {
                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (source == 1000) {
                    layoutParams.setMargins(SystemUtils.dpToPx(context, 19.0F), 0, 0, 0);
                } else {
                    layoutParams.setMargins(SystemUtils.dpToPx(context, 10.0F), 0, 0, 0);
                }

                imageView.setLayoutParams(layoutParams);

                int set = 0;
                switch (source) {
                    case 1:
                        set = R.drawable.ic_position_relation_logo_zhilian;
                        break;
                    case 2:
                        set = R.drawable.ic_position_relation_logo_51;
                        break;
                    case 3:
                        set = R.drawable.ic_position_relation_logo_liepin;
                        break;
                    case 4:
                        set = R.drawable.ic_position_relation_logo_dajie;
                        break;
                    case 11:
                        set = R.drawable.ic_position_relation_logo_lagou;
                        break;
                    case 99:
                        set = 0;
                        break;
                    case 1000:
                        set = R.drawable.ic_position_relation;
                        break;
                    default:
                        set = 0;
                        break;
                }

                if (set != 0) {
                    imageView.setImageResource(set);
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }
                return imageView;
            }

            public void bind(int position) {
                // When the item is missing nothing is changed, so a recycled row keeps its
                // previous contents.
                if (data != null && data.size() > 0 && data.get(position) != null) {
                    if (!SystemUtils.isEmptyOrNull(data.get(position).name)) {
                        nameText.setText(data.get(position).name);
                        nameText.setVisibility(View.VISIBLE);
                    } else {
                        nameText.setVisibility(View.GONE);
                    }
                    if (!SystemUtils.isEmptyOrNull(data.get(position).architecture_name)) {
                        departText.setVisibility(View.VISIBLE);
                        departText.setText(data.get(position).architecture_name);
                    } else {
                        departText.setVisibility(View.GONE);
                    }
                    // This is the Position's own list, so the removals below change the item
                    // itself.
                    relationSources = data.get(position).relationSource;
                    if (relationSources != null && relationSources.size() > 0) {
                        // Removes every 99 in place. Stepping i back re-checks the index that the
                        // next element moved into. For example, with [99, 99, 3]: at i=0 the first
                        // 99 is removed, i goes to -1 and then 0, and the second 99 is removed,
                        // leaving [3].
                        for (int i = 0; i < relationSources.size(); i++) {
                            if (relationSources.get(i) == 99) {
                                relationSources.remove(i);
                                i--;
                            }
                        }
                        if (relationSources != null && relationSources.size() > 0) {
                            // The container is cleared before refilling because a recycled row
                            // still holds the previous item's logos. For example, sources [1, 99,
                            // 3] become [1, 3], and the row gets three views: the relation icon,
                            // then the logos for 1 and 3.
                            logoContainer.removeAllViews();
                            //这里是新加的关联图标，和其他平台的不一样，所以定义为1000，不会和别人的定义冲突
                            logoContainer.addView(createLogoView(1000));
                            for (int i = 0; i < relationSources.size(); i++) {
                                logoContainer.addView(createLogoView(relationSources.get(i)));
                            }
                        } else {
                            // Reached when every entry was 99; they are all removed now, so the
                            // row shows no logos.
                            logoContainer.removeAllViews();
                        }
                    } else {
                        logoContainer.removeAllViews();
                    }
                    cities = data.get(position).cities;
                    // When no first city name can be formatted, the whole location row is hidden,
                    // not just the text.
                    String formatFirstCityName = FormatUtils.formatFirstCityName(cities, context);
                    if (!SystemUtils.isEmptyOrNull(formatFirstCityName)) {
                        locationRow.setVisibility(View.VISIBLE);
                        locationText.setText(formatFirstCityName);
                    } else {
                        locationRow.setVisibility(View.GONE);
                    }
                    // Experience is formatted from the begin and end values joined by a dash. An
                    // empty result hides the whole row.
                    String text = FormatUtils.formatWorkYears(data.get(position).experience_begin,
                            data.get(position).experience_end, context, "-");
                    if (!SystemUtils.isEmptyOrNull(text)) {
                        experienceRow.setVisibility(View.VISIBLE);
                        experienceText.setText(text);
                    } else {
                        experienceRow.setVisibility(View.GONE);
                    }
                    refreshTime = TextFormatter.formatRelativeTime(data.get(position).refreshed_at);
                    // An empty relative time leaves the text view untouched.
                    if (!SystemUtils.isEmptyOrNull(refreshTime)) {
                        refreshTimeText.setText(refreshTime);
                    }
                }
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the clicked list's own adapter. A null item opens nothing.
        Position item = (Position) parent.getAdapter().getItem(position);
        if (item != null) {
            ActivityNavigator.openPositionDetail(getBaseActivity(), item.id);
        }
    }
}
