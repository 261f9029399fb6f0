/*
 * Renders each ExtraPostAssociateItem as a list row with a source icon, a name and a bind-state
 * button, reusing inflated rows through a view holder kept in the view tag. getView inflates or
 * recycles a row, then the holder's bind derives one of three BindState values from the item's id
 * and rebound fields and styles the button for that state. The icon comes from matching the item's
 * key against the source entries of the app config, which needs the activity passed to the
 * three-argument constructor. Button taps hand the row's item to the SourceBindListener, and do
 * nothing when no listener was given.
 */
package com.obrodor.tob.modules.association.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.CircleLazyloadImageView;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.AppConfigBean;
import com.obrodor.tob.beans.AppConfigPositionSourceItem;
import com.obrodor.tob.beans.ExtraPostAssociateItem;
import com.obrodor.tob.publish.source.PositionSourceHelper.BindState;
import com.obrodor.tob.publish.source.PositionSourceHelper.SourceBindListener;
import com.obrodor.tob.appconfig.AppConfigManager;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class ExtraPostAssociateAdapter extends BaseListAdapter<ExtraPostAssociateItem> {
    /**
     * Receives the item of a tapped status button; only the three-argument constructor sets it, so
     * with the other constructors it stays null and taps are ignored.
     */
    private SourceBindListener                listener;
    /**
     * Used only as the Context for loading the app config in getIconResource; when it is null,
     * every row's icon resource resolves to 0.
     */
    private BaseActivity                      activity;

    public ExtraPostAssociateAdapter(Context context) {
        super(context);
    }

    public ExtraPostAssociateAdapter(Context context, SourceBindListener listener,BaseActivity activity) {
        super(context);
        this.listener = listener;
        this.activity = activity;
    }

    public ExtraPostAssociateAdapter(Context context, List<ExtraPostAssociateItem> list) {
        super(context, list);
    }

    /**
     * Inflates a row only when no recycled view is supplied; a recycled view already carries its
     * holder in its tag, so findViewById runs once per inflated row and bind restyles it for the
     * new position.
     */
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ExtraPostViewHolder extraPostViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.assciate_extra_net_post_item, parent, false);
            extraPostViewHolder = new ExtraPostViewHolder(convertView);
            convertView.setTag(extraPostViewHolder);
        } else {
            extraPostViewHolder = (ExtraPostViewHolder) convertView.getTag();
        }
        extraPostViewHolder.bind(position);
        return convertView;
    }

    /**
     * Inner (non-static) class so it can read the adapter's context, activity and listener while
     * binding.
     */
    private class ExtraPostViewHolder {
        private CircleLazyloadImageView icon;
        private TextView                name;
        private TextView                statusInvalid;
        private TextView                status;

        public ExtraPostViewHolder(View convertView) {
            icon = (CircleLazyloadImageView) convertView.findViewById(R.id.iv_icon);
            name = (TextView) convertView.findViewById(R.id.tv_extra_net_name);
            statusInvalid = (TextView) convertView.findViewById(R.id.tv_status_invalid);
            status = (TextView) convertView.findViewById(R.id.tv_status);
        }

        //绑定数据
        public void bind(int position) {
            // A null item leaves the row's views untouched.
            final ExtraPostAssociateItem item = getItem(position);
            if (item != null) {
                final String key = item.key;
                // An empty or null key skips the icon lookup, which also keeps key non-null inside
                // getIconResource.
                if (!SystemUtils.isEmptyOrNull(key)) {
                    icon.setImageResource(getIconResource(key));
                }
                if (!SystemUtils.isEmptyOrNull(item.name)) {
                    name.setText(item.name);
                }
                int id = item.id;
                int rebound = item.rebound;
                // The id check runs first, so an item with id 0 and rebound 1 is still UNBOUND;
                // only a positive id with rebound exactly 1 is BOUND_INVAILD, and a positive id
                // with any other rebound value is BOUNDED.
                if (id <= 0) { //未绑定
                    updateStatus(BindState.UNBOUND, statusInvalid, status, item);
                } else if (rebound == 1) {//重新绑定
                    updateStatus(BindState.BOUND_INVAILD, statusInvalid, status, item);
                } else {//已绑定
                    updateStatus(BindState.BOUNDED, statusInvalid, status, item);
                }
            }
        }

        //获取图标的资源
        private int getIconResource(String key) {
            // Returns 0 when the activity is null, when the config or any level of its source path
            // is null, when no source key matches, or when the matched type has no case below.
            int resId = 0;
            if(activity!=null) {
                int type = -1;
                AppConfigBean configBean = AppConfigManager.getInstance().getConfig(activity);
                if (configBean != null && configBean.results != null && configBean.results.position != null
                        && configBean.results.position.source != null) {
                    AppConfigPositionSourceItem dj = configBean.results.position.source.dj;
                    AppConfigPositionSourceItem ganji = configBean.results.position.source.ganji;
                    AppConfigPositionSourceItem lg = configBean.results.position.source.lg;
                    AppConfigPositionSourceItem linkedin = configBean.results.position.source.linkedin;
                    AppConfigPositionSourceItem lp = configBean.results.position.source.lp;
                    AppConfigPositionSourceItem wuba = configBean.results.position.source.wuba;
                    AppConfigPositionSourceItem zl = configBean.results.position.source.zl;
                    AppConfigPositionSourceItem wy = configBean.results.position.source.wy;
                    // Keys are compared in this fixed order and the first match wins, so if two
                    // sources shared a key the earlier one's type would be used.
                    if (dj != null && key.equals(dj.key)) {
                        type = dj.type;
                    } else if (ganji != null && key.equals(ganji.key)) {
                        type = ganji.type;
                    } else if (lg != null && key.equals(lg.key)) {
                        type = lg.type;
                    } else if (linkedin != null && key.equals(linkedin.key)) {
                        type = linkedin.type;
                    } else if (lp != null && key.equals(lp.key)) {
                        type = lp.type;
                    } else if (wuba != null && key.equals(wuba.key)) {
                        type = wuba.type;
                    } else if (zl != null && key.equals(zl.key)) {
                        type = zl.type;
                    } else if (wy != null && key.equals(wy.key)) {
                        type = wy.type;
                    }
                }

                // Worked case: if key equals lg.key and lg.type is 11, type becomes 11 and the
                // switch picks the case-11 drawable; a matched type such as 5 that has no case
                // falls to default and leaves resId 0.
                if(type!=-1){
                    switch (type) {
                        case 1:
                            resId = R.drawable.icon_wy_56;
                            break;
                        case 2://智联招聘
                            resId = R.drawable.icon_zhilian_56;
                            break;
                        case 3://猎聘网
                            resId = R.drawable.icon_liepin_56;
                            break;
                        case 4://大街
                            resId = R.drawable.icon_dajie_56;
                            break;
                        case 11://拉勾网
                            resId = R.drawable.icon_lagou_56;
                            break;
                        case 12://58同城
                            resId = R.drawable.icon_58_56;
                            break;
                        case 13://赶集
                            resId = R.drawable.icon_ganji_56;
                            break;
                        case 20://领英
                            resId = R.drawable.icon_linkedin_56;
                            break;
                        default:
                            break;

                    }
                }
            }
            return resId;
        }

        /**
         * Each state sets the enabled flag, background, text colour, text and invalid-marker
         * visibility together, because rows are recycled and any property left unset would carry
         * over from the item shown in the row before.
         */
        private void updateStatus(BindState state, TextView statusInvalid, TextView status, final ExtraPostAssociateItem item) {
            if (state != null) {
                switch (state) {
                    case BOUND_INVAILD:
                        status.setEnabled(true);
                        status.setBackgroundResource(R.drawable.ic_extra_net_post_associate);
                        status.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
                        status.setText(R.string.associate_again);
                        statusInvalid.setVisibility(View.VISIBLE);
                        break;
                    case BOUNDED:
                        // A disabled view does not run its click handler, so the listener attached
                        // below never fires for a bound item.
                        status.setEnabled(false);
                        status.setBackgroundResource(0);
                        status.setTextColor(ContextCompat.getColor(context, R.color.text_color_orange));
                        status.setText(R.string.associate_already);
                        statusInvalid.setVisibility(View.GONE);
                        break;
                    case UNBOUND:
                        status.setEnabled(true);
                        status.setBackgroundResource(R.drawable.ic_extra_net_post_associate);
                        status.setTextColor(ContextCompat.getColor(context, R.color.text_color_white));
                        status.setText(R.string.associate_authorize);
                        statusInvalid.setVisibility(View.GONE);
                        break;
                }
                // The listener is replaced on every bind so it captures this row's current item
                // rather than the item of an earlier binding of the recycled view; the trace
                // engine's enter and exit calls bracket the handler.
                status.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        NBSEventTraceEngine.onClickEventEnter(v, this);
                        if (listener != null) {
                            listener.onItemBound(item);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }
}
