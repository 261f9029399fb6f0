/*
 * Interpolate settings: a list of status options plus one text string.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigInterpolate implements Serializable {

	public List<FilterItem> status;
	public String text;

}
