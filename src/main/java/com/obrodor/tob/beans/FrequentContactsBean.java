/*
 * Response wrapper for frequent contacts; it is Serializable so it can be passed whole.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

import java.io.Serializable;

/*常联系人列表*/
public class FrequentContactsBean extends ApiError implements Serializable{
    public FrequentContactsResults results;
}
