/*
 * Builds one settings row, a tag name plus a SlipButton, and adds it as the single child of this
 * LinearLayout. Only the six-argument constructor inflates the row and creates a presenter; the
 * attribute-set constructors leave those fields null. Turning the switch on sends the new state
 * through CompanyPicPresenter, which answers through the BiTagListener callbacks. On success the
 * bound data's selected flag is updated and a broadcast carrying both positions goes out; on
 * failure the switch goes back to its earlier state. Turning it off sends a start broadcast with
 * the same positions instead.
 */
package com.obrodor.tob.modules.enterpriseportrait.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.tob.base.BaseActivity;
import com.obrodor.tob.beans.CompanyPicInfoData;
import com.obrodor.tob.company.CompanyPicPresenter;
import com.obrodor.tob.res.R;

/**
 * 设置项item
 */
public class ItemWithSlipButtonView extends LinearLayout implements CompanyPicPresenter.BiTagListener {

    /**
     * Used for inflating, for the presenter and for sending both broadcasts; the presenter needs
     * it to be a BaseActivity.
     */
    private Context context;
    private ViewGroup parent;
    private CompanyPicInfoData data;
    private CompanyPicPresenter presenter;
    /**
     * Last state reported by the switch; submitTag, revertCheck and the presenter callbacks all
     * read it.
     */
    private boolean checked = false;
    /**
     * Group index and item index within the group, as SettingsSectionView passes them; sent as
     * pos_a and pos_b in both broadcasts.
     */
    private int positionA;
    private int positionB;
    //滑动按钮
    private SlipButton slipButton;
    //tag名字
    private TextView tagNameView;
    //分割线
    private View dividerBottom;
    //是否是该组最后一个item
    private boolean last;

    /**
     * Inflation-style constructors build no child views and no presenter, so the row stays empty.
     */
    public ItemWithSlipButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWithSlipButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ItemWithSlipButtonView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public ItemWithSlipButtonView(Context context, ViewGroup parent, CompanyPicInfoData data, int positionA, int positionB, boolean last) {
        super(context);
        this.context = context;
        this.parent = parent;
        this.data = data;
        this.positionA = positionA;
        this.positionB = positionB;
        this.last = last;
        // The cast requires context to be a BaseActivity, else it throws ClassCastException; this
        // view registers itself as the result listener.
        presenter = new CompanyPicPresenter((BaseActivity) context, this);
        inflateView(last);
    }

    private void inflateView(boolean last) {
        // attachToRoot is false, so the parent only supplies layout params; the view is added to
        // this LinearLayout after binding.
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_with_slip_button, parent, false);
        bindViews(view, last);
        bindData();
        addView(view);
    }

    private void bindViews(View view, boolean last) {
        tagNameView = (TextView) view.findViewById(R.id.tv_slip_button_name);
        slipButton = (SlipButton)view.findViewById(R.id.slip_button);
        slipButton.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean isChecked, View v) {
                // Stored before dispatching because submitTag and the later success and failure
                // callbacks read checked.
                checked = isChecked;
                if (checked){
                    submitTag();
                }else{
                    sendStartBroadcast();
                }
            }
        });
        // Only the last item of a group hides its divider; with three items, only index 2 hides
        // it.
        dividerBottom = view.findViewById(R.id.divider_bottom);
        if (last){
            dividerBottom.setVisibility(GONE);
        }else{
            dividerBottom.setVisibility(VISIBLE);
        }
    }

    private void bindData() {
        if (data!=null){
            if (!SystemUtils.isEmptyOrNull(data.tag_name)){
                tagNameView.setText(data.tag_name);
            }
            // Any selected value other than 0 or 1 leaves the switch in its default state.
            if (data.selected == 0){
                slipButton.setCheckAndInvalidate(false);
            }else if (data.selected == 1){
                slipButton.setCheckAndInvalidate(true);
            }
        }
    }

    /**
     * 开启关闭标签
     */
    public void submitTag() {
        if (presenter!=null){
            // Sends "1" for on and "0" for off, along with the bound data.
            presenter.setCompanyBiTag(checked ? "1" : "0", data);
        }
    }

    /**
     * 恢复按钮状态
     */
    public void revertCheck(){
        // Sets the switch to the opposite of the stored state, which is the state before the
        // user's last change.
        slipButton.setCheckAndInvalidate(!checked);
    }

    @Override
    public void onSetCompanyBiTagStart() {

    }

    @Override
    public void onSetCompanyBiTagSuc() {
        // Keeps the bound data in step with the accepted state, so selected is 1 after a
        // successful switch-on.
        data.selected = checked?1:0;
        sendSuccessBroadcast();
    }

    @Override
    public void onSetCompanyBiTagFail() {
        // checked already holds the new value, so its negation is the state the switch had before
        // the request.
        slipButton.setCheckAndInvalidate(!checked);
    }

    /**
     * 成功修改后发广播
     */
    private void sendSuccessBroadcast() {
        // Receivers locate the changed item by the two position extras.
        Intent intent = new Intent("com.obrodor.tob.SET_COMPANY_BI_TAG_SUC");
        intent.putExtra("pos_a",positionA);
        intent.putExtra("pos_b",positionB);
        context.sendBroadcast(intent);
    }

    /**
     * 开始设置时发广播
     */
    private void sendStartBroadcast() {
        Intent intent = new Intent("com.obrodor.tob.SET_COMPANY_BI_TAG_START");
        intent.putExtra("pos_a",positionA);
        intent.putExtra("pos_b",positionB);
        context.sendBroadcast(intent);
    }
}
