/*
 * Lists the position sources as eight fixed fields of one item type rather than a map, so adding a
 * source means adding a field here.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigPositionSource implements Serializable {

	public AppConfigPositionSourceItem zl;
	public AppConfigPositionSourceItem wuba;
	public AppConfigPositionSourceItem lg;
	public AppConfigPositionSourceItem wy;
	public AppConfigPositionSourceItem ganji;
	public AppConfigPositionSourceItem lp;
	public AppConfigPositionSourceItem dj;
	public AppConfigPositionSourceItem linkedin;

}
