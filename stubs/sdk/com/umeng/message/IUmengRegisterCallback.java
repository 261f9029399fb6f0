package com.umeng.message;

/**
 * Stand-in for the push SDK's registration callback.
 */
public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorDesc);
}
