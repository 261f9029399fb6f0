/*
 * A list adapter for frequent contacts that reuses rows by keeping a holder in each row's tag.
 * Binding writes the name, email and phone. When both email and phone are present it gives them
 * equal fixed widths; otherwise it falls back to wrap-content widths. A tap on a row's edit icon
 * is forwarded with the row position to the listener. The listener is read at click time, so it
 * can be set or replaced after rows are built.
 */
package com.obrodor.tob.modules.contacts.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrodor.lib.util.ScreenUtils;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.FrequentContactsData;
import com.obrodor.tob.res.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class FrequentContactsAdapter extends BaseListAdapter<FrequentContactsData> {

    public interface EditClickListener {
        /**
         * Receives the adapter position of the row whose edit icon was tapped.
         */
        public void onEditClick(int position);
    }

    /**
     * May stay null, in which case taps are ignored.
     */
    private EditClickListener editListener;

    public FrequentContactsAdapter(Context context) {
        super(context);
    }

    public FrequentContactsAdapter(Context context, List<FrequentContactsData> items) {
        super(context, items);
    }

    public void setEditListener(EditClickListener l) {
        editListener = l;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ContactViewHolder viewHolder;
        View view = convertView;
        // Every row this adapter builds carries a ContactViewHolder tag, which the recycled branch
        // relies on when it casts getTag().
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_common_contacts, parent, false);
            viewHolder = new ContactViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ContactViewHolder) convertView.getTag();
        }
        viewHolder.bind(position);
        return view;
    }

    public class ContactViewHolder {
        public LinearLayout contactLayout;
        public TextView nameView;
        public TextView emailView;
        public TextView phoneView;
        public ImageView editView;
        public View verticalDivider;

        public ContactViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.tv_contacts_name);
            emailView = (TextView) view.findViewById(R.id.tv_contacts_email);
            phoneView = (TextView) view.findViewById(R.id.tv_contacts_phone);
            editView = (ImageView) view.findViewById(R.id.iv_edit);
            verticalDivider = view.findViewById(R.id.divider_vertical);
            contactLayout = (LinearLayout) view.findViewById(R.id.ll_email_and_phone);
        }

        public void bind(final int position) {
            // A null item leaves the recycled row showing its previous contact.
            FrequentContactsData contact = getItem(position);
            if (contact != null) {
                nameView.setText(contact.name);
                String email = contact.email;
                String phone = contact.mphone;
                final boolean emailEmpty = SystemUtils.isEmptyOrNull(email);
                final boolean phoneEmpty = SystemUtils.isEmptyOrNull(phone);
                // 中间分隔线和email,phone对应的LinearLayout的布局重设
                if (emailEmpty || phoneEmpty) {
                    verticalDivider.setVisibility(View.GONE);
                    // These casts require email and phone to sit directly inside a LinearLayout in
                    // the item layout.
                    LinearLayout.LayoutParams emailParams = (LinearLayout.LayoutParams) emailView.getLayoutParams();
                    emailParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    emailView.setLayoutParams(emailParams);
                    LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneView.getLayoutParams();
                    phoneParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    phoneView.setLayoutParams(phoneParams);
                } else {
                    // Takes half of the screen width left after 60dp, two 10dp gaps and 1px. A
                    // 1080px screen at density 3 gives (1080 - 180 - 60 - 1) / 2 = 419px, with
                    // integer division dropping the remainder.
                    int itemWidth = (ScreenUtils.getScreenWidth(context) - SystemUtils.dpToPx(context, 60.0F) - SystemUtils.dpToPx(context, 10.0F) * 2 - 1) / 2;
                    LinearLayout.LayoutParams emailParams = (LinearLayout.LayoutParams) emailView.getLayoutParams();
                    emailParams.width = itemWidth;
                    emailView.setLayoutParams(emailParams);
                    LinearLayout.LayoutParams phoneParams = (LinearLayout.LayoutParams) phoneView.getLayoutParams();
                    phoneParams.width = itemWidth;
                    phoneView.setLayoutParams(phoneParams);
                    verticalDivider.setVisibility(View.VISIBLE);
                }
                // Unlike the card view, empty email or phone views are not hidden here; they only
                // get the empty value as text.
                emailView.setText(email);
                phoneView.setText(phone);
                // A new listener per bind captures this row's position, so a recycled row never
                // reports its previous position.
                editView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The forward is wrapped between the trace engine's enter and exit calls.
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        if (editListener != null) {
                            editListener.onEditClick(position);
                        }
                        NBSEventTraceEngine.onClickEventExit();
                    }
                });
            }
        }
    }
}
