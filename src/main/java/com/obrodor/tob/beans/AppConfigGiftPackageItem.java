/*
 * One gift package entry, with all three parts held as plain text.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigGiftPackageItem implements Serializable {

	public String title;
	public String reward;
	public String desc;

}
