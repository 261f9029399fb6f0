/*
 * Interview configuration holding the list of interview templates.
 */
package com.obrodor.tob.beans;

import java.io.Serializable;
import java.util.List;

public class AppConfigInterview implements Serializable {

	public List<Interviewtemplate> interviewtemplate;

}
