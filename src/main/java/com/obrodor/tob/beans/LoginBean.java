/*
 * Response whose results carry the user's uid through LoginResult.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/**
 * 描述：登录结果的bean
 */
public class LoginBean extends ApiError {

    public LoginResult results;

}
