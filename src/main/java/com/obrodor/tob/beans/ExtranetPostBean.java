/*
 * Response wrapper for the external posting page; results carries lists and counts.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/*----------------
外网刊登页面
 ----------------*/
public class ExtranetPostBean extends ApiError{
    public ExtranetPostResults results;
}
