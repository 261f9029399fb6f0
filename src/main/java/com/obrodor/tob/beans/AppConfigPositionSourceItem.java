/*
 * Describes one position source by key, numeric type, name and description.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigPositionSourceItem implements Serializable {

	public String key;
	public int type;
	public String name;
	public String desc;
}
