/*
 * Serializable saleman contact details: email, name and tel.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class Sale implements Serializable{
	
	public String salemanEmail;
	public String salemanName;
	public String salemanTel;
}
