/*
 * Abstract base pairing a screen with a request callback for subclasses; the constructor throws
 * NullPointerException when either is null.
 */
package com.obrodor.tob.base;

public abstract class ActivityRequest {

    protected BaseActivity activity;
    protected BaseRequestCallback callback;

    public ActivityRequest(BaseActivity activity, BaseRequestCallback callback) {
        if (activity == null || callback == null) {
            throw new NullPointerException("BaseActivity or BaseRequestCallback can not be null");
        }
        this.activity = activity;
        this.callback = callback;
    }
}
