/*
 * Position configuration holding the table of position sources.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigPosition implements Serializable {

	public AppConfigPositionSource source;

}
