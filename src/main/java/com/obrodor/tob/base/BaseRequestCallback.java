/*
 * Callback pair reporting when a request starts and finishes.
 */
package com.obrodor.tob.base;

public interface BaseRequestCallback {

    void onRequestStart();

    void onRequestFinish();
}
