/*
 * A compound view that inflates the contact item layout into itself and shows one contact's name,
 * phone and email. Phone and email are hidden when empty, and the divider between them appears
 * only when both are present. A mode switch shows either the edit icon or the arrow icon, and the
 * getters read back the text last displayed.
 */
package com.obrodor.tob.modules.contacts.widget;

import android.content.Context;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrodor.lib.util.SystemUtils;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.res.R;

public class ContactCardView extends RelativeLayout {
    public static final int MODE_EDIT = 1;
    public static final int MODE_ARROW = 2;
    private TextView nameView;
    private TextView phoneView;
    private TextView emailView;
    private ImageView editView;
    private ImageView arrowView;
    /**
     * Public so owners can toggle the dividers directly, as well as through
     * setBottomDividerVisible.
     */
    public View verticalDivider;
    public View bottomDivider;

    public ContactCardView(Context context) {
        super(context);
        inflateView(context);
    }

    public ContactCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateView(context);
    }

    public ContactCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateView(context);
    }

    /**
     * This super constructor exists only from API 21. Like the other three constructors it ends in
     * inflateView, so views built from XML and from code both get their children.
     */
    @RequiresApi(21)
    public ContactCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflateView(context);
    }

    private void inflateView(Context context) {
        // Passing this as root with attachToRoot false gives the child layout params generated by
        // this RelativeLayout; addView then attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_common_contacts, this, false);
        bindViews(view);
        addView(view);
    }

    private void bindViews(View view) {
        nameView = (TextView) view.findViewById(R.id.tv_contacts_name);
        phoneView = (TextView) view.findViewById(R.id.tv_contacts_phone);
        emailView = (TextView) view.findViewById(R.id.tv_contacts_email);
        editView = (ImageView) view.findViewById(R.id.iv_edit);
        arrowView = (ImageView) view.findViewById(R.id.iv_arrow);
        verticalDivider = view.findViewById(R.id.divider_vertical);
        bottomDivider = view.findViewById(R.id.divider_bottom);
        // The edit icon is the default, so a fresh card shows edit and hides the arrow.
        setIvModel(MODE_EDIT);
    }

    public void setData(FrequentContactsData contact) {
        // A null contact leaves whatever the card showed before.
        if (contact != null) {
            nameView.setText(contact.name);
            String email = contact.email;
            String phone = contact.mphone;
            final boolean emailEmpty = SystemUtils.isEmptyOrNull(email);
            final boolean phoneEmpty = SystemUtils.isEmptyOrNull(phone);
            if (emailEmpty || phoneEmpty) {
                verticalDivider.setVisibility(GONE);
            } else {
                verticalDivider.setVisibility(VISIBLE);
            }
            if (phoneEmpty) {
                phoneView.setVisibility(GONE);
            } else {
                phoneView.setVisibility(VISIBLE);
            }
            if (emailEmpty) {
                emailView.setVisibility(GONE);
            } else {
                emailView.setVisibility(VISIBLE);
            }
            // Text is set even for hidden views, so a reused card does not keep an earlier
            // contact's value and the getters match the current contact.
            emailView.setText(email);
            phoneView.setText(phone);
        }
    }

    public void setBottomDividerVisible(boolean isVisible) {
        if (isVisible) {
            bottomDivider.setVisibility(VISIBLE);
        } else {
            bottomDivider.setVisibility(GONE);
        }
    }

    public void setIvModel(int model) {
        switch (model) {
            case MODE_EDIT:
                arrowView.setVisibility(GONE);
                editView.setVisibility(VISIBLE);
                break;
            case MODE_ARROW:
                arrowView.setVisibility(VISIBLE);
                editView.setVisibility(GONE);
                break;
            // Any other mode leaves both icons as they were.
            default:
                break;
        }
    }

    /**
     * Only the edit icon gets the listener; no listener is set on the arrow icon here.
     */
    public void setOnEditClickListener(OnClickListener l) {
        editView.setOnClickListener(l);
    }

    /**
     * Returns the view's current text, which is whatever setData last wrote, or the layout's own
     * text before any call.
     */
    public String getPhoneText() {
        return phoneView.getText().toString();
    }

    public String getNameText() {
        return nameView.getText().toString();
    }

    public String getEmailText() {
        return emailView.getText().toString();
    }

}
