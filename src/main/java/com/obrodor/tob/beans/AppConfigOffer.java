/*
 * Three id and name lists for offer statuses and two kinds of reasons; despite the Map names, each
 * is a List.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigOffer implements Serializable {

	public List<AppConfigOfferItem> offerStatusMap;
	public List<AppConfigOfferItem> denialReasonMap;
	public List<AppConfigOfferItem> nofferReasonMap;

}
