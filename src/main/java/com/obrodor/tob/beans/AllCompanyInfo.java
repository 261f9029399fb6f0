/*
 * Company page data: a URL, the picture upload status, share text and grouped picture tags.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class AllCompanyInfo implements Serializable {

	public String url;

	public int companyPicStatus; //公司图片上传状态

	public ShareText share_text;

	public ArrayList<CompanyPicInfo> companyPicInfo; //公司图片信息

}
