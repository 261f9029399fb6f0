/*
 * Gift package description, as a list of title, reward and description entries.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigGiftPackage implements Serializable {

	public List<AppConfigGiftPackageItem> desc;

}
