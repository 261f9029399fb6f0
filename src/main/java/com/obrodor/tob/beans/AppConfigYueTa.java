/*
 * Yueta settings, held as one list of status options.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigYueTa implements Serializable {

	public List<FilterItem> status;

}
