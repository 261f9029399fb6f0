/*
 * Compound row for inviting one reviewer: it inflates a layout with a contact card, a position
 * picker, a delete button and an SMS-notice switch, and forwards their clicks to one
 * ReviewEventListener. initView wires the parts once per constructor. After that, a host fills the
 * row and later reads back the contact fields, the chosen position id and the SMS mode. Validation
 * turns the position hint red when the position is empty, and any later change to the position
 * text turns it black again.
 */
package com.obrodor.tob.modules.review.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.modules.contacts.widget.ContactCardView;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ForwardingReviewView extends RelativeLayout {

	private RelativeLayout basicLayout;
	private TextView reviewPositionText;
	private TextView reviewerNumberText;
	private TextView positionText;
	private View placeholderView;
	private RelativeLayout messageNoticeLayout;
	private RelativeLayout contactServiceLayout;
	private SlipButton smsSwitch;
	private ContactCardView contactCard;
	/**
	 * 0 when the switch is off and 1 when it is on; the switch listener keeps it in step, and
	 * getSmsToInterviewer returns it.
	 */
	private int smsNoticeMode = 0; // 短信通知模式

	public interface ReviewEventListener {
		void onDelete(View view);

		void onContactCardClick(ForwardingReviewView view);

		void onPositionClick(View view, String positionId);

		void onNoticeClick();
	}

	/**
	 * May stay null; each click handler checks it first and otherwise does nothing.
	 */
	private ReviewEventListener eventListener;
	private Context context;
	private String positionId;
	private String positionName;

	public ForwardingReviewView(Context context) {
		super(context);
		initView(context);
	}

	public ForwardingReviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ForwardingReviewView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	@TargetApi(21)
	public ForwardingReviewView(Context context, AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initView(context);
	}

	public void setOnReviewEventListener(ReviewEventListener listener) {
		eventListener = listener;
	}

	private void initView(Context context) {
		this.context = context;
		// The view is inflated with attachToRoot false and then added explicitly, so the layout
		// root becomes a child of this view.
		View view = LayoutInflater.from(context).inflate(
				R.layout.item_invite_reviewer_new, this, false);
		addView(view);
		// Looked up on the inflated root; the other views are found through this view, which
		// searches the same tree.
		reviewerNumberText = (TextView) view
				.findViewById(R.id.tv_reviewer_number);

		// bindNoticeSwitch must run before setMessageNotice is used, since it assigns the layouts
		// and the switch that setMessageNotice changes.
		bindViews(this);
		bindPositionViews(this);
		bindDeleteButton(this);
		bindNoticeSwitch(this);
	}

	private void bindViews(View view) {
		basicLayout = (RelativeLayout) view.findViewById(R.id.rl_basic);
		contactCard = new ContactCardView(context);
		contactCard.setIvModel(2);
		basicLayout.addView(contactCard);
		// The tag carries this row, so the click handler can hand the whole ForwardingReviewView
		// to onContactCardClick.
		basicLayout.setTag(this);
		basicLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				if (eventListener != null) {
					eventListener.onContactCardClick((ForwardingReviewView) v.getTag());
				}
				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	/**
	 * 设置数据
	 */
	public void setBasicData(FrequentContactsData item) {
		contactCard.setData(item);
	}

	/**
	 * 消息通知开关
	 */
	private void bindNoticeSwitch(View view) {
		smsSwitch = (SlipButton) view.findViewById(R.id.sb_message_notice);
		// The switch starts unchecked to match the starting mode 0.
		smsSwitch.setCheckAndInvalidate(false);
		smsNoticeMode = 0;
		messageNoticeLayout = (RelativeLayout) view
				.findViewById(R.id.rl_message_notice);
		contactServiceLayout = (RelativeLayout) view
				.findViewById(R.id.rl_contact_service);
		smsSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {

			@Override
			public void onChanged(boolean checkState, View view) {
				if (checkState) {
					smsNoticeMode = 1;
				} else {
					smsNoticeMode = 0;
				}

			}
		});
	}

	/**
	 * 短信通知switch
	 *
	 * @param status
	 *            1表示可以使用 2表示可以使用但不能设置(联系客服) 3表示不可以使用
	 */
	public void setMessageNotice(int status) {

		// Status 1 shows the switch and hides the contact-service row. Status 2 hides the switch,
		// shows the contact-service row and makes the notice row report onNoticeClick. Status 3
		// hides the whole notice row, and any other value changes nothing.
		switch (status) {
		case 1:
			messageNoticeLayout.setVisibility(View.VISIBLE);
			smsSwitch.setVisibility(View.VISIBLE);
			contactServiceLayout.setVisibility(View.GONE);
			break;
		case 2:
			messageNoticeLayout.setVisibility(View.VISIBLE);
			smsSwitch.setVisibility(View.GONE);
			contactServiceLayout.setVisibility(View.VISIBLE);
			messageNoticeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTraceEngine.onClickEventEnter(v, this);
					if (eventListener != null) {
						eventListener.onNoticeClick();
					}
					NBSEventTraceEngine.onClickEventExit();
				}
			});
			break;
		case 3:
			messageNoticeLayout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	private void bindPositionViews(View view) {
		positionText = (TextView) view.findViewById(R.id.tv_position);
		reviewPositionText = (TextView) view.findViewById(R.id.tv_review_position);
		// Tagged with this row, so onPositionClick receives the row together with the last id
		// given to setPositionInfo, which is null before any call.
		view.findViewById(R.id.rl_reviewer_position).setTag(view);
		view.findViewById(R.id.rl_reviewer_position).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (eventListener != null) {
							eventListener.onPositionClick((View) v.getTag(), positionId);
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
		reviewPositionText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any text change, including one made through setPositionText, restores the black
				// hint and so clears the red set by a failed validation.
				positionText.setTextColor(ContextCompat.getColor(context,
						R.color.text_color_black));
			}
		});
	}

	private void bindDeleteButton(View view) {
		view.findViewById(R.id.iv_delete_reviewer).setTag(view);
		view.findViewById(R.id.iv_delete_reviewer).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTraceEngine.onClickEventEnter(v, this);
						if (eventListener != null) {
							eventListener.onDelete((View) v.getTag());
						}
						NBSEventTraceEngine.onClickEventExit();
					}
				});
	}

	/**
	 * Returns true when the position text is non-empty. With needSetColor the hint turns red when
	 * the text is empty and black otherwise, because grayColor is always false here.
	 */
	public boolean validatePosition(boolean needSetColor) {
		return validateAndColor(positionText, reviewPositionText,
				needSetColor, false);
	}

	private boolean validateAndColor(TextView hint, TextView contentText,
			boolean needSetColor, boolean grayColor) {
		boolean isFull = true;
		// Empty or null text counts as missing. needSetColor only decides whether the hint colour
		// changes; the returned result is the same either way.
		if (SystemUtils.isEmptyOrNull(contentText.getText().toString())) {
			isFull = false;
			if (needSetColor)
				hint.setTextColor(ContextCompat.getColor(context,
						R.color.text_color_red));
		} else {
			// Filled content gets a light gray hint when grayColor is set, and a black one
			// otherwise.
			if (needSetColor)
				if (grayColor)
					hint.setTextColor(ContextCompat.getColor(context,
							R.color.text_color_gray_light));
				else
					hint.setTextColor(ContextCompat.getColor(context,
							R.color.text_color_black));
		}
		return isFull;
	}

	public String getPositionText() {
		return reviewPositionText.getText().toString();
	}

	public void setPositionText(String value) {
		reviewPositionText.setText(value);
	}

	public void setPositionInfo(String id, String name) {
		positionId = id;
		positionName = name;
	}

	/***
	 * position_id
	 */
	public String getPositionIdItem() {
		return positionId;
	}

	/**
	 * 获取面试官邮箱
	 */
	public String getEmailText() {
		return contactCard.getEmailText();
	}

	/**
	 * 获取面试官名字
	 */
	public String getNameText() {
		return contactCard.getNameText();
	}

	/**
	 * 获取面试官电话
	 */
	public String getPhoneText() {
		return contactCard.getPhoneText();
	}

	/**
	 * 是否发短信给面试官
	 */
	public int getSmsToInterviewer() {
		// Reports the switch state at the time of the call: 0 for off, 1 for on.
		return smsNoticeMode;
	}

	public void setReviewerNumber(String number) {
		reviewerNumberText.setText(number);
	}

}
