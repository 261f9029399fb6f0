package com.obrodor.tob.beans;

/**
 * 描述：登录结果 <br>
 */
public class LoginResult {

    /**
     * Kept as a string, like the uid fields on the interview beans.
     */
    public String uid;

}
