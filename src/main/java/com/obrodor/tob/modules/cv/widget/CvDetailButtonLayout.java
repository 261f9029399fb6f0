/*
 * Builds the row of action buttons on the CV detail page. showButtons takes one of the TYPE_
 * constants and adds a set of TextView buttons built in code, with optional 1dp dividers. Widths
 * and text sizes scale from the screen width, which the constructor reads once. Every click is
 * forwarded to the ButtonClickListener, if one is set. The referral and yue buttons carry view
 * tags, so setAlreadyReferral and setAlreadyYue can later disable them and change their text in
 * place without rebuilding the row.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.ToastUtils;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/***
 * CV详情页按钮布局
 *
 */
public class CvDetailButtonLayout extends LinearLayout {

    /**
     * Each constant selects one button set in showButtons. Values outside 0 to 7 leave the layout
     * empty.
     */
    public static final int TYPE_FORWARD_ARRANGE_ENABLED = 0;
    public static final int TYPE_FORWARD_ARRANGE_DISABLED = 1;
    public static final int TYPE_FORWARD_YUE = 2;
    public static final int TYPE_TRANSFER_YUE = 3; //转发约面
    public static final int TYPE_REFERRAL_ENABLED = 4;
    public static final int TYPE_REFERRAL_DISABLED = 5;
    public static final int TYPE_CONTACT = 6;
    public static final int TYPE_CONTACT_YUE = 7;

    /**
     * These tags are how setAlreadyReferral and setAlreadyYue find their button among the
     * children, since no field holds a reference to the buttons.
     */
    private static final String REFERRAL_TAG = "referral";
    private static final String YUE_TAG = "yue";

    /**
     * Set once in the constructor and never refreshed. All sizes are fractions of a 750-unit
     * design width (for example, screenWidth * 40 / 750).
     */
    private int screenWidth;
    /**
     * May be null. Each click handler checks it before dispatching, so clicks made before a
     * listener is set are dropped.
     */
    private ButtonClickListener clickListener;

    public interface ButtonClickListener {
        void onForwardClick(View v);

        void onContactInfoClick(View v);

        void onYueClick(View v);

        void onArrangeInterviewClick(View v);

        void onReferralClick(View v);
    }

    /**
     * The screen width must be read here, before any showButtons call, because every create method
     * sizes its view from it.
     */
    public CvDetailButtonLayout(Context context) {
        super(context);
        initScreenWidth(context);
    }

    public void setCvDetailButtonsClickListener(ButtonClickListener l) {
        clickListener = l;
    }

    /**
     * Removes all existing children first, so repeated calls replace the row rather than append to
     * it. alreadyYue only matters for TYPE_FORWARD_YUE, TYPE_TRANSFER_YUE and TYPE_CONTACT_YUE.
     */
    public void showButtons(int type, boolean alreadyYue) {
        removeAllViews();
        Context context = getContext();
        switch (type) {
            case TYPE_FORWARD_ARRANGE_ENABLED:
                addForwardArrangeButtons(context, true);
                break;
            case TYPE_FORWARD_ARRANGE_DISABLED:
                addForwardArrangeButtons(context, false);
                break;
            case TYPE_FORWARD_YUE:
                addForwardYueButtons(context, alreadyYue);
                break;
            case TYPE_TRANSFER_YUE:
                addTransferYueButtons(context, alreadyYue);
                break;
            case TYPE_REFERRAL_ENABLED:
                addReferralButton(context, true);
                break;
            case TYPE_REFERRAL_DISABLED:
                addReferralButton(context, false);
                break;
            case TYPE_CONTACT:
                addContactButton(context);
                break;
            case TYPE_CONTACT_YUE:
                addContactYueButtons(context, alreadyYue);
                break;
        }
    }

    /**
     * Changes the live button without rebuilding the row. It is a no-op unless the current set
     * came from TYPE_REFERRAL_ENABLED or TYPE_REFERRAL_DISABLED, the only sets that contain a
     * referral-tagged view.
     */
    public void setAlreadyReferral() {
        TextView tv = (TextView) findViewWithTag(REFERRAL_TAG);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setText(R.string.btn_referral_already);
        }
    }

    /**
     * The yue tag exists only in the sets for types 2, 3 and 7. For other types this does nothing.
     */
    public void setAlreadyYue() {
        TextView tv = (TextView) findViewWithTag(YUE_TAG);
        if (tv != null) {
            tv.setEnabled(false);
            tv.setText(R.string.already_yue);
        }
    }


    private void initScreenWidth(Context context) {
        screenWidth = ScreenUtils.getScreenWidth(context);
    }

    private void addReferralButton(Context context, boolean enabled) {
        View referralBtn = createReferralButton(context, enabled);
        addView(referralBtn);
    }

    /**
     * LinearLayout lays out children in the order they are added. Forward and arrange-interview
     * both have width 0 and weight 1, so they split the space left after the 1dp divider equally.
     */
    private void addForwardArrangeButtons(Context context, boolean enabled) {
        View viewForward = createForwardButton(context);
        View divider = createDivider(context);
        View viewArrange = createArrangeInterviewButton(context, enabled);
        addView(viewForward);
        addView(divider);
        addView(viewArrange);
    }

    /**
     * No divider here. Both views are weighted 1, so each takes half the row.
     */
    private void addForwardYueButtons(Context context, boolean alreadyYue) {
        View viewForward = createForwardButton(context);
        View viewContact = createContactButton(context, alreadyYue);
        addView(viewForward);
        addView(viewContact);
    }

    /**
     * The transfer and yue buttons have fixed widths of screenWidth * 170 / 750. The weighted
     * contact-info button takes the rest. On a 1080px screen that gives 244px + 1dp + remainder +
     * 244px.
     */
    private void addTransferYueButtons(Context context, boolean alreadyYue) {
        View viewArrange = createTransferButton(context);
        View divider = createDivider(context);
        View viewContact = createContactInfoButton(context);
        View viewYue = createYueButton(context, alreadyYue);
        addView(viewArrange);
        addView(divider);
        addView(viewContact);
        addView(viewYue);
    }

    private void addContactButton(Context context) {
        View viewContact = createContactInfoButton(context);
        addView(viewContact);
    }

    /**
     * The contact-info view has weight 1 and fills whatever width the fixed-width yue button
     * leaves.
     */
    private void addContactYueButtons(Context context, boolean alreadyYue) {
        View viewContact = createContactInfoButton(context);
        View viewYue = createYueButton(context, alreadyYue);
        addView(viewContact);
        addView(viewYue);
    }


    /**
     * On a 1080px screen the text size is 1080 * 40 / 750 = 57px and the width is 183600 / 750 =
     * 244px, both truncated by integer division. The second setTextColor replaces the white color
     * with a state list, so the disabled state can show a different color.
     */
    private View createYueButton(Context context, boolean alreadyYue) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.selector_rect_orange);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_orange_btn_text_color));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        // A disabled View does not deliver clicks, so onYueClick cannot fire once this is
        // already_yue.
        if (alreadyYue) {
            tv.setEnabled(false);
            tv.setText(R.string.already_yue);
        } else {
            tv.setEnabled(true);
            tv.setText(R.string.contact_him_her);
        }
        LinearLayout.LayoutParams btnParams = new LayoutParams(screenWidth * 170 / 750, LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(btnParams);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onYueClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv.setTag(YUE_TAG);
        return tv;
    }

    /**
     * This has the same label, YUE_TAG and onYueClick dispatch as createYueButton. Only the width
     * differs: it is weighted 1 instead of fixed.
     */
    private View createContactButton(Context context, boolean alreadyYue) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.selector_rect_orange);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_orange_btn_text_color));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        if (alreadyYue) {
            tv.setEnabled(false);
            tv.setText(R.string.already_yue);
        } else {
            tv.setEnabled(true);
            tv.setText(R.string.contact_him_her);
        }
        LinearLayout.LayoutParams btnParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        btnParams.weight = 1;
        tv.setLayoutParams(btnParams);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onYueClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv.setTag(YUE_TAG);
        return tv;
    }

    /**
     * No tag is set, so neither setAlreadyYue nor setAlreadyReferral ever alters this button.
     */
    private View createContactInfoButton(Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams textParams = new LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.weight = 1;
        tv.setLayoutParams(textParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_text_color_orange_gray));
        tv.setText(R.string.buy_cv_contact_info);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onContactInfoClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return tv;
    }

    /**
     * This reports through onForwardClick, the same callback as createForwardButton, so a listener
     * can only tell the two apart by the View it receives. The width is fixed at 170/750 of the
     * screen.
     */
    private View createTransferButton(Context context) {
        TextView tv = new TextView(context);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_text_color_orange_gray));
        tv.setBackgroundColor(Color.WHITE);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        tv.setText(R.string.cv_transfer);
        LinearLayout.LayoutParams textParams = new LayoutParams(screenWidth * 170 / 750,
                LinearLayout.LayoutParams.MATCH_PARENT);
        tv.setLayoutParams(textParams);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onForwardClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return tv;
    }

    private View createForwardButton(Context context) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams textParams = new LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.weight = 1;
        tv.setLayoutParams(textParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_text_color_orange_gray));
        tv.setText(R.string.forward_cv);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onForwardClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return tv;
    }

    /**
     * enabled is never applied to the view, which stays clickable. The flag is captured by the
     * click handler and chooses between dispatching onArrangeInterviewClick and showing the
     * has_contact_no_email toast.
     */
    private View createArrangeInterviewButton(Context context, final boolean enabled) {
        TextView tv = new TextView(context);
        LinearLayout.LayoutParams textParams = new LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        textParams.weight = 1;
        tv.setLayoutParams(textParams);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_text_color_orange_gray));
        tv.setText(R.string.arrange_interview);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        tv.setBackgroundColor(Color.WHITE);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (enabled) {
                    if (clickListener != null) {
                        clickListener.onArrangeInterviewClick(v);
                    }
                } else {
                    ToastUtils.showShortToastRes(R.string.has_contact_no_email);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return tv;
    }

    /**
     * When disabled, the view ignores clicks until showButtons rebuilds it. setAlreadyReferral
     * produces the same disabled state on an existing button.
     */
    private View createReferralButton(Context context, boolean enabled) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        tv.setBackgroundResource(R.drawable.selector_rect_orange);
        tv.setTextColor(getResources().getColorStateList(R.drawable.selector_orange_btn_text_color));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, screenWidth * 40 / 750);
        if (enabled) {
            tv.setEnabled(true);
            tv.setText(R.string.btn_referral);
        } else {
            tv.setEnabled(false);
            tv.setText(R.string.btn_referral_already);
        }
        LinearLayout.LayoutParams btnParams = new LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        btnParams.weight = 1;
        tv.setLayoutParams(btnParams);
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onReferralClick(v);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv.setTag(REFERRAL_TAG);
        return tv;
    }

    /**
     * A 1dp-wide line, converted to pixels, that spans the row's full height. It takes no weight,
     * so weighted siblings share the width left after it.
     */
    private View createDivider(Context context) {
        View divider = new View(context);
        LinearLayout.LayoutParams lineParams = new LayoutParams(
                SystemUtils.dpToPx(context, 1.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        divider.setLayoutParams(lineParams);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider));
        return divider;
    }

}
