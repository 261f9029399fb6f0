/*
 * Builds one interviewer block of the interview arrangement form: a numbered header, a contact
 * card, a date-time row, an optional template row, email and text-message notice switches, and a
 * delete button. Every constructor inflates one layout and wires each row in init. The constructor
 * that takes a template list stores it before init runs, because the template row reads it. User
 * choices live in the views and in two int flags, and the getters read them back. Clicks on the
 * card row and the delete button go to the single registered listener. The time and template
 * pickers stay in fields while open, so the host can ask whether one is showing and dismiss both.
 */
package com.obrodor.tob.modules.interview.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.dialog.DialogUtils;
import com.obrodor.lib.util.DateUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.SlipButton;
import com.obrodor.lib.widget.pickerview.listener.OnDismissListener;
import com.obrodor.lib.widget.pickerview.DateTimePicker;
import com.obrodor.lib.widget.pickerview.OptionsPicker;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.modules.contacts.widget.ContactCardView;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Date;

/**
 * 新-约谈（面试）界面中安排多个面试时的单个面试轮自定义View
 */
public class ArrangeInterviewInterviewerView extends RelativeLayout {

    /**
     * Set in init and used for inflation, colour lookups and creating the pickers.
     */
    private Context context;

    //安排面试时面试官的基本信息和按钮
    private RelativeLayout basicRow;

    //面试官基本信息展示自定义view
    private ContactCardView contactCard;

    //删除、刷新面试官
    public interface OnArrangeInterviewerViewEventListener {
        /**
         * onItemClick receives this block through the basic row's tag, and onDelete receives it as
         * a plain View through the delete icon's tag.
         */
        void onItemClick(ArrangeInterviewInterviewerView view);

        void onRefresh();

        void onDelete(View view);
    }

    private OnArrangeInterviewerViewEventListener eventListener;

    //面试官序号
    private TextView interviewerNumberText;


    //通知方式、消息、邮件
    private RelativeLayout messageNoticeRow;
    private RelativeLayout contactServiceRow;
    private SlipButton emailNoticeSwitch;
    /**
     * Starts at 1 to match the email switch, which initNoticeViews turns on. The switch listener
     * and setMailNotice keep the flag equal to the switch.
     */
    private int mailToInterviewer = 1;//是否发送邮件给面试官 1:发送 0：不发送
    private SlipButton messageNoticeSwitch;
    /**
     * The message switch is first set on, but init ends with it off and this flag at 0.
     */
    private int messageToInterviewer = 0;//是否接收回复时以短信通知给面试官 1:发送 0：不发送

    //面试时间
    private TextView timeLabel;
    private TextView interviewerTimeText;
    private View divider;

    //面试模板
    private RelativeLayout templateRow;
    private TextView templateContentText;
    private TextView interviewerTemplateText;

    //面试模板多于一个时为true，此时显示模板选择行
    private boolean hasMultipleInterviewers = false;

    //面试模板数据
    private ArrayList<String> templates;

    private TextView emailLabel;

    public ArrangeInterviewInterviewerView(Context context) {
        super(context);
        init(context);
    }

    public ArrangeInterviewInterviewerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArrangeInterviewInterviewerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArrangeInterviewInterviewerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * The flag is true only with more than one template, and it decides whether the template row
     * shows. With null or a single template the row stays hidden; a single entry is still preset
     * as the chosen template. Both fields are set before init because initTemplateRow reads them;
     * the other constructors leave the list null and the flag false.
     */
    public ArrangeInterviewInterviewerView(Context context, ArrayList<String> templates) {
        super(context);
        this.templates = templates;
        if (templates != null && templates.size() > 1) {
            hasMultipleInterviewers = true;
        } else {
            hasMultipleInterviewers = false;
        }
        init(context);
    }

    public void setOnArrangeInterviewerViewEventListener(OnArrangeInterviewerViewEventListener eventListener) {
        this.eventListener = eventListener;
    }

    private void init(Context context) {
        this.context = context;

        // Inflating with attachToRoot false and then calling addView makes the layout this view's
        // child, so the later findViewById calls on this reach its rows.
        View view = LayoutInflater.from(context).inflate(R.layout.item_invite_interviewer_new, this, false);
        addView(view);

        interviewerNumberText = (TextView) findViewById(R.id.tv_interviewer_number);

        // initialize references to views
        initNoticeViews(this);

        initBasicRow(this);

        initTimeRow(this);

        initTemplateRow(this);

        initDeleteButton(this);

    }

    private void initNoticeViews(View view) {
        messageNoticeRow = (RelativeLayout) view.findViewById(R.id.rl_message_notice);
        contactServiceRow = (RelativeLayout) view.findViewById(R.id.rl_contact_service);
        emailNoticeSwitch = (SlipButton) findViewById(R.id.sb_email_notice);
        emailNoticeSwitch.setCheckAndInvalidate(true);//默认发送邮件
        emailNoticeSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean open, View v) {
                if (open) {
                    mailToInterviewer = 1;
                } else {
                    mailToInterviewer = 0;
                }
            }
        });
        messageNoticeSwitch = (SlipButton) findViewById(R.id.sb_message_notice);
        messageNoticeSwitch.setCheckAndInvalidate(true);//默认接收回复时以短信通知
        messageNoticeSwitch.setOnChangedListener(new SlipButton.OnChangedListener() {
            @Override
            public void onChanged(boolean open, View v) {
                if (open) {
                    messageToInterviewer = 1;
                } else {
                    messageToInterviewer = 0;
                }
            }
        });
        // The switch is turned off after its listener is attached, and the flag is also assigned
        // directly. The flag therefore ends at 0 whether or not setCheckAndInvalidate notifies the
        // listener.
        messageNoticeSwitch.setCheckAndInvalidate(false);
        messageToInterviewer = 0;
    }

    private void initBasicRow(View view) {

        basicRow = (RelativeLayout) view.findViewById(R.id.rl_basic);

        // The contact card is created in code and added to the basic row; it is not part of the
        // inflated layout.
        contactCard = new ContactCardView(context);
        contactCard.setIvModel(2);
        basicRow.addView(contactCard);

        // The row's tag holds this block so the click handler can pass it to onItemClick.
        basicRow.setTag(this);
        basicRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The trace engine enter and exit calls are kept paired around each click handler
                // body in this view.
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (eventListener != null) {
                    eventListener.onItemClick((ArrangeInterviewInterviewerView) v.getTag());
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }


    private DateTimePicker timePicker;
    private OptionsPicker templatePicker;


    /**
     * Each picker field is set to null when its picker is dismissed, so a closed picker never
     * counts as showing here.
     */
    public boolean isPickerShowing() {
        return (timePicker != null && timePicker.isShowing())
                || (templatePicker != null && templatePicker.isShowing());
    }

    /**
     * Dismisses and drops whichever pickers exist; a null field is skipped.
     */
    public void dismissPickers() {
        if (timePicker != null) {
            timePicker.dismiss();
            timePicker = null;
        }

        if (templatePicker != null) {
            templatePicker.dismiss();
            templatePicker = null;
        }

    }

    private void initTimeRow(View view) {
        timeLabel = (TextView) view.findViewById(R.id.tv_time);
        interviewerTimeText = (TextView) view.findViewById(R.id.tv_interviewer_time);

        view.findViewById(R.id.rl_interviewer_time).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                SystemUtils.hideKeyboard(v);
                // The current time text is parsed as the picker's starting date. A chosen date is
                // formatted back into the text. The dismiss callback clears the field so
                // isPickerShowing turns false.
                timePicker = DialogUtils.createTimePicker(context, true, DateUtils.parseDateTime(interviewerTimeText.getText().toString()), new DateTimePicker.OnTimeSelectListener() {

                    @Override
                    public void onTimeSelect(Date date) {
                        String time = DateUtils.formatDateTime(date);
                        interviewerTimeText.setText(time);
                    }
                }, new OnDismissListener() {

                    @Override
                    public void onDismiss(Object obj) {
                        timePicker = null;
                    }
                });
                timePicker.show();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


        interviewerTimeText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change to the time text, including one from setTimeText, resets the time
                // label to black.
                timeLabel.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
            }
        });
    }

    private void initTemplateRow(View view) {

        templateRow = (RelativeLayout) view.findViewById(R.id.rl_interviewer_template_content);
        templateContentText = (TextView) view.findViewById(R.id.tv_template_content);
        interviewerTemplateText = (TextView) view.findViewById(R.id.tv_interviewer_template_content);
        // With exactly one template the row stays hidden but its text is still filled, so
        // getTemplateText returns that template.
        if(!hasMultipleInterviewers && templates != null && templates.size() == 1){
            interviewerTemplateText.setText(templates.get(0));
        }
        setRlTemplateVisibility(hasMultipleInterviewers);
        templateRow.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                SystemUtils.hideKeyboard(v);
                // The picker opens only with at least one template and preselects the entry that
                // findOptionIndex matches to the current text. Choosing an empty entry is ignored
                // and the previous text stays.
                if (templates != null && templates.size() > 0) {
                    String msg = interviewerTemplateText.getText().toString();
                    int index = DialogUtils.findOptionIndex(msg, templates);
                    templatePicker = DialogUtils.createOptionsPicker(context, templates, "", index, new OptionsPicker.OnOptionsSelectListener() {

                        @Override
                        public void onOptionsSelect(int option1, int option2, int option3) {
                            String msg = templates.get(option1);
                            if (!SystemUtils.isEmptyOrNull(msg)) {
                                setTemplateText(msg);
                            }
                        }
                    }, new OnDismissListener() {

                        @Override
                        public void onDismiss(Object obj) {
                            templatePicker = null;
                        }
                    });
                    templatePicker.show();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        interviewerTemplateText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any template text change resets the template label to black, which undoes the
                // red set by validateTemplate.
                templateContentText.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
            }
        });
        //默认先使用一个面试模板
        if (templates != null && templates.size() > 0) {
            // The first template, when non-empty, becomes the default even while the row is
            // hidden.
            String msg = templates.get(0);
            if (!SystemUtils.isEmptyOrNull(msg)) {
                setTemplateText(msg);
            }
        }
    }

    private void setRlTemplateVisibility(boolean isShow) {
        if (templateRow != null) {
            if (isShow) {
                templateRow.setVisibility(View.VISIBLE);
            } else {
                templateRow.setVisibility(View.GONE);
            }
        }
    }

    private void initDeleteButton(View view) {

        // The icon's tag is the view passed in, which is this whole block, so onDelete receives
        // the block rather than the icon.
        view.findViewById(R.id.iv_delete_interviewer).setTag(view);
        view.findViewById(R.id.iv_delete_interviewer).setOnClickListener(new OnClickListener() {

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
     * The contact details are kept only in the card; the email, name and phone getters read them
     * back from it.
     */
    public void setBasicData(FrequentContactsData contact) {
        contactCard.setData(contact);
    }

    public void setInterviewerNumber(String text) {
        interviewerNumberText.setText(text);
    }

    public String getTimeText() {
        return interviewerTimeText.getText().toString();
    }

    public void setTimeText(String text) {
        interviewerTimeText.setText(text);
    }

    public String getEmailText() {
        return contactCard.getEmailText();
    }

    public String getNameText() {
        return contactCard.getNameText();
    }

    public String getPhoneText() {
        return contactCard.getPhoneText();
    }

    public String getTemplateText() {
        return interviewerTemplateText.getText().toString();
    }

    public void setTemplateText(String text) {
        interviewerTemplateText.setText(text);
    }

    public int getMailToInterviewer() {
        return mailToInterviewer;
    }

    public int getMessageToInterviewer() {
        return messageToInterviewer;
    }

    /**
     * Returns true when a template is set. With errorReminder, the label turns red when the
     * template is empty and black when it is filled.
     */
    public boolean validateTemplate(boolean errorReminder) {
        return validateField(templateContentText, interviewerTemplateText, errorReminder, false);
    }

    /**
     * Returns whether formFieldValue has text. With errorReminder false it only checks and leaves
     * colours alone. With it true, formFieldName turns red when empty, and light gray (if
     * isUseGray) or black when filled.
     */
    private boolean validateField(TextView formFieldName, TextView formFieldValue, boolean errorReminder, boolean isUseGray) {
        boolean allFill = false;
        String content = formFieldValue.getText().toString();
        if (SystemUtils.isEmptyOrNull(content)) {
            allFill = false;
            if (errorReminder) {
                formFieldName.setTextColor(ContextCompat.getColor(context, R.color.text_color_red));
            }
        } else {
            allFill = true;
            if (errorReminder) {
                if (isUseGray) {
                    formFieldName.setTextColor(ContextCompat.getColor(context, R.color.text_color_gray_light));
                } else {
                    formFieldName.setTextColor(ContextCompat.getColor(context, R.color.text_color_black));
                }
            }
        }
        return allFill;
    }

    /**
     * The switch and the flag are set together so getMailToInterviewer matches what is shown.
     */
    public void setMailNotice(boolean isOn) {
        if (isOn) {
            emailNoticeSwitch.setCheckAndInvalidate(true);
            mailToInterviewer = 1;
        } else {
            emailNoticeSwitch.setCheckAndInvalidate(false);
            mailToInterviewer = 0;
        }
    }

    /**
     * A value of 1 shows the message row and switch and hides the contact-service row. Any other
     * value hides only the message row, leaving the contact-service row and messageToInterviewer
     * unchanged.
     */
    public void setMessageNotice(int isOn) {
        switch (isOn) {
            case 1:
                messageNoticeRow.setVisibility(View.VISIBLE);
                messageNoticeSwitch.setVisibility(View.VISIBLE);
                contactServiceRow.setVisibility(View.GONE);
                break;
            default:
                messageNoticeRow.setVisibility(View.GONE);
                break;
        }

    }
}
