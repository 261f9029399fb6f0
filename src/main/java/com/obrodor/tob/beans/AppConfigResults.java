/*
 * Groups the sections of the app configuration response: filters, interview templates, offer
 * lists, position sources, resume reasons, status lists and gift package text.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigResults implements Serializable {

	public AppConfigFilter filter;
	public AppConfigInterview interview;
	public AppConfigOffer offer;
	public AppConfigPosition position;
	public AppConfigResume resume;
	public AppConfigYueTa yueta;
	public AppConfigInterpolate interpolate;
	public AppConfigGiftPackage giftpackage;

}
