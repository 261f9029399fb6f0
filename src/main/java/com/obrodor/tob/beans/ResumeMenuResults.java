/*
 * Serializable menu split into two lists of ResumeType, named under and upside.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class ResumeMenuResults implements Serializable {
	
	public List<ResumeType> under;
	public List<ResumeType> upside;
	
}
