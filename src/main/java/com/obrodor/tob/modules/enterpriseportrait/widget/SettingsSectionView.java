/*
 * Builds one group of tag settings: createView inflates the section layout, finds its views and
 * then binds data. The title and description each appear only when non-empty and are otherwise
 * hidden. One ItemWithSlipButtonView is added per entry of info.data, each given this group's
 * position and its own index, so an item's broadcasts name both. The constructor only stores
 * arguments; nothing is built until createView.
 */
package com.obrodor.tob.modules.enterpriseportrait.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.CompanyPicInfo;
import com.obrodor.tob.beans.CompanyPicInfoData;
import com.obrodor.tob.res.R;

import java.util.ArrayList;

/**
 * tag item组
 */
public class SettingsSectionView {

    private Context context;
    private ViewGroup parent;
    private CompanyPicInfo info;
    private TextView titleView,descView;
    private LinearLayout itemContainer;
    private int groupPosition;

    /**
     * Hidden so every instance gets its context, parent and data through the four-argument
     * constructor.
     */
    private SettingsSectionView(){}

    public SettingsSectionView(Context context, ViewGroup parent, CompanyPicInfo info, int groupPosition) {
        this.context = context;
        this.parent = parent;
        this.info = info;
        this.groupPosition = groupPosition;
    }

    /**
     * 创建view
     */
    public View createView() {
        // Not attached to parent; the caller adds the returned view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_show_settings, parent, false);
        bindViews(view);
        bindData();
        return view;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_des);
        itemContainer = (LinearLayout) view.findViewById(R.id.ll_sbs);
    }

    private void bindData() {
        if (info!=null){
            //设置group名称
            if (!SystemUtils.isEmptyOrNull(info.title)){
                titleView.setText(info.title);
                titleView.setVisibility(View.VISIBLE);
            }else{
                titleView.setVisibility(View.GONE);
            }
            //设置group描述
            if (!SystemUtils.isEmptyOrNull(info.desc)){
                descView.setText(info.desc);
                descView.setVisibility(View.VISIBLE);
            }else{
                descView.setVisibility(View.GONE);
            }
            ArrayList<CompanyPicInfoData> data = info.data;
            //加入设置item
            if (data!=null && data.size()>0){
                for (int i = 0; i < data.size(); i++) {
                    // For three entries, indices 0, 1 and 2 are created and only index 2 gets last
                    // true; itemContainer is passed only for layout params.
                    ItemWithSlipButtonView item = new ItemWithSlipButtonView(context, itemContainer,data.get(i), groupPosition, i,i==data.size()-1);
                    itemContainer.addView(item);
                }
            }
        }
    }
}
