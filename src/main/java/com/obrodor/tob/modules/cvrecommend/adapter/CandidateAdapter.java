/*
 * Turns Candidate records into list rows showing an avatar, a name, a relative update time, a
 * position/company line and an education/experience line. getView inflates item_cv_purchased only
 * when no recycled view is passed in, and stores a ViewHolder in the view's tag. On every call it
 * hands the position to the holder's bind, which reads the candidate from the adapter's list and
 * fills the cached views.
 */
package com.obrodor.tob.modules.cvrecommend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.Candidate;
import com.obrodor.tob.beans.Education;
import com.obrodor.tob.res.R;

import java.util.List;

public class CandidateAdapter extends BaseListAdapter<Candidate> {

    public CandidateAdapter(Context context) {
        super (context);
    }

    public CandidateAdapter(Context context, List<Candidate> items) {
        super (context, items);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == view) {
            view = LayoutInflater.from (context).inflate (R.layout.item_cv_purchased, parent, false);
            holder = new ViewHolder (view);
            view.setTag (holder);
        } else {
            holder = (ViewHolder) view.getTag ();
        }
        holder.bind (position);
        return view;
    }

    /**
     * Caches the row's child views so findViewById runs once per inflated row instead of on every
     * scroll. It is an inner class so that bind can reach the adapter's getItem and items.
     */
    private class ViewHolder {
        public BasicLazyLoadImageView avatar;
        public TextView nameText;
        public TextView positionCompanyText;
        public TextView educationText;
        public TextView timeText;
        public String updatedText;
        public TextView channelText;

        public ViewHolder(View itemView) {
            avatar = (BasicLazyLoadImageView) itemView.findViewById (R.id.iv_photo);
            nameText = (TextView) itemView.findViewById (R.id.tv_name);
            positionCompanyText = (TextView) itemView.findViewById (R.id.tv_info_1);
            educationText = (TextView) itemView.findViewById (R.id.tv_info_2);
            timeText = (TextView) itemView.findViewById (R.id.tv_purchase_time);
            channelText = (TextView) itemView.findViewById (R.id.tv_purchase_channel);
        }

        /**
         * Leaves the row untouched when getItem returns null for the position.
         */
        public void bind(int position) {
            Candidate candidate = getItem (position);
            if (null != candidate) {
                // The gender code "M" or "F" picks the placeholder drawable for the avatar. Any
                // other value, including null, falls back to the unknown-gender drawable. The
                // default is set before loadImage is called with the photo.
                if ("M".equals (candidate.gender)) {
                    avatar.setDefaultResource (R.drawable.ic_male_new);
                } else if ("F".equals (candidate.gender)) {
                    avatar.setDefaultResource (R.drawable.ic_female_new);
                } else {
                    avatar.setDefaultResource (R.drawable.ic_gender_unknow);
                }
                avatar.loadImage (candidate.photo);
                if (!SystemUtils.isEmptyOrNull (candidate.name)) {
                    nameText.setText (candidate.name);
                }
                //时间
                updatedText = TextFormatter.formatRelativeTime (items.get (position).last_updated_at);
                if (!SystemUtils.isEmptyOrNull (updatedText)) {
                    timeText.setText (updatedText);
                }
                //目前职位
                String positionName = candidate.position_name;
                String companyName = candidate.corporation_name;
                // The two values are joined with " / " only when both are present, so "Engineer"
                // and "Acme" give "Engineer / Acme". When only one is present it is shown alone.
                // When neither is present the text is set to an empty string, which also clears
                // whatever a recycled row showed.
                StringBuffer buffer = new StringBuffer ();
                if (!SystemUtils.isEmptyOrNull (positionName) && !SystemUtils.isEmptyOrNull (companyName)) {
                    buffer.append (positionName);
                    buffer.append (" / ");
                    buffer.append (companyName);
                } else if (!SystemUtils.isEmptyOrNull (positionName) && SystemUtils.isEmptyOrNull (companyName)) {
                    buffer.append (positionName);
                } else if (SystemUtils.isEmptyOrNull (positionName) && !SystemUtils.isEmptyOrNull (companyName)) {
                    buffer.append (companyName);
                }
                positionCompanyText.setText (buffer.toString ());
                //学历信息
                Education education = candidate.education;
                String address = candidate.address;
                String years = SystemUtils.formatWorkYears (candidate.work_experience);
                String school = "";
                String degree = "";
                // A missing education object leaves school and degree as empty strings, so both
                // are skipped when the line is built.
                if (null != education) {
                    school = education.school;
                    degree = education.degree;
                }
                // Degree and school each add their own trailing " / ". The address is appended,
                // after a separator, only when work years are present. For example "Bachelor", "X
                // University", "3 years" and "City" give "Bachelor / X University / 3 years /
                // City".
                StringBuffer eduBuffer = new StringBuffer ();
                if (!SystemUtils.isEmptyOrNull (degree)) {
                    eduBuffer.append (degree);
                    eduBuffer.append (" / ");
                }
                if (!SystemUtils.isEmptyOrNull (school)) {
                    eduBuffer.append (school);
                    eduBuffer.append (" / ");
                }
                if (!SystemUtils.isEmptyOrNull (years)) {
                    eduBuffer.append (years);
                    if (!SystemUtils.isEmptyOrNull (address)) {
                        eduBuffer.append (" / ");
                        eduBuffer.append (address);
                    }
                }
                educationText.setText (eduBuffer.toString ());
            }
        }
    }
}
