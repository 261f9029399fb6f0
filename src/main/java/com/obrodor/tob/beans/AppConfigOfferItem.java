/*
 * One id and display name pair, both strings, used in the offer lists.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class AppConfigOfferItem implements Serializable {
	public String id;
	public String name;
}
