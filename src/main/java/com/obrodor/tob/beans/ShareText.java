/*
 * Serializable share content: a logo string plus a share title and summary.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class ShareText implements Serializable{
	
	public String logo;
	public String share_summary;
	public String share_title;

}
