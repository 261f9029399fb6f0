/*
 * Binds purchased-résumé rows. getView reuses row views through a PurchasedViewHolder kept in the
 * tag and passes the row position to bind. bind reads the item and fills the photo placeholder and
 * image, the name, a relative update time, a position/company line and a
 * degree/school/experience/address line. The holder keeps the last formatted time in updateTime.
 */
package com.obrodor.tob.modules.cv.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrodor.lib.imageloader.widget.BasicLazyLoadImageView;
import com.obrodor.lib.util.SystemUtils;
import com.obrodor.lib.util.TextFormatter;
import com.obrodor.lib.widget.BaseListAdapter;
import com.obrodor.tob.beans.CVPurchasedItem;
import com.obrodor.tob.beans.Education;
import com.obrodor.tob.res.R;

import java.util.List;

public class CvPurchasedAdapter extends BaseListAdapter<CVPurchasedItem>{

	public CvPurchasedAdapter(Context context, List<CVPurchasedItem> list) {
		super(context, list);
	}

	public CvPurchasedAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PurchasedViewHolder holder;
		if (convertView == null) {
            // Inflated with attachToRoot false so the ListView can add the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cv_purchased, parent, false);
            holder = new PurchasedViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PurchasedViewHolder) convertView.getTag();
        }
		holder.bind(position);
		return convertView;
	}

	private class PurchasedViewHolder {
		
		//头像
		public BasicLazyLoadImageView photoView;
		//姓名
		public TextView nameView;
		//当前职位
		public TextView positionView;
		//教育信息
		public TextView educationView;
		
		public TextView timeView;
		public TextView channelView;
		
		/**
		 * Written on each bind and read only inside the same call.
		 */
		public String updateTime;


        public PurchasedViewHolder(View view) {
			photoView= (BasicLazyLoadImageView) view.findViewById(R.id.iv_photo);
			nameView = (TextView)view.findViewById(R.id.tv_name);
			positionView = (TextView)view.findViewById(R.id.tv_info_1);
			educationView = (TextView)view.findViewById(R.id.tv_info_2);
			timeView = (TextView)view.findViewById(R.id.tv_purchase_time);
            channelView = (TextView)view.findViewById(R.id.tv_purchase_channel);
		}

		/**
		 * A null item returns before any view is touched, so the row keeps whatever a recycled
		 * view already showed.
		 */
		public void bind(int position){
			CVPurchasedItem purchasedItem  = getItem(position);
			if(purchasedItem == null){
				return ;
			}
			
			// The gender placeholder is set before loadImage so it shows while the photo loads or
			// when there is none.
			if("M".equals(purchasedItem.gender)){
				photoView.setDefaultResource(R.drawable.ic_male_new);
			}else if("F".equals(purchasedItem.gender)){
				photoView.setDefaultResource(R.drawable.ic_female_new);
			}else{
				photoView.setDefaultResource(R.drawable.ic_gender_unknow);
			}
	        photoView.loadImage(purchasedItem.photo);
	        
	        if(!SystemUtils.isEmptyOrNull(purchasedItem.name)){
	        	nameView.setText(purchasedItem.name);
	        }

	        // Relative time formatted from last_updated_at; it is shown only when the formatter
	        // returns non-empty text.
	        updateTime = TextFormatter.formatRelativeTime(dataList.get(position).last_updated_at);
	        
        	if(!SystemUtils.isEmptyOrNull(updateTime)){
        		timeView.setText(updateTime);
        	}
        	
        	String positionName = purchasedItem.position_name;
			String companyName = purchasedItem.corporation_name;
			
			// Both parts present gives "Engineer / Acme", one present gives just that part, and
			// neither gives an empty line.
			StringBuffer appliedStringBuffer = new StringBuffer();
			if(!SystemUtils.isEmptyOrNull(positionName)
					&& !SystemUtils.isEmptyOrNull(companyName)){
				appliedStringBuffer.append(positionName);
				appliedStringBuffer.append(" / ");
				appliedStringBuffer.append(companyName);
			}else if(!SystemUtils.isEmptyOrNull(positionName)
					&& SystemUtils.isEmptyOrNull(companyName)){
				appliedStringBuffer.append(positionName);
			}else if(SystemUtils.isEmptyOrNull(positionName)
					&& !SystemUtils.isEmptyOrNull(companyName)){
				appliedStringBuffer.append(companyName);
			}
			positionView.setText(appliedStringBuffer.toString());
			
			Education education = purchasedItem.education;
			String address = purchasedItem.address;
			String workYearText = SystemUtils.formatWorkYears(purchasedItem.work_experience);
			
			String eduName = "";
			String degreeName = "";
			// With no education record, degree and school stay empty and drop out of the line.
			if(education != null){
				eduName = education.school;
				degreeName = education.degree;
			}
			
			// Degree and school each carry a trailing " / "; address is appended only after a
			// non-empty work-year text, e.g. "BA", "S", "3y", "X" gives "BA / S / 3y / X".
			StringBuffer stringBuffer = new StringBuffer();
			
			if(!SystemUtils.isEmptyOrNull(degreeName)){
				stringBuffer.append(degreeName);
				stringBuffer.append(" / ");
			}
			
			if(!SystemUtils.isEmptyOrNull(eduName)){
				stringBuffer.append(eduName);
				stringBuffer.append(" / ");
			}
			
			if(!SystemUtils.isEmptyOrNull(workYearText)){
				stringBuffer.append(workYearText);
				if(!SystemUtils.isEmptyOrNull(address)){
					stringBuffer.append(" / ");
					stringBuffer.append(address);
				}
			}
			educationView.setText(stringBuffer.toString());
		}

	}
}
