/*
 * Request callback that also reports a cancelled request.
 */
package com.obrodor.tob.base;

public interface ExtendedRequestCallback extends BaseRequestCallback {

    void onRequestCancel();
}
