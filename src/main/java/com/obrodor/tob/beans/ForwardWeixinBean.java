/*
 * Response wrapper for the WeChat forward request, holding the returned link.
 */
package com.obrodor.tob.beans;

import com.obrodor.lib.model.ApiError;

/*----------
微信转发
-----------*/
public class ForwardWeixinBean extends ApiError {
    public ForwardWeixinResults results;
}
