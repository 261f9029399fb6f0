/*
 * Serializable update info: int version and force_version, a description and a url.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;

public class UpdateResults implements Serializable{

	public int force_version;
	public String description;
	public String url;
	public int version;
}
