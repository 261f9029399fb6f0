/*
 * Bound contact details: company name and short name, logo, a name, phone and address set, a
 * separate contact set and an int sms value.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

/**
 * 读取绑定联系人
 */
public class ContactInfoResult implements Serializable {

	public String companyName;

	public String name;

	public String phone;
	
	public String address;

	public String logo;

	public String companyShortName;
	
	public String contactName;
	
	public String contactPhone;
	
	public String contactAddress;
	
	public int sms;
	
}
