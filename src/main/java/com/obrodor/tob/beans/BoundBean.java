/*
 * Response wrapper whose results reuse ExtraPostAssociateItem for the contact binding data.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * 获取通讯录绑定信息
 */
public class BoundBean extends ApiError {

    public ExtraPostAssociateItem results;

}
